// Stand-in for the platform's suite settings: -Dsail.contextPath (default "suite") and
// -Dsail.serviceAccount, the suite's own account (default "suite-service").
package com.torneno.suite;

public class SuiteConfiguration {
  public String getContextPath() {
    return System.getProperty("sail.contextPath", "suite");
  }

  public String getUsername() {
    return System.getProperty("sail.serviceAccount", "suite-service");
  }
}
