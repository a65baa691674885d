// Stand-in for the host framework (see README): a dotted version that compares by value.
package com.tridium.nre.util;

import java.util.Arrays;

public final class Version
{
  public Version(String s) { parts = Arrays.stream(s.split("\\.")).mapToInt(Integer::parseInt).toArray(); }

  public boolean equals(Object o) { return o instanceof Version && Arrays.equals(parts, ((Version)o).parts); }

  public int hashCode() { return Arrays.hashCode(parts); }

  private final int[] parts;
}
