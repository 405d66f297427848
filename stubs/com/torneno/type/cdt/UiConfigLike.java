// Stand-in for the platform's UiConfigLike: a UiConfig as the SAIL engine reads it.
package com.torneno.type.cdt;

import java.util.Map;

public interface UiConfigLike {
  /** The live fields of the UiConfig. */
  Map<String, Object> fields();
}
