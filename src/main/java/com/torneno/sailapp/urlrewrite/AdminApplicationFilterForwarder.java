/*
 * Serves the admin console path, which is the suite context path followed by the admin segment
 * with an optional trailing slash, by forwarding it to a single JSP entry point. The path and its
 * pattern are built once, at class load, from the suite context path, and the overridden
 * base-class hooks return them. doCustomRedirect returns a match whose execute checks the current
 * security context. Permitted users are forwarded internally to the entry point. Anyone else is
 * logged with their service context and user agent, and gets a 403 response.
 */
package com.torneno.sailapp.urlrewrite;

import static com.torneno.sailapp.common.SailApplicationConstants.ADMIN_CONSOLE_GENERIC_STUB;

import com.torneno.common.urlrewrite.AbstractFilterForwarder;
import com.torneno.sailapp.SailApplicationUtils;
import com.torneno.security.auth.SecurityContext;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.services.ServiceContext;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.tuckey.web.filters.urlrewrite.extend.RewriteMatch;

public class AdminApplicationFilterForwarder extends AbstractFilterForwarder {
  private static final Logger LOG = Logger.getLogger(AdminApplicationFilterForwarder.class);
  public static final String ADMIN_ENTRY_POINT_URL = "/tempo/index.jsp";
  public static final String SUITE_ADMIN_CONSOLE = "/" + SUITE_CONFIGURATION.getContextPath() + "/" + ADMIN_CONSOLE_GENERIC_STUB;
  
  /**
   * Anchored at both ends, so with a context path of suite only /suite/admin and /suite/admin/
   * match, while /suite/admin/x does not.
   */
  private static final String html5Pattern = "^" + SUITE_ADMIN_CONSOLE + "(/?)$";
  private static final Pattern HTML5_URI_PATTERN = Pattern.compile(html5Pattern);
  
  @Override
  protected boolean isValidUri(String requestUri) {
    return HTML5_URI_PATTERN.matcher(requestUri).matches();
  }
  
  @Override
  protected String getForwardUrl() {
    return ADMIN_ENTRY_POINT_URL;
  }

  @Override
  protected String getBaseUrl() {
    return SUITE_ADMIN_CONSOLE;
  }  

  @Override
  protected Pattern getHtml5Pattern() {
    return HTML5_URI_PATTERN;
  }
  
  @Override
  protected RewriteMatch doCustomRedirect(final String requestUri, final String userAgent) {
    return new RewriteMatch() {
      @Override
      public boolean execute(HttpServletRequest request, HttpServletResponse response)
          throws ServletException, IOException {

        // Check the user for privilege to access the console
        SecurityContext sec = SpringSecurityContextHelper.getCurrentSecurityContext();
        if (SailApplicationUtils.canAccessAdminConsole(sec)) {
          // Forward user.
          request.getRequestDispatcher(ADMIN_ENTRY_POINT_URL).forward(request, response);
        } else {
          ServiceContext sc = getServiceContext(request);
          // The log line records who was refused, the URI they asked for and their user agent.
          LOG.error("Unauthorized user, " + sc
              + ", attempted to access " + requestUri + ".  User-Agent: " + userAgent);
          response.sendError(HttpServletResponse.SC_FORBIDDEN);
        }

        // True is returned on both branches, so the request counts as handled even when access is
        // refused.
        return true;
      }
    };
  }
  
}
