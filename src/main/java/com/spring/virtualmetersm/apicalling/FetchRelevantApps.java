/*
 * Background task that fetches this device's relevant app list and stores it. It shows a progress
 * dialog, then sends the home number, service name and computer number from the registration
 * preferences, with os set to android, to the URL given to execute. From the result array it saves
 * the IDs as a comma list under RelevantApps, which OfflineFetchRelevantApps reads back. It passes
 * them with five fixed system package names to VirtualMeterHelper.initRelevantApps and reports the
 * fetch through action_RelevantApps_commit, or queues the report when offline.
 */
package com.spring.virtualmetersm.apicalling;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.spring.virtualmetersm.entities.RelevantApp;
import com.spring.virtualmetersm.services.AppGetSharedPreference;
import com.spring.virtualmetersm.spring_mobile.SpringMobile_Spring;
import com.spring.virtualmetersm.util.InternetConnectionCheck;
import com.spring.virtualmetersm.util.JSONParser;
import com.spring.virtualmetersm.util.VirtualMeterHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchRelevantApps extends AsyncTask<String, Void, JSONObject> {

    Context mContext;

    public ProgressDialog progressLoading;

    public AppGetSharedPreference registrationPref;


    public FetchRelevantApps(Context mContext) {
        progressLoading = new ProgressDialog(mContext);
        this.mContext = mContext;

        registrationPref = new AppGetSharedPreference(mContext, "registration");
    }


    @Override
    protected void onPreExecute() {
        progressLoading.setMessage("Relevant Application Fetching...");
        progressLoading.show();
    }


    /**
     * Runs off the main thread, and args[0] must be the URL. A JSON error returns null, for which
     * onPostExecute only closes the progress dialog.
     */
    @Override
    protected JSONObject doInBackground(String... args) {

        String homenumber = registrationPref.getSharedPref_ReportId("homeNumber","");
        String servicename = registrationPref.getSharedPref_ReportId("serviceName", "");
        String setid = registrationPref.getSharedPref_ReportId("computerNumber", "");

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("homenumber", homenumber);
            jsonObj.put("servicename", servicename);
            jsonObj.put("setid", setid);
            jsonObj.put("os", "android");
            return loadJSON(args[0], jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called on the worker thread from doInBackground with the request body built there.
     */
    public JSONObject loadJSON(String uri, JSONObject jsonObj)
            throws JSONException {
        JSONParser p = new JSONParser();
        return p.getJSONFromUrl(uri, jsonObj);
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        // A null result only dismisses the dialog; nothing stored is changed.
        if (json == null) {
            progressLoading.dismiss();
            return;
        }

        Log.i("Sting","RELEVANT APP :- " + json);

        if (progressLoading.isShowing()) {
            progressLoading.dismiss();
        }

        String relevantApps = "";

        try
        {
            //Getting Array named "result" from the relevant apps JSON Object
            JSONArray apps = json.getJSONArray("result");
            List<CharSequence> selected = new ArrayList<>();

            // Example: two results with IDs a and b give relevantApps "a,b," with a trailing
            // comma, and selected [a, b] before the fixed names are added.
            for (int i=0; i<apps.length(); i++) {
                RelevantApp app = new RelevantApp();
                app.setID(apps.getJSONObject(i).getString("ID"));
                app.setServiceName(apps.getJSONObject(i).getString("SERVICENAME"));
                app.setAppID(apps.getJSONObject(i).getString("ID"));
                app.setAppName(apps.getJSONObject(i).getString("NAME"));
                app.setBroadcaster(apps.getJSONObject(i).getString("BROADCASTER"));
                app.setOS(apps.getJSONObject(i).getString("OS"));

                relevantApps += apps.getJSONObject(i).getString("ID") + ",";
                selected.add(apps.getJSONObject(i).getString("ID"));
            }

            // These five package names are added on every successful parse, on top of the server
            // IDs.
            selected.add("com.android.browser");
            selected.add("com.android.chrome");
            selected.add("com.android.contacts");
            selected.add("com.android.email");
            selected.add("com.android.mms");
            // The commit runs before the list is initialised and saved. An exception from a
            // missing key earlier in the array skips all three steps and leaves the previous
            // RelevantApps value in place.
            action_RelevantApps_commit();

            VirtualMeterHelper.initRelevantApps(selected);
            registrationPref.saveSharedPref_ReportId("RelevantApps",relevantApps);


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the same identity fields as the request; status defaults to true when app_Foreground
     * was never saved.
     */
    public void action_RelevantApps_commit()
    {
        // Reports the action online, or queues it for later when there is no network
        AppGetSharedPreference aspCWO_Check = new AppGetSharedPreference(mContext, "registration");
        String homenumber = aspCWO_Check.getSharedPref_ReportId("homeNumber", "");
        String setid =  aspCWO_Check.getSharedPref_ReportId("computerNumber", "");
        String ServiceName = aspCWO_Check.getSharedPref_ReportId("serviceName", "");
        Boolean status = aspCWO_Check.getSharedPref_ReportId_Bool("app_Foreground", true);

        // Seconds since the epoch, truncated: 12,345 ms gives 12.
        Long timeStamp = (new Date().getTime()) / 1000L;
        InternetConnectionCheck conn = new InternetConnectionCheck(mContext);

        if (conn.isNetworkAvailable(mContext)) {
            SpringMobile_Spring springMobile = new SpringMobile_Spring("skovm.2cnt", "net", timeStamp, "VMS/Android", setid, homenumber, ServiceName, mContext, status);
            springMobile.action_RelevantApps();

        } else {
            //Save to Offline Storage
            AppGetSharedPreference aspOffline = new AppGetSharedPreference(mContext, "offlineCommit");
            // Offline calls append to a queue in the offlineCommit preferences. With count 2, the
            // entry goes to method_2 as "action_RelevantApps/<seconds>/<status>" and count becomes
            // 3.
            int count = aspOffline.getSharedPref_ReportId_Int("count", 0);
            aspOffline.saveSharedPref_ReportId("method_" + count, "action_RelevantApps/" + timeStamp + "/" + status);
            aspOffline.saveSharedPref_ReportId_Int("count", count + 1);

        }
    }




}
