package com.quatera.pokey.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;

import com.quatera.pokey.TrackerService;
import com.quatera.pokey.configuration.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class PowerSaveModeReceiverTest {

  private final Application application = RuntimeEnvironment.getApplication();
  private final ShadowApplication shadowApplication = shadowOf(application);

  private void powerSave(boolean on) {
    shadowOf((PowerManager) application.getSystemService(Application.POWER_SERVICE)).setIsPowerSaveMode(on);
    application.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
    shadowOf(application.getMainLooper()).idle();
  }

  @Test
  public void startsTrackerOnlyWhileItRunsAndTheServiceStoresTheReason() {
    new PowerSaveModeReceiver().onReceive(application, new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
    assertNull(shadowApplication.getNextStartedService());

    ServiceController<TrackerService> service = Robolectric.buildService(TrackerService.class).create();
    assertTrue(TrackerService.isRunning(application));

    powerSave(true);
    Intent start = shadowApplication.getNextStartedService();
    assertEquals(264, start.getIntExtra(TrackerService.EXTRA_START_REASON, 0));
    service.withIntent(start).startCommand(0, 1);
    Settings settings = new Settings(application);
    assertEquals(264, settings.getTrackerStartReason());
    assertTrue(System.currentTimeMillis() - settings.getTrackerStartTime() < 60000);

    powerSave(false);
    assertEquals(263, shadowApplication.getNextStartedService().getIntExtra(TrackerService.EXTRA_START_REASON, 0));

    service.destroy();
    assertFalse(TrackerService.isRunning(application));
    powerSave(true);
    assertNull(shadowApplication.getNextStartedService());
  }
}
