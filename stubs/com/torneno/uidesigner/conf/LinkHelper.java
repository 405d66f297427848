// Stand-in for the platform's LinkHelper.
package com.torneno.uidesigner.conf;

import com.torneno.type.cdt.LinkLike;

public final class LinkHelper {
  public static Builder builder(String href) {
    return new Builder().attr("href", href);
  }

  public static final class Builder {
    private final LinkLike link = new LinkLike();

    public Builder rel(String rel) {
      return attr("rel", rel);
    }

    public Builder title(String title) {
      return attr("title", title);
    }

    public Builder method(String method) {
      return attr("method", method);
    }

    public Builder attr(String name, Object value) {
      link.put(name, value);
      return this;
    }

    public LinkLike build() {
      return link;
    }
  }
}
