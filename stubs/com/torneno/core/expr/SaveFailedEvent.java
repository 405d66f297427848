// Stand-in for the platform's SaveFailedEvent: a save that could not be made.
package com.torneno.core.expr;

public class SaveFailedEvent extends RuntimeException {
  public SaveFailedEvent(String message) {
    super(message);
  }
}
