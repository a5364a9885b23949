package com.spring.virtualmetersm.util;

import android.content.Context;

import com.spring.virtualmetersm.services.AppGetSharedPreference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the install server's request body from the values registration stored.
 */
public class JSONObject_ForRequest {

    public Context mContext;

    public JSONObject_ForRequest(Context context) {
        this.mContext = context;
    }

    public JSONObject create_JObject() throws JSONException {
        AppGetSharedPreference registrationPref = new AppGetSharedPreference(mContext, "registration");
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("key", registrationPref.getSharedPref_ReportId("key", ""));
        jsonObj.put("homenumber", registrationPref.getSharedPref_ReportId("homeNumber", ""));
        jsonObj.put("servicename", registrationPref.getSharedPref_ReportId("serviceName", ""));
        jsonObj.put("setid", registrationPref.getSharedPref_ReportId("computerNumber", ""));
        jsonObj.put("os", "android");
        return jsonObj;
    }
}
