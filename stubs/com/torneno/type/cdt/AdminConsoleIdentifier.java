// Stand-in for the platform's AdminConsoleIdentifier type; its fields are listed in Datatype.
package com.torneno.type.cdt;

import com.torneno.suiteapi.type.Datatype;

import javax.xml.namespace.QName;

public final class AdminConsoleIdentifier {
  public static final QName QNAME = new QName(Datatype.NAMESPACE, "AdminConsoleIdentifier");
}
