// Stand-in for the platform's UriTemplateFactory.
package com.appian.uri;

public interface UriTemplateFactory {
  UriTemplate build(String template);
}
