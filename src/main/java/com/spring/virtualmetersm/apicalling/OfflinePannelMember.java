/*
 * Builds Viewer objects from a preferences file named by the caller, with no network call.
 * getPanelViewer returns the panelMembers field itself, so each call empties and refills the same
 * list a caller may already hold.
 */
package com.spring.virtualmetersm.apicalling;

import android.content.Context;
import android.util.Log;

import com.spring.virtualmetersm.entities.Viewer;
import com.spring.virtualmetersm.services.AppGetSharedPreference;

import java.util.ArrayList;
import java.util.Map;

public class OfflinePannelMember {

    public AppGetSharedPreference sharedPref;
    public ArrayList<Viewer> panelMembers = new ArrayList<Viewer>();

    public Context mcontext;


    public OfflinePannelMember(Context context, String name) {
        sharedPref = new AppGetSharedPreference(context, name);
    }

    /**
     * Reads every entry except previous_PannelData from the named file into a cleared
     * panelMembers.
     */
    public ArrayList<Viewer> getPanelViewer() {
        panelMembers.clear();
        Map<String, ?> keys = sharedPref.getSharedPref_getAll();
        Log.i("OfflinePanelMember ", "OfflinePanelMember " + keys.toString());

            for (Map.Entry<String, ?> entry : keys.entrySet()) {

                if(entry.getKey().equalsIgnoreCase("previous_PannelData"))
                    continue;

                // Values need four ~-separated parts or record[3] throws. Unlike
                // FetchPannelMember, there is no three-minute expiry here, so the stored selected
                // flag is used as it is.
                String[] record = entry.getValue().toString().split("~");
                //name/ID/selected/startTime

                Viewer viewer = new Viewer(record[0]);
                viewer.setName(record[0]);
                viewer.setId(record[1]);
                viewer.setSelected(Boolean.valueOf(record[2]));
                viewer.setStartTime(record[3]);
                panelMembers.add(viewer);
            }

        return panelMembers;
    }
}
