/*
 * Rebuilds the in-focus app list from the allInfocusApps comma string saved by InfocussApp, then
 * appends five fixed system package names, so the result works without a network.
 */
package com.spring.virtualmetersm.apicalling;

import android.content.Context;

import com.spring.virtualmetersm.services.AppGetSharedPreference;

import java.util.ArrayList;
import java.util.List;

public class OfflineInfocussApps {

    public Context mcontext;
    public AppGetSharedPreference sharedPref;

    public OfflineInfocussApps(Context mContext) {
        mcontext = mContext;
        sharedPref = new AppGetSharedPreference(mContext, "registration");
    }

    public List<CharSequence> offlineGetInfocusApps() {

        String infocusApps = sharedPref.getSharedPref_ReportId("allInfocusApps","");
        List<CharSequence> infocusSelect = new ArrayList<>();
        // Example: "x,y," splits to [x, y] because trailing empty pieces are dropped; with nothing
        // saved, the list starts with one empty string. A saved ID equal to a fixed name appears
        // twice.
        String[] appsArray = infocusApps.split(",");
        for (int i = 0; i< appsArray.length ; i++){
            infocusSelect.add(appsArray[i]);
        }

        infocusSelect.add("com.android.chrome");// browser
        infocusSelect.add("com.android.browser"); // browser
        infocusSelect.add("com.android.contacts"); // contacts
        infocusSelect.add("com.android.mms"); // message
        infocusSelect.add("com.android.email"); // email

        return infocusSelect;
    }


}
