/*
 * Defines a POST to the user-agreement URL that sends requestBody wrapped under a "devices" key
 * and unwraps the reply from that key. Status 200 or 201 counts as success.
 */
package com.quatera.pokey.request;

import android.content.Context;

import com.quatera.pokey.configuration.BaseUrl;

/**
 * To send to the server to accept usage agreement
 */
public class AcceptUserAgreement extends BaseApiRequest {
  public AcceptUserAgreement(RequestEventListener listener) {
    super(listener);
    method = Methods.POST;
    requestRootName = "devices";
  }

  @Override
  public String getUrl(Context context) {
    return BaseUrl.getUserAgreementAcceptUrl(context);
  }

  @Override
  public boolean checkStatus(int status) {
    return ((status == 201) || (status == 200));
  }
}
