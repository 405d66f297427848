// Stand-in for the platform's SecurityContext: who is signed in.
package com.torneno.security.auth;

import java.util.Set;

public class SecurityContext {
  private final String name;
  private final boolean sysAdmin;
  private final Set<String> memberGroupUuids;

  public SecurityContext(String name, boolean sysAdmin, Set<String> memberGroupUuids) {
    this.name = name;
    this.sysAdmin = sysAdmin;
    this.memberGroupUuids = memberGroupUuids;
  }

  public String getName() {
    return name;
  }

  public boolean isSysAdmin() {
    return sysAdmin;
  }

  public Set<String> getMemberGroupUuids() {
    return memberGroupUuids;
  }
}
