/*
 * Shared string constants for URL path segments and a REST stub used when building application
 * routes, plus a QName parsed from a plain local name.
 */
package com.torneno.sailapp.common;

import javax.xml.namespace.QName;

@Deprecated
public final class SailApplicationConstants {

  /**
   * Appended to the suite context path to form the base path of the design forwarder.
   */
  public static final String URL_DESIGN             = "design";
  public static final String URL_REST_IFCDESIGNER   = "interfacedesigner";
  public static final String URL_RULE               = "rule";

  public static final String SAIL_APP_REST_STUB = "applications";

  public static final QName SASA_URL_QNAME = QName.valueOf("sail-application-url");

  public static final String ADMIN_CONSOLE_GENERIC_STUB = "admin";
  
  public static final String SITES_URL = "sites";


}
