// Stand-in for the platform's OpaqueUrlBuilder: an opaque id here is the URL-safe Base64 of
// "label:uuid", the label that of a content type.
package com.torneno.record.ui;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class OpaqueUrlBuilder {
  public ContentUuidWithType makeContentUuidWithTypeTransparent(String opaqueId) {
    String[] parts = new String(Base64.getUrlDecoder().decode(opaqueId), StandardCharsets.UTF_8).split(":", 2);
    ContentUuidWithType.ContentType type = ContentUuidWithType.ContentType.valueFromLabel(parts[0]);
    if (type == null || parts.length < 2) throw new IllegalArgumentException("Not an opaque id: " + opaqueId);
    return new ContentUuidWithType(type);
  }
}
