/*
 * Implements press-back-twice-to-exit: the first press shows a guide toast and opens a 2000 ms
 * window, and a second press inside that window finishes every activity in the task affinity.
 */
package com.torbera.m.utils;

import android.app.Activity;
import android.widget.Toast;

import com.torbera.m.R;

public class Utils_BackPressCloseHandler {
    private long backKeyPressedTime = 0;
    private Toast toast;

    private Activity activity;

    public Utils_BackPressCloseHandler(Activity context) {
        this.activity = context;
    }

    public void onBackPressed() {
        // Example: a first press at t=10,000 ms stores 10,000; a press at 11,500 falls inside the
        // window and exits, while one at 12,500 shows the toast again and restarts the window.
        if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
            backKeyPressedTime = System.currentTimeMillis();
            showGuide();
            return;
        }
        // toast is set by this point, because the first press always goes through showGuide.
        if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
            activity.finishAffinity();
            toast.cancel();
        }
    }

    public void showGuide() {
        final String message = activity.getString(R.string.string_common__toast_back_press_close_guide);

        toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
