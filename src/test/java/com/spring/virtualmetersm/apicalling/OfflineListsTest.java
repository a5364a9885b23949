/*
 * Tests the offline readers of lists kept in preferences. Stored app lists come back with fixed
 * browser and messaging defaults appended. The panel list built by FetchPannelMember keeps only
 * recent selections until FetchPannelMemberReset clears them all.
 */
package com.spring.virtualmetersm.apicalling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.spring.virtualmetersm.TestSupport;
import com.spring.virtualmetersm.entities.Viewer;
import com.spring.virtualmetersm.services.AppGetSharedPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineListsTest {

    private final Context context = TestSupport.context();
    /**
     * The registration file holds the comma-separated app lists that both offline readers parse.
     */
    private final AppGetSharedPreference registration = new AppGetSharedPreference(context, "registration");

    @Test
    public void storedAppListsComeBackWithTheDefaults() {
        // Both stored lists end with a comma, yet the expected lists hold no empty entry: the
        // stored names come first, then five default packages in a fixed order.
        registration.saveSharedPref_ReportId("RelevantApps", "com.spotify.music,com.netflix.mediaclient,");
        registration.saveSharedPref_ReportId("allInfocusApps", "com.google.android.youtube,");

        assertEquals(Arrays.asList("com.spotify.music", "com.netflix.mediaclient", "com.android.chrome", "com.android.browser",
                "com.android.contacts", "com.android.mms", "com.android.email"), new OfflineFetchRelevantApps(context).offlineGetRelevantApps());
        assertEquals(Arrays.asList("com.google.android.youtube", "com.android.chrome", "com.android.browser",
                "com.android.contacts", "com.android.mms", "com.android.email"), new OfflineInfocussApps(context).offlineGetInfocusApps());
    }

    /**
     * Indexes the panel read back from panelPref by name, so two viewers with the same name would
     * collapse into one.
     */
    private Map<String, Viewer> panel() {
        Map<String, Viewer> byName = new HashMap<>();
        for (Viewer viewer : new OfflinePannelMember(context, "panelPref").getPanelViewer()) {
            byName.put(viewer.getName(), viewer);
        }
        return byName;
    }

    @Test
    public void panelEntriesKeepFreshSelectionsDropOldOnesAndReset() {
        AppGetSharedPreference panelPref = new AppGetSharedPreference(context, "panelPref");
        long now = System.currentTimeMillis();
        // At home was selected just now and At work four minutes ago; the older one must come back
        // unselected, so the cutoff the app applies lies between those two ages.
        panelPref.saveSharedPref_ReportId("server_0", "At home~0~true~" + now);
        panelPref.saveSharedPref_ReportId("server_1", "At work~1~true~" + (now - 4 * 60 * 1000));

        FetchPannelMember fetch = new FetchPannelMember(context);
        // The public registrationPref field is pointed at panelPref so the fetch reads the entries
        // seeded above.
        fetch.registrationPref = panelPref;
        fetch.demoOnlineGetPannelList();

        Map<String, Viewer> panel = panel();
        assertEquals(8, panel.size());
        assertTrue(panel.get("At home").isSelected());
        assertEquals(String.valueOf(now), panel.get("At home").getStartTime());
        assertFalse(panel.get("At work").isSelected());
        // All eight rows are rebuilt, with At home keeping its stored start time and ids following
        // list position, so In street is 7.
        assertEquals("7", panel.get("In street").getId());

        FetchPannelMemberReset reset = new FetchPannelMemberReset(context);
        reset.registrationPref = panelPref;
        reset.demoOnlineGetPannelList();

        panel = panel();
        assertEquals(8, panel.size());
        assertFalse(panel.get("At home").isSelected());
        // The default passed is null, so an empty string here shows the reset wrote
        // previous_PannelData rather than removing it.
        assertEquals("", panelPref.getSharedPref_ReportId("previous_PannelData", null));
    }
}
