package com.torneno.sailapp;

import com.torneno.security.auth.SecurityContext;
import com.torneno.security.authz.SystemRole;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suite.cfg.ConfigurationFactory;

public class SailApplicationUtils {
  /**
   * Checks configuration and the current security context to determine if the admin console can be rendered
   * @param securityContext Security context of requesting user
   * @return True if the current security context should be able to access the admin console, False otherwise
   */
  public static boolean canAccessAdminConsole(SecurityContext securityContext) {
    SuiteConfiguration config = ConfigurationFactory.getConfiguration(SuiteConfiguration.class);
    // A system administrator whose name matches the configured suite username is still refused.
    return securityContext.isSysAdmin() && !config.getUsername().equals(securityContext.getName());
  }

  public static boolean canAccessQuickAppsManagement(SecurityContext securityContext) {
    // Access requires membership in the quick app creator system group.
    return securityContext.getMemberGroupUuids().contains(SystemRole.QUICK_APP_CREATOR.getGroupUuid());
  }
}
