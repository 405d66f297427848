/*
 * Describes one registered application: its name, the qualified name of its identifier type, the
 * URI template matched against request URLs, the UI expression it evaluates, and its client mode,
 * visibility, audit log location and offline caching flag. The four constructors chain downward,
 * and each one fills in one more default: visibility PUBLIC, then location DEFAULT, then offline
 * cacheable false. The last constructor assigns every field. There are no setters, so the lookup
 * services and facades only read the values through the getters.
 */
package com.torneno.sailapp;

import com.appian.uri.UriTemplate;
import com.torneno.common.clientstate.ClientMode;
import com.torneno.security.changelog.AuditLogLocationService;
import com.google.common.base.Objects;

import javax.xml.namespace.QName;

public class SailApplication {
  public enum Type {
    GENERIC(""),
    INTERFACE_DESIGNER("interface");

    /**
     * SailApplicationFacade compares this key with the part of an opaqueId before its first slash;
     * for example, opaqueId "interface/abc" yields "interface", which equals INTERFACE_DESIGNER's
     * key.
     */
    private final String defaultKey;

    Type(String defaultKey) {
      this.defaultKey = defaultKey;
    }

    public String getDefaultKey() {
      return defaultKey;
    }
  }

  /**
   * SailApplicationServiceImpl places every INTERNAL_ONLY application ahead of all PUBLIC ones, so
   * the URL lookup tries their URI templates first.
   */
  public enum Visibility {
    INTERNAL_ONLY,
    PUBLIC
  }

  private String name;
  private QName typeQName;
  private UriTemplate uriTemplate;
  private String uiExpr;
  private Type applicationType;
  private Visibility visibility;
  private ClientMode clientMode;
  private final boolean isUiOfflineCacheable;
  /**
   * SailApplicationFacade passes this to AuditLogLocationService.callWithLocation around each UI
   * evaluation.
   */
  private final AuditLogLocationService.Location location;

  public SailApplication(
      String name,
      QName typeQName,
      UriTemplate uriTemplate,
      String uiExpr,
      Type applicationType,
      ClientMode clientMode
  ) {
    this(name, typeQName, uriTemplate, uiExpr, applicationType, clientMode, Visibility.PUBLIC);
  }

  public SailApplication(
      String name,
      QName typeQName,
      UriTemplate uriTemplate,
      String uiExpr,
      Type applicationType,
      ClientMode clientMode,
      Visibility visibility
  ) {
    this(name, typeQName, uriTemplate, uiExpr, applicationType, clientMode, visibility,
        AuditLogLocationService.Location.DEFAULT);
  }

  public SailApplication(
      String name,
      QName typeQName,
      UriTemplate uriTemplate,
      String uiExpr,
      Type applicationType,
      ClientMode clientMode,
      Visibility visibility,
      AuditLogLocationService.Location location) {
    this(
        name,
        typeQName,
        uriTemplate,
        uiExpr,
        applicationType,
        clientMode,
        visibility,
        location,
        false);
  }

  public SailApplication(
      String name,
      QName typeQName,
      UriTemplate uriTemplate,
      String uiExpr,
      Type applicationType,
      ClientMode clientMode,
      Visibility visibility,
      AuditLogLocationService.Location location,
      boolean isUiOfflineCacheable) {
    this.name = name;
    this.typeQName = typeQName;
    this.uriTemplate = uriTemplate;
    this.uiExpr = uiExpr;
    this.applicationType = applicationType;
    this.clientMode = clientMode;
    this.visibility = visibility;
    this.location = location;
    this.isUiOfflineCacheable = isUiOfflineCacheable;
  }

  public String getName() {
    return name;
  }

  public QName getTypeQName() {
    return typeQName;
  }

  public UriTemplate getUriTemplate() {
    return uriTemplate;
  }

  public String getUiExpr() {
    return uiExpr;
  }

  public Type getApplicationType() {
    return applicationType;
  }

  public ClientMode getClientMode() {
    return clientMode;
  }

  public Visibility getVisibility() {
    return visibility;
  }

  public AuditLogLocationService.Location getLocation() {
    return location;
  }

  /**
   * Returns true here; SailApplicationServiceImpl.getAll drops any application for which this is
   * false, which hides it from every lookup.
   */
  public boolean isEnabled() {
    return true;
  }

  public boolean isUiOfflineCacheable() {
    return isUiOfflineCacheable;
  }

  @Override
  public String toString() {
    // Only the name and the URI template are printed.
    return Objects.toStringHelper(this).add("name", name).add("uriTemplate", uriTemplate).toString();
  }
}
