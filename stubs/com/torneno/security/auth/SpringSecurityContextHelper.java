// Stand-in for the platform's sign-in, which is not rebuilt: the user is -Dsail.user, a system
// administrator when -Dsail.user.sysAdmin=true, a member of the groups in -Dsail.user.groups
// (comma-separated uuids); with no -Dsail.user nobody is signed in.
package com.torneno.security.auth;

import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableSet;

public final class SpringSecurityContextHelper {
  public static SecurityContext getCurrentSecurityContext() {
    String name = System.getProperty("sail.user");
    if (name == null) return new SecurityContext(null, false, ImmutableSet.of());
    return new SecurityContext(name, Boolean.getBoolean("sail.user.sysAdmin"), ImmutableSet.copyOf(
        Splitter.on(',').omitEmptyStrings().trimResults().split(System.getProperty("sail.user.groups", ""))));
  }
}
