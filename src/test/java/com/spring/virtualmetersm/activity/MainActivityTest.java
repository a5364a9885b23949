/*
 * Robolectric tests of the main screen and of the morning reminder. One test taps a list row with
 * no network, then checks what lands in the panel preferences and in the offline queue. The other
 * drives BootReceiver and reads back the alarm it arms. Both read the preference files the app
 * writes, by file name, through AppGetSharedPreference.
 */
package com.spring.virtualmetersm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.spring.virtualmetersm.R;
import com.spring.virtualmetersm.TestSupport;
import com.spring.virtualmetersm.services.AppGetSharedPreference;
import com.spring.virtualmetersm.services.BootReceiver;
import com.spring.virtualmetersm.services.Receiver;
import com.spring.virtualmetersm.util.VirtualMeterHelper;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The runner gives each test a fresh application, so preferences and alarms written by one test do
 * not carry into the next.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = TestSupport.context();

    @Test
    public void offlineListTapStoresEntryAndQueuesActionVariable() {
        // The network is cut before the activity is built because the count of 3 checked below
        // includes the startup events, which must go to the offline queue rather than out.
        TestSupport.offline();
        // Seeds the stored relevant-app list, which ends in a comma, so the test can check that
        // startup loads it into VirtualMeterHelper.relevantApps.
        new AppGetSharedPreference(context, "registration").saveSharedPref_ReportId("RelevantApps", "com.spotify.music,");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ListView list = activity.findViewById(R.id.panelList);
        // Eight panel rows, at positions 0 to 7, running from At home to In street.
        assertEquals(8, list.getCount());
        assertEquals("At home", list.getItemAtPosition(0));
        assertEquals("In street", list.getItemAtPosition(7));
        assertTrue(VirtualMeterHelper.relevantApps.contains("com.spotify.music"));

        // Clicks row 1, At work, passing 1 as both its position and its id.
        list.performItemClick(list.getChildAt(1), 1, 1);

        assertTrue(list.isItemChecked(1));
        // The stored entry splits on ~ into name, id, selected flag and start time in
        // milliseconds; the start time is only checked to be under a minute old.
        String[] entry = new AppGetSharedPreference(context, MainActivity.PANEL_PREF).getSharedPref_ReportId("server_1", "").split("~");
        assertEquals("At work", entry[0]);
        assertEquals("1", entry[1]);
        assertEquals("true", entry[2]);
        assertTrue(System.currentTimeMillis() - Long.parseLong(entry[3]) < 60000);

        AppGetSharedPreference queue = new AppGetSharedPreference(context, "offlineCommit");
        int count = queue.getSharedPref_ReportId_Int("count", 0);
        // appStarted, appInForeground, then the tap
        assertEquals(3, count);
        // Queued calls are stored as method_0 up to method_{count-1}, each a slash-separated
        // string whose first segment names the call, so the tap, being third, is method_2.
        assertTrue(queue.getSharedPref_ReportId("method_0", "").startsWith("appStarted/"));
        // The pattern pins the tap's entry to action_Variable, then a run of digits, then true,
        // the same selected flag as the stored panel entry.
        assertTrue(queue.getSharedPref_ReportId("method_2", "").matches("action_Variable/\\d+/true"));
    }

    @Test
    public void morningAlarmIsDailyAt630AndBootReArmsItOnlyWhenRegistered() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        // The first boot broadcast comes before registered is saved and must arm nothing, which
        // shows that registration gates the re-arm.
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(alarms.getNextScheduledAlarm());

        new AppGetSharedPreference(context, "registration").saveSharedPref_ReportId_Bool("registered", true);
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm repeats daily with its first trigger at 06:30 local time, and that trigger
        // must still lie in the future, so a run after 06:30 expects it on the next day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        // The pending intent must be a broadcast to Receiver carrying ACTION_ID 1, not an activity
        // launch.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Receiver.class.getName(), broadcast.getComponent().getClassName());
        assertEquals("1", broadcast.getStringExtra("ACTION_ID"));
        assertFalse(shadowOf(alarm.operation).isActivityIntent());
    }
}
