/*
 * Routes requests under the design path to the shared JSP entry point and requires authorization
 * for each one. Two patterns split the work. The validity pattern accepts the base path on its
 * own, with a trailing slash, or followed by any deeper path. The HTML5 pattern matches only when
 * at least one character follows the slash. The action name is the class name with a .design
 * suffix. It is returned both to the base class and through addActionNames.
 */
package com.torneno.sailapp.urlrewrite;

import static com.torneno.sailapp.common.SailApplicationConstants.URL_DESIGN;

import com.torneno.common.urlrewrite.AbstractFilterForwarder;

import java.util.Arrays;
import java.util.Collection;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class SailApplicationFilterForwarder extends AbstractFilterForwarder {
  private static final Logger LOG = Logger.getLogger(SailApplicationFilterForwarder.class);
  public static final String EXPRDESIGNER_ENTRY_POINT_URL = "/tempo/index.jsp";
  public static final String SUITE_IFCDESIGNER = "/" + SUITE_CONFIGURATION.getContextPath() + "/" + URL_DESIGN;

  /**
   * For context suite, /suite/design, /suite/design/ and /suite/design/a/b all pass, but
   * /suite/designer does not.
   */
  private static final String validityPattern = "^" + SUITE_IFCDESIGNER + "(/?|/.*)$";
  private static final Pattern VALIDITY_PATTERN = Pattern.compile(validityPattern);
  /**
   * Unlike the validity pattern, this needs a non-empty remainder, so /suite/design/ alone does
   * not match.
   */
  private static final String html5Pattern = "^" + SUITE_IFCDESIGNER + "/(.+)$";
  private static final Pattern HTML5_URI_PATTERN = Pattern.compile(html5Pattern);
  
  @Override
  protected boolean isValidUri(String requestUri) {
    return VALIDITY_PATTERN.matcher(requestUri).matches();
  }
  
  @Override
  protected String getForwardUrl() {
    return EXPRDESIGNER_ENTRY_POINT_URL;
  }

  @Override
  protected String getBaseUrl() {
    return SUITE_IFCDESIGNER;
  }  

  @Override
  protected Pattern getHtml5Pattern() {
    return HTML5_URI_PATTERN;
  }
  
  @Override
  protected String getAuthorizationActionName(HttpServletRequest request) {
    return getActionName();
  }
  
  @Override
  protected boolean requiresAuthorization(HttpServletRequest request) {
    return true;
  }
  
  public static Collection<? extends String> addActionNames() {
		return Arrays.asList(getActionName());
	}

  private static String getActionName() {
    return SailApplicationFilterForwarder.class.getName() + ".design";
  }

}
