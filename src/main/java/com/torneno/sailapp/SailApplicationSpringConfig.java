/*
 * Registers the applications, the lookup and mapping services built on them, and a URI template
 * factory as Spring beans. Each application bean builds its URI template from the shared factory.
 * Spring injects these beans as the List<SailApplication> for sailApplicationService and orders
 * that list by their @Order values; SailApplicationServiceImpl then moves internal-only entries to
 * the front. Template variable names reappear in the UI expressions as sasa!id fields, because a
 * URL's matched variables become the identifier's fields.
 */
package com.torneno.sailapp;

import com.appian.uri.UriTemplateFactory;
import com.appian.uri.UriTemplateFactoryImpl;
import com.torneno.common.clientstate.ClientMode;
import com.torneno.object.quickapps.QuickAppsSpringConfig;
import com.torneno.record.ui.OpaqueUrlBuilder;
import com.torneno.security.changelog.AuditLogLocationService;
import com.torneno.suite.cfg.FeatureToggleConfiguration;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.AdminConsoleIdentifier;
import com.torneno.type.cdt.DesignObject;
import com.torneno.type.cdt.QuickAppsUiObject;
import com.torneno.type.cdt.RecordInstanceListIdentifier;
import com.torneno.type.cdt.SailTestConfig;
import com.torneno.type.cdt.Site;
import com.torneno.type.cdt.TempoRecordsTabLink;
import com.torneno.uidesigner.UiSourceFactory;

import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.core.annotation.Order;

@Configuration
@Import({QuickAppsSpringConfig.class})
public class SailApplicationSpringConfig {
  public static final String RECORD_TYPE_LIST_STUB = "tempo/records/view/all";
  // Its three variables, urlStub, view and viewData, are the fields that the Record Instance List
  // expression reads and writes through sasa!id.
  public static final String RECORD_INSTANCE_LIST_STUB =
      "tempo/records/type/{urlStub}/{view}/{viewData}";
  public static final String QUICK_APPS_URL = "quickapps";

  // The list parameter collects the SailApplication beans in @Order order.
  @Bean
  public SailApplicationService sailApplicationService(
      List<SailApplication> sailApplications) {
    return new SailApplicationServiceImpl(sailApplications);
  }

  @Bean
  public SailApplicationMappingService sailApplicationMappingService(
      TypeService typeService,
      SailApplicationService sailApplicationService,
      UiSourceFactory uiSourceFactory,
      OpaqueUrlBuilder opaqueUrlBuilder) {
    return new SailApplicationMappingServiceImpl(
        typeService, sailApplicationService, uiSourceFactory, opaqueUrlBuilder);
  }

  @Bean
  public UriTemplateFactory uriTemplateFactory() {
    return new UriTemplateFactoryImpl();
  }

  // Order 0 puts this first among the public applications, so the URL lookup tries its template
  // before the others.
  @Bean
  @Order(0)
  public SailApplication recordInstanceListSailApplication(
      UriTemplateFactory templateFactory) {
    return new SailApplication(
        "Record Instance List",
        RecordInstanceListIdentifier.QNAME,
        templateFactory.build(RECORD_INSTANCE_LIST_STUB),
        "a!recordListSafeExceptions(recordListFunction: fn!lambda_appian_internal(a!recordList(recordTypeUrlStub: sasa!id.urlStub, view: sasa!id.view, viewData: sasa!id.viewData, viewSaveInto: sasa!id.view, viewDataSaveInto: sasa!id.viewData)))",
        SailApplication.Type.GENERIC,
        ClientMode.TEMPO,
        SailApplication.Visibility.PUBLIC);
  }

  @Bean
  @Order(1)
  public SailApplication recordTypeListSailApplication(
      UriTemplateFactory templateFactory) {
    return new SailApplication(
        "Record Type List",
        TempoRecordsTabLink.QNAME,
        templateFactory.build(RECORD_TYPE_LIST_STUB),
        "a!recordListSafeExceptions(recordListFunction: a!recordTypeList)",
        SailApplication.Type.GENERIC,
        ClientMode.TEMPO,
        SailApplication.Visibility.PUBLIC);
  }

  // The only application here built with the nine-argument constructor, which marks its UI as
  // offline cacheable; the urlStub captured from the URL is read by the expression as
  // sasa!id.urlStub.
  @Bean
  @Order(2)
  public SailApplication siteSailApplication(UriTemplateFactory templateFactory) {
    return new SailApplication(
        "Sites",
        Site.QNAME,
        templateFactory.build("sites{/urlStub}"),
        "a!site_main(uri: sasa!id.urlStub)",
        SailApplication.Type.GENERIC,
        ClientMode.SITES,
        SailApplication.Visibility.PUBLIC,
        AuditLogLocationService.Location.DEFAULT,
        true);
  }

  @Bean
  @Order(3)
  public SailApplication quickAppsManagementApplication(UriTemplateFactory templateFactory) {
    return new SailApplication(
        "Quick Apps",
        QuickAppsUiObject.QNAME,
        templateFactory.build(QUICK_APPS_URL),
        "a!quickApps_quickAppManagement_view()",
        SailApplication.Type.GENERIC,
        ClientMode.DESIGN,
        SailApplication.Visibility.PUBLIC);
  }

  // ADMIN_CONSOLE is the location under which evaluations of this application run through
  // AuditLogLocationService.callWithLocation; the other five applications built here with new
  // SailApplication use DEFAULT.
  @Bean
  @Order(4)
  public SailApplication adminConsoleSailApplication(UriTemplateFactory templateFactory) {
    return new SailApplication(
        "Appian Administration Console",
        AdminConsoleIdentifier.QNAME,
        templateFactory.build("admin"),
        "a!admin_adminConsoleMain()",
        SailApplication.Type.GENERIC,
        ClientMode.ADMIN,
        SailApplication.Visibility.PUBLIC,
        AuditLogLocationService.Location.ADMIN_CONSOLE);
  }

  // registered with the DesignObject QName as its identifier type
  @Bean
  @Order(5)
  public SailApplication appianDesignerSailApplication(UriTemplateFactory templateFactory) {
    // INTERFACE_DESIGNER makes SailApplicationFacade.getSailApplicationType inspect the opaqueId
    // captured by this template. It reports GENERIC when the opaqueId is empty, cannot be
    // resolved, or resolves to something other than an interface.
    return new SailApplication(
        "Appian Designer",
        DesignObject.QNAME,
        templateFactory.build("design{/opaqueId}"),
        "a!designerwrapper_main(sasaId: sasa!id, saveErrors: sasa!saveErrors)",
        SailApplication.Type.INTERFACE_DESIGNER,
        ClientMode.DESIGN,
        SailApplication.Visibility.PUBLIC);
  }

  // Has no @Order; its INTERNAL_ONLY visibility is what SailApplicationServiceImpl uses to rank
  // applications ahead of public ones, and the last argument names the feature toggle getter it is
  // tied to.
  @Bean
  public ToggleBasedSailApplication internalTestApplication(UriTemplateFactory templateFactory) {
    return new ToggleBasedSailApplication(
        "Internal Tests",
        SailTestConfig.QNAME,
        templateFactory.build("design/testing"),
        "a!sdx_main(id:sasa!id, saveErrors: sasa!saveErrors)",
        SailApplication.Type.INTERFACE_DESIGNER,
        ClientMode.TEST,
        SailApplication.Visibility.INTERNAL_ONLY,
        FeatureToggleConfiguration::enableInternalTestingApplication);
  }
}
