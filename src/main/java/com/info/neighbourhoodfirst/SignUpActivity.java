/*
 * Shows the sign_up layout and adds no behaviour of its own.
 */
package com.info.neighbourhoodfirst;

import android.app.Activity;
import android.os.Bundle;

public class SignUpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up);
    }
}
