/*
 * Adjusts a stored countdown when a broadcast arrives, subtracting the time elapsed since the last
 * recorded moment. If time remains, it saves the shorter value to "help_me_timer_value" and starts
 * TimerServiceNeighbourhood. Otherwise it zeroes that value and sets "is_alarm_set" to "0".
 */
package com.info.neighbourhoodfirst;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.info.service.TimerServiceNeighbourhood;

import java.util.Calendar;

public class BootReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long currentTime, lastTime, timeDiff, alarmTime;
        long valueFinal;

        try {
            // Blocks the receiving thread for 10 seconds before reading anything; an interrupt
            // only prints the trace, and the method carries on.
            Thread.sleep(10000);
            // sleep 10 seconds
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }


        ChangeCityStateFunction cs = new ChangeCityStateFunction(context);
        // Last recorded moment in milliseconds from ChangeCityStateFunction, used as the baseline
        // for elapsed time.
        lastTime = cs.getLastTimeVal();


        SharedPreferences sharedPref;
        sharedPref = context.getSharedPreferences("citizen_cop",context.MODE_MULTI_PROCESS);
        // Remaining countdown in milliseconds; it is 0 when nothing was ever stored.
        alarmTime = sharedPref.getLong("help_me_timer_value", 0);

        currentTime = Calendar.getInstance().getTimeInMillis();

        timeDiff = currentTime - lastTime;
        Log.e("======","==boot helpMeTimerValue=="+alarmTime);
        Log.e("======","==boot current time=="+currentTime);

        // A zero or negative difference, as when the clock reads earlier than lastTime, leaves the
        // stored values unchanged.
        if (timeDiff > 0) {
            if (alarmTime > timeDiff) {
                Log.e("======","==boot service start==");
                sharedPref = context.getSharedPreferences("citizen_cop", context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = sharedPref.edit();

                // For example, 600000 ms remaining and 200000 ms elapsed store 400000 ms for the
                // service to continue from.
                valueFinal = alarmTime - timeDiff;
                editor.putLong("help_me_timer_value", valueFinal);
                editor.commit();

                    Log.e("before Service start", "before Service start");
                    Intent startServiceIntent = new Intent(context, TimerServiceNeighbourhood.class);
                    context.startService(startServiceIntent);

            } else {
                // The elapsed time has used up the countdown (a stored 0 lands here too), so the
                // value is cleared and the alarm is marked as unset.
                sharedPref = context.getSharedPreferences("citizen_cop",context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = sharedPref.edit();

                valueFinal = 0;
                editor.putLong("help_me_timer_value", valueFinal);
                editor.commit();

                editor = sharedPref.edit();
                editor.putString("is_alarm_set", "0");
                editor.commit();
            }
        }
    }
}
