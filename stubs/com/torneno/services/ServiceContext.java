// Stand-in for the platform's ServiceContext: the user a request runs as.
package com.torneno.services;

public class ServiceContext {
  private final String userName;

  public ServiceContext(String userName) {
    this.userName = userName;
  }

  @Override
  public String toString() {
    return String.valueOf(userName);
  }
}
