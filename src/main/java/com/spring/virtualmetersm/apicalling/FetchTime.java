/*
 * Background task that fetches named timeout durations and saves each one as an integer in the
 * registration preferences. doInBackground sends the same identity fields as the other fetch tasks
 * to the URL given to execute. onPostExecute stores every NAME/DURATION pair from the result
 * array, then reports the fetch through action_TimeOut_commit. That method sends the report at
 * once, or queues it in offlineCommit when no network is available.
 */
package com.spring.virtualmetersm.apicalling;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.spring.virtualmetersm.services.AppGetSharedPreference;
import com.spring.virtualmetersm.spring_mobile.SpringMobile_Spring;
import com.spring.virtualmetersm.util.InternetConnectionCheck;
import com.spring.virtualmetersm.util.JSONParser;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchTime extends AsyncTask<String, Void, JSONObject> {

    public ProgressDialog progressLoading;
    Context mContext;
    public AppGetSharedPreference registrationPref;

    public FetchTime(Context context) {
        super();
        progressLoading = new ProgressDialog(context);
        this.mContext = context;
        registrationPref = new AppGetSharedPreference(mContext, "registration");
    }


    @Override
    protected void onPreExecute() {
    }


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
            // args[0] must be the URL; a JSONException while building the body returns null.
            return loadJSON(args[0], jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject loadJSON(String uri, JSONObject jsonObj)
            throws JSONException {
        JSONParser p = new JSONParser();
        return p.getJSONFromUrl(uri, jsonObj);
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        // A null response leaves stored durations untouched and skips the commit.
        if (json == null)
            return;


        Log.d(" TimeOut Getting " , "TimeOut " + json);

        try
        {
            //Getting Array named "result" from the timeout JSON Object
            JSONArray timeouts = json.getJSONArray("result");

            for (int i=0; i<timeouts.length(); i++) {
                // Example: an element with NAME "a" and DURATION 30 saves int 30 under key a,
                // replacing any earlier value. A missing field throws into the catch, so later
                // elements and the commit are skipped while earlier ones stay saved.
                int duration = timeouts.getJSONObject(i).getInt("DURATION");
                registrationPref.saveSharedPref_ReportId_Int(timeouts.getJSONObject(i).getString("NAME"), duration);

            }

            action_TimeOut_commit();

        }catch (Exception e){
            e.printStackTrace();
        }
    }//postExecute

    /**
     * Follows action_RelevantApps_commit in FetchRelevantApps and differs only in the action
     * called and the queued prefix.
     */
    public void action_TimeOut_commit() {
        // Reports the action online, or queues it for later when there is no network
        AppGetSharedPreference aspCWO_Check = new AppGetSharedPreference(mContext, "registration");
        String homenumber = aspCWO_Check.getSharedPref_ReportId("homeNumber", "");
        String setid = aspCWO_Check.getSharedPref_ReportId("computerNumber", "");
        String ServiceName =  aspCWO_Check.getSharedPref_ReportId("serviceName", "");
        Boolean status = aspCWO_Check.getSharedPref_ReportId_Bool("app_Foreground", true);

        // Seconds since the epoch; the division drops the milliseconds.
        Long timeStamp = (new Date().getTime()) / 1000L;
        InternetConnectionCheck conn = new InternetConnectionCheck(mContext);

        if (conn.isNetworkAvailable(mContext)) {
            SpringMobile_Spring springMobile = new SpringMobile_Spring("skovm.2cnt", "net", timeStamp, "VMS/Android", setid, homenumber, ServiceName, mContext, status);
            springMobile.action_TimeOut();

        } else {
            //Save to Offline Storage
            AppGetSharedPreference aspOffline = new AppGetSharedPreference(mContext, "offlineCommit");
            // Appends to the shared offline queue: method_<count> gets
            // "action_TimeOut/<seconds>/<status>" and count goes up by one, a counter this task
            // shares with FetchRelevantApps.
            int count = aspOffline.getSharedPref_ReportId_Int("count", 0);
            aspOffline.saveSharedPref_ReportId("method_" + count, "action_TimeOut/" + timeStamp + "/" + status);
            aspOffline.saveSharedPref_ReportId_Int("count", count + 1);
        }
    }



}
