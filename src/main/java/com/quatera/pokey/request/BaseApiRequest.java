/*
 * Runs one JSON API call on a background AsyncTask and hands the outcome to a listener. Subclasses
 * supply the URL and the accepted statuses, and set the method, root name and requestBody in their
 * constructors. The task builds the OkHttp request, sending toString() for POST and PUT, which
 * wraps requestBody under requestRootName. It then records the status, sets valid from
 * checkStatus, parses the reply and unwraps the root key into result. onPostExecute calls
 * requestFinished on the main thread, where getStatus, isValid and getResult read these shared
 * fields.
 */
package com.quatera.pokey.request;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.quatera.pokey.util.Debug;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Basis for API requests
 * 
 * Includes method to construct the actual URL to get and return the JSON result.
 */
public abstract class BaseApiRequest {
  public enum Methods {
    POST, GET, DELETE, PUT
  }

  private final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

  /**
   * Stays -1 until a response arrives, and stays -1 if the call threw before one arrived.
   */
  protected int status = -1;
  protected Methods method = Methods.GET;
  protected boolean valid = false;
  /**
   * When set, the reply's object under this key becomes result. When null, the whole parsed reply
   * is result.
   */
  protected String requestRootName = null;

  private RequestEventListener listener = null;

  /**
   * This is a stub, best to override per request
   */
  protected JSONObject requestBody = new JSONObject();
  protected JSONObject result = new JSONObject();
  /**
   * Kept between toString calls. Each call puts the same key again, so repeated calls give the
   * same text.
   */
  private JSONObject root = new JSONObject();

  public BaseApiRequest(RequestEventListener listener) {
    this.listener = listener;
  }

  public JSONObject getResult() {
    return result;
  }

  /**
   * Returns the status code of the API request
   *
   * @return the HTTP status of the connection
   */
  public final int getStatus() {
    return status;
  }

  /**
   * Return whether the request was successful
   *
   * @return is the API call valid and established or not
   */
  public final boolean isValid() {
    return valid;
  }

  /**
   * Builds the HTTP request for the configured method and URL
   *
   * @param context
   * @return the request to execute
   */
  private Request getMethod(Context context) {
    Request.Builder request = new Request.Builder();
    request.url(getUrl(context));

    switch (method) {
      case POST:
        request.post(getEntity());
        request.header("Content-Type", "application/json");
        break;
      case GET:
        request.get();
        break;
      case DELETE:
        request.delete();
        break;
      case PUT:
        request.put(getEntity());
        request.header("Content-Type", "application/json");
        break;
      default:
        request.get();
        break;
    }

    return request.build();
  }

  private RequestBody getEntity() {
    byte[] bytes = null;
    try {
      bytes = toString().getBytes("UTF-8");
    } catch (Exception e) {
    }
    return RequestBody.create(MEDIA_TYPE_JSON, bytes);
  }

  public abstract boolean checkStatus(int status);

  public abstract String getUrl(Context context);

  @Override
  public String toString(){
    try {
      root.put(this.requestRootName, requestBody);
    }
    catch (Exception e) {
      return "";
    }

    return root.toString();
  }

  private class RequestTask extends AsyncTask<Void, Void, JSONObject> {
    private Context context;

    RequestTask(Context context) {
      this.context = context;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
      // Cleared first, so a run that fails never leaves valid true from an earlier run.
      valid = false;
      OkHttpClient client = new OkHttpClient();
      String responseStr = "";
      Response response = null;

      Request request = getMethod(context);

      try {
        response = client.newCall(request).execute();
      } catch (IOException e) {
        Debug.log("IOException while getting response");
        Debug.log(Log.getStackTraceString(e));
      }

      // On a network failure, status and result keep their previous values and null goes to
      // onPostExecute, which still calls the listener.
      if (response == null) {
        return null;
      }

      status = response.code();
      valid = checkStatus(status);

      try {
        responseStr = response.body().string();
      } catch (Exception e) {
        return null;
      }

      try {
        // For example, the reply {"devices":{"id":5}} with root "devices" gives result {"id":5}. A
        // missing key or a reply that is not JSON sets result to null.
        result = new JSONObject(responseStr);
        if (requestRootName != null){
          result = result.getJSONObject(requestRootName);
        }

      }
      catch (Exception e){
        result = null;
      }

      return result;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
      if (listener != null) {
        // The listener receives the request object itself and reads the status, validity and
        // result from it.
        listener.requestFinished(BaseApiRequest.this);
      }
    }
  }

  /**
   * Each call starts a new task. The context is used on the background thread to build the URL.
   */
  public final void execute(Context context) {
    (new RequestTask(context)).execute();
  }
}
