/*
 * Stores the app's persistent state as typed key/value pairs in one private SharedPreferences
 * file. It also holds the constants for sync intervals, SDK limits, broadcast actions and status
 * strings. Each instance getter or setter maps to one fixed string key and goes through the
 * private put/get helpers, which open the file through getPreferences. A Settings built with a
 * null Context therefore throws on its first read or write. Missing keys give defaults: null for
 * strings, 0 for numbers and false for booleans, unless a method passes its own default. The
 * static interval getters return the shorter period on Wi-Fi or in debug builds.
 */
package com.quatera.pokey.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.preference.PreferenceManager;

import com.quatera.pokey.Version;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Class for accessing persistent settings
 */
public class Settings {

  /**
   * Name of the preferences file that getPreferences opens in MODE_PRIVATE; changing it makes
   * every value stored so far unreachable, because the getters would read a new, empty file.
   */
  public static final String pref_file = "POKEYPREFS";
  /**
   * Inclusive bounds checked by isVpnSupportedByThisSdk, so SDK 23 and 28 pass while 22 and 29
   * fail.
   */
  public static final int localvpn_android_api_level_min = 23;
  public static final int localvpn_android_api_level_max = 28;
  public static final int accessibility_android_api_level_min = 23;
  public static final int usagestats_android_api_level = 22;
  public static final int usagestats_possible_android_api_level = 21;
  /**
   * 1000 * 60 * 5 = 300,000 ms (five minutes); getNetworkInfoOnAppEvents returns this when no
   * value has been stored.
   */
  public static final int network_info_scan_time = 1000 * 60 * 5;
  /**
   * Interval pairs in milliseconds, one for mobile and one for Wi-Fi, picked by the matching
   * get...Time method; for example device state is 1,800,000 ms on mobile and 300,000 ms on Wi-Fi.
   */
  public static final int device_state_sync_tracker_time = 1000 * 60 * 30;
  public static final int device_state_sync_tracker_wifi_time = 1000 * 60 * 5;
  public static final int event_sync_tracker_time = 1000 * 60 * 20;
  public static final int event_sync_tracker_wifi_time = 1000 * 60 * 2;
  public static final int url_refresh_time = 1000 * 60;
  public static final int url_sync_tracker_time = 1000 * 60 * 30;
  public static final int url_sync_tracker_wifi_time = 1000 * 60 * 5;
  public static final int network_info_sync_tracker_time = 1000 * 60 * 60;
  public static final int network_info_sync_tracker_wifi_time = 1000 * 60 * 30;
  public static final int phone_info_sync_time = 1000 * 60 * 60;
  public static final int phone_info_sync_wifi_time = 1000 * 60 * 30;

  /**
   * Default temporary pause of 900,000 ms (15 minutes); debug builds use 120,000 ms instead, and a
   * stored pauseTemporaryDuration overrides both.
   */
  public static final int pause_temporary_time = 1000 * 60 * 15;
  public static final int pause_temporary_time_debug = 1000 * 60 * 2;

  public static final int TIME_CHANGE_THRESHOLD = 1000 * 10;
  public static final int VPN_ACTION_TIMEOUT = 1000 * 40;

  /**
   * Languages accepted by setParticipantLocale; entries are either a bare language code or
   * language_COUNTRY, compared with the output of Locale.getLanguage() and getCountry().
   */
  private static final List<String> trackerLanguage = Arrays.asList("en", "cs", "de", "es", "es_AR", "es_UY", "fr", "in", "it", "ja", "ms", "nl", "pl", "pt",
      "pt_BR", "ru", "tr", "zh_CN", "zh_TW");

  /**
   * Used only to open preferences and to read the Android ID; it may be null, and then every
   * accessor except initAndroidId throws.
   */
  private Context context;

  /**
   * True only for SDK levels 23 through 28 inclusive, the two bounds above.
   */
  public static boolean isVpnSupportedByThisSdk() {
    return Build.VERSION.SDK_INT >= Settings.localvpn_android_api_level_min
        && Build.VERSION.SDK_INT <= Settings.localvpn_android_api_level_max;
  }

  /**
   * No upper bound, so every SDK from 23 upward counts as supported.
   */
  public static boolean isAccessibilitySupportedByThisSdk() {
    return Build.VERSION.SDK_INT >= Settings.accessibility_android_api_level_min;
  }

  /**
   * TYPE_WIFI or a debug build gives 1,800,000 ms; any other connectivity value gives 3,600,000
   * ms.
   */
  public static int getPhoneInfoTime(int connectivity) {
    return connectivity == ConnectivityManager.TYPE_WIFI || Version.debug ? Settings.phone_info_sync_wifi_time
        : Settings.phone_info_sync_time;
  }

  /**
   * Same rule as getPhoneInfoTime: 1,800,000 ms on Wi-Fi or in debug, otherwise 3,600,000 ms.
   */
  public static int getNetworkInfoTime(int connectivity) {
    return connectivity == ConnectivityManager.TYPE_WIFI || Version.debug ? Settings.network_info_sync_tracker_wifi_time
        : Settings.network_info_sync_tracker_time;
  }

