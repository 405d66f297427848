// Stand-in for the platform's TypedValues: a map as a dictionary; a value that is not a TypedValue
// is held as text.
package com.torneno.type.util;

import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TypedValues {
  public static TypedValue tvDictionary(Map<String, ?> map) {
    Map<TypedValue, TypedValue> dictionary = new LinkedHashMap<>();
    map.forEach((key, value) -> dictionary.put(new TypedValue(AppianTypeLong.STRING, key),
        value instanceof TypedValue ? (TypedValue) value : new TypedValue(AppianTypeLong.STRING, value)));
    return new TypedValue(AppianTypeLong.DICTIONARY, dictionary);
  }
}
