/*
 * Handles a notification-touch broadcast by bringing the app's start screen forward. Only the one
 * custom action string is acted on. It asks ActivityManager for up to 30 running tasks, does
 * nothing when that list is empty, and otherwise starts NewStartActivity.
 */
package com.gh.goodman.moaman.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gh.goodman.moaman.NewStartActivity;

import java.util.List;

public class NotifyTouchedAction extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.moacall.receiver.notify_touched_history_up")){
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> procInfos = am.getRunningTasks(30);
            if(procInfos.isEmpty()) {
                return;
            }

            Intent it = new Intent(context, NewStartActivity.class);
            // NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP with
            // SINGLE_TOP reuses an existing NewStartActivity and removes activities above it
            // instead of stacking a new copy.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(it);
        }
    }
}
