/*
 * Builds a SailApplicationUiSource for one application from the injected UiService, the caller's
 * arguments and a new SailApplicationWhitelistUi. That whitelist is made from the shared
 * OpaqueUrlBuilder and the TypeService passed in. Since every source gets the UiService given to
 * the constructor, a caller can hand in a subclass to change how all the sources it builds
 * reevaluate.
 */
package com.torneno.uidesigner;

import com.torneno.process.runtime.forms.LegacyDesignerForm.FormFormats;
import com.torneno.record.ui.OpaqueUrlBuilder;
import com.torneno.sail.UiService;
import com.torneno.sailapp.SailApplication;
import com.torneno.sailapp.SailApplicationUiSource;
import com.torneno.sailapp.SailApplicationWhitelistUi;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.cdt.UiConfigLike;

/**
 * Creates the UI sources of the SAIL applications.
 */
public class UiSourceFactory {
  private final UiService uiService;
  private final OpaqueUrlBuilder opaqueUrlBuilder;

  public UiSourceFactory(UiService uiService, OpaqueUrlBuilder opaqueUrlBuilder) {
    this.uiService = uiService;
    this.opaqueUrlBuilder = opaqueUrlBuilder;
  }

  public SailApplicationUiSource getSailApplicationUiSource(
      TypedValue identifier,
      String uiExpr,
      UiConfigLike uiConfig,
      SailApplication.Type applicationType,
      String name,
      FormFormats format,
      TypeService typeService) {
    // The whitelist is built anew on each call because its TypeService comes from the call, not
    // from a field. The format goes last, after the whitelist.
    return new SailApplicationUiSource(uiService, identifier, uiExpr, uiConfig, applicationType, name,
        new SailApplicationWhitelistUi(opaqueUrlBuilder, typeService), format);
  }
}
