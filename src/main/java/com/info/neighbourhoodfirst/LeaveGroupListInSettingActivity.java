package com.info.neighbourhoodfirst;

import android.support.v7.app.AppCompatActivity;

// Placeholder so the tree compiles; the real screen comes with its own issue.
public class LeaveGroupListInSettingActivity extends AppCompatActivity {
}
