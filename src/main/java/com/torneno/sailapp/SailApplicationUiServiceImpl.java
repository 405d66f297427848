/*
 * Routes each UI evaluation request to a SailApplicationFacade and returns the result of its
 * evaluate call. The URL overloads find the facade by application URL, and the UiConfig overloads
 * find it by the identifier inside the UiConfig. Either lookup turns ObjectNotFoundException into
 * an AppianRuntimeException and hands a start timestamp to PerformanceLogPageFunction.log. The
 * UiConfig path also pushes a URI template, a re-evaluation href and a client state onto the
 * facade before evaluating. Every path ends in the facade overload, which checks access, tags xray
 * data for the interface designer and calls evaluate inside a FeatureContext section.
 */
package com.torneno.sailapp;

import com.appian.uri.UriTemplate;
import com.torneno.common.clientstate.ClientState;
import com.torneno.common.monitoring.SailXrayLoggingData;
import com.torneno.core.expr.tree.PerformanceLogPageFunction;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.process.runtime.forms.LegacyDesignerForm.FormFormats;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.tempo.util.FeatureContext;
import com.torneno.type.cdt.AdminConsoleIdentifier;
import com.torneno.type.cdt.QuickAppsUiObject;
import com.torneno.type.cdt.UiConfig;
import com.torneno.type.util.DatatypeUtils;
import com.google.common.base.Preconditions;

import javax.xml.namespace.QName;

/**
 * SailApplicationUiService Implementation
 *
 */
public class SailApplicationUiServiceImpl implements SailApplicationUiService {
  // Constants
  private static final Class LOG_CLASS = SailApplicationUiServiceImpl.class;

  /**
   * All three collaborators are required; the constructor rejects null with NullPointerException
   * at construction time rather than at first evaluation.
   */
  private final SecurityContextProvider securityContextProvider;
  private final TypeService typeService;
  private final SailApplicationMappingService sailApplicationMappingService;

