// Stand-in for the platform's feature toggles; -Dsail.enableInternalTestingApplication=true turns on
// the "Internal Tests" application (off by default).
package com.torneno.suite.cfg;

public class FeatureToggleConfiguration {
  public boolean enableInternalTestingApplication() {
    return Boolean.getBoolean("sail.enableInternalTestingApplication");
  }
}
