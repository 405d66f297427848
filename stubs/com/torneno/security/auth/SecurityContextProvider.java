// Stand-in for the platform's SecurityContextProvider, handed in by the host.
package com.torneno.security.auth;

public interface SecurityContextProvider {
  SecurityContext get();
}
