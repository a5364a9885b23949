package com.quatera.pokey.request;

import android.content.Context;

import com.quatera.pokey.configuration.BaseUrl;

/**
 * Does a GET request on the server to get the tracker config from the server
 */

public class GetTrackerConfig extends BaseApiRequest {
  /**
   * No root name is set, so the whole response object becomes the result; 200 and 201 both count
   * as success.
   */
  public GetTrackerConfig(RequestEventListener listener) {
    super(listener);
    method = Methods.GET;
  }

  @Override
  public String getUrl(Context context) {
    return BaseUrl.getTrackerConfigUrl(context);
  }

  @Override
  public boolean checkStatus(int status) {
    return ((status == 201) || (status == 200));
  }
}
