// Stand-in for the platform's TypeService over the types of Datatype.
package com.torneno.suiteapi.type;

import com.torneno.type.AppianTypeLong;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

public class TypeService {
  public Datatype getTypeByQualifiedName(QName qualifiedName) {
    return Datatype.of(qualifiedName);
  }

  /** Gives a value of the type holding the dictionary's fields that the type has; text is unwrapped. */
  public TypedValue cast(Long typeId, TypedValue dictionary) {
    Map<String, Object> fields = new LinkedHashMap<>();
    Datatype.of(typeId).getFields().forEach(field -> fields.put(field, null));
    ((Map<TypedValue, TypedValue>) dictionary.getValue()).forEach((key, value) -> fields.replace(
        (String) key.getValue(),
        AppianTypeLong.STRING.equals(value.getInstanceType()) ? value.getValue() : value));
    return new TypedValue(typeId, fields);
  }

  public NamedTypedValue[] getInstanceProperties(Long typeId) {
    return Datatype.of(typeId).getFields().stream().map(NamedTypedValue::new).toArray(NamedTypedValue[]::new);
  }
}
