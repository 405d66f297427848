// Stand-in for the platform's system roles and the uuids of their groups.
package com.torneno.security.authz;

public enum SystemRole {
  QUICK_APP_CREATOR("quick-app-creators");

  private final String groupUuid;

  SystemRole(String groupUuid) {
    this.groupUuid = groupUuid;
  }

  public String getGroupUuid() {
    return groupUuid;
  }
}
