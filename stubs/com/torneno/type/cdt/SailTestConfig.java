// Stand-in for the platform's SailTestConfig type; its fields are listed in Datatype.
package com.torneno.type.cdt;

import com.torneno.suiteapi.type.Datatype;

import javax.xml.namespace.QName;

public final class SailTestConfig {
  public static final QName QNAME = new QName(Datatype.NAMESPACE, "SailTestConfig");
}
