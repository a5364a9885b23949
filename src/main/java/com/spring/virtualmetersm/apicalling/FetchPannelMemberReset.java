/*
 * Resets the stored location entries. demoOnlineGetPannelList wipes the preferences held by
 * registrationPref and stores an empty previous_PannelData, so the signature check in
 * FetchPannelMember no longer matches. It then writes each of the eight names as an unselected
 * entry stamped with the current time. The caller must assign registrationPref first.
 */
package com.spring.virtualmetersm.apicalling;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.spring.virtualmetersm.entities.Viewer;
import com.spring.virtualmetersm.services.AppGetSharedPreference;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class FetchPannelMemberReset {


    public Context mContext;

    public ProgressDialog progressLoading;

    public FetchPannelMemberReset(Context context) {
        super();
        this.mContext = context;

        progressLoading = new ProgressDialog(context);
    }


    public ArrayList<Viewer> panelMembers = new ArrayList<Viewer>();

    public AppGetSharedPreference registrationPref;

    public void demoOnlineGetPannelList()
    {
        // Each stored entry has the form name~ID~selected~startTime

        String[] pannelList = {"At home", "At work", "On public transport", "In Cafe/Bar/Pub/Resturant", "In shop", "In car", "In garden", "In street"};

        registrationPref.clearAll();



            panelMembers.clear();
            registrationPref.saveSharedPref_ReportId("previous_PannelData", "");

        // The map is read only for the log line.
        Map<String, ?> keys = registrationPref.getSharedPref_getAll();
        Log.i("FetchPanelMember ", "FetchPanelMember " + keys.toString());

            for(int i=0; i<pannelList.length; i++) {

                    // Example: position 0 becomes "At home~0~false~<now in ms>" under key
                    // server_0.
                    String value = pannelList[i] + "~" + i + "~false~" +
                            new Date().getTime();
                    registrationPref.saveSharedPref_ReportId("server_" + i, value);

            }



    }// DemoOnlineGetPanelList


} //FetchPannelMemberReset
