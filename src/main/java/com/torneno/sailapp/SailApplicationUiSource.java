/*
 * Supplies the expression, bindings, links and salt a SAIL application needs, then evaluates
 * itself through UiService.reevaluateUi. The designer expression wraps uiExpr so that it becomes
 * the evaluatedUi argument of a!util_sasaUiSource, alongside flow links and the sasa!id value. The
 * initial bindings put the identifier under sasa!id and, when a client state with a mode is set,
 * add the client mode and metadata as environment values. When the application type is
 * INTERFACE_DESIGNER, the source stays out of transactions, uses its own encryption salt and keeps
 * save failures in bindings, clearing them before serialization. setReEvalHrefOverride and
 * setClientState must be called before links or bindings are produced for them to take effect.
 */
package com.torneno.sailapp;

import com.appian.uri.UriTemplate;
import com.appian.uri.UriTemplateKey;
import com.torneno.common.clientstate.ClientState;
import com.torneno.core.API;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.SaveEncryption;
import com.torneno.core.expr.SaveFailedEvent;
import com.torneno.core.expr.bind.AppianBindings;
import com.torneno.core.expr.portable.Type;
import com.torneno.exprdesigner.DocUiSource;
import com.torneno.process.runtime.forms.LegacyDesignerForm.FormFormats;
import com.torneno.record.ui.ContentUuidWithType;
import com.torneno.sail.DismissalEvent;
import com.torneno.sail.UiService;
import com.torneno.sail.UiSource;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.tempo.common.Constants;
import com.torneno.tempo.util.FeatureContext;
import com.torneno.type.cdt.DesignObject;
import com.torneno.type.cdt.LinkLike;
import com.torneno.type.cdt.UiConfig;
import com.torneno.type.cdt.UiConfigLike;
import com.torneno.type.util.TypedValues;
import com.torneno.uidesigner.conf.LinkHelper;
import com.torneno.uritemplates.UriTemplateMappings;
import com.torneno.uritemplates.UriTemplateScope;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Represents a SAIL UI that was statically defined at the top level in SailApplications.
 */
public class SailApplicationUiSource extends UiSource {
//Constants
  private static final Class LOG_CLASS = SailApplicationUiSource.class;
  /**
   * getEncryptionSalt returns one of these two salts, depending on whether the application is the
   * interface designer.
   */
  private static final String ENCRYPTION_SALT = "/sailapplication";
  public static final String INTERFACE_DESIGNER_ENCRYPTION_SALT = "/sailapplicationinterfacedesigner";

  /**
   * Both URI templates are looked up once, when the class initializes, from the application-scoped
   * template mappings.
   */
  private static final UriTemplateKey DOC_REST_REEVAL_KEY = UriTemplateKey.builder(
      new QName("http://www.appian.com/ae/types/2009", "Deferred"))
      .setRel("x-ifcdesigner-docreeval").setScope("application").build();
  private static final UriTemplate DOC_REST_REEVAL_URL =
      UriTemplateMappings.get().getUriTemplatesByScope(UriTemplateScope.APPLICATION)
      .get(DOC_REST_REEVAL_KEY);
  private static final UriTemplateKey SASA_REST_KEY = UriTemplateKey.builder(
      UiConfig.QNAME)
      .setRel("x-sasa-app").setScope("application").build();
  private static final UriTemplate SASA_REST_URL =
      UriTemplateMappings.get().getUriTemplatesByScope(UriTemplateScope.APPLICATION)
      .get(SASA_REST_KEY);

  private static final Set<ContentUuidWithType.ContentType> WHITELISTED_DESIGN_UIS = Collections.emptySet();

  /**
   * uiService, identifier and uiExpr are required, while the remaining final fields are stored
   * unchecked and may be null.
   */
  private final UiService uiService;
  private final TypedValue identifier;
  private final String uiExpr;
  private final UiConfigLike uiConfig;
  private final SailApplication.Type applicationType;
  private final String performanceLogContext;
  private final SailApplicationWhitelistUi whitelistData;
  private final FormFormats format;

  /**
   * These two fields are mutable and are set after construction through their setters; both stay
   * null until then.
   */
  private String reEvalHrefOverride;
  private ClientState clientState;

  // Wraps the designer UI expression so the primary UI is only evaluated when needed
  private static final String DESIGNER_UI_PREPEND =
      "a!util_sasaUiSource(evaluatedUi:fn!if(a!shouldEvaluatePrimaryUi_appian_internal(),";
  /**
   * The suffix closes the fn!if with a null else branch and then passes the links and id
   * arguments.
   */
  private static final String DESIGNER_UI_APPEND = ", fn!null()), links:flow!links,id:sasa!id)";

