package com.torneno.sailapp;

import com.appian.uri.UriTemplate;
import com.torneno.common.clientstate.ClientState;
import com.torneno.common.clientstate.ClientStateFactory;
import com.torneno.process.runtime.forms.LegacyDesignerForm;
import com.torneno.record.ui.ContentUuidWithType;
import com.torneno.record.ui.OpaqueUrlBuilder;
import com.torneno.sailapp.common.SailApplicationConstants;
import com.torneno.security.changelog.AuditLogLocationService;
import com.torneno.suiteapi.type.NamedTypedValue;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.tempo.util.FeatureContext;
import com.torneno.type.cdt.DesignObject;
import com.torneno.type.cdt.SaveRequest;
import com.torneno.type.cdt.UiConfig;
import com.torneno.type.value.Facade;
import com.torneno.type.value.TvFacade;
import com.torneno.uidesigner.UiConfigHelper;
import com.torneno.uidesigner.UiSourceFactory;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Map;

import org.elasticsearch.common.base.Strings;
import org.elasticsearch.common.base.Throwables;

public class SailApplicationFacade {

  private final TypedValue identifier;
  private final SailApplication sailApplication;
  private final TypeService typeService;
  private final UiSourceFactory uiSourceFactory;
  private final OpaqueUrlBuilder opaqueUrlBuilder;
  private UriTemplate browserUrlOverrideTemplate;
  private ClientState clientStateOverride;
  private String reEvalHrefOverride;

  public SailApplicationFacade(
      TypedValue identifier,
      SailApplication sailApplication,
      TypeService typeService,
      UiSourceFactory uiSourceFactory,
      OpaqueUrlBuilder opaqueUrlBuilder) {
    this.identifier = identifier;
    this.sailApplication = sailApplication;
    this.typeService = typeService;
    this.uiSourceFactory = uiSourceFactory;
    this.opaqueUrlBuilder = opaqueUrlBuilder;
  }

  public TypedValue getIdentifier() {
    return identifier;
  }

  public SailApplication getSailApplication() {
    return sailApplication;
  }

  /**
   * Returns the application type. For interface designer applications the identifier is read as a
   * DesignObject:
   *  1. An empty opaqueId means generic
   *  2. If the part of the opaqueId before the first slash is the interface designer key, the type is
   * interface_designer
   *  3. Otherwise, the opaqueId is resolved to a content uuid with type; an interface means
   * interface_designer
   *  4. Otherwise (or if it cannot be resolved), generic
   */
  public SailApplication.Type getSailApplicationType() {
    SailApplication.Type type = sailApplication.getApplicationType();
    // Only interface designer applications look at the identifier; every other type is returned as
    // configured.
    if (type != SailApplication.Type.INTERFACE_DESIGNER) return type;

    DesignObject designObject = new DesignObject(identifier, typeService);

    String opaqueId = designObject.getOpaqueId();
    if (Strings.isNullOrEmpty(opaqueId)) return SailApplication.Type.GENERIC;

    // For "interface/abc" the candidate is "interface"; an opaqueId with no slash is compared
    // whole.
    int indexOfSlash = opaqueId.indexOf('/');
    String potentialInstanceName =
        indexOfSlash != -1 ? opaqueId.substring(0, indexOfSlash) : opaqueId;
    if (SailApplication.Type.INTERFACE_DESIGNER.getDefaultKey().equals(potentialInstanceName)) {
      return SailApplication.Type.INTERFACE_DESIGNER;
    } else {
      ContentUuidWithType contentUuidWithType;
      try {
        // Any failure to resolve the opaqueId is treated as generic rather than passed to the
        // caller.
        contentUuidWithType = opaqueUrlBuilder.makeContentUuidWithTypeTransparent(opaqueId);
      } catch (Exception e) {
        return SailApplication.Type.GENERIC;
      }
      if (contentUuidWithType.getContentType() == ContentUuidWithType.ContentType.INTERFACE) {
        return SailApplication.Type.INTERFACE_DESIGNER;
      } else {
        return SailApplication.Type.GENERIC;
      }
    }
  }

  public TypedValue evaluate(TypedValue uiConfigTv) {
    return evaluate(uiConfigTv, LegacyDesignerForm.FormFormats.NORMAL);
  }

  /**
   * Creates a SailApplicationUiSource and performs the evaluation. If the evaluation
   * returns a UiConfig with a save request in it, the result is evaluated once more.
   *
   * @param uiConfigTv
   *     the TV that contains either the initial UiConfig to process or a new
   *     UiConfig having just gotten processed on a previous evaluation
   * @param format
   *     Tells what format the Form should be in
   * @return
   *     a UiConfig CDT TV
   */
  public TypedValue evaluate(TypedValue uiConfigTv, LegacyDesignerForm.FormFormats format) {
    return evaluate0(uiConfigTv, true, format);
  }

  /**
   * Sets a URI template for this sail application to override the default one.
   *
   * @param uriTemplate the override template, or null to use the application's template
   */
  public void overrideApplicationUriTemplate(UriTemplate uriTemplate) {
    this.browserUrlOverrideTemplate = uriTemplate;
  }

