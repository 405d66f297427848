// Stand-in for the platform's ClientState.
package com.torneno.common.clientstate;

import java.util.Map;

public class ClientState {
  private final ClientMode clientMode;
  private final Map<String, String> metadataMap;

  ClientState(ClientMode clientMode, Map<String, String> metadataMap) {
    this.clientMode = clientMode;
    this.metadataMap = metadataMap;
  }

  public ClientMode getClientMode() {
    return clientMode;
  }

  public Map<String, String> getMetadataMap() {
    return metadataMap;
  }
}
