// Stand-in for the platform's API: the engine's values are TypedValues here.
package com.torneno.core;

import com.torneno.suiteapi.type.TypedValue;

public final class API {
  public static TypedValue typedValueToValue(TypedValue value) {
    return value;
  }
}
