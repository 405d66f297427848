// Stand-in for the platform's AuditLogLocationService: where the audit log files what a call changes.
package com.torneno.security.changelog;

import java.util.concurrent.Callable;

public final class AuditLogLocationService {
  public enum Location {
    DEFAULT,
    ADMIN_CONSOLE
  }

  private static final ThreadLocal<Location> CURRENT = ThreadLocal.withInitial(() -> Location.DEFAULT);

  public static <T> T callWithLocation(Location location, Callable<T> callable) throws Exception {
    Location previous = CURRENT.get();
    CURRENT.set(location);
    try {
      return callable.call();
    } finally {
      CURRENT.set(previous);
    }
  }
}
