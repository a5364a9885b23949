package com.spring.virtualmetersm;

import static com.spring.virtualmetersm.TestSupport.hit;
import static com.spring.virtualmetersm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.spring.virtualmetersm.activity.MainActivity;
import com.spring.virtualmetersm.activity.RegistrationActivity;
import com.spring.virtualmetersm.apicalling.FetchRelevantApps;
import com.spring.virtualmetersm.services.AppGetSharedPreference;
import com.spring.virtualmetersm.services.Receiver;
import com.spring.virtualmetersm.util.VirtualMeterHelper;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import stubs.StubServers;

/** The app's calls against the stand-in servers in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AppRoundTripTest {

    private final Context context = TestSupport.context();
    private final AppGetSharedPreference registration = new AppGetSharedPreference(context, "registration");

    @Before
    public void startServers() throws Exception {
        StubServers.start();
    }

    private void registered(String serviceName) {
        registration.saveSharedPref_ReportId("serviceName", serviceName);
        registration.saveSharedPref_ReportId("homeNumber", "1234567");
        registration.saveSharedPref_ReportId("computerNumber", "8");
    }

    private RegistrationActivity submit(String key) {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText1)).setText(key);
        activity.regButton.performClick();
        return activity;
    }

    @Test
    public void listedKeyRegistersAndOpensMainActivity() throws Exception {
        ShadowActivity activity = shadowOf(submit("ABC-123456782"));

        waitFor("MainActivity", () -> activity.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), activity.getNextStartedActivity().getComponent().getClassName());
        assertTrue(registration.getSharedPref_ReportId_Bool("registered", false));
        AppGetSharedPreference browser = new AppGetSharedPreference(context, "browserPref");
        assertEquals("false", browser.getSharedPref_ReportId("runbrowser", null));
        assertEquals("https://install.vm.example/welcome", browser.getSharedPref_ReportId("runbrowser_url", null));

        JSONObject checkKey = null;
        for (String request : StubServers.installRequests) {
            if (request.startsWith("/vms/checkKey ")) {
                checkKey = new JSONObject(request.substring("/vms/checkKey ".length()));
            }
        }
        assertEquals("ABC-123456782", checkKey.getString("key"));
        assertEquals("1234567", checkKey.getString("homenumber"));
        assertEquals(2, checkKey.length());

        Map<String, String> preInstall = hit("pre_install_request", "ABC");
        assertEquals("counter.vm.example", preInstall.get("host"));
        assertEquals("1234567", preInstall.get("homenumber"));
        assertEquals("8", preInstall.get("setid"));
        assertEquals("VMS/Android", preInstall.get("application"));
        hit("app_Install", "ABC");
        hit("app_Install_Update", "ABC");
    }

    @Test
    public void unlistedKeyShowsInvalidKeyAlert() {
        RegistrationActivity activity = submit("XYZ-123456782");

        String invalid = activity.getString(R.string.invalid_reg_key_If_FALSE);
        waitFor("the invalid-key alert", () -> invalid.equals(
                String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage())));
        assertEquals(false, registration.getSharedPref_ReportId_Bool("registered", false));
    }

    @Test
    public void failedOrIncompleteBrowserSettingsCloseTheDialogWithAMessage() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        String unable = activity.getString(R.string.unable_registration);
        for (String call : new String[] {"nothing", "timeouts"}) {
            activity.dialog.show();
            activity.new ReadBrowserSetting().execute("https://install.vm.example/vms/" + call);
            waitFor("the dialog to close after " + call, () -> !activity.dialog.isShowing());
            assertEquals(unable, String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage()));
        }
        assertFalse(registration.getSharedPref_ReportId_Bool("registered", false));
    }

    @Test
    public void failedRelevantAppsFetchClosesItsProgressDialog() {
        registered("SPRING");
        FetchRelevantApps fetch = new FetchRelevantApps(Robolectric.buildActivity(Activity.class).setup().get());
        fetch.execute("https://install.vm.example/vms/nothing");
        assertTrue(fetch.progressLoading.isShowing());
        waitFor("the dialog to close", () -> !fetch.progressLoading.isShowing());
    }

    @Test
    public void timeOutsStoresTimeoutsAndReportsInstall() {
        registered("TIMEOUTS");
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();

        activity.new Time_Outs().execute("https://install.vm.example/vms/timeouts");

        AppGetSharedPreference timeouts = new AppGetSharedPreference(context, "timeoutPref");
        waitFor("registered", () -> registration.getSharedPref_ReportId_Bool("registered", false));
        assertEquals("300", timeouts.getSharedPref_ReportId("APP_TIMEOUT", null));
        assertEquals("180", timeouts.getSharedPref_ReportId("LOCATION_TIMEOUT", null));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        hit("app_Install", "TIMEOUTS");
    }

    @Test
    public void mainActivityOnlineReplaysQueueAndFetchesTheLists() {
        registered("SPRING");
        AppGetSharedPreference queue = new AppGetSharedPreference(context, "offlineCommit");
        queue.saveSharedPref_ReportId("method_0", "action_Variable/1700000000/false");
        queue.saveSharedPref_ReportId_Int("count", 1);

        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("1700000000", hit("action_Variable", "SPRING").get("time"));
        assertTrue(queue.getSharedPref_getAll().isEmpty());
        waitFor("the lists", () -> registration.getSharedPref_ReportId("allInfocusApps", null) != null
                && registration.getSharedPref_ReportId("RelevantApps", null) != null
                && registration.getSharedPref_ReportId_Int("APP_TIMEOUT", 0) == 300);
        assertEquals("tv.radio.player,", registration.getSharedPref_ReportId("RelevantApps", null));
        assertEquals("tv.radio.player,", registration.getSharedPref_ReportId("allInfocusApps", null));
        assertEquals("tv.radio.player", VirtualMeterHelper.relevantApps.get(0));
        assertTrue(VirtualMeterHelper.relevantApps.contains("com.android.browser"));
        assertEquals("skovm.2cnt.net", hit("action_RelevantApps", "SPRING").get("host"));
        assertEquals("8", hit("action_TimeOut", "SPRING").get("setid"));
        assertEquals("true", hit("appStarted", "SPRING").get("foreground"));
    }

    @Test
    public void reminderSendsInstallUpdateOnline() {
        registered("RECEIVER");
        new Receiver().onReceive(context, new Intent(context, Receiver.class).putExtra("ACTION_ID", "1"));

        Map<String, String> update = hit("app_Install_Update", "RECEIVER");
        assertEquals("skovm.2cnt.net", update.get("host"));
        assertEquals("false", update.get("foreground"));
    }
}
