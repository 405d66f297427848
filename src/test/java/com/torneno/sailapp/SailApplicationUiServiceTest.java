/*
 * Drives the UI service end to end through the host's Spring wiring. A test opens an application
 * by URL, may repost the returned UiConfig with overrides or save requests, and then checks the
 * resulting URL, identifier, UI text, links and bindings. evaluateUi returns a TypedValue, which
 * the helpers wrap in a UiConfig to read. The signed-in user comes from the sail.user,
 * sail.user.sysAdmin and sail.user.groups system properties, which the @After hook clears so each
 * test starts signed out. Two tests build their own mapping service or xray object to alter or
 * watch a single step.
 */
package com.torneno.sailapp;

import static com.torneno.sailapp.common.SailApplicationConstants.SASA_URL_QNAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.appian.uri.UriTemplateFactoryImpl;
import com.torneno.common.clientstate.ClientMode;
import com.torneno.common.clientstate.ClientStateFactory;
import com.torneno.common.monitoring.SailXrayLoggingData;
import com.torneno.core.expr.SaveFailedEvent;
import com.torneno.host.SailApplicationHost;
import com.torneno.process.runtime.forms.LegacyDesignerForm.FormFormats;
import com.torneno.record.ui.OpaqueUrlBuilder;
import com.torneno.sail.UiService;
import com.torneno.sail.UiSource;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.cdt.LinkLike;
import com.torneno.type.cdt.SaveRequest;
import com.torneno.type.cdt.UiConfig;
import com.torneno.type.cdt.UiConfigLike;
import com.torneno.uidesigner.UiSourceFactory;
import com.google.common.collect.ImmutableMap;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** Evaluating the UI of a SAIL application: by URL, by a posted UiConfig, with access checks. */
public class SailApplicationUiServiceTest {
  /**
   * Kept so tests can fetch beans and build their own mapping service over the same registry.
   */
  private static AnnotationConfigApplicationContext context;
  private static SailApplicationUiService uiService;
  private static TypeService typeService;
  /**
   * One per test instance, used wherever a test does not check what gets reported.
   */
  private final SailXrayLoggingData xray = new SailXrayLoggingData();

  @BeforeClass
  public static void loadAsTheHostDoes() {
    context = new AnnotationConfigApplicationContext(SailApplicationSpringConfig.class, SailApplicationHost.Platform.class);
    uiService = context.getBean(SailApplicationUiService.class);
    typeService = context.getBean(TypeService.class);
  }

  @After
  public void signOut() {
    System.clearProperty("sail.user");
    System.clearProperty("sail.user.sysAdmin");
    System.clearProperty("sail.user.groups");
  }

  /**
   * Builds a fresh view on each call. Tests rely on changes made through fields() reaching the
   * TypedValue they later post.
   */
  private static UiConfig uiConfig(TypedValue tv) {
    return new UiConfig(tv, typeService);
  }

  /**
   * The application URL is carried as a foreign attribute under SASA_URL_QNAME, not among the
   * fields.
   */
  private static Object url(TypedValue tv) {
    return uiConfig(tv).getForeignAttributes().get(SASA_URL_QNAME);
  }