  public SailApplicationUiSource(UiService uiService, TypedValue identifier, String uiExpr, UiConfigLike uiConfig,
      SailApplication.Type applicationType, String performanceLogContext, SailApplicationWhitelistUi whitelistData,
      FormFormats formFormat) {
    // The base class is given the SUBMIT and SAVE_VALID constants, which it defines.
    super(SUBMIT, SAVE_VALID);
    this.uiService = Preconditions.checkNotNull(uiService);
    this.identifier = Preconditions.checkNotNull(identifier);
    this.uiExpr = Preconditions.checkNotNull(uiExpr);
    this.uiConfig = uiConfig;
    this.applicationType = applicationType;
    this.performanceLogContext = performanceLogContext;
    this.whitelistData = whitelistData;
    this.format = formFormat;
  }

  /** The interface designer does not participate in transactions. */
  @Override
  public boolean canParticipateInTransaction() {
    return !isInterfaceDesigner();
  }

  public void setReEvalHrefOverride(String reEvalHrefOverride) {
    this.reEvalHrefOverride = reEvalHrefOverride;
  }

  public void setClientState(ClientState clientState) {
    this.clientState = clientState;
  }

  private boolean isInterfaceDesigner() {
    return applicationType == SailApplication.Type.INTERFACE_DESIGNER;
  }

  /**
   * The combined length of the fixed prefix and suffix is used to presize the builder in
   * getDesignerUiExpression.
   */
  private static final int DESIGNER_UI_CONSTANT_LENGTH =
      DESIGNER_UI_PREPEND.length() +
      DESIGNER_UI_APPEND.length();
  @Override
  protected String getDesignerUiExpression() {
    // For example, with uiExpr "x" the result is the prefix, then "x", then ", fn!null()),
    // links:flow!links,id:sasa!id)".
    StringBuilder sb = new StringBuilder(uiExpr.length() + DESIGNER_UI_CONSTANT_LENGTH);
    sb.append(DESIGNER_UI_PREPEND).append(uiExpr).append(DESIGNER_UI_APPEND);
    return sb.toString();
  }

  @Override
  protected AppianBindings getInitialBindings0() {
    AppianBindings bindings = new AppianBindings();

    // The identifier is bound in every mode, so expressions can read sasa!id.
    bindIdentifierToContext(bindings);

    if (isInterfaceDesigner()){
      // In designer mode only, SAVE_ERRORS starts out bound to a null value.
      bindings.put(SAVE_ERRORS, Type.NULL.getNull());
    }

    // Both environment bindings are added together, and only when a client state and its client
    // mode are both present; the metadata map is converted to a dictionary value.
    if (clientState != null && clientState.getClientMode() != null) {
      bindings.put(Domain.ENVIRONMENT, "clientMode",
              Type.STRING.valueOf(clientState.getClientMode().getSailValue()));
      bindings.put(Domain.ENVIRONMENT, "clientMetadataMap",
          API.typedValueToValue(TypedValues.tvDictionary(clientState.getMetadataMap())));
    }

    return bindings;
  }

  @Override
  public String getEncryptionSalt() {
    if (isInterfaceDesigner()) {
      return INTERFACE_DESIGNER_ENCRYPTION_SALT;
    } else {
      return ENCRYPTION_SALT;
    }
  }

  @Override
  protected List<LinkLike> getHypermediaControls(String host) {
    String href;
    if (Strings.isNullOrEmpty(reEvalHrefOverride)) {
      href = URI.create(host + "/").resolve(SASA_REST_URL.expand(ImmutableMap.of())).toString();
    } else {
      href = URI.create(host + "/").resolve(reEvalHrefOverride).toString();
    }

    String docInfoHref = URI.create(host + "/")
        .resolve(DOC_REST_REEVAL_URL.expand(ImmutableMap.of())).toString();

    // Update and self share one href and differ only in method. The three upload links are built
    // by string concatenation rather than URI resolution, and the docinfo link carries a saveInto
    // attribute prepared for the client.
    return Arrays.asList(
        LinkHelper.builder(href).rel(Constants.LinkRel.UPDATE).title("Update").method("POST").build(),
        LinkHelper.builder(href).rel(Constants.LinkRel.SELF).method("GET").build(),
        LinkHelper.builder(host + "/" + Constants.TempoUrls.FILE_SERVLET.expand())
            .rel(Constants.LinkRel.UPLOAD).method("POST").build(),
        LinkHelper.builder(host + "/" + Constants.TempoUrls.WEB_FILE_SERVLET.expand())
            .rel(Constants.LinkRel.UPLOAD_WEB).method("POST").build(),
        LinkHelper.builder(host + "/" + Constants.TempoUrls.WEB_FILE_ENCRYPT_SERVLET.expand())
            .rel(Constants.LinkRel.UPLOAD_WEB_ENCRYPT).method("POST").build(),
        LinkHelper.builder(docInfoHref)
            .rel(Constants.LinkRel.DOCINFO).method("POST")
            .attr("saveInto", SaveEncryption.prepareSaveForClient(
                DocUiSource.QUERY_PROPERTIES, "documentation"))
            .build());
  }

