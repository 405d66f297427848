/*
 * Maps the quickapps management path, with or without a trailing slash, to the shared JSP entry
 * point and reports that every such request needs authorization. The authorization action name is
 * the class name plus a .quickapps suffix. addActionNames exposes that same string so callers can
 * register it.
 */
package com.torneno.sailapp.urlrewrite;

import com.torneno.common.urlrewrite.AbstractFilterForwarder;

import java.util.Arrays;
import java.util.Collection;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class QuickAppsManagementFilterForwarder extends AbstractFilterForwarder {
  public static final String QUICKAPPS_MANAGEMENT_ENTRY_POINT_URL = "/tempo/index.jsp";
  public static final String SUITE_QUICKAPPS_MANAGEMENT = "/" + SUITE_CONFIGURATION.getContextPath() + "/quickapps";
  
  private static final String html5Pattern = "^" + SUITE_QUICKAPPS_MANAGEMENT + "(/?)$";
  private static final Pattern HTML5_URI_PATTERN = Pattern.compile(html5Pattern);
  
  @Override
  protected boolean isValidUri(final String requestUri) {
    return HTML5_URI_PATTERN.matcher(requestUri).matches();
  }
  
  @Override
  protected String getForwardUrl() {
    return QUICKAPPS_MANAGEMENT_ENTRY_POINT_URL;
  }

  @Override
  protected String getBaseUrl() {
    return SUITE_QUICKAPPS_MANAGEMENT;
  }  

  @Override
  protected Pattern getHtml5Pattern() {
    return HTML5_URI_PATTERN;
  }
  
  @Override
  protected String getAuthorizationActionName(HttpServletRequest request) {
    // The request is ignored, so every matching URI checks the same action.
    return getActionName();
  }
  
  @Override
  protected boolean requiresAuthorization(HttpServletRequest request) {
    return true;
  }
  
  public static Collection<? extends String> addActionNames() {
		// Arrays.asList gives a fixed-size list holding one element, so callers cannot add to it.
		return Arrays.asList(getActionName());
	}

  private static String getActionName() {
    return QuickAppsManagementFilterForwarder.class.getName() + ".quickapps";
  }
}
