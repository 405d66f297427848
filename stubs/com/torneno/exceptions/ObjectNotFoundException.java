// Stand-in for the platform's ObjectNotFoundException.
package com.torneno.exceptions;

import com.torneno.suiteapi.common.exceptions.ErrorCode;

public class ObjectNotFoundException extends Exception {
  public ObjectNotFoundException(Object object, ErrorCode errorCode) {
    super(errorCode + ": " + object);
  }
}
