// Stand-in for the platform's ConfigurationFactory: a settings class read afresh from system properties.
package com.torneno.suite.cfg;

public final class ConfigurationFactory {
  public static <T> T getConfiguration(Class<T> type) {
    try {
      return type.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
