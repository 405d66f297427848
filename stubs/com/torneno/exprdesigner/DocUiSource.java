// Stand-in for the platform's DocUiSource: the save target of the documentation query.
package com.torneno.exprdesigner;

public final class DocUiSource {
  public static final String QUERY_PROPERTIES = "queryProperties";
}