  /**
   * Sets a re-evaluation href for this sail application to override the default one.
   *
   * @param reEvalHref the override href
   */
  public void overrideReevaluationUrl(String reEvalHref) {
    this.reEvalHrefOverride = reEvalHref;
  }

  /**
   * Sets a ClientState for this sail application. Otherwise, the ClientState is derived from the application's client mode.
   *
   * @param clientState the override client state, or null to use the default
   */
  public void overrideClientState(ClientState clientState) {
    this.clientStateOverride = clientState;
  }

  private TypedValue evaluate0(
      TypedValue uiConfigTv,
      boolean allowSaveRequest,
      LegacyDesignerForm.FormFormats format) {
    // A null TV yields a null UiConfig, meaning a first evaluation with no prior state.
    UiConfig uiConfig = (uiConfigTv != null) ? new UiConfig(uiConfigTv, typeService) : null;

    SailApplicationUiSource uiSource = uiSourceFactory.getSailApplicationUiSource(
        identifier,
        sailApplication.getUiExpr(),
        uiConfig,
        sailApplication.getApplicationType(),
        sailApplication.getName(),
        format,
        typeService);
    // Passed on even when null, so the ui source always receives the current override.
    uiSource.setReEvalHrefOverride(reEvalHrefOverride);

    // Precedence: an explicit override wins, then a state built from the application's client
    // mode; with neither, the ui source's client state is not set here.
    if (this.clientStateOverride != null) uiSource.setClientState(this.clientStateOverride);
    else if (sailApplication.getClientMode() != null)
      uiSource.setClientState(
          ClientStateFactory.getClientState(sailApplication.getClientMode(), new HashMap<>()));

    TypedValue evaluatedUiConfigTv;
    // Begin and end are paired through the finally block so the feature context stays balanced
    // when evaluation throws.
    FeatureContext.beginMethod(getClass(), "evaluate0.evaluate");
    try {
      // Runs under the application's audit-log location, e.g. ADMIN_CONSOLE for the administration
      // console.
      evaluatedUiConfigTv = AuditLogLocationService.callWithLocation(sailApplication.getLocation(), uiSource::evaluate);
    } catch (Exception e) {
      // Checked exceptions from the evaluation are rethrown unchecked, so callers see no checked
      // exception.
      throw Throwables.propagate(e);
    } finally {
      FeatureContext.endMethod();
    }
    UiConfig evaluatedUiConfig = new UiConfig(evaluatedUiConfigTv, typeService);

    Object ui = evaluatedUiConfig.getUi();

    // At most one save request per call: the nested call passes allowSaveRequest false, so a
    // second one throws instead of recursing again.
    if (ui instanceof SaveRequest) {
      if (!allowSaveRequest) {
        throw new RuntimeException(
            "Invalid Result: Save Request can only be returned once by a SAIL expression");
      }

      SaveRequest saveRequest = (SaveRequest) ui;
      UiConfigHelper.setSaveRequests(evaluatedUiConfig, Lists.newArrayList(saveRequest), typeService);

      FeatureContext.beginMethod(getClass(), "evaluate0.nest");
      try {
        // a save request was returned: evaluate again with the save request recorded, allowing no further one
        return evaluate0(evaluatedUiConfigTv, false, format);
      } finally {
        FeatureContext.endMethod();
      }
    } else {
      // The URL is only attached to a final result, never to a result that still carries a save
      // request.
      String url = getSailApplicationUrl(evaluatedUiConfig.getIdentifier());
      evaluatedUiConfig.getForeignAttributes().put(SailApplicationConstants.SASA_URL_QNAME, url);
    }

    return evaluatedUiConfigTv;
  }

  /**
   * Returns the application URL for this application given a UiConfig identifier.
   */
  private String getSailApplicationUrl(TypedValue evaluatedUiConfigIdentifier) {
    // get the properties of the evaluated ui config identifier that are required
    // to provide the url and then put them in a map
    NamedTypedValue[] properties =
        typeService.getInstanceProperties(evaluatedUiConfigIdentifier.getTypeRef().getId());

    // Every instance property of the identifier's type becomes a template variable, e.g. a Site
    // identifier's urlStub fills {/urlStub} in "sites{/urlStub}".
    Facade<TypedValue> tvFacade = TvFacade.create(evaluatedUiConfigIdentifier, typeService);

    final Map<String, Object> map = Maps.newHashMap();
    for (NamedTypedValue property : properties) {
      String propertyName = property.getName();
      map.put(propertyName, tvFacade.valAt(propertyName).value());
    }

    String sailApplicationUrl;
    // A non-null override template replaces the application's own template; null falls back to it.
    if (this.browserUrlOverrideTemplate != null) {
      sailApplicationUrl = this.browserUrlOverrideTemplate.expand(map);
    } else {
      sailApplicationUrl = sailApplication.getUriTemplate().expand(map);
    }
    return sailApplicationUrl;
  }
}
