// Stand-in for the platform's type registry: the identifier types of the SAIL applications and
// UiConfig, each with its fields.
package com.torneno.suiteapi.type;

import com.torneno.type.cdt.AdminConsoleIdentifier;
import com.torneno.type.cdt.DesignObject;
import com.torneno.type.cdt.QuickAppsUiObject;
import com.torneno.type.cdt.RecordInstanceListIdentifier;
import com.torneno.type.cdt.SailTestConfig;
import com.torneno.type.cdt.Site;
import com.torneno.type.cdt.TempoRecordsTabLink;
import com.torneno.type.cdt.UiConfig;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

public final class Datatype {
  public static final String NAMESPACE = "http://www.appian.com/ae/types/2009";
  private static final long FIRST_ID = 100;
  private static final List<Datatype> TYPES = Arrays.asList(
      new Datatype(Site.QNAME, "urlStub"),
      new Datatype(RecordInstanceListIdentifier.QNAME, "urlStub", "view", "viewData"),
      new Datatype(DesignObject.QNAME, "opaqueId"),
      new Datatype(TempoRecordsTabLink.QNAME),
      new Datatype(QuickAppsUiObject.QNAME),
      new Datatype(AdminConsoleIdentifier.QNAME),
      new Datatype(SailTestConfig.QNAME),
      new Datatype(UiConfig.QNAME, "identifier", "ui", "context", "links", "salt", "saveRequests"));

  private final QName qualifiedName;
  private final List<String> fields;

  private Datatype(QName qualifiedName, String... fields) {
    this.qualifiedName = qualifiedName;
    this.fields = Arrays.asList(fields);
  }

  public static Datatype of(Long id) {
    return TYPES.get((int) (id - FIRST_ID));
  }

  public static Datatype of(QName qualifiedName) {
    return TYPES.stream().filter(t -> t.qualifiedName.equals(qualifiedName)).findFirst().get();
  }

  public Long getId() {
    return FIRST_ID + TYPES.indexOf(this);
  }

  public QName getQualifiedName() {
    return qualifiedName;
  }

  public List<String> getFields() {
    return fields;
  }
}
