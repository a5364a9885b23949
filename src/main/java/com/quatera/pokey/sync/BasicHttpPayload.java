package com.quatera.pokey.sync;

import android.content.Context;
import android.os.Build;

import com.quatera.pokey.configuration.Settings;
import com.quatera.pokey.remote.Http;

/**
 * The identity fields that every upload carries. Fields that are not set are left out.
 */
public class BasicHttpPayload {

  public static void add(Context context, StringBuilder payload, boolean withAuthHash) {
    Settings settings = new Settings(context);

    Http.addToPayload(payload, "device_id", settings.getDeviceId());
    Http.addToPayload(payload, "install_id", settings.getInstallId());
    Http.addToPayload(payload, "participant_id", settings.getParticipantId());
    Http.addToPayload(payload, "client_version", Integer.toString(settings.getClientVersion()));
    Http.addToPayload(payload, "android_id", settings.getAndroidId());
    Http.addToPayload(payload, "os_version", Build.VERSION.RELEASE);
    if (withAuthHash) {
      Http.addToPayload(payload, "auth_hash", settings.getAuthHash());
    }
  }
}
