package com.quatera.pokey;

import android.content.Context;

import com.quatera.pokey.configuration.Settings;

/**
 * Device and usage kinds sent at registration, and the check for a tracker that is not running
 * as it should.
 */
public class Tracker {

  public enum DeviceTypes {
    PHONE, TABLET
  }

  public enum UsageTypes {
    PRIVATE, BUSINESS
  }

  /**
   * Only a device with tracking on can have a problem. A startup problem: the device booted after
   * the tracker last started, so it did not start after the boot. A service problem: the tracker
   * service is not running. When countOpenedSettingsPage is true, a user who already opened the
   * matching settings page counts as without problem.
   */
  public static boolean isDeviceWithProblem(boolean countOpenedSettingsPage, boolean startup, Context context, Settings settings) {
    if (!settings.isTrackingEnabled()) {
      return false;
    }

    if (startup) {
      if (countOpenedSettingsPage && settings.hasOpenedSettingsPageAtStartupProblem()) {
        return false;
      }
      return settings.getDeviceBootTime() > settings.getTrackerStartTime();
    }

    if (countOpenedSettingsPage && settings.hasOpenedSettingsPageAtServiceProblem()) {
      return false;
    }
    return !TrackerService.isRunning(context);
  }
}
