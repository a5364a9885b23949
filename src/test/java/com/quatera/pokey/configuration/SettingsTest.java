package com.quatera.pokey.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.preference.PreferenceManager;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  private final Settings settings = new Settings(RuntimeEnvironment.getApplication());

  @Test
  public void regionFallsBackToFirstAndTheErrorOverloadTellsUnsetApart() {
    int[] error = {5};
    assertEquals(Region.EU, settings.getRegion());
    assertEquals(Region.EU, settings.getRegion(error));
    assertEquals(-1, error[0]);

    settings.setRegion(Region.US);
    settings.setRegion(null);
    assertEquals(Region.US, settings.getRegion(error));
    assertEquals(0, error[0]);
    assertEquals("https://us.tracker.example/api/device_states", BaseUrl.getDeviceStateUrl(RuntimeEnvironment.getApplication()));
  }

  @Test
  public void participantLocaleKeepsOnlyListedLanguages() {
    assertNull(settings.getParticipantLocale());
    settings.setParticipantLocale(new Locale("pt", "BR"));
    assertEquals(new Locale("pt", "BR"), settings.getParticipantLocale());
    settings.setParticipantLocale(new Locale("de", "AT"));
    assertEquals(new Locale("de"), settings.getParticipantLocale());
    settings.setParticipantLocale(new Locale("xx", "YY"));
    assertEquals(new Locale("de"), settings.getParticipantLocale());
  }

  @Test
  public void pincodeFallsBackToDefaultPreferencesAndWebStatusDefaultsToUnknown() {
    assertNull(settings.getPincode());
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("pincode", "1234").commit();
    assertEquals("1234", settings.getPincode());
    settings.setPincode("9876");
    assertEquals("9876", settings.getPincode());

    assertEquals(Settings.WEBSTATUS_UNKNOWN, settings.getWebStatus());
    settings.setWebStatus(Settings.WEBSTATUS_ACCESSIBILITY);
    assertEquals(Settings.WEBSTATUS_ACCESSIBILITY, settings.getWebStatus());
  }

  @Test
  public void rulesetFlagsAreSeparate() {
    settings.setRulesetForPackageNameJustUpdated(true);
    assertFalse(settings.isRulesetJustUpdated());
    assertTrue(settings.isRulesetForPackageNameJustUpdated());
  }
}
