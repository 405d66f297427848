// Stand-in for the platform's UiConfig type: a live view of the fields of the TypedValue it wraps.
package com.torneno.type.cdt;

import com.torneno.suiteapi.type.Datatype;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

public class UiConfig implements UiConfigLike {
  public static final QName QNAME = new QName(Datatype.NAMESPACE, "UiConfig");

  private final Map<String, Object> fields;

  public UiConfig(TypedValue value, TypeService typeService) {
    this.fields = (Map<String, Object>) value.getValue();
  }

  @Override
  public Map<String, Object> fields() {
    return fields;
  }

  public TypedValue getIdentifier() {
    return (TypedValue) fields.get("identifier");
  }

  public Object getUi() {
    return fields.get("ui");
  }

  public Map<QName, String> getForeignAttributes() {
    return (Map<QName, String>) fields.computeIfAbsent("foreignAttributes", k -> new LinkedHashMap<>());
  }
}
