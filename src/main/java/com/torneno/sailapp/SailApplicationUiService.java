package com.torneno.sailapp;

import com.appian.uri.UriTemplate;
import com.torneno.common.clientstate.ClientState;
import com.torneno.common.monitoring.SailXrayLoggingData;
import com.torneno.process.runtime.forms.LegacyDesignerForm.FormFormats;
import com.torneno.suiteapi.type.TypedValue;

/**
 * {@link SailApplication} UI evaluation service.
 */
public interface SailApplicationUiService {

  /**
   * Evaluates the UI for the internal Appian Application defined by the given {@code applicationUrl}.
   *
   * @param applicationUrl the base URL of the application
   * @param sailXrayLoggingData xray data to be updated
   * @return evaluated UI for the given application URL
   *
   * @throws AppianRuntimeException if appURL is invalid
   * @throws AppianRuntimeException if the current user does not have permissions to view the application
   */
  TypedValue evaluateUi(String applicationUrl, SailXrayLoggingData sailXrayLoggingData);

  /**
   * Evaluates the UI for the internal Appian Application defined by the given {@code applicationUrl}.
   *
   * @param applicationUrl the base URL of the application
   * @param sailXrayLoggingData xray data to be updated
   * @param formFormat the {@link FormFormats} supported by the client requesting the UI
   * @return evaluated UI for the given application URL
   *
   * @throws AppianRuntimeException if appURL is invalid
   * @throws AppianRuntimeException if the current user does not have permissions to view the application
   */
  TypedValue evaluateUi(String applicationUrl, SailXrayLoggingData sailXrayLoggingData, FormFormats formFormat);

  /**
   * Evaluates the UI using the given {@code uiConfigTv} UiConfig.
   *
   * @param uiConfigTv UiConfig value
   * @param sailXrayLoggingData xray data to be updated
   * @return evaluated UI for the given UiConfig
   *
   * @throws AppianRuntimeException if identifier is invalid
   * @throws AppianRuntimeException if the current user does not have permissions to view the application
   */
  TypedValue evaluateUi(TypedValue uiConfigTv, SailXrayLoggingData sailXrayLoggingData);

  /**
   * Evaluates the UI using the given {@code uiConfigTv} UiConfig.
   *
   * @param uiConfigTv UiConfig value
   * @param sailXrayLoggingData xray data to be updated
   * @param formFormat the {@link FormFormats} supported by the client requesting the UI
   * @return evaluated UI for the given UiConfig
   *
   * @throws AppianRuntimeException if identifier is invalid
   * @throws AppianRuntimeException if the current user does not have permissions to view the application
   */
  TypedValue evaluateUi(TypedValue uiConfigTv, SailXrayLoggingData sailXrayLoggingData, FormFormats formFormat);

  /**
   * Evaluates the UI using the given {@code uiConfigTv} UiConfig.
   *
   * @param uiConfigTv UiConfig value
   * @param sailXrayLoggingData xray data to be updated
   * @param formFormat the {@link FormFormats} supported by the client requesting the UI
   * @param urlOverrideTemplate The URL template overriding the application's URI template
   * @param reEvalHref The href to be used for re-evaluation.
   * @param clientState The client state
   * @return evaluated UI for the given UiConfig
   *
   * @throws AppianRuntimeException if identifier is invalid
   * @throws AppianRuntimeException if the current user does not have permissions to view the application
   */
  TypedValue evaluateUi(
      TypedValue uiConfigTv,
      SailXrayLoggingData sailXrayLoggingData,
      FormFormats formFormat,
      UriTemplate urlOverrideTemplate,
      String reEvalHref,
      ClientState clientState);
  /**
   * Evaluates the UI, using a cached identifier (including any cached UiConfig options).
   *
   * @param sailFacade the facade for a SAIL-driven application
   * @param uiConfigTv UiConfig value, may be null
   * @param sailXrayLoggingData xray data to be updated
   * @param formFormat the {@link FormFormats} supported by the client requesting the UI
   * @return evaluated UI for the given application URL
   *
   * @throws AppianRuntimeException if the current user does not have permissions to view the application
   */
  TypedValue evaluateUi(SailApplicationFacade sailFacade, TypedValue uiConfigTv, SailXrayLoggingData sailXrayLoggingData,
      FormFormats formFormat);

}
