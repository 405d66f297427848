// Stand-in for the platform's AppianRuntimeException.
package com.torneno.suiteapi.common.exceptions;

public class AppianRuntimeException extends RuntimeException {
  public AppianRuntimeException(ErrorCode errorCode) {
    super(errorCode.toString());
  }
}
