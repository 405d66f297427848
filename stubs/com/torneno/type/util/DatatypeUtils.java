// Stand-in for the platform's DatatypeUtils.
package com.torneno.type.util;

import com.torneno.suiteapi.type.Datatype;
import com.torneno.suiteapi.type.TypedValue;

public final class DatatypeUtils {
  public static Datatype getDatatype(TypedValue value) {
    return Datatype.of(value.getInstanceType());
  }
}