  /**
   * 300,000 ms on Wi-Fi or in debug, otherwise 1,800,000 ms.
   */
  public static int getDeviceStateTime(int connectivity) {
    return connectivity == ConnectivityManager.TYPE_WIFI || Version.debug ? Settings.device_state_sync_tracker_wifi_time
        : Settings.device_state_sync_tracker_time;
  }

  /**
   * 120,000 ms on Wi-Fi or in debug, otherwise 1,200,000 ms, a tenfold difference.
   */
  public static int getEventTime(int connectivity) {
    return connectivity == ConnectivityManager.TYPE_WIFI || Version.debug ? Settings.event_sync_tracker_wifi_time : Settings.event_sync_tracker_time;
  }

  /**
   * 300,000 ms on Wi-Fi or in debug, otherwise 1,800,000 ms.
   */
  public static int getUrlTime(int connectivity) {
    return connectivity == ConnectivityManager.TYPE_WIFI || Version.debug ? Settings.url_sync_tracker_wifi_time : Settings.url_sync_tracker_time;
  }

  public static final String URL_PAYLOAD = "url_payload_";
  public static final String EVENT_PAYLOAD = "event_payload_";
  public static final String DEVICE_STATE_PAYLOAD = "device_state_payload_";
  public static final String PHONE_INFO_PAYLOAD = "phone_info_payload_";
  public static final String NETWORK_PAYLOAD = "network_payload_";
  public static final String PHONE_INFO_TRACKER_START = "PHONE_INFO_TRACKER_START";
  public static final String PHONE_INFO_TRACKER_STOP = "PHONE_INFO_TRACKER_STOP";
  public static final String PHONE_INFO_KILL_SWITCH_RUNNING = "PHONE_INFO_KILL_SWITCH_RUNNING";
  public static final String PHONE_INFO_KILL_SWITCH_STARTUP = "PHONE_INFO_KILL_SWITCH_STARTUP";
  public static final String PHONE_INFO_PERIODIC = "PHONE_INFO_PERIODIC";
  public static final String PHONE_INFO_USAGE_STATS_STATUS_CHANGE = "PHONE_INFO_USAGE_STATS_STATUS_CHANGE";
  public static final String PHONE_INFO_VPN_STATUS_CHANGE = "PHONE_INFO_VPN_STATUS_CHANGE";
  public static final String PHONE_INFO_FULL_RULESET_UPDATED = "PHONE_INFO_FULL_RULESET_UPDATED";
  public static final String PHONE_INFO_RULESET_FOR_PACKAGE_NAME_UPDATED = "PHONE_INFO_RULESET_FOR_PACKAGE_NAME_UPDATED";
  public static final String PHONE_INFO_DEBUG_FORCE_SYNC = "PHONE_INFO_DEBUG_FORCE_SYNC";
  public static final String PHONE_INFO_START_TEMPORARY_PAUSE = "PHONE_INFO_START_TEMPORARY_PAUSE";
  public static final String PHONE_INFO_RESUME_TEMPORARY_PAUSE = "PHONE_INFO_RESUME_TEMPORARY_PAUSE";
  public static final String PHONE_INFO_ACCESSIBILITY_STATUS_CHANGE = "PHONE_INFO_ACCESSIBILITY_STATUS_CHANGE";
  public static final String PHONE_INFO_ACCESSIBILITY_FROM_BACKEND_CHANGED = "PHONE_INFO_ACCESSIBILITY_FROM_BACKEND_CHANGED";
  /**
   * These action strings carry a prefix that differs from the constant names, so receivers must
   * match on the value and not on the constant's name.
   */
  public static final String LOCAL_BROADCAST_RECEIVER_END_PARTICIPATION = "WKP_BROADCAST_END_PARTICIPATION";
  public static final String LOCAL_BROADCAST_RECEIVER_RUNNING_TIME = "WKP_BROADCAST_RUNNING_TIME";
  public static final String LOCAL_BROADCAST_RECEIVER_PAUSE_TEMPORARY = "WKP_BROADCAST_PAUSE_TEMPORARY";
  public static final String ACTION_NOTIFICATION_RESUME = "WKP_ACTION_RESUME";
  /**
   * Values stored under "webStatus"; getWebStatus returns WEBSTATUS_UNKNOWN when nothing has been
   * stored.
   */
  public static final String WEBSTATUS_NONE = "NONE";
  public static final String WEBSTATUS_UNKNOWN = "UNKNOWN";
  public static final String WEBSTATUS_ACCESSIBILITY = "ACCESSIBILITY";
  public static final String WEBSTATUS_VPN_BECAUSE_ACCESSIBILITY_NOT_ACCEPTED = "VPN_BECAUSE_ACCESSIBILITY_NOT_ACCEPTED";
  public static final String WEBSTATUS_VPN_BECAUSE_ACCESSIBILITY_RULE_FAILED = "VPN_BECAUSE_ACCESSIBILITY_RULE_FAILED";
  public static final int UNSUCCESSFUL_POLLS_THRESHOLD = 20;
  public static final int UNSUCCESSFUL_SESSION_COUNT_THRESHOLD = 5;