  /**
   * The URL-safe Base64 alphabet uses no slash, so the encoded id stays within one path segment.
   */
  private static String opaqueId(String text) {
    return Base64.getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void applicationUrlOpensItsUi() {
    // The URL sites/hr fills urlStub with hr, and the returned UI expression reads it back through
    // sasa!id.
    TypedValue tv = uiService.evaluateUi("sites/hr", xray);
    assertEquals("sites/hr", url(tv));
    assertEquals(ImmutableMap.of("urlStub", "hr"), uiConfig(tv).getIdentifier().getValue());
    assertTrue(uiConfig(tv).getUi().toString().contains("a!site_main(uri: sasa!id.urlStub)"));
  }

  @Test(expected = AppianRuntimeException.class)
  public void invalidUrlIsRefused() {
    uiService.evaluateUi("nothing/here", xray);
  }

  @Test
  public void postedUiConfigTakesTheOverrides() {
    // Reposting the first result with a template, a reevaluation path and a client state overrides
    // all three. For example, portal{/urlStub} with urlStub set to hr expands to portal/hr.
    TypedValue tv = uiService.evaluateUi(uiService.evaluateUi("sites/hr", xray), xray, FormFormats.NORMAL,
        new UriTemplateFactoryImpl().build("portal{/urlStub}"), "custom/reeval",
        ClientStateFactory.getClientState(ClientMode.TEST, ImmutableMap.of("k", "v")));
    assertEquals("portal/hr", url(tv));
    List<LinkLike> links = (List<LinkLike>) uiConfig(tv).fields().get("links");
    // Both links carry the override path with /suite in front, and the first one has the update
    // relation.
    assertEquals("/suite/custom/reeval", links.get(0).get("href"));
    assertEquals("update", links.get(0).get("rel"));
    assertEquals("/suite/custom/reeval", links.get(1).get("href"));
    Map<String, Object> bindings = (Map<String, Object>) uiConfig(tv).fields().get("context");
    // The client state lands in the context bindings: the mode's lower-case name under
    // environment!clientMode, and the metadata map under environment!clientMetadataMap.
    assertEquals("test", ((TypedValue) bindings.get("environment!clientMode")).getValue());
    assertEquals("{k=v}", bindings.get("environment!clientMetadataMap").toString());
  }

  @Test
  public void returnedSaveRequestIsAppliedAndMovesTheUrl() {
    // A posted UiConfig whose ui is a SaveRequest is applied rather than shown. Setting view to
    // grid turns list/all into grid/all, and the answer's ui is a plain string again.
    TypedValue posted = uiService.evaluateUi("tempo/records/type/emp/list/all", xray);
    uiConfig(posted).fields().put("ui", new SaveRequest("view", "grid"));
    TypedValue tv = uiService.evaluateUi(posted, xray);
    assertEquals("tempo/records/type/emp/grid/all", url(tv));
    assertTrue(uiConfig(tv).getUi() instanceof String);
  }

  @Test
  public void secondSaveRequestIsInvalid() throws Exception {
    // Every reevaluation answers with another SaveRequest as its ui. The test expects this to end
    // in an error whose message starts with Invalid Result, not in another round of saving.
    UiService savesEveryTime = new UiService(typeService) {
      @Override
      public TypedValue reevaluateUi(UiSource source, UiConfigLike posted) {
        TypedValue tv = super.reevaluateUi(source, posted);
        uiConfig(tv).fields().put("ui", new SaveRequest("view", "grid"));
        return tv;
      }
    };
    // A separate mapping service over the shared registry keeps the altered UiService within this
    // test.
    SailApplicationMappingService mapping = new SailApplicationMappingServiceImpl(typeService,
        context.getBean(SailApplicationService.class), new UiSourceFactory(savesEveryTime, new OpaqueUrlBuilder()),
        new OpaqueUrlBuilder());
    try {
      mapping.getSailApplicationFacadeByUrl("tempo/records/type/emp/list/all").evaluate(null);
      fail();
    } catch (RuntimeException e) {
      assertTrue(e.getMessage().startsWith("Invalid Result"));
    }
  }

  @Test
  public void uiConfigOfAnotherSaltIsEvaluatedAfresh() {
    TypedValue posted = uiService.evaluateUi("sites/hr", xray);
    // A save request sent with the interface designer's salt is not applied to a site. The site
    // opens again at sites/hr rather than at sites/it.
    uiConfig(posted).fields().put("saveRequests", Collections.singletonList(new SaveRequest("urlStub", "it")));
    uiConfig(posted).fields().put("salt", SailApplicationUiSource.INTERFACE_DESIGNER_ENCRYPTION_SALT);
    assertEquals("sites/hr", url(uiService.evaluateUi(posted, xray)));
  }

  private static void assertRefused(String url) {
    try {
      uiService.evaluateUi(url, new SailXrayLoggingData());
      fail(url + " opened for " + System.getProperty("sail.user"));
    } catch (AppianRuntimeException expected) {
    }
  }

  @Test
  public void adminConsoleOnlyForSystemAdministratorsOtherThanTheServiceAccount() {
    // Signed out, the admin console is refused.
    assertRefused("admin");
    System.setProperty("sail.user", "ann");
    // Signed in without the system-administrator flag, it is still refused.
    assertRefused("admin");
    System.setProperty("sail.user.sysAdmin", "true");
    assertEquals("admin", url(uiService.evaluateUi("admin", xray)));
    // The service account is refused even though the sysAdmin property is still set.
    System.setProperty("sail.user", "suite-service");
    assertRefused("admin");
  }

  @Test
  public void quickAppsOnlyForQuickAppCreators() {
    System.setProperty("sail.user", "ann");
    System.setProperty("sail.user.sysAdmin", "true");
    // System-administrator rights alone do not open quickapps. Membership in quick-app-creators
    // does, here listed second among comma-separated groups.
    assertRefused("quickapps");
    System.setProperty("sail.user.groups", "other,quick-app-creators");
    assertEquals("quickapps", url(uiService.evaluateUi("quickapps", xray)));
  }

  @Test
  public void interfaceDesignerIsToldByItsOpaqueId() throws Exception {
    SailApplicationMappingService mapping = context.getBean(SailApplicationMappingService.class);
    // Both the readable design/interface/abc form and the opaque-id form of interface:abc resolve
    // to the interface designer.
    String[] designer = {"design/interface/abc", "design/" + opaqueId("interface:abc")};
    // These stay generic: bare design, a trailing slash, an opaque id of another kind, a plain
    // segment, and interface under another application.
    String[] generic = {"design", "design/", "design/" + opaqueId("rule:abc"), "design/x", "sites/interface"};
    for (String url : designer) {
      assertEquals(url, SailApplication.Type.INTERFACE_DESIGNER,
          mapping.getSailApplicationFacadeByUrl(url).getSailApplicationType());
    }
    for (String url : generic) {
      assertEquals(url, SailApplication.Type.GENERIC, mapping.getSailApplicationFacadeByUrl(url).getSailApplicationType());
    }
  }

  @Test
  public void xrayIsNotifiedOfTheInterfaceDesigner() {
    // Records each feature name that an evaluation reports.
    List<String> notified = new ArrayList<>();
    SailXrayLoggingData recording = new SailXrayLoggingData() {
      @Override
      public void notifyInternal(String feature) {
        notified.add(feature);
      }
    };
    // A generic design URL reports nothing. design/interface reports interface-designer exactly
    // once.
    uiService.evaluateUi("design/x", recording);
    assertEquals(Collections.emptyList(), notified);
    uiService.evaluateUi("design/interface", recording);
    assertEquals(Collections.singletonList("interface-designer"), notified);
  }

  @Test
  public void failedSaveLandsInSaveErrorsOnlyInTheDesigner() {
    // In the interface designer, a save to an unknown field does not throw. Its message shows up
    // in the UI text, while the sasa!saveErrors binding itself comes back null.
    TypedValue posted = uiService.evaluateUi("design/interface", xray);
    uiConfig(posted).fields().put("saveRequests", Collections.singletonList(new SaveRequest("nope", "v")));
    TypedValue tv = uiService.evaluateUi(posted, xray);
    assertTrue(uiConfig(tv).getUi().toString().contains("sasa!saveErrors=sasa!id has no field nope"));
    Map<String, Object> bindings = (Map<String, Object>) uiConfig(tv).fields().get("context");
    assertNull(((TypedValue) bindings.get("sasa!saveErrors")).getValue());

    // The same failed save against a site propagates as SaveFailedEvent instead.
    TypedValue site = uiService.evaluateUi("sites/hr", xray);
    uiConfig(site).fields().put("saveRequests", Collections.singletonList(new SaveRequest("nope", "v")));
    try {
      uiService.evaluateUi(site, xray);
      fail();
    } catch (SaveFailedEvent expected) {
    }
  }
}
