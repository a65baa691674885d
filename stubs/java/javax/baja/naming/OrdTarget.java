// Stand-in for the host framework (see README): a resolved ORD and the user it was resolved for.
package javax.baja.naming;

import javax.baja.security.BPermissions;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.user.BUser;

public class OrdTarget implements Context
{
  public OrdTarget(BOrd ord, BObject object, ViewQuery viewQuery, Context cx)
  {
    this.ord = ord;
    this.object = object;
    this.viewQuery = viewQuery;
    this.user = cx.getUser();
  }

  public BObject get() { return object; }

  public BOrd getOrd() { return ord; }

  public ViewQuery getViewQuery() { return viewQuery; }

  public BUser getUser() { return user; }

  public BPermissions getPermissionsForTarget() { return user.getPermissions(); }

  private final BOrd ord;
  private final BObject object;
  private final ViewQuery viewQuery;
  private final BUser user;
}
