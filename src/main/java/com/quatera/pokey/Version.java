package com.quatera.pokey;

/**
 * Build flags of the tracker library.
 */
public class Version {
  /**
   * Debug builds use the shorter sync and pause intervals in Settings. False in this build.
   */
  public static final boolean debug = false;
}
