// Stand-in for the platform's AppianTypeLong: the ids of the primitive types.
package com.torneno.type;

public final class AppianTypeLong {
  public static final Long STRING = 1L;
  public static final Long DICTIONARY = 2L;
}
