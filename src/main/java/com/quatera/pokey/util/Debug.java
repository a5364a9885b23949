package com.quatera.pokey.util;

import android.util.Log;

/**
 * Writes the library's log lines to Android's log, all under one tag.
 */
public class Debug {
  public static final String TAG = "Pokey";

  public static void log(String message) {
    Log.d(TAG, message);
  }
}
