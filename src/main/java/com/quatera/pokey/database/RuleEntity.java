package com.quatera.pokey.database;

/**
 * One stored accessibility rule: the app's package, its version code and how many of its
 * sessions were unsuccessful.
 */
public class RuleEntity {
  private String pkg;
  private long versionCode;
  private int unsuccessfulSessionCount;

  public RuleEntity(String pkg, long versionCode, int unsuccessfulSessionCount) {
    this.pkg = pkg;
    this.versionCode = versionCode;
    this.unsuccessfulSessionCount = unsuccessfulSessionCount;
  }

  public String getPkg() {
    return pkg;
  }

  public long getVersionCode() {
    return versionCode;
  }

  public int getUnsuccessfulSessionCount() {
    return unsuccessfulSessionCount;
  }
}
