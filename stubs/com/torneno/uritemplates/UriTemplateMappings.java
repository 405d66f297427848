// Stand-in for the platform's UriTemplateMappings: the REST templates of the application scope that
// SailApplicationUiSource links to.
package com.torneno.uritemplates;

import static com.torneno.sailapp.common.SailApplicationConstants.SAIL_APP_REST_STUB;
import static com.torneno.sailapp.common.SailApplicationConstants.URL_REST_IFCDESIGNER;

import com.appian.uri.UriTemplate;
import com.appian.uri.UriTemplateKey;
import com.torneno.type.cdt.UiConfig;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.xml.namespace.QName;

public class UriTemplateMappings {
  private static final UriTemplateMappings INSTANCE = new UriTemplateMappings();

  public static UriTemplateMappings get() {
    return INSTANCE;
  }

  public Map<UriTemplateKey, UriTemplate> getUriTemplatesByScope(UriTemplateScope scope) {
    String name = scope.name().toLowerCase();
    return ImmutableMap.of(
        UriTemplateKey.builder(UiConfig.QNAME).setRel("x-sasa-app").setScope(name).build(),
        new UriTemplate("rest/a/" + SAIL_APP_REST_STUB),
        UriTemplateKey.builder(new QName("http://www.appian.com/ae/types/2009", "Deferred"))
            .setRel("x-ifcdesigner-docreeval").setScope(name).build(),
        new UriTemplate("rest/a/" + URL_REST_IFCDESIGNER + "/docreeval"));
  }
}
