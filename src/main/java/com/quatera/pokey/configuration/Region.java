package com.quatera.pokey.configuration;

/**
 * The tracker server regions. Settings stores the ordinal, so new constants go at the end.
 */
public enum Region {
  EU("https://eu.tracker.example/"),
  US("https://us.tracker.example/");

  private final String baseUrl;

  Region(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  /**
   * The region's server address, ending in a slash.
   */
  public String getBaseUrl() {
    return baseUrl;
  }
}
