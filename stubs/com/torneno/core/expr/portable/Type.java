// Stand-in for the platform's portable types.
package com.torneno.core.expr.portable;

import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;

public final class Type {
  public static final Type NULL = new Type(null);
  public static final Type STRING = new Type(AppianTypeLong.STRING);

  private final Long id;

  private Type(Long id) {
    this.id = id;
  }

  public TypedValue getNull() {
    return new TypedValue(id, null);
  }

  public TypedValue valueOf(String value) {
    return new TypedValue(id, value);
  }
}
