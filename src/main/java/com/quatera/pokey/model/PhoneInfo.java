/*
 * Holds a snapshot of device and tracker state that is captured once and later sent as form fields
 * under the "phone_info[...]" prefix. All three constructors pass into initializeObject, which
 * combines caller-supplied values (screen, battery, RAM, language, advertiser id, reason) with
 * values read at that moment from Settings, TimeServerSync, TrackerService, Tracker, RulesWorker
 * and system services. As a StorableModel it names its payload file after a random UUID through
 * getFilename, and addHttpParameters writes the request body. Some values, such as uptime, free
 * disk space and the build fingerprint, are read when the body is built rather than when the
 * snapshot is taken. The getters return the values fixed at construction.
 */
package com.quatera.pokey.model;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

import com.quatera.pokey.Tracker;
import com.quatera.pokey.TrackerService;
import com.quatera.pokey.configuration.Settings;
import com.quatera.pokey.database.RuleEntity;
import com.quatera.pokey.database.RulesWorker;
import com.quatera.pokey.discover.ConnectionChecker;
import com.quatera.pokey.remote.Http;
import com.quatera.pokey.sync.ObjectStorage;
import com.quatera.pokey.sync.TimeServerSync;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class PhoneInfo extends StorableModel{

    /**
     * Codes for startupProblemState and serviceProblemState: 0 when no problem is detected, 1 when
     * a problem exists and the matching settings page has not been opened, and 2 when it has been
     * opened.
     */
    public static final int DEVICE_NO_PROBLEMS = 0;
    public static final int DEVICE_PROBLEMS_AND_NOT_YET_ENTERED_SETTINGS = 1;
    public static final int DEVICE_PROBLEMS_AND_ENTERED_SETTINGS = 2;

    private String id;
    private String carrierName;
    private String telephoneName;
    private String telephoneBrand;
    /**
     * Time offset read from TimeServerSync at capture time and sent unchanged as time_diff.
     */
    private long timeDifference;
    private long trackerBoot;
    private long trackerStart;
    private int startReason;
    private long trackerStop;
    private int stopReason;
    /**
     * Construction time passed through TimeServerSync.getCorrectedTime, not the raw device clock.
     */
    private Date tookPlaceOn;
    private long deviceBoot;
    private long deviceOff;
    private String batteryLevel;
    private int storeError;
    private long freeRAM;
    private int screenWidth;
    private int screenHeight;
    private int screenXdpi;
    private int screenYdpi;
    /**
     * isTabletResource comes from Settings, while isTabletLayout is the constructor's isTablet
     * argument; both are sent so the two can be compared.
     */
    private int isTabletResource;
    private int isTabletLayout;
    private String language;
    private boolean killSwitch;
    private String advertiserId;
    private int advertiserIdLimited;
    /**
     * Supplied by the caller and sent verbatim as sort_index.
     */
    private long sortIndex;
    /**
     * Set to 0 by the shortest constructor; it is only sent when the SDK or usageStatsAvailable50X
     * check in addHttpParameters passes.
     */
    private int usageStatsSet;
    private boolean usageStatsAvailable;
    private boolean usageStatsAvailable50X;
    /**
     * Stays false unless the accessibility check passed and a PowerManager was found during
     * construction.
     */
    private boolean powerSaverMode;
    private boolean isPauseTemporary;
    private int startupProblemState;
    private int serviceProblemState;
    private int openedSettingsPageAtStartupProblemCount;
    private int openedSettingsPageAtServiceProblemCount;
    private String phoneInfoReason;
    private boolean accessibilityEnabled;
    /**
     * The three VPN values are 0 unless the longest constructor is used, and they are only sent
     * when accessibility is supported.
     */
    private int vpnStatus;
    private int vpnCount;
    private int vpnAccepted;
    private String webStatus;
    private boolean accessibilityActivatedFromBackend;

    /**
     * Stays null unless the accessibility branch ran during construction; addHttpParameters and
     * the getter both pass that null on or check for it.
     */
    private List<RuleEntity> allPackageRulesList = null;
    /**
     * Phone info event with default usage stats and VPN values
     * @param context Context
     */
    public PhoneInfo(Context context, String telephoneName, String telephoneBrand, String batteryLevel, long freeRAM, int screenWidth,
                     int screenHeight, int screenXdpi, int screenYdpi, int isTablet,
                     String language, String advertiserId, int advertiserIdLimited,
                     long sortIndex, String phoneInfoReason) {

        // Fills usageStatsSet and the three VPN values with 0.
        initializeObject(context, telephoneName, telephoneBrand, batteryLevel, freeRAM, screenWidth, screenHeight, screenXdpi, screenYdpi, isTablet,
                language, advertiserId, advertiserIdLimited, sortIndex, phoneInfoReason,
                0, 0, 0, 0);
    }

    public PhoneInfo(Context context, String telephoneName, String telephoneBrand, String batteryLevel, long freeRAM, int screenWidth,
                     int screenHeight, int screenXdpi, int screenYdpi, int isTablet,
                     String language, String advertiserId, int advertiserIdLimited,
                     long sortIndex, String phoneInfoReason, int usageStatsSet) {

        // Fills only the three VPN values with 0.
        initializeObject(context, telephoneName, telephoneBrand, batteryLevel, freeRAM, screenWidth, screenHeight, screenXdpi, screenYdpi, isTablet,
                         language, advertiserId, advertiserIdLimited, sortIndex, phoneInfoReason,
                         usageStatsSet, 0, 0, 0);
    }

    public PhoneInfo(Context context, String telephoneName, String telephoneBrand, String batteryLevel, long freeRAM, int screenWidth,
                     int screenHeight, int screenXdpi, int screenYdpi, int isTablet,
                     String language, String advertiserId, int advertiserIdLimited,
                     long sortIndex, String phoneInfoReason, int usageStatsSet, int vpnStatus, int vpnCount, int vpnAccepted) {

        initializeObject(context, telephoneName, telephoneBrand, batteryLevel, freeRAM, screenWidth, screenHeight, screenXdpi, screenYdpi, isTablet,
                language, advertiserId, advertiserIdLimited, sortIndex, phoneInfoReason,
                usageStatsSet, vpnStatus, vpnCount, vpnAccepted);
    }

    /**
     * One Settings instance is read for all stored values, so every field reflects the moment the
     * object was built, and later changes to the settings do not alter this snapshot.
     */
    private void initializeObject(Context context, String telephoneName, String telephoneBrand, String batteryLevel, long freeRAM, int screenWidth,
                                  int screenHeight, int screenXdpi, int screenYdpi, int isTablet,
                                  String language, String advertiserId, int advertiserIdLimited,
                                  long sortIndex, String phoneInfoReason, int usageStatsSet, int vpnStatus, int vpnCount, int vpnAccepted) {
        Date now = new Date();
        Settings appSettings = new Settings(context);

        // The id is set once and never changed, which keeps getFilename stable for this object and
        // different between snapshots.
        this.id = UUID.randomUUID().toString();
        this.carrierName = ConnectionChecker.getCarrier(context);
        this.telephoneName = telephoneName;
        this.telephoneBrand = telephoneBrand;
        this.timeDifference = TimeServerSync.getTimeDifference(context);
        this.trackerBoot = appSettings.getTrackerBootTime();
        this.trackerStart = appSettings.getTrackerStartTime();
        this.startReason = appSettings.getTrackerStartReason();
        this.trackerStop = appSettings.getTrackerStopTime();
        this.stopReason = appSettings.getTrackerStopReason();
        // Uses the same now captured at the start, corrected by TimeServerSync.
        this.tookPlaceOn = TimeServerSync.getCorrectedTime(context, now);
        this.deviceBoot = appSettings.getDeviceBootTime();
        this.deviceOff = appSettings.getDeviceShutdownTime();
        this.batteryLevel = batteryLevel;
        this.storeError = appSettings.getStoreError();
        this.freeRAM = freeRAM;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.screenXdpi = screenXdpi;
        this.screenYdpi = screenYdpi;
        this.isTabletResource = appSettings.getIsTabletFromResource();
        this.isTabletLayout = isTablet;
        this.language = language;
        this.advertiserId = advertiserId;
        this.advertiserIdLimited = advertiserIdLimited;
        this.sortIndex = sortIndex;
        this.usageStatsSet = usageStatsSet;
        // The two flags come from the same TrackerService call with false and true, and
        // addHttpParameters uses them in different SDK checks.
        this.usageStatsAvailable = TrackerService.isUsageStatsAvailable(context, false);
        this.usageStatsAvailable50X = TrackerService.isUsageStatsAvailable(context, true);
        this.vpnStatus = vpnStatus;
        this.vpnCount = vpnCount;
        this.vpnAccepted = vpnAccepted;

        // Power-save mode and the rule list are gathered only when accessibility is supported by
        // this SDK; the same check in addHttpParameters decides whether these fields are sent.
        if (Settings.isAccessibilitySupportedByThisSdk()) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null)
                powerSaverMode = powerManager.isPowerSaveMode();

            // The rules are loaded here, so later rule changes do not show up in this snapshot's
            // payload.
            allPackageRulesList = RulesWorker.getAll(context);
        }
        this.isPauseTemporary = appSettings.isPauseTemporary();
        this.killSwitch = appSettings.isKilled();

        this.phoneInfoReason = phoneInfoReason;
        // The two isDeviceWithProblem calls differ only in the second boolean; the true call sets
        // startupProblemState and the false call sets serviceProblemState, and each is then split
        // by whether its matching settings page was opened. For example, a startup problem with
        // the page already opened gives DEVICE_PROBLEMS_AND_ENTERED_SETTINGS (2).
        if (Tracker.isDeviceWithProblem(false, true, context, appSettings)) {
            if (appSettings.hasOpenedSettingsPageAtStartupProblem())
                startupProblemState = DEVICE_PROBLEMS_AND_ENTERED_SETTINGS;
            else
                startupProblemState = DEVICE_PROBLEMS_AND_NOT_YET_ENTERED_SETTINGS;
        } else
            startupProblemState = DEVICE_NO_PROBLEMS;

        if (Tracker.isDeviceWithProblem(false, false, context, appSettings)) {
            if (appSettings.hasOpenedSettingsPageAtServiceProblem())
                serviceProblemState = DEVICE_PROBLEMS_AND_ENTERED_SETTINGS;
            else
                serviceProblemState = DEVICE_PROBLEMS_AND_NOT_YET_ENTERED_SETTINGS;
        } else
            serviceProblemState = DEVICE_NO_PROBLEMS;

        // The opened-page counts are copied whatever the problem states above are.
        this.openedSettingsPageAtStartupProblemCount = appSettings.getOpenedSettingsPageAtStartupProblemCount();
        this.openedSettingsPageAtServiceProblemCount = appSettings.getOpenedSettingsPageAtServiceProblemCount();

        this.accessibilityEnabled = TrackerService.isAccessibilityPermissionGranted(context);

        this.webStatus = appSettings.getWebStatus();

        this.accessibilityActivatedFromBackend = appSettings.isAccessibilityActivatedFromBackend();
    }

    @Override
    public String getFilename() {
        // The name is PHONE_INFO_PAYLOAD followed by the UUID and ".bin", so each snapshot gets
        // its own file.
        return Settings.PHONE_INFO_PAYLOAD + id + ".bin";
    }

    /**
     * Build the payload
     */
    @Override
    public void addHttpParameters(StringBuilder payload) {

        // A new formatter is made on each call. Locale.ENGLISH keeps digits in ASCII on any device
        // locale, and the pattern keeps milliseconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);

        Http.addToPayload(payload, "phone_info[phone_info_reason]", phoneInfoReason);
        Http.addToPayload(payload, "phone_info[sort_index]", Long.toString(sortIndex));
        Http.addToPayload(payload, "phone_info[carrier_name]", carrierName);
        Http.addToPayload(payload, "phone_info[telephone_name]", telephoneName);
        Http.addToPayload(payload, "phone_info[telephone_brand]", telephoneBrand);
        Http.addToPayload(payload, "phone_info[time_diff]", String.valueOf(timeDifference));
        // trackerBoot is sent only as a formatted date, while start, stop, device boot and device
        // off are each sent both as raw milliseconds and as a formatted date.
        Http.addToPayload(payload, "phone_info[tracker_boot]", formatter.format(new Date(trackerBoot)));
        Http.addToPayload(payload, "phone_info[tracker_start]", Long.toString(trackerStart));
        Http.addToPayload(payload, "phone_info[tracker_start_date]", formatter.format(new Date(trackerStart)));
        Http.addToPayload(payload, "phone_info[start_reason]", Integer.toString(startReason));
        Http.addToPayload(payload, "phone_info[tracker_stop]", Long.toString(trackerStop));
        Http.addToPayload(payload, "phone_info[tracker_stop_date]", formatter.format(new Date(trackerStop)));
        Http.addToPayload(payload, "phone_info[stop_reason]", Integer.toString(stopReason));
        Http.addToPayload(payload, "phone_info[device_boot]", Long.toString(deviceBoot));
        Http.addToPayload(payload, "phone_info[device_boot_date]", formatter.format(new Date(deviceBoot)));
        Http.addToPayload(payload, "phone_info[device_off]", Long.toString(deviceOff));
        Http.addToPayload(payload, "phone_info[device_off_date]", formatter.format(new Date(deviceOff)));
        // Computed when the payload is built, not at capture, from uptimeMillis, which does not
        // count deep sleep; integer division drops the part-second, so 125999 ms becomes 125.
        Http.addToPayload(payload, "phone_info[seconds_since_boot]", Long.toString(SystemClock.uptimeMillis() / 1000L));
        Http.addToPayload(payload, "phone_info[took_place_on]", formatter.format(tookPlaceOn));
        Http.addToPayload(payload, "phone_info[battery_level]", batteryLevel);
        // Build.FINGERPRINT is read when the payload is built.
        Http.addToPayload(payload, "phone_info[android_build]", android.os.Build.FINGERPRINT);
        Http.addToPayload(payload, "phone_info[store_error]", Integer.toString(storeError));
        // Free internal and external disk space are read when the payload is built, not when the
        // snapshot was taken.
        Http.addToPayload(payload, "phone_info[free_disk_int]", Long.toString(ObjectStorage.getFreeSpaceInternalStorage()));
        Http.addToPayload(payload, "phone_info[free_disk_ext]", Long.toString(ObjectStorage.getFreeSpaceExternalStorage()));
        Http.addToPayload(payload, "phone_info[free_ram]", Long.toString(freeRAM));
        Http.addToPayload(payload, "phone_info[screen_width]", Integer.toString(screenWidth));
        Http.addToPayload(payload, "phone_info[screen_height]", Integer.toString(screenHeight));
        Http.addToPayload(payload, "phone_info[screen_xdpi]", Integer.toString(screenXdpi));
        Http.addToPayload(payload, "phone_info[screen_ypdi]", Integer.toString(screenYdpi));
        Http.addToPayload(payload, "phone_info[is_tablet_resource]", Integer.toString(isTabletResource));
        Http.addToPayload(payload, "phone_info[is_tablet_layout]", Integer.toString(isTabletLayout));
        Http.addToPayload(payload, "phone_info[language]", language);
        // Booleans are sent as 1 or 0.
        Http.addToPayload(payload, "phone_info[kill_switch]", Integer.toString(killSwitch ? 1 : 0));
        Http.addToPayload(payload, "phone_info[pause_temporary]", Integer.toString(isPauseTemporary ? 1 : 0));
        Http.addToPayload(payload, "phone_info[startup_problem]", Integer.toString(startupProblemState));
        Http.addToPayload(payload, "phone_info[service_problem]", Integer.toString(serviceProblemState));
        Http.addToPayload(payload, "phone_info[startup_problem_count]", Integer.toString(openedSettingsPageAtStartupProblemCount));
        Http.addToPayload(payload, "phone_info[service_problem_count]", Integer.toString(openedSettingsPageAtServiceProblemCount));

        // When the advertiser id is null or empty, both advertiser_id and advertiser_limit are
        // left out.
        if (advertiserId != null && advertiserId.length() > 0) {
            Http.addToPayload(payload, "phone_info[advertiser_id]", advertiserId);
            Http.addToPayload(payload, "phone_info[advertiser_limit]", Integer.toString(advertiserIdLimited));
        }

        // Sent on API 22 and above, or on older devices when usageStatsAvailable50X is true; for
        // example API 21 with that flag false leaves the field out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 || usageStatsAvailable50X) {
            Http.addToPayload(payload, "phone_info[usage_stats_set]", Integer.toString(usageStatsSet));
        }

        // usage_stats_avail is sent only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Http.addToPayload(payload, "phone_info[usage_stats_avail]", Integer.toString(usageStatsAvailable ? 1 : 0));
        }

        // Checked again when the payload is built, so these fields appear only on SDK setups where
        // the construction branch also ran.
        if (Settings.isAccessibilitySupportedByThisSdk()) {
            Http.addToPayload(payload, "phone_info[local_vpn_set]", Integer.toString(vpnStatus));
            Http.addToPayload(payload, "phone_info[active_vpn_count]", Integer.toString(vpnCount));
            Http.addToPayload(payload, "phone_info[vpn_accepted]", Integer.toString(vpnAccepted));
            Http.addToPayload(payload, "phone_info[power_save_mode]", Integer.toString(powerSaverMode ? 1: 0));
            Http.addToPayload(payload, "phone_info[accessibility_enabled]", Integer.toString(accessibilityEnabled ? 1: 0));
            Http.addToPayload(payload, "phone_info[web_status]", webStatus);
            Http.addToPayload(payload, "phone_info[accessibility_activated_from_backend]", Integer.toString(accessibilityActivatedFromBackend ? 1: 0));

            // Joins every rule whose unsuccessful session count is at or above
            // Settings.UNSUCCESSFUL_SESSION_COUNT_THRESHOLD as "pkg,count,versionCode", separated
            // by "|"; two qualifying rules give a string like "a,5,10|b,7,3".
            if (allPackageRulesList != null) {
                String unsuccessfulAccessibilitySessionsStr = "";

                for (int count = 0; count < allPackageRulesList.size(); ++count) {
                    RuleEntity rule =  allPackageRulesList.get(count);

                    if (rule.getUnsuccessfulSessionCount() >= Settings.UNSUCCESSFUL_SESSION_COUNT_THRESHOLD) {
                        // The separator goes before every entry except the first, so the string
                        // never starts or ends with "|".
                        if (!unsuccessfulAccessibilitySessionsStr.isEmpty())
                            unsuccessfulAccessibilitySessionsStr += "|";

                        unsuccessfulAccessibilitySessionsStr += rule.getPkg() + "," + rule.getUnsuccessfulSessionCount() + "," + rule.getVersionCode();
                    }
                }

                // The field is left out when the list is empty or no rule reaches the threshold.
                if (!unsuccessfulAccessibilitySessionsStr.isEmpty())
                    Http.addToPayload(payload, "phone_info[accessibility_unsuccessful_sessions]", unsuccessfulAccessibilitySessionsStr);
            }
        }
    }

    public String getPhoneInfoReason() {
        return phoneInfoReason;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getTelephoneName() {
        return telephoneName;
    }

    public String getTelephoneBrand() {
        return telephoneBrand;
    }

    public long getTimeDifference() {
        return timeDifference;
    }

    public long getTrackerBoot() {
        return trackerBoot;
    }

    public long getTrackerStart() {
        return trackerStart;
    }

    public int getStartReason() {
        return startReason;
    }

    public long getTrackerStop() {
        return trackerStop;
    }

    public int getStopReason() {
        return stopReason;
    }

    public Date getTookPlaceOn() {
        return tookPlaceOn;
    }

    public long getDeviceBoot() {
        return deviceBoot;
    }

    public long getDeviceOff() {
        return deviceOff;
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    public int getStoreError() {
        return storeError;
    }

    public long getFreeRAM() {
        return freeRAM;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenXdpi() {
        return screenXdpi;
    }

    public int getScreenYdpi() {
        return screenYdpi;
    }

    public int getIsTabletResource() {
        return isTabletResource;
    }

    public int getIsTabletLayout() {
        return isTabletLayout;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isKillSwitch() {
        return killSwitch;
    }

    public boolean isPauseTemporary() {
        return isPauseTemporary;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public int getAdvertiserIdLimited() {
        return advertiserIdLimited;
    }

    public long getSortIndex() {
        return sortIndex;
    }

    public boolean isPowerSaverMode() { return powerSaverMode; }

    public int getStartupProblemState() {
        return startupProblemState;
    }

    public int getServiceProblemState() {
        return serviceProblemState;
    }

    public int getOpenedSettingsPageAtStartupProblemCount() {
        return openedSettingsPageAtStartupProblemCount;
    }

    public int getOpenedSettingsPageAtServiceProblemCount() {
        return openedSettingsPageAtServiceProblemCount;
    }

    public int getUsageStatsSet() {
        return usageStatsSet;
    }

    public boolean isUsageStatsAvailable() {
        return usageStatsAvailable;
    }
    public boolean isUsageStatsAvailable50X() {
        return usageStatsAvailable50X;
    }

    public int getVpnStatus() {
        return vpnStatus;
    }

    public int getVpnCount() {
        return vpnCount;
    }

    public int getVpnAccepted() {
        return vpnAccepted;
    }

    public boolean isAccessibilityEnabled() {
        return accessibilityEnabled;
    }

    public String getWebStatus() {
        return webStatus;
    }

    public boolean isAccessibilityActivatedFromBackend() {
        return accessibilityActivatedFromBackend;
    }

    /**
     * Returns null when the accessibility branch did not run during construction.
     */
    public List<RuleEntity> getAllPackageRulesList() {
        return allPackageRulesList;
    }
}
