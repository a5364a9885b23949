package com.spring.virtualmetersm.spring_mobile;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends counting hits to https://<site>.<domain>/. Each method sends one hit named after it, with
 * the seconds, ids and foreground flag given here, on a thread of its own, as its callers are on
 * the main thread.
 */
public class SpringMobile_Spring {

    public static final int TIMEOUT_MS = 15000;

    private String site, domain, application, setID, homeNumber, serviceName;
    private Long seconds;
    private Boolean foreground;
    private Context mContext;

    public SpringMobile_Spring(String site, String domain, Long seconds, String application, String setID,
                               String homeNumber, String serviceName, Context context, Boolean foreground) {
        this.site = site;
        this.domain = domain;
        this.seconds = seconds;
        this.application = application;
        this.setID = setID;
        this.homeNumber = homeNumber;
        this.serviceName = serviceName;
        this.mContext = context;
        this.foreground = foreground;
    }

    public void pre_install_request() { commit("pre_install_request"); }

    public void app_Install() { commit("app_Install"); }

    public void app_Install_Update() { commit("app_Install_Update"); }

    public void action_RelevantApps() { commit("action_RelevantApps"); }

    public void action_TimeOut() { commit("action_TimeOut"); }

    public void action_Variable() { commit("action_Variable"); }

    public void appStarted() { commit("appStarted"); }

    public void appInForeground() { commit("appInForeground"); }

    public void appInBackground() { commit("appInBackground"); }

    public void appInClosed() { commit("appInClosed"); }

    public void app_Hourly_HeartBeat() { commit("app_Hourly_HeartBeat"); }

    public void app_ssIDRegistration() { commit("app_ssIDRegistration"); }

    private void commit(String event) {
        final String url = Uri.parse("https://" + site + "." + domain + "/").buildUpon()
                .appendQueryParameter("event", event)
                .appendQueryParameter("time", String.valueOf(seconds))
                .appendQueryParameter("setid", setID)
                .appendQueryParameter("homenumber", homeNumber)
                .appendQueryParameter("servicename", serviceName)
                .appendQueryParameter("application", application)
                .appendQueryParameter("foreground", String.valueOf(foreground))
                .build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        Log.e("SpringMobile", "Hit " + url + " answered " + status);
                    }
                } catch (Exception e) {
                    Log.e("SpringMobile", "Hit " + url + " failed: " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "SpringMobile").start();
    }
}
