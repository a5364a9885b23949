/*
 * Replays queued report events held in a preference store, then wipes the store. Every entry
 * except the count is split into a method name, a Unix time and a location flag. A
 * SpringMobile_Spring is built for that time, and the report method with the matching name is
 * called on it. commitData takes setID, homeNumber and serviceName from its own parameters but
 * takes the context from the mContext field, so the object must be built with a usable context
 * before commitData runs.
 */
package com.spring.virtualmetersm.services;

import android.content.Context;
import android.util.Log;

import com.spring.virtualmetersm.spring_mobile.SpringMobile_Spring;

import java.util.Map;

public class OfflineSpringCommitHandle {
    AppGetSharedPreference offlineCommitStore;
    String setID,homeNumber,serviceName;
    Boolean locationState;
    /**
     * Replaced for each replayed entry whose method name is known; after commitData it holds the
     * instance for the last such entry, or its earlier value if none matched.
     */
    public SpringMobile_Spring spring_Mobile;
    Context mContext;

    public OfflineSpringCommitHandle(AppGetSharedPreference offlineCommitStore, String setID,String homeNumber,String serviceName,Context mContext) {
        this.offlineCommitStore = offlineCommitStore;
        this.setID = setID;
        this.homeNumber = homeNumber;
        this.locationState = locationState;
        this.serviceName = serviceName;
        this.mContext = mContext;
    }

    /**
     * Entries are visited in the map's iteration order, which is not guaranteed to follow the
     * method_N numbering, so replayed events need not go out in the order they were queued.
     */
    public void commitData(AppGetSharedPreference offlineCommitStore,
                           String setID,String homeNumber,String serviceName,Context context){
        // offCount is only logged; the loop walks every stored key regardless of its value.
        int offCount = offlineCommitStore.getSharedPref_ReportId_Int("count",0);
        String TAG = "String ";
        Log.d(TAG, "offlineCommitStore Count "+offCount);
        Map<String, ?> keys = offlineCommitStore.getSharedPref_getAll();
        Log.d(TAG, "offlineCommitStore keys "+keys);
        for(Map.Entry<String,?> entry : keys.entrySet()){
            // The match ignores case, so a key spelled COUNT is skipped too.
            if(entry.getKey().equalsIgnoreCase("count")){//skip the count entry
                Log.d(TAG, "offlineCommitStore enter getKey "+entry.getKey());
            }else {
                Log.d(TAG, "offlineCommitStore getKey " + entry.getKey());
                // stored as "<method>/<unix time>/<location state>"
                String[] parts = entry.getValue().toString().split("/");
                // Example: "appStarted/1234/true" gives method appStarted, time 1234 and location
                // true. A value with fewer than three slash segments throws
                // ArrayIndexOutOfBoundsException, and a non-numeric time throws
                // NumberFormatException; either ends the replay before the store is cleared.
                Long unixTime= Long.parseLong(parts[1]);
                // Boolean.valueOf returns true only for "true" in any letter case; an empty or any
                // other segment gives false.
                Boolean locationState=Boolean.valueOf(parts[2]);
                Log.d(TAG, "offlineCommitStore " + parts[2] + " " + parts[0]);
                // These checks are independent ifs, but the method names are all distinct, so at
                // most one report fires per entry; a name that matches none sends nothing and is
                // still removed by the clear below.
                if (parts[0].equalsIgnoreCase("action_Variable")) {
                    this.spring_Mobile = new SpringMobile_Spring("skovm.2cnt", "net", unixTime,
                            "VMS/Android", setID, homeNumber, serviceName, mContext
                            , locationState);
                    this.spring_Mobile.action_Variable();
                }
                if (parts[0].equalsIgnoreCase("appInBackground")) {
                    this.spring_Mobile = new SpringMobile_Spring("skovm.2cnt", "net", unixTime,
                            "VMS/Android", setID, homeNumber, serviceName, mContext
                            , locationState);
                    this.spring_Mobile.appInBackground();

                }
                if (parts[0].equalsIgnoreCase("appInForeground")) {
                    this.spring_Mobile = new SpringMobile_Spring("skovm.2cnt", "net", unixTime,
                            "VMS/Android", setID, homeNumber, serviceName, mContext
                            , locationState);
                    this.spring_Mobile.appInForeground();
                }
                if (parts[0].equalsIgnoreCase("appInClosed")) {
                    this.spring_Mobile = new SpringMobile_Spring("skovm.2cnt", "net", unixTime,
                            "VMS/Android", setID, homeNumber, serviceName, mContext
                            , locationState);
                    this.spring_Mobile.appInClosed();
                }
                if (parts[0].equalsIgnoreCase("appStarted")) {
                    this.spring_Mobile = new SpringMobile_Spring("skovm.2cnt", "net", unixTime,
                            "VMS/Android", setID, homeNumber, serviceName, mContext
                            , locationState);
                    this.spring_Mobile.appStarted();
                }
                if (parts[0].equalsIgnoreCase("app_Install")) {
                    this.spring_Mobile = new SpringMobile_Spring("skovm.2cnt", "net", unixTime,
                            "VMS/Android", setID, homeNumber, serviceName, mContext
                            , locationState);
                    this.spring_Mobile.app_Install();
                }
                if (parts[0].equalsIgnoreCase("app_Hourly_HeartBeat")) {
                    this.spring_Mobile = new SpringMobile_Spring("skovm.2cnt", "net", unixTime,
                            "VMS/Android", setID, homeNumber, serviceName, mContext
                            , locationState);
                    this.spring_Mobile.app_Hourly_HeartBeat();
                }
                if (parts[0].equalsIgnoreCase("action_RelevantApps")) {
                    this.spring_Mobile = new SpringMobile_Spring("skovm.2cnt", "net", unixTime,
                            "VMS/Android", setID, homeNumber, serviceName, mContext
                            , locationState);
                    this.spring_Mobile.action_RelevantApps();
                }
                if (parts[0].equalsIgnoreCase("action_TimeOut")) {
                    this.spring_Mobile = new SpringMobile_Spring("skovm.2cnt", "net", unixTime,
                            "VMS/Android", setID, homeNumber, serviceName, mContext
                            , locationState);
                    this.spring_Mobile.action_TimeOut();
                }
                if (parts[0].equalsIgnoreCase("app_Install_Update")) {
                    this.spring_Mobile = new SpringMobile_Spring("skovm.2cnt", "net", unixTime,
                            "VMS/Android", setID, homeNumber, serviceName, mContext
                            , locationState);
                    this.spring_Mobile.app_Install_Update();
                }
                if (parts[0].equalsIgnoreCase("app_ssIDRegistration")) {
                    this.spring_Mobile = new SpringMobile_Spring("skovm.2cnt", "net", unixTime,
                            "VMS/Android", setID, homeNumber, serviceName, mContext
                            , locationState);
                    this.spring_Mobile.app_ssIDRegistration();
                }
            }
        }
        // The count is reset and committed first, then clearAll removes every key, that count
        // included, so the next reader finds no entries and getInt("count", 0) returns 0.
        offlineCommitStore.saveSharedPref_ReportId_Int("count",0);
        offlineCommitStore.clearAll();
    }

    public Boolean commitAllSpring(){
        try{

            return true;
        }catch (Exception ex){
            return false;
        }
    }
}
