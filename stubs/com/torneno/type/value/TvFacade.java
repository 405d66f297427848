// Stand-in for the platform's TvFacade over a TypedValue.
package com.torneno.type.value;

import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;

import java.util.Map;

public class TvFacade implements Facade<TypedValue> {
  private final Object value;

  private TvFacade(Object value) {
    this.value = value;
  }

  public static Facade<TypedValue> create(TypedValue typedValue, TypeService typeService) {
    return new TvFacade(typedValue.getValue());
  }

  @Override
  public Facade<TypedValue> valAt(String key) {
    return new TvFacade(((Map<?, ?>) value).get(key));
  }

  @Override
  public Object value() {
    return value;
  }
}
