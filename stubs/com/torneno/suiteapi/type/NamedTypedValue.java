// Stand-in for the platform's NamedTypedValue: here only the name of a type's field.
package com.torneno.suiteapi.type;

public class NamedTypedValue {
  private final String name;

  public NamedTypedValue(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
