// Stand-in for the platform's DesignObject type: the designer's identifier.
package com.torneno.type.cdt;

import com.torneno.suiteapi.type.Datatype;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;

import java.util.Map;

import javax.xml.namespace.QName;

public class DesignObject {
  public static final QName QNAME = new QName(Datatype.NAMESPACE, "DesignObject");

  private final String opaqueId;

  public DesignObject(TypedValue value, TypeService typeService) {
    this.opaqueId = (String) ((Map<?, ?>) value.getValue()).get("opaqueId");
  }

  public String getOpaqueId() {
    return opaqueId;
  }
}
