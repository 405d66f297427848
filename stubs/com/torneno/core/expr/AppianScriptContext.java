// Stand-in for the platform's AppianScriptContext: the bindings of one evaluation.
package com.torneno.core.expr;

import com.torneno.core.expr.bind.AppianBindings;

public class AppianScriptContext {
  private final AppianBindings bindings;

  public AppianScriptContext(AppianBindings bindings) {
    this.bindings = bindings;
  }

  public AppianBindings getBindings() {
    return bindings;
  }
}
