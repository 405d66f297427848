// Stand-in for the platform's UriTemplateFactoryImpl.
package com.appian.uri;

public class UriTemplateFactoryImpl implements UriTemplateFactory {
  @Override
  public UriTemplate build(String template) {
    return new UriTemplate(template);
  }
}
