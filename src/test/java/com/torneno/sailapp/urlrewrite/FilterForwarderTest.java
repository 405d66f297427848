/*
 * Runs each rewrite rule against mock GET requests and reduces the outcome to one string. That
 * lets a single assertEquals compare forwards, redirects, error statuses and non-matches. The
 * signed-in user and the administrator flag come from system properties, which are cleared after
 * each test.
 */
package com.torneno.sailapp.urlrewrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torneno.common.urlrewrite.AbstractFilterForwarder;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.tuckey.web.filters.urlrewrite.extend.RewriteMatch;

/** The rewrite rules of the admin console, Quick Apps and the designer. */
public class FilterForwarderTest {
  @After
  public void signOut() {
    System.clearProperty("sail.user");
    System.clearProperty("sail.user.sysAdmin");
  }

  /** What the rule answers: the forwarded URL, the redirect, the status, or null when it does not match. */
  private static String answer(AbstractFilterForwarder rule, String uri) throws Exception {
    MockHttpServletRequest request = new MockHttpServletRequest("GET", uri);
    MockHttpServletResponse response = new MockHttpServletResponse();
    RewriteMatch match = rule.matches(request, response);
    // A null match means the rule leaves the URI to other rules.
    if (match == null) return null;
    match.execute(request, response);
    if (response.getForwardedUrl() != null) return response.getForwardedUrl();
    if (response.getRedirectedUrl() != null) return "redirect " + response.getRedirectedUrl();
    // When the request is neither forwarded nor redirected, the status the rule set is returned,
    // for example 403 after sendError.
    return String.valueOf(response.getStatus());
  }

  @Test
  public void adminConsoleIsForwardedForSystemAdministratorsOnly() throws Exception {
    AdminApplicationFilterForwarder admin = new AdminApplicationFilterForwarder();
    // Signed out, or signed in without the administrator flag, the admin rule answers 403.
    assertEquals("403", answer(admin, "/suite/admin"));
    System.setProperty("sail.user", "ann");
    assertEquals("403", answer(admin, "/suite/admin"));
    System.setProperty("sail.user.sysAdmin", "true");
    // With the flag set, /suite/admin/ with a trailing slash is still forwarded to the client
    // entry page.
    assertEquals("/tempo/index.jsp", answer(admin, "/suite/admin/"));
    // A longer path that merely starts with admin is not matched at all.
    assertNull(answer(admin, "/suite/administration"));
  }

  @Test
  public void designerAndQuickAppsAreForwardedWhenSignedIn() throws Exception {
    SailApplicationFilterForwarder designer = new SailApplicationFilterForwarder();
    QuickAppsManagementFilterForwarder quickApps = new QuickAppsManagementFilterForwarder();
    assertEquals("403", answer(designer, "/suite/design/x"));
    assertEquals("403", answer(quickApps, "/suite/quickapps"));
    System.setProperty("sail.user", "ann");
    // Once someone is signed in, /suite/design/x and bare /suite/design are forwarded, but
    // /suite/design/ is redirected to the base URL without the slash.
    assertEquals("/tempo/index.jsp", answer(designer, "/suite/design/x"));
    assertEquals("/tempo/index.jsp", answer(designer, "/suite/design"));
    assertEquals("redirect /suite/design", answer(designer, "/suite/design/"));
    assertEquals("/tempo/index.jsp", answer(quickApps, "/suite/quickapps"));
    // Paths that only share a prefix, or that lie below the Quick Apps path, fall through with no
    // match.
    assertNull(answer(designer, "/suite/designer"));
    assertNull(answer(quickApps, "/suite/quickapps/x"));
  }
}
