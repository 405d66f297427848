// Stand-in for the platform's SAIL engine, with no expression language: it applies the posted saves
// to sasa!id, shows the UI expression with its bindings, and serializes the result as a UiConfig.
package com.torneno.sail;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.SaveFailedEvent;
import com.torneno.core.expr.bind.AppianBindings;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.cdt.SaveRequest;
import com.torneno.type.cdt.UiConfig;
import com.torneno.type.cdt.UiConfigLike;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UiService {
  private final TypeService typeService;

  public UiService(TypeService typeService) {
    this.typeService = typeService;
  }

  public TypedValue reevaluateUi(UiSource source, UiConfigLike posted) {
    Map<String, Object> in = posted == null ? Collections.emptyMap() : posted.fields();
    Object salt = in.get("salt");
    if (salt != null && !salt.equals(source.getEncryptionSalt())) {
      throw new DismissalEvent("UiConfig evaluated under another salt: " + salt);
    }
    AppianBindings bindings = source.getInitialBindings0();
    TypedValue identifier = (TypedValue) bindings.get(Domain.SASA, "id");
    Map<String, Object> fields = new LinkedHashMap<>((Map<String, Object>) identifier.getValue());
    List<SaveRequest> saves = (List<SaveRequest>) in.get("saveRequests");
    for (SaveRequest save : saves == null ? Collections.<SaveRequest>emptyList() : saves) {
      if (fields.containsKey(save.getField())) {
        fields.put(save.getField(), save.getValue());
      } else {
        source.onSaveFailed(new SaveFailedEvent("sasa!id has no field " + save.getField()),
            new AppianScriptContext(bindings));
      }
    }
    identifier = new TypedValue(identifier.getInstanceType(), fields);
    bindings.put(Domain.SASA, "id", identifier);

    Object ui = in.get("ui");
    if (!(ui instanceof SaveRequest) || saves != null) {
      ui = source.getDesignerUiExpression() + " with " + bindings;
    }

    source.onBeforeContextSerialization0(bindings);
    String host = "/" + ConfigurationFactory.getConfiguration(SuiteConfiguration.class).getContextPath();
    Map<String, Object> out = new LinkedHashMap<>();
    out.put("identifier", identifier);
    out.put("ui", ui);
    out.put("context", new LinkedHashMap<>(bindings));
    out.put("links", source.getHypermediaControls(host));
    out.put("salt", source.getEncryptionSalt());
    out.put("formFormats", source.getFormFormats());
    out.put("canParticipateInTransaction", source.canParticipateInTransaction());
    out.put("whitelistedForPartialEvaluation", source.isWhitelistedForPartialEvaluation());
    out.put("performanceLogName", source.getPerformanceLogName());
    return new TypedValue(typeService.getTypeByQualifiedName(UiConfig.QNAME).getId(), out);
  }
}
