// Stand-in for the host framework (see README): a user, its permissions and its home page.
package javax.baja.user;

import javax.baja.naming.BOrd;
import javax.baja.security.BPermissions;

public final class BUser
{
  public BUser(BPermissions permissions, BOrd homePage)
  {
    this.permissions = permissions;
    this.homePage = homePage;
  }

  public BPermissions getPermissions() { return permissions; }

  public BOrd getHomePage() { return homePage; }

  private final BPermissions permissions;
  private final BOrd homePage;
}
