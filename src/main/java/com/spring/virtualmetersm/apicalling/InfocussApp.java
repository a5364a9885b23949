/*
 * Background task that fetches the in-focus app list, with no progress dialog, and saves the IDs
 * as a comma list under allInfocusApps in the registration preferences, where OfflineInfocussApps
 * reads them back. The request carries the same identity fields as the other fetch tasks and goes
 * to the URL given to execute. Unlike FetchRelevantApps, nothing is reported or initialised after
 * saving.
 */
package com.spring.virtualmetersm.apicalling;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.spring.virtualmetersm.entities.RelevantApp;
import com.spring.virtualmetersm.services.AppGetSharedPreference;
import com.spring.virtualmetersm.util.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfocussApp extends AsyncTask<String, Void, JSONObject> {


    public Context mContext;
    public AppGetSharedPreference registrationPref;



    public InfocussApp(Context mContext) {
        this.mContext = mContext;

        registrationPref = new AppGetSharedPreference(mContext, "registration");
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
            // args[0] must be the URL; a JSONException while building the body returns null, and
            // onPostExecute then does nothing.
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
        // A null response keeps the stored list unchanged.
        if (json == null)
            return;

        ArrayList<RelevantApp> listApps = new ArrayList<>();

        Log.i("InfocusApps Apps", "InfocusApps Apps " + json);

        try
        {
            //Getting Array named "result" from the in-focus apps JSON Object
            JSONArray apps = json.getJSONArray("result");
            List<CharSequence> selected = new ArrayList<>();

            String infocusApps = "";

            // Each element needs ID, SERVICENAME, NAME, BROADCASTER and OS strings. A missing one
            // throws into the catch before the save, so the earlier list stays stored.
            for (int i=0; i<apps.length(); i++) {
                RelevantApp app = new RelevantApp();
                app.setID(apps.getJSONObject(i).getString("ID"));
                app.setServiceName(apps.getJSONObject(i).getString("SERVICENAME"));
                app.setAppID(apps.getJSONObject(i).getString("ID"));
                app.setAppName(apps.getJSONObject(i).getString("NAME"));
                app.setBroadcaster(apps.getJSONObject(i).getString("BROADCASTER"));
                app.setOS(apps.getJSONObject(i).getString("OS"));

                listApps.add(app);
                infocusApps += apps.getJSONObject(i).getString("ID") + ",";
                selected.add(apps.getJSONObject(i).getString("ID"));
            }

            // Example: IDs x and y are saved as "x,y,"; an empty result array saves an empty
            // string.
            registrationPref.saveSharedPref_ReportId("allInfocusApps",infocusApps);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
