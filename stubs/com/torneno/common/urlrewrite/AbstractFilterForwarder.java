// Stand-in for the platform's AbstractFilterForwarder: a UrlRewriteFilter class-rule that forwards
// the URIs of one client page to its entry point and redirects the other valid ones to its base URL.
package com.torneno.common.urlrewrite;

import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.services.ServiceContext;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suite.cfg.ConfigurationFactory;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.tuckey.web.filters.urlrewrite.extend.RewriteMatch;
import org.tuckey.web.filters.urlrewrite.extend.RewriteRule;

public abstract class AbstractFilterForwarder extends RewriteRule {
  private static final Logger LOG = Logger.getLogger(AbstractFilterForwarder.class);
  protected static final SuiteConfiguration SUITE_CONFIGURATION =
      ConfigurationFactory.getConfiguration(SuiteConfiguration.class);

  protected abstract boolean isValidUri(String requestUri);

  protected abstract String getForwardUrl();

  protected abstract String getBaseUrl();

  protected abstract Pattern getHtml5Pattern();

  /** A match that answers the request itself, or null to forward or redirect as usual. */
  protected RewriteMatch doCustomRedirect(String requestUri, String userAgent) {
    return null;
  }

  protected boolean requiresAuthorization(HttpServletRequest request) {
    return false;
  }

  protected String getAuthorizationActionName(HttpServletRequest request) {
    return getClass().getName();
  }

  protected ServiceContext getServiceContext(HttpServletRequest request) {
    return new ServiceContext(SpringSecurityContextHelper.getCurrentSecurityContext().getName());
  }

  @Override
  public RewriteMatch matches(HttpServletRequest request, HttpServletResponse response) {
    String uri = request.getRequestURI();
    if (!isValidUri(uri)) return null;
    if (requiresAuthorization(request)
        && SpringSecurityContextHelper.getCurrentSecurityContext().getName() == null) {
      return answer((req, res) -> {
        LOG.warn("Nobody is signed in for " + getAuthorizationActionName(req) + ": " + uri);
        res.sendError(HttpServletResponse.SC_FORBIDDEN);
      });
    }
    RewriteMatch custom = doCustomRedirect(uri, request.getHeader("User-Agent"));
    if (custom != null) return custom;
    if (getHtml5Pattern().matcher(uri).matches() || uri.equals(getBaseUrl())) {
      return answer((req, res) -> req.getRequestDispatcher(getForwardUrl()).forward(req, res));
    }
    return answer((req, res) -> res.sendRedirect(getBaseUrl()));
  }

  private interface Answer {
    void send(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;
  }

  private static RewriteMatch answer(Answer answer) {
    return new RewriteMatch() {
      @Override
      public boolean execute(HttpServletRequest request, HttpServletResponse response)
          throws ServletException, IOException {
        answer.send(request, response);
        return true;
      }
    };
  }
}
