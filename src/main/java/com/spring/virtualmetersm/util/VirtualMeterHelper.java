package com.spring.virtualmetersm.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's current relevant apps.
 */
public class VirtualMeterHelper {

    public static List<CharSequence> relevantApps = new ArrayList<>();

    public static void initRelevantApps(List<CharSequence> apps) {
        relevantApps = new ArrayList<>(apps);
    }
}
