package com.quatera.pokey.remote;

import android.content.Context;

import com.quatera.pokey.configuration.BaseUrl;
import com.quatera.pokey.configuration.Settings;
import com.quatera.pokey.util.Debug;

public class DeviceValidation {

  /**
   * Sends a post request to check if the device is valid
   * @param context
   * @return 1 if valid, 2 if the kill switch was received, 0 if the request failed
   */
  public int isValid(Context context) {
    // Starts as valid, so an OK response with any body other than KILL_SWITCH returns 1.
    int valid = Settings.DEVICE_RESPONSE_OK;

    StringBuilder json = new StringBuilder();
    HttpResponse httpResponse = Http.getPostResponseForCompressedPayload(context, BaseUrl.getDataDeviceUrl(context), json);

    if (httpResponse != null && httpResponse.isOk()) {
      parseBody(httpResponse.body);
      // The whole body must equal KILL_SWITCH exactly; extra whitespace or lines keep the device
      // valid.
      if (httpResponse.body.equals("KILL_SWITCH")) {
        valid = Settings.DEVICE_RESPONSE_KILL_SWITCH;
        Debug.log("In DeviceValidation:isValid, got KILL_SWITCH");
      }
    }
    else {
      // A null response (the post threw) and any status other than 200 both give 0.
      valid = Settings.DEVICE_RESPONSE_ERROR;
      Debug.log("In DeviceValidation:isValid, NOT OK, Got:" + httpResponse);
    }

    return valid;
  }


  /**
   * Split body to lines and each line to key and value.
   * @param body body of response
   */
  private void parseBody(String body) {
    String[] lines = body.split("\n");
    Debug.log("In DeviceValidation:isValid, OK, Got:" + body);
    for (String line : lines) {
      line.split("=");
    }
  }
}
