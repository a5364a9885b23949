package com.spring.virtualmetersm.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.spring.virtualmetersm.R;
import com.spring.virtualmetersm.apicalling.FetchPannelMember;
import com.spring.virtualmetersm.apicalling.FetchRelevantApps;
import com.spring.virtualmetersm.apicalling.FetchTime;
import com.spring.virtualmetersm.apicalling.InfocussApp;
import com.spring.virtualmetersm.apicalling.OfflineFetchRelevantApps;
import com.spring.virtualmetersm.apicalling.OfflinePannelMember;
import com.spring.virtualmetersm.entities.Viewer;
import com.spring.virtualmetersm.services.AppGetSharedPreference;
import com.spring.virtualmetersm.services.OfflineSpringCommitHandle;
import com.spring.virtualmetersm.services.OpenBrowserService;
import com.spring.virtualmetersm.services.Receiver;
import com.spring.virtualmetersm.spring_mobile.SpringMobile_Spring;
import com.spring.virtualmetersm.util.InternetConnectionCheck;
import com.spring.virtualmetersm.util.VirtualMeterHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * The screen of a registered user: the panel locations to tick, the app lists fetched in the
 * background, and the app's state reported as counting hits.
 */
public class MainActivity extends Activity {

    /**
     * The panel entries' own preferences file: FetchPannelMember reads every key in it as an entry.
     */
    public static final String PANEL_PREF = "panelPref";

    public AppGetSharedPreference registrationPref;
    public ArrayList<Viewer> panelMembers;
    ListView panelList;

    /**
     * A daily alarm at 6:30 that broadcasts the reminder (channel "1") to Receiver.
     */
    public static void morningAlarm_Set(Context context) {
        Intent intent = new Intent(context, Receiver.class);
        intent.putExtra("ACTION_ID", "1");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Past 6:30 today, the first alarm is tomorrow's
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen);
        registrationPref = new AppGetSharedPreference(this, "registration");
        registrationPref.saveSharedPref_ReportId_Bool("app_Foreground", true);

        morningAlarm_Set(this);

        if (InternetConnectionCheck.isNetworkAvailable(this)) {
            // Events queued while offline go first, each with its own stored time
            AppGetSharedPreference offlineCommit = new AppGetSharedPreference(this, "offlineCommit");
            String computerNumber = registrationPref.getSharedPref_ReportId("computerNumber", "");
            String homeNumber = registrationPref.getSharedPref_ReportId("homeNumber", "");
            String serviceName = registrationPref.getSharedPref_ReportId("serviceName", "");
            new OfflineSpringCommitHandle(offlineCommit, computerNumber, homeNumber, serviceName, this)
                    .commitData(offlineCommit, computerNumber, homeNumber, serviceName, this);
            report("appStarted");

            new FetchRelevantApps(this).execute("https://install.vm.example/vms/relevantapps");
            new FetchTime(this).execute("https://install.vm.example/vms/timeouts");
            new InfocussApp(this).execute("https://install.vm.example/vms/infocusapps");
        } else {
            report("appStarted");
            VirtualMeterHelper.initRelevantApps(new OfflineFetchRelevantApps(this).offlineGetRelevantApps());
        }

        AppGetSharedPreference browserPref = new AppGetSharedPreference(this, "browserPref");
        if (browserPref.getSharedPref_ReportId("runbrowser", "false").equals("true")) {
            new OpenBrowserService(this, browserPref.getSharedPref_ReportId("runbrowser_url", "")).openBrowsers();
        }

        showPanelList();
    }

    private void showPanelList() {
        FetchPannelMember fetchPannelMember = new FetchPannelMember(this);
        fetchPannelMember.registrationPref = new AppGetSharedPreference(this, PANEL_PREF);
        fetchPannelMember.demoOnlineGetPannelList();

        panelMembers = new OfflinePannelMember(this, PANEL_PREF).getPanelViewer();
        // The file keeps no order: the entries are shown in the order of their IDs
        Collections.sort(panelMembers, new Comparator<Viewer>() {
            @Override
            public int compare(Viewer a, Viewer b) {
                return Integer.parseInt(a.getId()) - Integer.parseInt(b.getId());
            }
        });

        ArrayList<String> names = new ArrayList<>();
        for (Viewer viewer : panelMembers) {
            names.add(viewer.getName());
        }
        panelList = findViewById(R.id.panelList);
        panelList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        panelList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < panelMembers.size(); i++) {
            panelList.setItemChecked(i, panelMembers.get(i).isSelected());
        }

        panelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Viewer viewer = panelMembers.get(position);
                viewer.setSelected(!viewer.isSelected());
                viewer.setStartTime(String.valueOf(new Date().getTime()));
                panelList.setItemChecked(position, viewer.isSelected());
                new AppGetSharedPreference(MainActivity.this, PANEL_PREF).saveSharedPref_ReportId("server_" + viewer.getId(),
                        viewer.getName() + "~" + viewer.getId() + "~" + viewer.isSelected() + "~" + viewer.getStartTime());
                report("action_Variable");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        registrationPref.saveSharedPref_ReportId_Bool("app_Foreground", true);
        report("appInForeground");
    }

    @Override
    protected void onPause() {
        registrationPref.saveSharedPref_ReportId_Bool("app_Foreground", false);
        report("appInBackground");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        report("appInClosed");
        super.onDestroy();
    }

    /**
     * Sends the event online, or queues "<method>/<seconds>/<state>" under method_<count> for the
     * next replay.
     */
    void report(String method) {
        Long seconds = new Date().getTime() / 1000L;
        Boolean foreground = registrationPref.getSharedPref_ReportId_Bool("app_Foreground", true);

        if (InternetConnectionCheck.isNetworkAvailable(this)) {
            SpringMobile_Spring spring = new SpringMobile_Spring("skovm.2cnt", "net", seconds, "VMS/Android",
                    registrationPref.getSharedPref_ReportId("computerNumber", ""),
                    registrationPref.getSharedPref_ReportId("homeNumber", ""),
                    registrationPref.getSharedPref_ReportId("serviceName", ""), this, foreground);
            if (method.equals("appStarted")) {
                spring.appStarted();
            } else if (method.equals("appInForeground")) {
                spring.appInForeground();
            } else if (method.equals("appInBackground")) {
                spring.appInBackground();
            } else if (method.equals("appInClosed")) {
                spring.appInClosed();
            } else if (method.equals("action_Variable")) {
                spring.action_Variable();
            }
        } else {
            AppGetSharedPreference offlineCommit = new AppGetSharedPreference(this, "offlineCommit");
            int count = offlineCommit.getSharedPref_ReportId_Int("count", 0);
            offlineCommit.saveSharedPref_ReportId("method_" + count, method + "/" + seconds + "/" + foreground);
            offlineCommit.saveSharedPref_ReportId_Int("count", count + 1);
        }
    }
}
