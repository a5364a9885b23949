/*
 * Builds the JSON body for a POST that registers this device, wrapped under "devices". The
 * constructor fills in os and the platform version from Build.VERSION.RELEASE, then calls the
 * setters for participant, device kind, usage type and country. Each setter writes into
 * requestBody and logs, instead of throwing, when a JSON error occurs. The getters read fields
 * back from that body and return an empty string when a field is missing.
 */
package com.quatera.pokey.request;

import android.content.Context;
import android.os.Build;

import com.quatera.pokey.Tracker;
import com.quatera.pokey.configuration.BaseUrl;
import com.quatera.pokey.util.Debug;

import org.json.JSONObject;

/**
 * To send to the server to register device
 */
public class RegisterDevice extends BaseApiRequest {
  public RegisterDevice(
      RequestEventListener listener,
      String participantKey,
      Tracker.DeviceTypes deviceType, Tracker.UsageTypes usageType,
      String country) {
    super(listener);
    method = Methods.POST;
    requestRootName = "devices";

    try {
      requestBody.put("os", "android");
      requestBody.put("os_version", Build.VERSION.RELEASE);
    }
    catch (Exception e) {
      Debug.log("Exception raised in register device: " + e.toString());
    }

    setParticipantId(participantKey);
    setDeviceType(deviceType);
    setUsageType(usageType);
    setCountry(country);
  }

  public void setCountry(String country){
    // country must not be null. An empty country is left out of the body, so getCountry then
    // returns an empty string.
    if (country.length() > 0) {
      try {
        requestBody.put("country", country);
        Debug.log("RegisterDevice setCountry OK, country: " + country);
      }
      catch (Exception e) {
        Debug.log("Exception raised in register device country: " + e.toString());
      }
    }
  }

  /**
   * A null usageType throws inside the try, so the error is only logged and no usage_type is set.
   * setDeviceType behaves the same way for kind.
   */
  public void setUsageType(Tracker.UsageTypes usageType){
    try{
      requestBody.put("usage_type", usageType.toString());
    }
    catch (Exception e){
      Debug.log("Exception raised in register device: " + e.toString());
    }
  }

  public void setParticipantId(String participantKey){
    // The participant goes in a nested object, for example {"links":{"participant":"abc"}}.
    // Calling this again replaces the whole links object.
    JSONObject links = new JSONObject();

    try {
      links.put("participant", participantKey);
      requestBody.put("links", links);
    }
    catch (Exception e){
      Debug.log("Exception raised in register device: " + e.toString());
    }
  }

  public void setDeviceType(Tracker.DeviceTypes deviceType){
    try{
      requestBody.put("kind", deviceType.toString());
    }
    catch (Exception e){
      Debug.log("Exception raised in register device: " + e.toString());
    }
  }

  public String getDeviceType(String deviceType){
    try{
      return requestBody.getString("kind");
    }
    catch (Exception e){
      Debug.log("Exception raised in register device: " + e.toString());
    }

    return  "";
  }

  public String getCountry(){
    try{
      // getString throws when country was never set, which ends in the empty-string return below.
      return requestBody.getString("country");
    }
    catch (Exception e){
      Debug.log("Exception raised in register device getCountry: " + e.toString());
    }

    return  "";
  }

  @Override
  public String getUrl(Context context) {
    return BaseUrl.getRegisterDeviceUrl(context);
  }

  @Override
  public boolean checkStatus(int status) {
    return ((status == 201) || (status == 200));
  }
}
