// Stand-in for the platform's FeatureContext: the monitoring of a method's time, not kept here.
package com.torneno.tempo.util;

public final class FeatureContext {
  public static void beginMethod(Class<?> type, String method) {
  }

  public static void endMethod() {
  }
}
