// Stand-in for the platform's binding domains, as in sasa!id.
package com.torneno.core.expr;

public enum Domain {
  SASA,
  ENVIRONMENT
}
