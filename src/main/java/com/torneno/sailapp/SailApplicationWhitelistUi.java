/*
 * Bundles the OpaqueUrlBuilder, the TypeService and four datatype ids that SailApplicationUiSource
 * needs to decide partial-evaluation whitelisting. The constructor resolves the design-object,
 * admin-console, site and QuickApps qualified names to type ids once, so typeService must be
 * non-null and each of those types must be registered. opaqueUrlBuilder is stored unchecked and
 * may be null. The ids are boxed Longs, so callers compare them with equals.
 */
package com.torneno.sailapp;

import com.torneno.record.ui.OpaqueUrlBuilder;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.AdminConsoleIdentifier;
import com.torneno.type.cdt.DesignObject;
import com.torneno.type.cdt.QuickAppsUiObject;
import com.torneno.type.cdt.Site;

public class SailApplicationWhitelistUi {
  private final OpaqueUrlBuilder opaqueUrlBuilder;
  private final TypeService typeService;
  private final Long designType;
  private final Long adminType;
  private final Long sitesType;
  private final Long quickAppsType;

  public SailApplicationWhitelistUi(OpaqueUrlBuilder opaqueUrlBuilder, TypeService typeService) {
    this.opaqueUrlBuilder = opaqueUrlBuilder;
    this.typeService = typeService;
    this.designType = typeService.getTypeByQualifiedName(DesignObject.QNAME).getId();
    this.adminType = typeService.getTypeByQualifiedName(AdminConsoleIdentifier.QNAME).getId();
    this.sitesType = typeService.getTypeByQualifiedName(Site.QNAME).getId();
    this.quickAppsType = typeService.getTypeByQualifiedName(QuickAppsUiObject.QNAME).getId();

  }

  public OpaqueUrlBuilder getOpaqueUrlBuilder() {
    return this.opaqueUrlBuilder;
  }

  public TypeService getTypeService() {
    return this.typeService;
  }

  public Long getDesignType() {
    return designType;
  }

  public Long getAdminType() {
    return adminType;
  }

  public Long getSitesType() {
    return sitesType;
  }

  public Long getQuickAppsType() {
    return quickAppsType;
  }
}
