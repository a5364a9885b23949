/*
 * Holds the status code and body text read from an OkHttp response, plus helpers that compare the
 * code with specific HTTP statuses.
 */
package com.quatera.pokey.remote;

import com.squareup.okhttp.Response;
import com.quatera.pokey.util.Debug;

import java.io.IOException;
import java.net.HttpURLConnection;

public class HttpResponse {
  public int statusCode;
  public String body;
  public boolean clientError;

  /**
   * Status 0 makes isOk and every other status check return false.
   */
  public HttpResponse() {
    body = "";
    statusCode = 0;
    clientError = false;
  }

  /**
   * Reads the whole body once into a string. If that read fails, the body stays empty and
   * clientError is set, but statusCode is still kept.
   */
  public HttpResponse(Response response) {
    statusCode = response.code();
    body = "";
    clientError = false;

    try {
      this.body = response.body().string();
    } catch (IOException e) {
      clientError = true;
      Debug.log("Warning there was an error in getting the body from the HTTP response");
    }
  }

  public boolean isOk() {
    return (statusCode == HttpURLConnection.HTTP_OK);
  }

  public boolean notAuthenticated() {
    return statusCode == HttpURLConnection.HTTP_UNAUTHORIZED;
  }

  public boolean invalidRequest() {
    return statusCode == HttpURLConnection.HTTP_BAD_REQUEST;
  }

  public boolean internalServerError() {
    return statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR;
  }

}
