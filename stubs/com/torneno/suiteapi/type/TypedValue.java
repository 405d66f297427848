// Stand-in for the platform's TypedValue: a value and the id of its type. A value of a CDT type is
// a map of its fields.
package com.torneno.suiteapi.type;

public class TypedValue {
  private final Long type;
  private final Object value;

  public TypedValue(Long type, Object value) {
    this.type = type;
    this.value = value;
  }

  public Long getInstanceType() {
    return type;
  }

  public Datatype getTypeRef() {
    return Datatype.of(type);
  }

  public Object getValue() {
    return value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
