// Stand-in for the platform's SailXrayLoggingData: the xray monitoring of an evaluation, not kept here.
package com.torneno.common.monitoring;

public class SailXrayLoggingData {
  public void notifyInternal(String feature) {
  }
}