  public static final String PUSH_PARAM_TYPE_WKP_FROM_TRACKER = "WKP_TRACKER_START_APP";

  public static final int DEVICE_RESPONSE_ERROR = 0;
  public static final int DEVICE_RESPONSE_OK = 1;
  public static final int DEVICE_RESPONSE_KILL_SWITCH = 2;

  /**
   * The context is stored without any check; a null context is only detected on the first
   * preference access.
   */
  public Settings(Context con) {
    context = con;
  }

  /**
   * Each put opens its own editor and calls apply(), so every setter is a separate asynchronous
   * write; two setters called in a row are not one atomic update.
   */
  private void putString(String key, String value) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putString(key, value);
    editor.apply();
  }

  private void putLong(String key, long value) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putLong(key, value);
    editor.apply();
  }

  /**
   * Public, unlike the other put helpers, so callers can write any int key into the same file; a
   * key that matches one used here would overwrite that value.
   */
  public void putInt(String key, int value) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putInt(key, value);
    editor.apply();
  }

  private void putBoolean(String key, boolean value) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean(key, value);
    editor.apply();
  }

  /**
   * Returns null when the key is absent. SharedPreferences throws ClassCastException if a key was
   * stored with another type, so a key's type must not change between versions.
   */
  private String getString(String key) {
    return getPreferences().getString(key, null);
  }

  /**
   * Returns 0 when the key is absent, so an unset timestamp cannot be told apart from a stored 0.
   */
  private long getLong(String key) {
    return getPreferences().getLong(key, 0L);
  }

  private int getInt(String key) {
    return getPreferences().getInt(key, 0);
  }

  /**
   * The -1 default lets getRegion(int[]) tell a missing region from a stored ordinal 0.
   */
  private int getIntWithError(String key) {
    return getPreferences().getInt(key, -1);
  }

  /**
   * def is used only when the key is absent; a stored value always wins, even 0.
   */
  private int getInt(String key, int def) {
    return getPreferences().getInt(key, def);
  }

  private boolean getBoolean(String key) {
    return getPreferences().getBoolean(key, false);
  }

  /*
     * Simple getters and setters
     */
  public void setInstallId(String id) {
    this.putString("installid", id);
  }

  public String getInstallId() {
    return this.getString("installid");
  }

  /**
   * Read back by getClientVersion, which returns 0 until this has been called.
   */
  public void setClientVersion(int versionCode) {
    this.putInt("clientversion", versionCode);
  }

  public void setUrlCount(long urlCount) {
    this.putLong("urlCount", urlCount);
  }

  public long getUrlCount() {
    return this.getLong("urlCount");
  }

  public void setEventCount(long eventCount) {
    this.putLong("eventCount", eventCount);
  }

  public long getEventCount() {
    return this.getLong("eventCount");
  }

  public void setPhoneInfoSortIndex(long index) {
    this.putLong("phoneInfoSortIndex", index);
  }

  public long getPhoneInfoSortIndex() {
    return this.getLong("phoneInfoSortIndex");
  }

  /**
   * Stored as a boolean; isUnexpectedShutdown returns false until this is set to true.
   */
  public void setUnexpectedShutdown(boolean _unexpectedShutdown) {
    this.putBoolean("unexpectedShutdown", _unexpectedShutdown);
  }

  public boolean isUnexpectedShutdown() {
    return this.getBoolean("unexpectedShutdown");
  }

  public void setLastValidTimeDifference(long lastValidTimeDifference) {
    this.putLong("lastValidTimeDifference", lastValidTimeDifference);
  }

  public long getLastValidTimeDifference() {
    return this.getLong("lastValidTimeDifference");
  }

  public int getClientVersion() {
    return this.getInt("clientversion");
  }

  /**
   * Stores the enum ordinal, so reordering or inserting Region constants changes the meaning of
   * values already saved. A null region is ignored and the previous value stays.
   */
  public void setRegion(Region region) {
    if (region == null) {
      return;
    }
    this.putInt("region", region.ordinal());
  }

  public void setPollLogAllowed(Boolean pollLog) {
    // The Boolean is unboxed when it is passed to putBoolean, so a null argument throws
    // NullPointerException.
    this.putBoolean("polllog", pollLog);
  }

  /**
   * Boxes a primitive read, so the result is never null; false when unset.
   */
  public Boolean isPollLogAllowed() {
    return this.getBoolean("polllog");
  }

  /**
   * A missing key reads as 0 and so gives the first Region. A stored index at or beyond
   * Region.values().length throws ArrayIndexOutOfBoundsException.
   */
  public Region getRegion() {
    int index = this.getInt("region");
    return Region.values()[index];
  }

  /**
   * errorInfo must have at least one slot. When no region is stored, the -1 default goes into
   * errorInfo[0] and Region.values()[0] is returned. When a region is stored, errorInfo[0] is set
   * to 0 and that region is returned.
   */
  public Region getRegion(int[] errorInfo) {
    int index = this.getIntWithError("region");
    if (index < 0) {
      errorInfo[0] = index;
    } else {
      errorInfo[0] = 0;
    }
    return Region.values()[index>=0 ? index : 0];
  }

  /**
   * Stored under "authhash"; isTrackingPossible requires it to be non-empty.
   */
  public void setAutHash(String authHash) {
    this.putString("authhash", authHash);
  }

  public String getAuthHash() {
    return this.getString("authhash");
  }

  public void setDeviceId(String did) {
    this.putString("deviceid", did);
  }

  public String getDeviceId() {
    return this.getString("deviceid");
  }

  public void setDeviceType(String deviceType) {
    this.putString("devicetype", deviceType);
  }

  public String getDeviceType() {
    return this.getString("devicetype");
  }

  public void setUsageType(String usageType) {
    this.putString("usagetype", usageType);
  }

  public String getUsageType() {
    return this.getString("usagetype");
  }

  public void setParticipantId(String pid) {
    this.putString("participantid", pid);
  }

  public String getParticipantId() {
    return this.getString("participantid");
  }

  /**
   * Tries language_COUNTRY first, then the bare language. Locale("es","AR") stores "es_AR";
   * Locale("es","MX") gives "es_MX", which is not listed, so it stores "es". A language that is
   * not listed at all, such as "sv", stores nothing and the previous value stays.
   */
  public void setParticipantLocale(Locale locale) {
    if (locale == null) {
      return;
    }

    // With an empty country this builds something like "de_", which never matches, so the
    // bare-language branch decides.
    String fullyMatch = locale.getLanguage() + "_" + locale.getCountry();
    String localeLanguage = null;
    if (trackerLanguage.contains(fullyMatch)) {
      localeLanguage = fullyMatch;
    } else if (trackerLanguage.contains(locale.getLanguage())) {
      localeLanguage = locale.getLanguage();
    }

    if (localeLanguage != null) {
      this.putString("participantLanguage", localeLanguage);
    }
  }

  /**
   * Rebuilds the Locale by splitting the stored value on "_": "pt_BR" gives new Locale("pt","BR")
   * and "fr" gives new Locale("fr"). Returns null when setParticipantLocale has never stored a
   * value.
   */
  public Locale getParticipantLocale() {
    if (this.getString("participantLanguage") == null) {
      return null;
    }

    String[] localeSplit = this.getString("participantLanguage").split("_");
    return localeSplit.length == 1 ? new Locale(localeSplit[0]) : new Locale(localeSplit[0], localeSplit[1]);

  }

  public void setCountry(String country) {
    this.putString("country", country);
  }

  /**
   * Never returns null; an unset country comes back as an empty string.
   */
  public String getCountry() {
    String country = this.getString("country");
    if (country == null) {
      return "";
    } else {
      return country;
    }
  }

  /**
   * Copies ANDROID_ID from the system secure settings into this file. It does nothing when the
   * context is null, and getAndroidId then stays null.
   */
  public void initAndroidId() {
    if (context != null) {
      this.putString("androidid",
          android.provider.Settings.Secure.getString(context.getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
    }
  }

  public String getAndroidId() {
    return this.getString("androidid");
  }

  public void setTrackerStartTime(long startTime) {
    this.putLong("trackerStartTime", startTime);
  }

  public long getTrackerStartTime() {
    return this.getLong("trackerStartTime");
  }

  public void setTrackerBootTime(long bootTime) {
    this.putLong("trackerBootTime", bootTime);
  }

  public long getTrackerBootTime() {
    return this.getLong("trackerBootTime");
  }

  public void setTrackerStopTime(long stopTime) {
    this.putLong("trackerStopTime", stopTime);
  }

  public long getTrackerStopTime() {
    return this.getLong("trackerStopTime");
  }

  public void setTrackerStartReason(int startReason) {
    this.putInt("trackerStartReason", startReason);
  }

  public int getTrackerStartReason() {
    // Defaults to 200 when never set, not to the 0 that getInt(key) would give.
    return this.getInt("trackerStartReason", 200);
  }

  public void setTrackerStopReason(int stopReason) {
    this.putInt("trackerStopReason", stopReason);
  }

  public int getTrackerStopReason() {
    // Defaults to 100 when never set.
    return this.getInt("trackerStopReason", 100);
  }

  public void setDeviceBootTime(long rebootTime) {
    this.putLong("deviceBootTime", rebootTime);
  }

  public long getDeviceBootTime() {
    return this.getLong("deviceBootTime");
  }

  public void setFirstTrackerStartReason(int reason) {
    this.putInt("firstTrackerStartReason", reason);
  }

  public int getFirstTrackerStartReason() {
    return this.getInt("firstTrackerStartReason");
  }

  public void setFirstTrackerStartTime(long startTime) {
    this.putLong("firstTrackerStartTime", startTime);
  }

  public long getFirstTrackerStartTime() {
    return this.getLong("firstTrackerStartTime");
  }

  public void setDeviceShutdownTime(long shutdownTime) {
    this.putLong("deviceShutdownTime", shutdownTime);
  }

  public long getDeviceShutdownTime() {
    return this.getLong("deviceShutdownTime");
  }

  /**
   * Stored as an int; getStoreError returns 0 when no error has been recorded.
   */
  public void setStoreError(int errorCode) {
    this.putInt("storeError", errorCode);
  }

  public int getStoreError() {
    return this.getInt("storeError");
  }

  public void setIsTabletFromResource(int isTabletFromResource) {
    this.putInt("isTabletFromResource", isTabletFromResource);
  }

  public int getIsTabletFromResource() {
    return (this.getInt("isTabletFromResource"));
  }

  /**
   * Stored as an int, not a boolean; getVpnAccepted returns 0 when never set.
   */
  public void setVpnAccepted(int vpnAccepted) {
    this.putInt("vpnAccepted", vpnAccepted);
  }

  public int getVpnAccepted() {
    return this.getInt("vpnAccepted");
  }

  /**
   * The key "systemVpnAccepted" differs from the method name, so search for the key string when
   * tracing this value.
   */
  public void setIsSystemVpnEnabled(boolean isSystemVpnEnabled) {
    this.putBoolean("systemVpnAccepted", isSystemVpnEnabled);
  }

  public boolean getIsSystemVpnEnabled() {
    return this.getBoolean("systemVpnAccepted");
  }

  /**
   * Stored under "pokeyVpnAccepted"; false until set.
   */
  public void setIsPokeyVpnEnabled(boolean isPokeyVpnEnabled) {
    this.putBoolean("pokeyVpnAccepted", isPokeyVpnEnabled);
  }

  public boolean getIsPokeyVpnEnabled() {
    return this.getBoolean("pokeyVpnAccepted");
  }

  /**
   * Only startTracking and stopTracking write the "track" key in this class.
   */
  public boolean isTrackingEnabled() {
    return this.getBoolean("track");
  }

  public boolean isKilled() {
    return this.getBoolean("killed");
  }

  public boolean isKilledAndLastPhoneInfoSent() {
    return this.getBoolean("killedAndLastPhoneInfoSent");
  }

  public boolean isPauseTemporary() {
    return this.getBoolean("pauseTemporary");
  }

  public void setNetworkInfoOnAppEvents(int networkInfoOnAppEvents) {
    this.putInt("networkInfoOnAppEvents", networkInfoOnAppEvents);
  }

  public int getNetworkInfoOnAppEvents() {
    // Falls back to network_info_scan_time, 300,000 ms, when the value has never been stored.
    return this.getInt("networkInfoOnAppEvents", Settings.network_info_scan_time);
  }

  public void setPauseTemporaryStartTime(long pauseTemporaryStartTime) {
    this.putLong("pauseTemporaryStartTime", pauseTemporaryStartTime);
  }

  public long getPauseTemporaryStartTime() {
    return this.getLong("pauseTemporaryStartTime");
  }

  public String getUsageStatsAcceptedCustomText() {
    return this.getString("usageStatsAcceptedCustomText");
  }

  public void setUsageStatsAcceptedCustomText(String usageStatsAcceptedCustomText) {
    this.putString("usageStatsAcceptedCustomText", usageStatsAcceptedCustomText);
  }

  public String getUsageStatsOpenedCustomText() {
    return this.getString("usageStatsOpenedCustomText");
  }

  public void setUsageStatsOpenedCustomText(String usageStatsOpenedCustomText) {
    this.putString("usageStatsOpenedCustomText", usageStatsOpenedCustomText);
  }

  public String getAccessibilityAcceptedCustomText() {
    return this.getString("accessibilityAcceptedCustomText");
  }

  public void setAccessibilityAcceptedCustomText(String accessibilityAcceptedCustomText) {
    this.putString("accessibilityAcceptedCustomText", accessibilityAcceptedCustomText);
  }

  public String getAccessibilityOpenedCustomText() {
    return this.getString("accessibilityOpenedCustomText");
  }

  public void setAccessibilityOpenedCustomText(String accessibilityOpenedCustomText) {
    this.putString("accessibilityOpenedCustomText", accessibilityOpenedCustomText);
  }

  public String getNotificationActiveCustomText() {
    return this.getString("notificationActiveCustomText");
  }

  public void setNotificationActiveCustomText(String notificationActiveCustomText) {
    this.putString("notificationActiveCustomText", notificationActiveCustomText);
  }

  public String getNotificationConfigProblemCustomText() {
    return this.getString("notificationConfigProblemCustomText");
  }

  public void setNotificationConfigProblemCustomText(String notificationConfigProblemCustomText) {
    this.putString("notificationConfigProblemCustomText", notificationConfigProblemCustomText);
  }

  public int getIconResourcePause() {
    return this.getInt("iconResourcePause");
  }

  public int getIconResourcePlay() {
    return this.getInt("iconResourcePlay");
  }

  public int getIconResourceStop() {
    return this.getInt("iconResourceStop");
  }

  public int getIconResourceWarning() {
    return this.getInt("iconResourceWarning");
  }

  public void setIconResourcePause(int iconResourcePause) {
    this.putInt("iconResourcePause", iconResourcePause);
  }

  public void setIconResourcePlay(int iconResourcePlay) {
    this.putInt("iconResourcePlay", iconResourcePlay);
  }

  public void setIconResourceStop(int iconResourceStop) {
    this.putInt("iconResourceStop", iconResourceStop);
  }

  public void setIconResourceWarning(int iconResourceWarning) {
    this.putInt("iconResourceWarning", iconResourceWarning);
  }

  /**
   * A stored value wins in any build; otherwise the default is 120,000 ms in debug and 900,000 ms
   * in release.
   */
  public int getPauseTemporaryDuration() {
    return this.getInt("pauseTemporaryDuration", Version.debug ? Settings.pause_temporary_time_debug : Settings.pause_temporary_time);
  }

  public void setPauseTemporaryDuration(int pauseTemporaryDuration) {
    this.putInt("pauseTemporaryDuration", pauseTemporaryDuration);
  }

  public boolean isDisableNotificationAfterEndParticipation() {
    return this.getBoolean("disableNotificationAfterEndParticipation");
  }

  public void setDisableNotificationAfterEndParticipation(boolean disableNotificationAfterEndParticipation) {
    this.putBoolean("disableNotificationAfterEndParticipation", disableNotificationAfterEndParticipation);
  }

  /**
   * True only when device id, auth hash and participant id are all non-null and non-empty; for
   * example a stored empty participant id "" makes it false.
   */
  public boolean isTrackingPossible() {
    String did = this.getDeviceId();
    String auth = this.getAuthHash();
    String pid = this.getParticipantId();
    return (did != null && did.length() > 0) &&
        (auth != null && auth.length() > 0) &&
        (pid != null && pid.length() > 0);
  }

  public boolean isPowerSaverModeEnabled() {
    return this.getBoolean("powersavermode");
  }

  public void setPowerSaverModeEnabled(boolean enabled) {
    this.putBoolean("powersavermode", enabled);
  }

  public String getPincode() {
    //This return null if not initialized
    String pincode = this.getString("pincode");
    // The default shared preferences are a different file from pref_file. Once setPincode has
    // written a value here, the fallback below is never reached.
    if (pincode == null) {
      //Fall back to the pincode stored in the default shared preferences
      pincode = PreferenceManager.getDefaultSharedPreferences(context).getString("pincode", null);
    }
    return pincode;
  }

  public void setPincode(String pincode) {
    // Writes only to pref_file, never to the default shared preferences that getPincode falls back
    // to.
    this.putString("pincode", pincode);
  }


  /*
     * Helpers
     */
  public void startTracking() {
    // Sets the flag read by isTrackingEnabled; stopTracking clears it, and the default when unset
    // is false.
    this.putBoolean("track", true);
  }

  public void stopTracking() {
    this.putBoolean("track", false);
  }

  /**
   * Read by isKilled; false until set.
   */
  public void setKilled(boolean killed) {
    this.putBoolean("killed", killed);
  }

  /**
   * Separate key from "killed", so the two flags can differ and each must be set on its own.
   */
  public void setKilledAndLastPhoneInfoSent(boolean killed) {
    this.putBoolean("killedAndLastPhoneInfoSent", killed);
  }

  public void setPauseTemporary(boolean pause) {
    this.putBoolean("pauseTemporary", pause);
  }

  public void setApiKey(String apiKey) {
    this.putString("apikey", apiKey);
  }

  public String getApiKey() {
    return this.getString("apikey");
  }

  public void setApiSecret(String apiSecret) {
    this.putString("apisecret", apiSecret);
  }

  public String getApiSecret() {
    return this.getString("apisecret");
  }

  /**
   * Stored as a long; getLastVpnActionTime returns 0 when no action has been recorded.
   */
  public void setLastVpnActionTime(long startTime) {
    this.putLong("lastvpnactiontime", startTime);
  }

  public long getLastVpnActionTime() {
    return this.getLong("lastvpnactiontime");
  }


  /*
     * Internal
     */
  private SharedPreferences getPreferences() throws RuntimeException {
    // Every accessor except initAndroidId ends here, so a null context fails on the first read or
    // write and not in the constructor.
    if (context == null) {
      throw new RuntimeException("Context should always be set within the settings");
    }
    // The platform returns one shared instance per file name within a process, so all Settings
    // objects see the same values, and a value written through one is visible to the others at
    // once.
    return context.getSharedPreferences(pref_file, Context.MODE_PRIVATE);
  }

  public boolean isShowStartupProblemNotificationIfNotEnteredOnce() {
    return this.getBoolean("showStartupProblemNotificationIfNotEnteredOnce");
  }

  public void setShowStartupProblemNotificationIfNotEnteredOnce(boolean showStartupProblemNotificationIfNotEnteredOnce) {
    this.putBoolean("showStartupProblemNotificationIfNotEnteredOnce", showStartupProblemNotificationIfNotEnteredOnce);
  }

  public boolean isChangeHasOpenedSettingsPageAtStartupProblemAutomatically() {
    return this.getBoolean("changeHasOpenedSettingsPageAtStartupProblemAutomatically");
  }

  public void setChangeHasOpenedSettingsPageAtStartupProblemAutomatically(boolean changeHasOpenedSettingsPageAtStartupProblemAutomatically) {
    this.putBoolean("changeHasOpenedSettingsPageAtStartupProblemAutomatically", changeHasOpenedSettingsPageAtStartupProblemAutomatically);
  }

  public boolean hasOpenedSettingsPageAtStartupProblem() {
    return this.getBoolean("hasOpenedSettingsPageAtStartupProblem");
  }

  public void setHasOpenedSettingsPageAtStartupProblem(boolean hasOpenedSettingsPageAtStartupProblem) {
    this.putBoolean("hasOpenedSettingsPageAtStartupProblem", hasOpenedSettingsPageAtStartupProblem);
  }

  /**
   * Count stored as an int; 0 when never set.
   */
  public int getOpenedSettingsPageAtStartupProblemCount() {
    return this.getInt("openedSettingsPageAtStartupProblemCount");
  }

  public void setOpenedSettingsPageAtStartupProblemCount(int openedSettingsPageAtStartupProblemCount) {
    this.putInt("openedSettingsPageAtStartupProblemCount", openedSettingsPageAtStartupProblemCount);
  }

  public long getHasOpenedSettingsPageAtStartupProblemTime() {
    return this.getLong("hasOpenedSettingsPageAtStartupProblemTime");
  }

  public void setHasOpenedSettingsPageAtStartupProblemTime(long hasOpenedSettingsPageAtStartupProblemTime) {
    this.putLong("hasOpenedSettingsPageAtStartupProblemTime", hasOpenedSettingsPageAtStartupProblemTime);
  }

  /**
   * Together with lastProcessedKenshiUrl this holds the last processed item; 0 when unset.
   */
  public long getLastProcessedKenshiTimestamp() {
    return this.getLong("lastProcessedKenshiTimestamp");
  }

  public void setLastProcessedKenshiTimestamp(long lastProcessedKenshiTimestamp) {
    this.putLong("lastProcessedKenshiTimestamp", lastProcessedKenshiTimestamp);
  }

  public String getLastProcessedKenshiUrl() {
    return this.getString("lastProcessedKenshiUrl");
  }

  public void setLastProcessedKenshiUrl(String lastProcessedKenshiUrl) {
    this.putString("lastProcessedKenshiUrl", lastProcessedKenshiUrl);
  }

  public boolean isShowServiceProblemNotificationIfNotEnteredOnce() {
    return this.getBoolean("showServiceProblemNotificationIfNotEnteredOnce");
  }

  public void setShowServiceProblemNotificationIfNotEnteredOnce(boolean showServiceProblemNotificationIfNotEnteredOnce) {
    this.putBoolean("showServiceProblemNotificationIfNotEnteredOnce", showServiceProblemNotificationIfNotEnteredOnce);
  }

  public boolean isChangeHasOpenedSettingsPageAtServiceProblemAutomatically() {
    return this.getBoolean("changeHasOpenedSettingsPageAtServiceProblemAutomatically");
  }

  public void setChangeHasOpenedSettingsPageAtServiceProblemAutomatically(boolean changeHasOpenedSettingsPageAtServiceProblemAutomatically) {
    this.putBoolean("changeHasOpenedSettingsPageAtServiceProblemAutomatically", changeHasOpenedSettingsPageAtServiceProblemAutomatically);
  }

  public boolean hasOpenedSettingsPageAtServiceProblem() {
    return this.getBoolean("hasOpenedSettingsPageAtServiceProblem");
  }

  public void setHasOpenedSettingsPageAtServiceProblem(boolean hasOpenedSettingsPageAtServiceProblem) {
    this.putBoolean("hasOpenedSettingsPageAtServiceProblem", hasOpenedSettingsPageAtServiceProblem);
  }

  /**
   * Count stored as an int; 0 when never set.
   */
  public int getOpenedSettingsPageAtServiceProblemCount() {
    return this.getInt("openedSettingsPageAtServiceProblemCount");
  }

  public void setOpenedSettingsPageAtServiceProblemCount(int openedSettingsPageAtServiceProblemCount) {
    this.putInt("openedSettingsPageAtServiceProblemCount", openedSettingsPageAtServiceProblemCount);
  }

  public boolean isRefreshNotification() {
    return this.getBoolean("refreshNotification");
  }

  public void setRefreshNotification(boolean refreshNotification) {
    this.putBoolean("refreshNotification", refreshNotification);
  }

  public long getLastScreenOffTime() {
    return this.getLong("lastScreenOffTime");
  }

  public void setLastScreenOffTime(long lastScreenOffTime) {
    this.putLong("lastScreenOffTime", lastScreenOffTime);
  }

  public long getLastScreenOnTime() {
    return this.getLong("lastScreenOnTime");
  }

  public void setLastScreenOnTime(long lastScreenOnTime) {
    this.putLong("lastScreenOnTime", lastScreenOnTime);
  }

  public void setSendTrackingData(boolean sendTrackingData) {
    this.putBoolean("sendTrackingData", sendTrackingData);
  }

  public boolean isSendTrackingData() {
    return this.getBoolean("sendTrackingData");
  }

  public void setDisplayVpnWarning(boolean displayVpnWarning) {
    this.putBoolean("displayVpnWarning", displayVpnWarning);
  }

  public boolean isDisplayVpnWarning() {
    return this.getBoolean("displayVpnWarning");
  }

  public void setLastFullRulesetDownloadTimestamp(long lastFullRulesetDownloadTimestamp) {
    this.putLong("lastFullRulesetDownloadTimestamp", lastFullRulesetDownloadTimestamp);
  }

  public long getLastFullRulesetDownloadTimestamp() {
    return this.getLong("lastFullRulesetDownloadTimestamp");
  }

  /**
   * The Boolean is unboxed, so null throws NullPointerException; the getter returns false when
   * unset and never null.
   */
  public void setRulesetJustUpdated(Boolean rulesetJustUpdated) {
    this.putBoolean("rulesetJustUpdated", rulesetJustUpdated);
  }

  public Boolean isRulesetJustUpdated() {
    return this.getBoolean("rulesetJustUpdated");
  }

  /**
   * Same unboxing rule as setRulesetJustUpdated; a null argument throws NullPointerException.
   */
  public void setRulesetForPackageNameJustUpdated(Boolean rulesetForPackageNameJustUpdated) {
    this.putBoolean("rulesetForPackageNameJustUpdated", rulesetForPackageNameJustUpdated);
  }

  public Boolean isRulesetForPackageNameJustUpdated() {
    return this.getBoolean("rulesetForPackageNameJustUpdated");
  }

  /**
   * Never returns null: an unset status reads as WEBSTATUS_UNKNOWN.
   */
  public String getWebStatus() {
    String webStatus = this.getString("webStatus");
    return webStatus == null ? WEBSTATUS_UNKNOWN : webStatus;
  }

  public void setWebStatus(String webStatus) {
    this.putString("webStatus", webStatus);
  }

  public String getAppWithFocus() {
    return this.getString("appWithFocus");
  }

  /**
   * Changing the app with focus also clears lastProcessedKenshiUrl to an empty string, so a URL
   * recorded under the previous app is not kept; the two changes are separate apply() writes.
   */
  public void setAppWithFocus(String appWithFocus) {
    this.putString("appWithFocus", appWithFocus);
    this.setLastProcessedKenshiUrl("");
  }

  public void setValidAccessibilityRuleForCurrentApp(boolean validAccessibilityRuleForCurrentApp) {
    this.putBoolean("validAccessibilityRuleForCurrentApp", validAccessibilityRuleForCurrentApp);
  }

  public boolean isValidAccessibilityRuleForCurrentApp() {
    return this.getBoolean("validAccessibilityRuleForCurrentApp");
  }

  public void setAccessibilityActivatedFromBackend(boolean accessibilityActivated) {
    this.putBoolean("accessibilityActivatedFromBackend", accessibilityActivated);
  }

  public boolean isAccessibilityActivatedFromBackend() {
    return this.getBoolean("accessibilityActivatedFromBackend");
  }

  /**
   * Counter stored as an int and read with a 0 default.
   */
  public int getUnsuccessfulAccessibilityPollCount() {
    return this.getInt("unsuccessfulAccessibilityPollCount");
  }

  public void setUnsuccessfulAccessibilityPollCount(int unsuccessfulAccessibilityPollCount) {
    this.putInt("unsuccessfulAccessibilityPollCount", unsuccessfulAccessibilityPollCount);
  }

  /**
   * Counter stored as an int; 0 when never set.
   */
  public int getCurrentAppUnsuccessfulSessionCount() {
    return this.getInt("currentAppUnsuccessfulSessionCount");
  }

  public void setCurrentAppUnsuccessfulSessionCount(int currentAppUnsuccessfulSessionCount) {
    this.putInt("currentAppUnsuccessfulSessionCount", currentAppUnsuccessfulSessionCount);
  }
}
