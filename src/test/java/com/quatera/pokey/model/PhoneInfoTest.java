package com.quatera.pokey.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quatera.pokey.TrackerService;
import com.quatera.pokey.configuration.Settings;
import com.quatera.pokey.database.RulesWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PhoneInfoTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private final Settings settings = new Settings(context);

  private PhoneInfo phoneInfo(String advertiserId) {
    return new PhoneInfo(context, "Pixel", "Google", "80", 1024L, 1080, 1920, 420, 420, 0,
        "en", advertiserId, 0, 1L, Settings.PHONE_INFO_PERIODIC);
  }

  private String payload(PhoneInfo info) {
    StringBuilder payload = new StringBuilder();
    info.addHttpParameters(payload);
    return payload.toString();
  }

  @Test
  public void problemStates() {
    assertEquals(PhoneInfo.DEVICE_NO_PROBLEMS, phoneInfo("").getStartupProblemState());
    assertEquals(PhoneInfo.DEVICE_NO_PROBLEMS, phoneInfo("").getServiceProblemState());

    settings.startTracking();
    settings.setTrackerStartTime(1000L);
    settings.setDeviceBootTime(2000L);
    PhoneInfo info = phoneInfo("");
    assertEquals(PhoneInfo.DEVICE_PROBLEMS_AND_NOT_YET_ENTERED_SETTINGS, info.getStartupProblemState());
    assertEquals(PhoneInfo.DEVICE_PROBLEMS_AND_NOT_YET_ENTERED_SETTINGS, info.getServiceProblemState());

    settings.setHasOpenedSettingsPageAtStartupProblem(true);
    settings.setTrackerStartTime(3000L);
    ServiceController<TrackerService> service = Robolectric.buildService(TrackerService.class).create();
    info = phoneInfo("");
    service.destroy();
    assertEquals(PhoneInfo.DEVICE_NO_PROBLEMS, info.getStartupProblemState());
    assertEquals(PhoneInfo.DEVICE_NO_PROBLEMS, info.getServiceProblemState());
    assertTrue(payload(info).contains("phone_info[startup_problem]=0&phone_info[service_problem]=0"));
  }

  @Test
  public void advertiserIdIsOmittedWhenEmpty() {
    assertFalse(payload(phoneInfo("")).contains("advertiser"));
    assertTrue(payload(phoneInfo("ad-1")).contains("phone_info[advertiser_id]=ad-1&phone_info[advertiser_limit]=0"));
  }

  @Test
  public void unsuccessfulSessionRulesAreJoined() {
    assertTrue(RulesWorker.getAll(context).isEmpty());
    assertFalse(payload(phoneInfo("")).contains("accessibility_unsuccessful_sessions"));

    SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(RulesWorker.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    Object[][] rows = {{"a.b", 12, 5}, {"c.d", 3, 4}, {"e.f", 7, 9}};
    for (Object[] row : rows) {
      ContentValues values = new ContentValues();
      values.put("pkg", (String) row[0]);
      values.put("version_code", (Integer) row[1]);
      values.put("unsuccessful_session_count", (Integer) row[2]);
      db.insert(RulesWorker.TABLE_RULES, null, values);
    }
    db.close();

    assertTrue(payload(phoneInfo("")).contains("phone_info[accessibility_unsuccessful_sessions]=a.b%2C5%2C12%7Ce.f%2C9%2C7"));
  }
}
