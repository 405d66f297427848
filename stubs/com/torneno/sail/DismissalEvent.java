// Stand-in for the platform's DismissalEvent: a posted UiConfig that cannot be evaluated again.
package com.torneno.sail;

public class DismissalEvent extends RuntimeException {
  public DismissalEvent(String message) {
    super(message);
  }
}
