// Stand-in for the platform's UriTemplateScope.
package com.torneno.uritemplates;

public enum UriTemplateScope {
  APPLICATION
}
