// Stand-in for the platform's error codes.
package com.torneno.suiteapi.common.exceptions;

public enum ErrorCode {
  SAIL_APPLICATION_INVALID_APP_URL_STUB("The application URL is not valid");

  private final String message;

  ErrorCode(String message) {
    this.message = message;
  }

  @Override
  public String toString() {
    return name() + ": " + message;
  }
}
