// Stand-in for the host framework (see README): a named permission.
package com.tridium.nre.security;

import java.security.BasicPermission;

public final class NiagaraBasicPermission extends BasicPermission
{
  public NiagaraBasicPermission(String name) { super(name); }
}
