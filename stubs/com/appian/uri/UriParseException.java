// Stand-in for the platform's UriParseException: a url that does not fit a template.
package com.appian.uri;

public class UriParseException extends Exception {
  public UriParseException(String message) {
    super(message);
  }
}
