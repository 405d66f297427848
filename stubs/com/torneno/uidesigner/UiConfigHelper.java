// Stand-in for the platform's UiConfigHelper.
package com.torneno.uidesigner;

import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.SaveRequest;
import com.torneno.type.cdt.UiConfig;

import java.util.List;

public final class UiConfigHelper {
  /** Records the save requests in the UiConfig, to be applied when it is evaluated again. */
  public static void setSaveRequests(UiConfig uiConfig, List<SaveRequest> saveRequests, TypeService typeService) {
    uiConfig.fields().put("saveRequests", saveRequests);
  }
}