  @Override public FormFormats getFormFormats() {
    return format;
  }

  @Override
  public TypedValue evaluate() {
    try {
      FeatureContext.beginMethod(LOG_CLASS,"evaluate.main");
      try {
        // The first attempt passes the stored UiConfig. A DismissalEvent from it leads to a second
        // evaluation with a null UiConfig, which runs outside the try, so a second DismissalEvent
        // propagates to the caller.
        return uiService.reevaluateUi(this, uiConfig);
      } finally {
        FeatureContext.endMethod();
      }
    } catch (DismissalEvent de) {
      FeatureContext.beginMethod(LOG_CLASS,"evaluate.dismissalEvent");
      try {
        return uiService.reevaluateUi(this, null);
      } finally {
        FeatureContext.endMethod();
      }
    }
  }

  private void bindIdentifierToContext(AppianBindings bindings) {
    bindings.put(Domain.SASA, "id", API.typedValueToValue(identifier));
  }

  @Override
  protected void onSaveFailed(SaveFailedEvent failure, AppianScriptContext asc) {
    // Only the interface designer keeps save failures in the script bindings; every other type
    // defers to the base class behaviour.
    if(isInterfaceDesigner()) {
      placeSaveFailureInBindings(failure, asc);
    } else {
      super.onSaveFailed(failure, asc);
    }
  }

  @Override
  protected void onBeforeContextSerialization0(AppianBindings topLevelBindings) {
    if(isInterfaceDesigner()) {
      // Save-error bindings are cleared before the context is serialized, and only in designer
      // mode.
      clearSaveErrorBindings(topLevelBindings);
    }
  }

  @Override
  protected String getPerformanceLogName() {
    // This returns whatever was passed to the constructor, which may be null.
    return this.performanceLogContext;
  }

  @Override
  protected boolean isWhitelistedForPartialEvaluation() {
    // The identifier's instance type id is compared with the ids cached in whitelistData. Only the
    // design-object type can yield true; admin console, site, QuickApps and any unmatched type all
    // return false.
    Long currentType = identifier.getInstanceType();
    boolean whitelistUI = false;
    if (whitelistData.getDesignType().equals(currentType)) {
      whitelistUI =  isOnWhitelistDesignUI();
    } else if (whitelistData.getAdminType().equals(currentType)) {
           // If this object is adminConsole, then no need see whiteList and return false
           whitelistUI = false;
    } else if (whitelistData.getSitesType().equals(currentType)) {
           // If this object is a site, then no need see whiteList and return false
           whitelistUI = false;
    } else if (whitelistData.getQuickAppsType().equals(currentType)) {
           // If this object is quickApps, then no need see whiteList and return false
           whitelistUI = false;
    }
    return whitelistUI;
  }

  /**
   * determines whether the type of the designObject is in WhiteList
   * @return true if the design object's content type is whitelisted, false otherwise
   */
  private boolean isOnWhitelistDesignUI() {
    try {
      // The design object's opaque id is first tried directly as a content-type label; when that
      // gives null, it is decoded through OpaqueUrlBuilder and the decoded content type is checked
      // instead.
      DesignObject designObject = new DesignObject(identifier, whitelistData.getTypeService());
      String nonTransformedId = designObject.getOpaqueId();
      ContentUuidWithType.ContentType nonTransformedContentType = ContentUuidWithType.ContentType.valueFromLabel(nonTransformedId);
      if (nonTransformedContentType == null) {
             ContentUuidWithType contentUuidWithType = whitelistData.getOpaqueUrlBuilder().
                                                                   makeContentUuidWithTypeTransparent(nonTransformedId);
             ContentUuidWithType.ContentType transformedContentType = contentUuidWithType.getContentType();
             return WHITELISTED_DESIGN_UIS.contains(transformedContentType);
      } else {
             return WHITELISTED_DESIGN_UIS.contains(nonTransformedContentType);
      }
    } catch (Exception ex) {
      return false;
    }
  }

}
