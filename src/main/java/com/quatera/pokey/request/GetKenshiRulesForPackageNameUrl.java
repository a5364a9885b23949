package com.quatera.pokey.request;

import android.content.Context;

import com.quatera.pokey.configuration.BaseUrl;

/**
 * Does a GET request on the server to get the kenshi rules for a specific package name
 */

public class GetKenshiRulesForPackageNameUrl extends BaseApiRequest {

  private String packageNameToGetUrl;

  /**
   * The package name is used only to build the URL; GET sends no body, and with no root name the
   * whole response becomes the result.
   */
  public GetKenshiRulesForPackageNameUrl(RequestEventListener listener, String packageNameToGetUrl) {
    super(listener);
    method = Methods.GET;
    this.packageNameToGetUrl = packageNameToGetUrl;
  }

  @Override
  public String getUrl(Context context) {
    return BaseUrl.getKenshiRuleForPackageNameUrl(context, this.packageNameToGetUrl);
  }

  @Override
  public boolean checkStatus(int status) {
    return ((status == 201) || (status == 200));
  }
}
