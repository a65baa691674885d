// Stand-in for the host framework (see README): decides which agents a list keeps.
package javax.baja.agent;

import java.util.function.Predicate;
import javax.baja.security.BPermissions;

public abstract class AgentFilter implements Predicate<AgentInfo>
{
  public abstract boolean include(AgentInfo info);

  public boolean test(AgentInfo info) { return include(info); }

  /** Keeps the agents whose required permissions are all held. */
  public static AgentFilter has(BPermissions permissions)
  {
    return new AgentFilter()
    {
      public boolean include(AgentInfo info) { return permissions.has(info.getRequiredPermissions()); }
    };
  }

  public static AgentFilter and(AgentFilter a, AgentFilter b)
  {
    return new AgentFilter()
    {
      public boolean include(AgentInfo info) { return a.include(info) && b.include(info); }
    };
  }
}
