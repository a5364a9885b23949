/*
 * Reads memory figures through ActivityManager: the RAM the system reports as available, and a
 * process's proportional set size converted to bytes, with a shortcut for the calling process.
 * Nothing is cached, so every call asks the system again.
 */
package com.quatera.pokey.discover;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

public class MemoryUsageDiscovery {

    public static long getTotalMemoryAvailable(Context context) {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memInfo);

        // availMem is a system-wide figure in bytes, not this app's usage.
        return memInfo.availMem;
    }

    public static long getMemoryUsageForPid(Context context, int pid) {
        int[] pids = new int[1];
        pids[0] = pid;

        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // getProcessMemoryInfo takes an array of pids, so the single pid is wrapped and the result
        // is read back from index 0.
        Debug.MemoryInfo[] memoryInfoArr = activityManager.getProcessMemoryInfo(pids);
        long totalPss = memoryInfoArr[0].getTotalPss();
        // getTotalPss reports kilobytes; multiplying by 1024 gives bytes, for example 20480 kB
        // becomes 20971520.
        totalPss *= 1024;

        return totalPss;
    }

    public static long getMemoryUsageForCurrentPid(Context context) {
        int mypid = Process.myPid();
        return getMemoryUsageForPid(context, mypid);
    }
}
