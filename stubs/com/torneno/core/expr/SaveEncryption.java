// Stand-in for the platform's SaveEncryption: a save target as the client posts it back.
package com.torneno.core.expr;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class SaveEncryption {
  public static String prepareSaveForClient(String target, String name) {
    return Base64.getUrlEncoder().encodeToString((target + "." + name).getBytes(StandardCharsets.UTF_8));
  }
}
