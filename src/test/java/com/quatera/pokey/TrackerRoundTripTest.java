package com.quatera.pokey;

import static com.spring.virtualmetersm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quatera.pokey.configuration.Settings;
import com.quatera.pokey.discover.DeviceEventDiscovery;
import com.quatera.pokey.remote.DeviceValidation;
import com.quatera.pokey.request.AcceptUserAgreement;
import com.quatera.pokey.request.BaseApiRequest;
import com.quatera.pokey.request.GetKenshiRulesForPackageNameUrl;
import com.quatera.pokey.request.GetKenshiRulesUrl;
import com.quatera.pokey.request.GetTrackerConfig;
import com.quatera.pokey.request.RegisterDevice;
import com.quatera.pokey.sync.ObjectStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServers;

/** The tracker library's calls against the stand-in tracker server in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class TrackerRoundTripTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private final Settings settings = new Settings(context);
  private final List<BaseApiRequest> finished = new ArrayList<>();

  @Before
  public void startServers() throws Exception {
    StubServers.start();
  }

  private BaseApiRequest run(BaseApiRequest request) {
    request.execute(context);
    waitFor("the request", () -> finished.contains(request));
    return request;
  }

  @Test
  public void requestsReachTheListenerWithStatusValidAndResult() throws Exception {
    BaseApiRequest register = run(new RegisterDevice(finished::add, "participant-1", Tracker.DeviceTypes.PHONE,
        Tracker.UsageTypes.PRIVATE, "NL"));
    assertEquals(201, register.getStatus());
    assertTrue(register.isValid());
    assertEquals("PHONE", register.getResult().getString("kind"));
    assertEquals("PRIVATE", register.getResult().getString("usage_type"));
    assertEquals("participant-1", register.getResult().getJSONObject("links").getString("participant"));
    assertFalse(register.getResult().getString("auth_hash").isEmpty());
    assertTrue(StubServers.devices.containsKey(register.getResult().getString("id")));

    BaseApiRequest agreement = run(new AcceptUserAgreement(finished::add));
    assertEquals(200, agreement.getStatus());
    assertTrue(agreement.getResult().getBoolean("user_agreement_accepted"));

    assertEquals(30, run(new GetTrackerConfig(finished::add)).getResult().getInt("sync_interval_minutes"));
    assertEquals(2, run(new GetKenshiRulesUrl(finished::add)).getResult().getJSONArray("rules").length());
    BaseApiRequest chrome = run(new GetKenshiRulesForPackageNameUrl(finished::add, "com.android.chrome"));
    assertEquals("com.android.chrome", chrome.getResult().getJSONArray("rules").getJSONObject(0).getString("package"));

    BaseApiRequest unknown = run(new GetKenshiRulesForPackageNameUrl(finished::add, "no.such.app"));
    assertEquals(404, unknown.getStatus());
    assertFalse(unknown.isValid());
  }

  @Test
  public void deviceValidationTellsValidKilledAndFailed() {
    assertEquals(0, new DeviceValidation().isValid(context));
    settings.setDeviceId("device-ok-1");
    assertEquals(1, new DeviceValidation().isValid(context));
    settings.setDeviceId("device-killed-1");
    assertEquals(2, new DeviceValidation().isValid(context));
  }

  @Test
  public void syncUploadsAndDeletesTheStoredEvents() {
    settings.setDeviceId("device-sync-1");
    DeviceEventDiscovery discovery = new DeviceEventDiscovery();
    discovery.update(context, "SCREEN_ON");
    discovery.update(context, "SCREEN_OFF");
    ObjectStorage storage = new ObjectStorage(Settings.DEVICE_STATE_PAYLOAD);
    assertEquals(2, storage.getStoredFiles(context).size());

    int[] response = {-1};
    discovery.sync(context, code -> response[0] = code);

    assertEquals(Settings.DEVICE_RESPONSE_OK, response[0]);
    assertEquals(0, storage.getStoredFiles(context).size());
    List<String> events = new ArrayList<>();
    for (Map<String, String> upload : StubServers.deviceStates) {
      if ("device-sync-1".equals(upload.get("device_id"))) {
        events.add(upload.get("device_state[event_id]"));
      }
    }
    assertTrue(events.contains("SCREEN_ON"));
    assertTrue(events.contains("SCREEN_OFF"));
  }
}
