// Stand-in for the platform's LegacyDesignerForm: the form formats a client supports.
package com.torneno.process.runtime.forms;

public final class LegacyDesignerForm {
  public enum FormFormats {
    NORMAL
  }
}
