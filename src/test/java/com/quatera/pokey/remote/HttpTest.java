package com.quatera.pokey.remote;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;

import com.quatera.pokey.configuration.Settings;

import java.io.ByteArrayInputStream;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

  @Test
  public void addToPayloadEncodesValuesAndSkipsIncompletePairs() {
    StringBuilder payload = new StringBuilder();
    Http.addToPayload(payload, "a", "x y&z=é");
    Http.addToPayload(payload, "", "dropped");
    Http.addToPayload(payload, "b", null);
    Http.addToPayload(payload, "c", "");
    assertEquals("a=x+y%26z%3D%C3%A9&c=", payload.toString());
  }

  @Test
  public void compressedPayloadIsGzipOfTheFieldsAndTheIdentity() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Settings settings = new Settings(context);
    settings.setDeviceId("dev-1");
    settings.setAutHash("hash-1");
    settings.setClientVersion(7);

    byte[] compressed = Http.getCompressedPayload(context, new StringBuilder("device_state[event_id]=X"));

    String inflated = new String(new GZIPInputStream(new ByteArrayInputStream(compressed)).readAllBytes(), "UTF-8");
    assertEquals("device_state[event_id]=X&device_id=dev-1&client_version=7&os_version=" + Build.VERSION.RELEASE
        + "&auth_hash=hash-1", inflated);
  }
}
