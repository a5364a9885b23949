/*
 * Rebuilds the relevant app list from the RelevantApps comma string saved by FetchRelevantApps,
 * for use without a network. It adds the same five system package names that the online path adds.
 */
package com.spring.virtualmetersm.apicalling;

import android.content.Context;

import com.spring.virtualmetersm.services.AppGetSharedPreference;

import java.util.ArrayList;
import java.util.List;

public class OfflineFetchRelevantApps {

    public Context mcontext;
    public AppGetSharedPreference sharedPref;

    public OfflineFetchRelevantApps(Context mContext) {
        mcontext = mContext;
        sharedPref = new AppGetSharedPreference(mContext, "registration");
    }

    public List<CharSequence> offlineGetRelevantApps() {

        String relevantApps = sharedPref.getSharedPref_ReportId("RelevantApps","");
        List<CharSequence> selectedApps = new ArrayList<>();
        // split drops trailing empty pieces, so "a,b," gives [a, b]; an unsaved value gives one
        // empty string in the list.
        String[] appsArray = relevantApps.split(",");
        for (int i = 0; i< appsArray.length ; i++){
            selectedApps.add(appsArray[i]);
        }

        selectedApps.add("com.android.chrome");// browser
        selectedApps.add("com.android.browser"); // browser
        selectedApps.add("com.android.contacts"); // contacts
        selectedApps.add("com.android.mms"); // message
        selectedApps.add("com.android.email"); // email

        return selectedApps;
    }


}
