/*
 * Tests the background services: the reminder Receiver posting a notification and queueing an
 * offline event, a replay of that queue, and OpenBrowserService. That service either opens a URL
 * straight in Chrome or hands a list of other browsers to StartBrowsers. Intents the code starts
 * are read back from the ShadowApplication in the order they were started.
 */
package com.spring.virtualmetersm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.spring.virtualmetersm.R;
import com.spring.virtualmetersm.TestSupport;
import com.spring.virtualmetersm.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private static final String URL = "https://install.vm.example/welcome";
    private final Context context = TestSupport.context();
    /**
     * ShadowApplication records every activity and service start made through the application
     * context.
     */
    private final ShadowApplication application = shadowOf((Application) context);

    @Test
    public void reminderPostsNotificationAndQueuesInstallUpdateOffline() {
        TestSupport.offline();
        // ACTION_ID 1 is the same extra the morning alarm carries in MainActivityTest.
        new Receiver().onReceive(context, new Intent(context, Receiver.class).putExtra("ACTION_ID", "1"));

        // Notification id 1 is expected, and tapping it must open MainActivity.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(context.getString(R.string.alarm_reminder), shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        AppGetSharedPreference queue = new AppGetSharedPreference(context, "offlineCommit");
        // Offline, the install/update event must be the only queued entry.
        assertEquals(1, queue.getSharedPref_ReportId_Int("count", 0));
        assertTrue(queue.getSharedPref_ReportId("method_0", "").startsWith("app_Install_Update/"));
    }

    @Test
    public void replayClearsTheQueue() {
        AppGetSharedPreference queue = new AppGetSharedPreference(context, "offlineCommit");
        queue.saveSharedPref_ReportId("method_0", "action_Variable/1700000000/true");
        queue.saveSharedPref_ReportId("method_1", "app_Install_Update/1700000001//false");
        // Two entries and a count of 2 are seeded; the replay must remove every key, count
        // included, so getAll ends empty.
        queue.saveSharedPref_ReportId_Int("count", 2);

        new OfflineSpringCommitHandle(queue, "8", "1234567", "REPLAY", context).commitData(queue, "8", "1234567", "REPLAY", context);

        assertTrue(queue.getSharedPref_getAll().isEmpty());
    }

    /**
     * Registers a fake activity that resolves a view intent for the URL, so the package manager
     * reports that package as a browser able to open it.
     */
    private void addBrowser(String packageName, String activityName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activityName;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)), info);
    }

    @Test
    public void defaultChromeOpensTheUrlDirectly() {
        // Only the Chrome package resolves the URL, and it must be opened directly with its
        // package set, without StartBrowsers being started.
        addBrowser("com.google.android.apps.chrome", "Main");

        new OpenBrowserService(context, URL).openBrowsers();

        Intent opened = application.getNextStartedActivity();
        assertEquals(URL, opened.getDataString());
        assertEquals("com.google.android.apps.chrome", opened.getPackage());
        assertNull(application.getNextStartedService());
    }

    @Test
    public void otherBrowsersOpenOneByOneThroughStartBrowsers() throws Exception {
        addBrowser("com.android.browser", "BrowserActivity");
        // Two other browsers are registered, and their packages are expected in
        // StartBrowsers.PACKAGES in the order they were added.
        addBrowser("org.chromium.chrome", "Main");

        new OpenBrowserService(context, URL).openBrowsers();

        Intent start = application.getNextStartedService();
        assertEquals(StartBrowsers.class.getName(), start.getComponent().getClassName());
        assertEquals(Arrays.asList("com.android.browser", "org.chromium.chrome"), start.getStringArrayListExtra(StartBrowsers.PACKAGES));

        StartBrowsers service = Robolectric.buildService(StartBrowsers.class, start).create().get();
        // onHandleIntent is called directly on a created service, so each step runs on the test
        // thread, and the first call opens index 0.
        service.onHandleIntent(start);
        assertEquals("com.android.browser", shadowOf(service).getNextStartedActivity().getPackage());

        // The follow-up start is not there at once, so waitFor advances the main looper's clock
        // and polls until a service start appears carrying INDEX 1.
        TestSupport.waitFor("the next browser", () -> application.peekNextStartedService() != null);
        Intent next = application.getNextStartedService();
        assertEquals(1, next.getIntExtra(StartBrowsers.INDEX, -1));
        service.onHandleIntent(next);
        assertEquals("org.chromium.chrome", shadowOf(service).getNextStartedActivity().getPackage());
        // Once the last browser is opened, no further start is expected even after a 1.2 s pause,
        // so the chain stops at the end of the list.
        Thread.sleep(1200);
        assertNull(application.peekNextStartedService());
    }
}
