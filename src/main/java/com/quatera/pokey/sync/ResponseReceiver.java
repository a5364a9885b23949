package com.quatera.pokey.sync;

/**
 * Handed in by the library's caller; told the outcome of a sync as Settings.DEVICE_RESPONSE_OK,
 * DEVICE_RESPONSE_KILL_SWITCH or DEVICE_RESPONSE_ERROR.
 */
public interface ResponseReceiver {
  void responseReceived(int response);
}
