// Stand-in for the platform's ContentUuidWithType: the content type of an opaque id.
package com.torneno.record.ui;

import java.util.Arrays;

public class ContentUuidWithType {
  public enum ContentType {
    INTERFACE("interface"),
    RULE("rule");

    private final String label;

    ContentType(String label) {
      this.label = label;
    }

    /** The content type of that label, or null when there is none. */
    public static ContentType valueFromLabel(String label) {
      return Arrays.stream(values()).filter(t -> t.label.equals(label)).findFirst().orElse(null);
    }
  }

  private final ContentType contentType;

  public ContentUuidWithType(ContentType contentType) {
    this.contentType = contentType;
  }

  public ContentType getContentType() {
    return contentType;
  }
}
