/*
 * Checks the application registry and the URL mapping as wired by the two Spring configurations
 * that the host loads. It covers the order of the registered applications and lookups by type
 * QName, by URL, by type plus field values and by identifier. Both beans come from one context
 * built once and shared by every test. The tests expect the sail.enableInternalTestingApplication
 * system property to take effect on later calls without rebuilding that context, so a test sets it
 * partway through and the @After hook clears it.
 */
package com.torneno.sailapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.host.SailApplicationHost;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.cdt.DesignObject;
import com.torneno.type.cdt.RecordInstanceListIdentifier;
import com.torneno.type.cdt.SailTestConfig;
import com.torneno.type.cdt.Site;
import com.torneno.type.util.DatatypeUtils;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.namespace.QName;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** The registry of the SAIL applications and how an application is resolved. */
public class SailApplicationServiceTest {
  /**
   * Shared by all tests, so a test may leave nothing behind except the property that toggleOff
   * clears.
   */
  private static SailApplicationService registry;
  private static SailApplicationMappingService mapping;

  @BeforeClass
  public static void loadAsTheHostDoes() {
    AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
        SailApplicationSpringConfig.class, SailApplicationHost.Platform.class);
    registry = context.getBean(SailApplicationService.class);
    mapping = context.getBean(SailApplicationMappingService.class);
  }

  @After
  public void toggleOff() {
    // Without this, a test that turns the internal application on would shift the name lists and
    // the URL matches of every test that runs after it.
    System.clearProperty("sail.enableInternalTestingApplication");
  }

  /**
   * Names are kept in registry order, so the assertions check the order as well as the set.
   */
  private static List<String> names() {
    return registry.getAll().stream().map(SailApplication::getName).collect(Collectors.toList());
  }

  @Test
  public void internalApplicationsComeFirstAndOnlyWhileToggledOn() throws Exception {
    List<String> publicApps = Arrays.asList("Record Instance List", "Record Type List", "Sites", "Quick Apps",
        "Appian Administration Console", "Appian Designer");
    assertEquals(publicApps, names());
    System.setProperty("sail.enableInternalTestingApplication", "true");
    // Toggling on puts the internal application at index 0 and moves the six public ones to
    // indices 1 to 6, which is subList(1, 7).
    assertEquals("Internal Tests", names().get(0));
    assertEquals(publicApps, names().subList(1, 7));
    // The internal application is found by its config type QName only while the toggle is on.
    assertEquals("Internal Tests", registry.getByTypeQName(SailTestConfig.QNAME).getName());
  }

  @Test(expected = ObjectNotFoundException.class)
  public void unknownTypeIsNotFound() throws Exception {
    registry.getByTypeQName(new QName("urn:test", "Unknown"));
  }

  @Test
  public void urlResolvesToItsApplicationWithTheTemplateVariables() throws Exception {
    // The URL has no leading slash. Its last three segments fill the identifier's template
    // variables.
    SailApplicationFacade facade = mapping.getSailApplicationFacadeByUrl("tempo/records/type/emp/list/all");
    assertEquals("Record Instance List", facade.getSailApplication().getName());
    // The identifier's datatype is the record-instance-list type. Its value maps each variable
    // name to its matched segment: urlStub to emp, view to list, viewData to all.
    assertEquals(RecordInstanceListIdentifier.QNAME,
        DatatypeUtils.getDatatype(facade.getIdentifier()).getQualifiedName());
    assertEquals(ImmutableMap.of("urlStub", "emp", "view", "list", "viewData", "all"),
        facade.getIdentifier().getValue());
  }

  @Test
  public void firstMatchingApplicationWins() throws Exception {
    // With the toggle off, design/testing goes to the designer, and the segment after design/
    // becomes opaqueId.
    SailApplicationFacade designer = mapping.getSailApplicationFacadeByUrl("design/testing");
    assertEquals("Appian Designer", designer.getSailApplication().getName());
    assertEquals(ImmutableMap.of("opaqueId", "testing"), designer.getIdentifier().getValue());
    // Once toggled on, the internal application takes the same URL, which fits its place at the
    // head of the registry order.
    System.setProperty("sail.enableInternalTestingApplication", "true");
    assertEquals("Internal Tests", mapping.getSailApplicationFacadeByUrl("design/testing").getSailApplication().getName());
  }

  @Test(expected = ObjectNotFoundException.class)
  public void unknownUrlIsNotFound() throws Exception {
    mapping.getSailApplicationFacadeByUrl("nothing/here");
  }

  @Test
  public void identifierAndTypeWithFieldsResolveToTheirApplication() throws Exception {
    // A type QName plus a field map picks the application registered for that type and builds its
    // identifier from those fields.
    SailApplicationFacade site =
        mapping.getSailApplicationFacadeByTypeAndApplicationFields(Site.QNAME, ImmutableMap.of("urlStub", "hr"));
    assertEquals("Sites", site.getSailApplication().getName());
    assertEquals(ImmutableMap.of("urlStub", "hr"), site.getIdentifier().getValue());
    // An identifier produced by URL resolution can be fed back in. The assertSame shows the facade
    // returns that very instance.
    TypedValue designObject = mapping.getSailApplicationFacadeByUrl("design/x").getIdentifier();
    SailApplicationFacade designer = mapping.getSailApplicationFacadeByIdentifier(designObject);
    assertEquals(DesignObject.QNAME, designer.getSailApplication().getTypeQName());
    assertSame(designObject, designer.getIdentifier());
  }
}