  public SailApplicationUiServiceImpl (
      SecurityContextProvider securityContextProvider,
      TypeService typeService,
      SailApplicationMappingService sailApplicationMappingService) {
    this.securityContextProvider = Preconditions.checkNotNull(securityContextProvider);
    this.typeService = Preconditions.checkNotNull(typeService);
    this.sailApplicationMappingService = Preconditions.checkNotNull(sailApplicationMappingService);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TypedValue evaluateUi(String applicationUrl, SailXrayLoggingData sailXrayLoggingData) {
    // Shorter overloads fill in defaults: the NORMAL form format here, and null overrides further
    // down.
    return evaluateUi(applicationUrl, sailXrayLoggingData, FormFormats.NORMAL);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TypedValue evaluateUi(String applicationUrl, SailXrayLoggingData sailXrayLoggingData, FormFormats formFormat) {
    // The timestamp is taken before the lookup, so the finally log covers both lookup and
    // evaluation, including runs that end in an exception.
    long start = System.nanoTime();
    try {
      SailApplicationFacade sailApp = sailApplicationMappingService.getSailApplicationFacadeByUrl(applicationUrl);
      // No UiConfig is passed on the URL path; the facade overload documents that uiConfigTv may
      // be null.
      return evaluateUi(sailApp, null, sailXrayLoggingData, formFormat);
    } catch(ObjectNotFoundException e) {
      // A failed lookup is reported only as the invalid-URL error code; the caught exception is
      // not attached as a cause.
      throw new AppianRuntimeException(ErrorCode.SAIL_APPLICATION_INVALID_APP_URL_STUB);
    } finally {
      PerformanceLogPageFunction.log(start);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TypedValue evaluateUi(TypedValue uiConfigTv, SailXrayLoggingData sailXrayLoggingData) {
    return evaluateUi(uiConfigTv, sailXrayLoggingData, FormFormats.NORMAL);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TypedValue evaluateUi(TypedValue uiConfigTv, SailXrayLoggingData sailXrayLoggingData, FormFormats formFormat) {
    return evaluateUi(uiConfigTv, sailXrayLoggingData, formFormat, null, null, null);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TypedValue evaluateUi(
      TypedValue uiConfigTv,
      SailXrayLoggingData sailXrayLoggingData,
      FormFormats formFormat,
      UriTemplate urlOverrideTemplate,
      String reEvalHref,
      ClientState clientState) {
    long start = System.nanoTime();

    // Building the UiConfig and reading its identifier happen before the try, so a failure here is
    // neither turned into the invalid-URL error nor followed by the performance log call.
    UiConfig uiConfig = new UiConfig(uiConfigTv, typeService);
    TypedValue identifierTv = uiConfig.getIdentifier();
    try {
      SailApplicationFacade sailApp = sailApplicationMappingService.getSailApplicationFacadeByIdentifier(identifierTv);

      // The three overrides are applied to the facade before evaluation, in this order, and each
      // may be null when reached from the shorter overloads.
      sailApp.overrideApplicationUriTemplate(urlOverrideTemplate);

      sailApp.overrideReevaluationUrl(reEvalHref);

      sailApp.overrideClientState(clientState);

      // Unlike the URL path, the caller's UiConfig value is passed through to the evaluation.
      return evaluateUi(sailApp, uiConfigTv, sailXrayLoggingData, formFormat);
    } catch(ObjectNotFoundException e) {
      throw new AppianRuntimeException(ErrorCode.SAIL_APPLICATION_INVALID_APP_URL_STUB);
    } finally {
      PerformanceLogPageFunction.log(start);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TypedValue evaluateUi(SailApplicationFacade sailApp, TypedValue uiConfigTv, SailXrayLoggingData sailXrayLoggingData, FormFormats formFormat) {
    // Access is checked first, so a denied user gets an exception before any xray tagging or
    // evaluation happens.
    validateSailApplicationAccess(sailApp);

    if (sailApp.getSailApplicationType() == SailApplication.Type.INTERFACE_DESIGNER) {
      sailXrayLoggingData.notifyInternal("interface-designer");
    }

    // The begin/endMethod pair is kept balanced by the finally block even when evaluate throws.
    FeatureContext.beginMethod(LOG_CLASS,"evaluateUi(SailApplicationFacade, TypedValue)");
    try {
      return sailApp.evaluate(uiConfigTv, formFormat);
    } finally {
      FeatureContext.endMethod();
    }
  }

  /**
   * Validates access to the system-wide applications (e.g. useradmin and QuickApps)
   * @param sailApp {@link SailApplicationFacade}
   */
  private void validateSailApplicationAccess(SailApplicationFacade sailApp) {
    // The identifier's datatype decides which access rule applies; identifiers of any other type
    // pass this method without a check.
    QName identifierTypeQName = DatatypeUtils.getDatatype(sailApp.getIdentifier()).getQualifiedName();
    if(AdminConsoleIdentifier.QNAME.equals(identifierTypeQName)) {
      // Per SailApplicationUtils, this requires a system administrator whose name differs from the
      // username in SuiteConfiguration.
      if(!SailApplicationUtils.canAccessAdminConsole(securityContextProvider.get())) {
         // Denied access throws the same error code as an unknown URL, so callers see no
         // difference between the two cases.
         throw new AppianRuntimeException(ErrorCode.SAIL_APPLICATION_INVALID_APP_URL_STUB);
      }
    } else if(QuickAppsUiObject.QNAME.equals(identifierTypeQName)) {
      // QuickApps management requires membership in the QUICK_APP_CREATOR system role group.
      if(!SailApplicationUtils.canAccessQuickAppsManagement(securityContextProvider.get())) {
        throw new AppianRuntimeException(ErrorCode.SAIL_APPLICATION_INVALID_APP_URL_STUB);
       }
    }
  }
}
