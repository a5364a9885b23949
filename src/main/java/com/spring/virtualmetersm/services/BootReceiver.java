/*
 * Re-arms the morning alarm through MainActivity whenever a broadcast reaches this receiver, but
 * only if the registration preferences mark the device as registered; the intent's action is not
 * checked.
 */
package com.spring.virtualmetersm.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.spring.virtualmetersm.activity.MainActivity;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //Set the alarm here.

        AppGetSharedPreference registrationPref = new AppGetSharedPreference(context,"registration");
        Boolean registered=registrationPref.getSharedPref_ReportId_Bool("registered", false);

        if(registered){
            MainActivity.morningAlarm_Set(context);
        }
    }
}
