package com.quatera.pokey.sync;

import android.content.Context;

import com.quatera.pokey.configuration.Settings;

import java.util.Date;

/**
 * Corrects the device clock by the last valid difference to the server's time.
 */
public class TimeServerSync {

  public static long getTimeDifference(Context context) {
    return new Settings(context).getLastValidTimeDifference();
  }

  /**
   * The date moved by the stored difference, e.g. a difference of 5000 moves it 5 seconds later.
   */
  public static Date getCorrectedTime(Context context, Date date) {
    return new Date(date.getTime() + getTimeDifference(context));
  }
}
