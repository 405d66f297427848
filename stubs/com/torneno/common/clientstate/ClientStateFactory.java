// Stand-in for the platform's ClientStateFactory.
package com.torneno.common.clientstate;

import java.util.Map;

public final class ClientStateFactory {
  public static ClientState getClientState(ClientMode clientMode, Map<String, String> metadataMap) {
    return new ClientState(clientMode, metadataMap);
  }
}
