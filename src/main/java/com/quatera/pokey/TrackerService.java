package com.quatera.pokey;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.quatera.pokey.configuration.Settings;
import com.quatera.pokey.receiver.PowerSaveModeReceiver;
import com.quatera.pokey.util.Debug;

/**
 * The tracker's service. Each start stores its reason and time in Settings.
 */
public class TrackerService extends Service {
  public static final String EXTRA_START_REASON = "startReason";

  private static boolean running = false;

  private PowerSaveModeReceiver powerSaveModeReceiver;

  public static void start(Context context, int reason) {
    Intent intent = new Intent(context, TrackerService.class);
    intent.putExtra(EXTRA_START_REASON, reason);
    context.startService(intent);
  }

  /**
   * True between the service's onCreate and onDestroy.
   */
  public static boolean isRunning(Context context) {
    return running;
  }

  public static boolean isUsageStatsAvailable(Context context, boolean possible) {
    return Build.VERSION.SDK_INT >= (possible ? Settings.usagestats_possible_android_api_level : Settings.usagestats_android_api_level);
  }

  public static boolean isAccessibilityPermissionGranted(Context context) {
    String enabledServices = android.provider.Settings.Secure.getString(context.getContentResolver(),
        android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
    return enabledServices != null && enabledServices.contains(context.getPackageName() + "/");
  }

  @Override
  public void onCreate() {
    super.onCreate();
    running = true;
    // Android 8 and later deliver the power-save change only to receivers registered at run time
    powerSaveModeReceiver = new PowerSaveModeReceiver();
    registerReceiver(powerSaveModeReceiver, new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Settings settings = new Settings(this);
    // A restart by the system brings no intent, and keeps the stored reason
    if (intent != null) {
      settings.setTrackerStartReason(intent.getIntExtra(EXTRA_START_REASON, settings.getTrackerStartReason()));
    }
    settings.setTrackerStartTime(System.currentTimeMillis());
    Debug.log("TrackerService started, reason " + settings.getTrackerStartReason());
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    unregisterReceiver(powerSaveModeReceiver);
    running = false;
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
