// Stand-in for the platform's UiSource: a SAIL UI that UiService evaluates, and the hooks it calls.
package com.torneno.sail;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.SaveFailedEvent;
import com.torneno.core.expr.bind.AppianBindings;
import com.torneno.core.expr.portable.Type;
import com.torneno.process.runtime.forms.LegacyDesignerForm.FormFormats;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.cdt.LinkLike;

import java.util.List;

public abstract class UiSource {
  protected static final boolean SUBMIT = true;
  protected static final boolean SAVE_VALID = true;
  protected static final String SAVE_ERRORS = "sasa!saveErrors";

  protected UiSource(boolean submit, boolean saveValid) {
  }

  public abstract boolean canParticipateInTransaction();

  protected abstract String getDesignerUiExpression();

  protected abstract AppianBindings getInitialBindings0();

  public abstract String getEncryptionSalt();

  protected abstract List<LinkLike> getHypermediaControls(String host);

  public abstract FormFormats getFormFormats();

  public abstract TypedValue evaluate();

  protected void onSaveFailed(SaveFailedEvent failure, AppianScriptContext asc) {
    throw failure;
  }

  protected abstract void onBeforeContextSerialization0(AppianBindings topLevelBindings);

  protected abstract String getPerformanceLogName();

  protected abstract boolean isWhitelistedForPartialEvaluation();

  protected void placeSaveFailureInBindings(SaveFailedEvent failure, AppianScriptContext asc) {
    asc.getBindings().put(SAVE_ERRORS, Type.STRING.valueOf(failure.getMessage()));
  }

  protected void clearSaveErrorBindings(AppianBindings bindings) {
    bindings.put(SAVE_ERRORS, Type.NULL.getNull());
  }
}
