/*
 * Handles alarm broadcasts by posting a notification whose channel id is the intent's ACTION_ID
 * extra. For channel "1" it also reports an app_Install_Update event with the stored registration
 * details. When the network is down, it queues that event in the offlineCommit preference file
 * instead, for later replay. It then plays the default notification sound and shows the
 * notification, which opens MainActivity when tapped.
 */
package com.spring.virtualmetersm.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.spring.virtualmetersm.R;
import com.spring.virtualmetersm.activity.MainActivity;
import com.spring.virtualmetersm.spring_mobile.SpringMobile_Spring;
import com.spring.virtualmetersm.util.InternetConnectionCheck;

import java.util.Date;

public class Receiver extends BroadcastReceiver {
        public AppGetSharedPreference registrationPref;
    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationID = 1001;
        registrationPref= new AppGetSharedPreference(context,"registration");

        Intent mainIntent = new Intent(context, MainActivity.class);

         mainIntent.putExtra("notificationID", notificationID);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mainIntent, 0);
        // The intent must carry ACTION_ID: channelId is dereferenced by equals below, and a null
        // value throws NullPointerException.
        String channelId=intent.getStringExtra("ACTION_ID");
         NotificationCompat.Builder mBuilder =
                 new NotificationCompat.Builder(context,channelId)
                        .setSmallIcon(getNotificationIcon())
                        .setColor(getColor())
                        .setContentTitle(context.getResources().getString(R.string.virtual_meter))
                        .setChannelId(channelId);

        if(channelId.equals("1")){
            mBuilder.setContentText(context.getResources().getString(R.string.alarm_reminder));
            // Seconds since the epoch, the same unit as the Unix time stored in queued entries.
            Long currentDateTime = (new Date()).getTime()/1000;
            String serviceName= registrationPref.getSharedPref_ReportId("serviceName", "BARBTRIAL");
            String homeNumber= registrationPref.getSharedPref_ReportId("homeNumber", "8991001");
            String computerNumber= registrationPref.getSharedPref_ReportId("computerNumber", "");
            if(InternetConnectionCheck.isNetworkAvailable(context)) {
                SpringMobile_Spring springMobile = new SpringMobile_Spring("skovm.2cnt",
                        "net",
                        currentDateTime,
                        "VMS/Android",
                        computerNumber,
                        homeNumber,
                        serviceName,
                        context, false);
                springMobile.app_Install_Update();
            }else{
                // Queued entries take the keys method_0, method_1 and so on; with count at 2 the
                // event is stored as method_2 and count becomes 3. The string and the new count
                // share one editor, so the single commit saves both.
                SharedPreferences offlineCommitStore = context.getSharedPreferences("offlineCommit", Context.MODE_PRIVATE);
                int offCount = offlineCommitStore.getInt("count", 0);
                SharedPreferences.Editor prefsEditor = offlineCommitStore.edit();
                prefsEditor.putString("method_" + offCount, "app_Install_Update/" + currentDateTime + "//false");
                offCount++;
                //save the count
                prefsEditor.putInt("count", offCount).commit();

            }

        }
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setAutoCancel(true);
        // The big text style repeats the reminder so the full text shows when the notification is
        // expanded.
        if(channelId.equals("1")) {
            mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(context.getResources().getString(R.string.alarm_reminder)));
        }

        // A sound failure is only printed, so the notification is still posted.
        try {
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(context, sound);
            ringtone.play();
       } catch (Exception e) {
            e.printStackTrace();
        }
        Notification mNotification = mBuilder.build();
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are required from Oreo on; creating one whose id already exists does not reset
        // settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//If on Oreo then notification required a notification channel.
            NotificationChannel channel = new NotificationChannel(channelId, "NOTIFICATION_SKOFS", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
        }

        // The fixed id 1 means each new notification replaces the one still shown.
        mNotificationManager.notify(1, mNotification);
    }

    /**
     * Lollipop and later draw small icons from their alpha only, so a silhouette drawable is used
     * there.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_silhouette : R.drawable.icon;
    }

    private int getColor() {
        return 0x00ec5627;
    }


}
