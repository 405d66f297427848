// Stand-in for the platform's AppianBindings: values by "domain!name".
package com.torneno.core.expr.bind;

import com.torneno.core.expr.Domain;

import java.util.LinkedHashMap;

public class AppianBindings extends LinkedHashMap<String, Object> {
  public Object put(Domain domain, String name, Object value) {
    return put(key(domain, name), value);
  }

  public Object get(Domain domain, String name) {
    return get(key(domain, name));
  }

  private static String key(Domain domain, String name) {
    return domain.name().toLowerCase() + "!" + name;
  }
}
