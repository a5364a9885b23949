package com.quatera.pokey.configuration;

import android.content.Context;
import android.net.Uri;

/**
 * The tracker server's addresses, on the base address of the region stored in Settings.
 */
public class BaseUrl {

  private static String getBase(Context context) {
    return new Settings(context).getRegion().getBaseUrl();
  }

  public static String getRegisterDeviceUrl(Context context) {
    return getBase(context) + "api/devices";
  }

  public static String getUserAgreementAcceptUrl(Context context) {
    return getBase(context) + "api/devices/agreement";
  }

  public static String getTrackerConfigUrl(Context context) {
    return getBase(context) + "api/tracker_config";
  }

  public static String getKenshiRulesUrl(Context context) {
    return getBase(context) + "api/kenshi_rules";
  }

  public static String getKenshiRuleForPackageNameUrl(Context context, String packageName) {
    return getKenshiRulesUrl(context) + "/" + Uri.encode(packageName);
  }

  public static String getDeviceStateUrl(Context context) {
    return getBase(context) + "api/device_states";
  }

  public static String getDataDeviceUrl(Context context) {
    return getBase(context) + "api/data_device";
  }
}
