/*
 * Keeps the stored entries in step with a fixed list of eight location names.
 * demoOnlineGetPannelList joins the names into a ~-separated signature and does nothing when it
 * matches the one saved under previous_PannelData. Otherwise it loads every stored entry into
 * panelMembers and rewrites one entry per list position under server_<index>, keeping a matching
 * entry's selection and start time. The caller must assign registrationPref before calling, since
 * this class never sets it.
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

public class FetchPannelMember {


    public Context mContext;

    public ProgressDialog progressLoading;
    public FetchPannelMember(Context context) {
        super();
        this.mContext = context;
        progressLoading = new ProgressDialog(context);
    }

    /**
     * Cleared and refilled only when a rebuild runs; when the signature matches, it keeps whatever
     * an earlier call left in it.
     */
    public ArrayList<Viewer> panelMembers = new ArrayList<Viewer>();

    public AppGetSharedPreference registrationPref;

    public void demoOnlineGetPannelList()
    {
        // Each stored entry has the form name~ID~selected~startTime

        String[] pannelList = {"At home", "At work", "On public transport", "In Cafe/Bar/Pub/Resturant", "In shop", "In car", "In garden", "In street"};

        String signature = "";
        // Builds "At home~At work~…~In street"; only the first name goes in without a leading
        // separator.
        for(int i=0; i<pannelList.length; i++)
        {
            if(i==0)
                signature = pannelList[i];
            else
                signature = signature + "~" + pannelList[i];
        }


        String previous = registrationPref.getSharedPref_ReportId("previous_PannelData", "");
        if(previous.equalsIgnoreCase(signature))
        {
            //DO Nothing

        }
        else
        {
            panelMembers.clear();
            // Saving the new signature before reading means the next call with the same list skips
            // the rebuild.
            registrationPref.saveSharedPref_ReportId("previous_PannelData", signature);

            Map<String, ?> keys = registrationPref.getSharedPref_getAll();
            Log.i("FetchPanelMember ", "FetchPanelMember " + keys.toString());

            for (Map.Entry<String, ?> entry : keys.entrySet()) {

                if(entry.getKey().equalsIgnoreCase("previous_PannelData"))
                    continue;

                Log.i("FetchPanelMember ", "FetchPanelMember " + entry.getValue().toString());
                // Each value must split into at least four parts or record[3] throws, and the
                // start time must parse as a long. Example for the expiry check below: a start
                // time 200,000 ms before now exceeds 3*60*1000 = 180,000 ms, so that entry loads
                // unselected whatever its stored flag says.
                String[] record = entry.getValue().toString().split("~");
                //name/ID/selected/startTime

                Viewer viewer = new Viewer(record[0]);
                viewer.setName(record[0]);
                viewer.setId(record[1]);
                // selections older than three minutes are dropped
                if(new Date().getTime() - Long.parseLong(record[3])  > 3*60*1000)
                    viewer.setSelected(false);
                else
                    viewer.setSelected(Boolean.valueOf(record[2]));
                viewer.setStartTime(record[3]);
                panelMembers.add(viewer);

            }

            for(int i=0; i<pannelList.length; i++) {
                // With nothing stored, every position gets a fresh default: index 5 becomes "In
                // car~5~false~<now in ms>" under server_5.
                if (panelMembers.size() == 0) {
                    String value = pannelList[i] + "~" + i + "~false~" +
                            new Date().getTime();
                    registrationPref.saveSharedPref_ReportId("server_" + i, value);
                }
                else {
                    Boolean found = false;

                    for(int j=0; j<panelMembers.size(); j++)
                    {
                        // Names match exactly, case included. If several stored entries share a
                        // name, each one writes server_<i> and the last wins. A selection dropped
                        // by the three-minute rule is saved back as false.
                        if(pannelList[i].equals(panelMembers.get(j).getName()))
                        {
                            found = true;
                            String value = pannelList[i] + "~" + i + "~" + panelMembers.get(j).isSelected() + "~" +
                                    panelMembers.get(j).getStartTime();
                            registrationPref.saveSharedPref_ReportId("server_" + i, value);
                        }
                    }

                    if (!found) {  //some missing ones..
                        String value = pannelList[i] + "~" + i + "~false~" +
                                new Date().getTime();
                        registrationPref.saveSharedPref_ReportId("server_" + i, value);
                        continue;
                    }
                }

            }
        }


    }// DemoOnlineGetPanelList


} //FetchPanelMember
