// Stand-in for the platform's UriTemplateKey: a type, a link relation and a scope, equal by value.
package com.appian.uri;

import java.util.Objects;

import javax.xml.namespace.QName;

public final class UriTemplateKey {
  private final QName type;
  private final String rel;
  private final String scope;

  private UriTemplateKey(QName type, String rel, String scope) {
    this.type = type;
    this.rel = rel;
    this.scope = scope;
  }

  public static Builder builder(QName type) {
    return new Builder(type);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof UriTemplateKey)) return false;
    UriTemplateKey other = (UriTemplateKey) o;
    return type.equals(other.type) && Objects.equals(rel, other.rel) && Objects.equals(scope, other.scope);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, rel, scope);
  }

  public static final class Builder {
    private final QName type;
    private String rel;
    private String scope;

    private Builder(QName type) {
      this.type = type;
    }

    public Builder setRel(String rel) {
      this.rel = rel;
      return this;
    }

    public Builder setScope(String scope) {
      this.scope = scope;
      return this;
    }

    public UriTemplateKey build() {
      return new UriTemplateKey(type, rel, scope);
    }
  }
}
