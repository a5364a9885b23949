package com.quatera.pokey.sync;

import android.content.Context;

import com.quatera.pokey.configuration.Settings;
import com.quatera.pokey.remote.Http;
import com.quatera.pokey.remote.HttpResponse;
import com.quatera.pokey.util.Debug;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Uploads stored payload files. This blocks on the network, so it is called off the main thread.
 */
public class ObjectTrackerSync {

  /**
   * Posts each stored file to url and deletes the ones the server accepted. The first failure, or a
   * kill switch, ends the sync; the remaining files stay for the next one.
   */
  public static void sync(Context context, ResponseReceiver responseReceiver, String url, ObjectStorage storage) {
    int response = Settings.DEVICE_RESPONSE_OK;

    for (File file : storage.getStoredFiles(context)) {
      StringBuilder payload;
      try {
        payload = new StringBuilder(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
      } catch (Exception e) {
        Debug.log("Could not read " + file.getName());
        response = Settings.DEVICE_RESPONSE_ERROR;
        break;
      }

      HttpResponse httpResponse = Http.getPostResponseForCompressedPayload(context, url, payload);
      if (httpResponse == null || !httpResponse.isOk()) {
        Debug.log("Sync of " + file.getName() + " failed, got: " + httpResponse);
        response = Settings.DEVICE_RESPONSE_ERROR;
        break;
      }

      file.delete();
      if (httpResponse.body.equals("KILL_SWITCH")) {
        response = Settings.DEVICE_RESPONSE_KILL_SWITCH;
        break;
      }
    }

    if (responseReceiver != null) {
      responseReceiver.responseReceived(response);
    }
  }
}
