package com.quatera.pokey.request;

/**
 * Handed in by the library's caller; told on the main thread when a request has finished. The
 * request's getStatus, isValid and getResult tell the outcome.
 */
public interface RequestEventListener {
  void requestFinished(BaseApiRequest request);
}
