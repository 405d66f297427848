// Stand-in for the platform's PerformanceLogPageFunction: logs how long a page took.
package com.torneno.core.expr.tree;

import org.apache.log4j.Logger;

public final class PerformanceLogPageFunction {
  private static final Logger LOG = Logger.getLogger(PerformanceLogPageFunction.class);

  public static void log(long startNanos) {
    LOG.debug("page evaluated in " + (System.nanoTime() - startNanos) / 1000000 + " ms");
  }
}
