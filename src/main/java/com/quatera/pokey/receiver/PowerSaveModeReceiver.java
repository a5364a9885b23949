/*
 * Only while the tracker service is running, checks whether the device's power saver is now on,
 * restarts the service with code 264 when it is on or 263 when it is off, and logs which state was
 * seen.
 */
package com.quatera.pokey.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.quatera.pokey.TrackerService;
import com.quatera.pokey.util.Debug;

public class PowerSaveModeReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    if (TrackerService.isRunning(context)) {
      PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      if (pm.isPowerSaveMode()) { // energy saving mode switched ON
        TrackerService.start(context, 264);
        Debug.log("POWERSAVER: Power saver enabled");
      } else { // energy saving mode switched OFF
        TrackerService.start(context, 263);
        Debug.log("POWERSAVER: Power saver disabled");
      }
    }
  }
}
