// Stand-in for the platform's ClientMode: the kind of client that a UI is shown in.
package com.torneno.common.clientstate;

public enum ClientMode {
  TEMPO,
  SITES,
  DESIGN,
  ADMIN,
  TEST;

  public String getSailValue() {
    return name().toLowerCase();
  }
}
