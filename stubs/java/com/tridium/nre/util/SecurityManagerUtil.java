// Stand-in for the host framework (see README): no subject is kept here, so the context stays as it is.
package com.tridium.nre.util;

import java.security.AccessControlContext;

public final class SecurityManagerUtil
{
  public static AccessControlContext addSubjectToContext(AccessControlContext context) { return context; }
}
