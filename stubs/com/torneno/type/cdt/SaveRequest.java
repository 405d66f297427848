// Stand-in for the platform's SaveRequest: a value to save into a field of the identifier.
package com.torneno.type.cdt;

public class SaveRequest {
  private final String field;
  private final Object value;

  public SaveRequest(String field, Object value) {
    this.field = field;
    this.value = value;
  }

  public String getField() {
    return field;
  }

  public Object getValue() {
    return value;
  }
}
