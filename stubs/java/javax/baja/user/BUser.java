// Stand-in for the host framework (see README): a user, its permissions and its home page.
package javax.baja.user;

import javax.baja.naming.BOrd;
import javax.baja.security.BPermissions;

public final class BUser
{
  public BUser(String username, BPermissions permissions, BOrd homePage)
  {
    this.username = username;
    this.permissions = permissions;
    this.homePage = homePage;
  }

  public String getUsername() { return username; }

  public BPermissions getPermissions() { return permissions; }

  public BOrd getHomePage() { return homePage; }

  private final String username;
  private final BPermissions permissions;
  private final BOrd homePage;
}
