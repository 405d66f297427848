// Stand-in for the platform's Facade: a walk through the fields of a value.
package com.torneno.type.value;

public interface Facade<T> {
  Facade<T> valAt(String key);

  Object value();
}
