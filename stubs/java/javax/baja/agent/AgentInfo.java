// Stand-in for the host framework (see README): a view registered on a type; its id is its type spec.
package javax.baja.agent;

import javax.baja.registry.TypeInfo;
import javax.baja.security.BPermissions;
import javax.baja.sys.Context;

public final class AgentInfo
{
  public AgentInfo(TypeInfo type, BPermissions requiredPermissions)
  {
    this.type = type;
    this.requiredPermissions = requiredPermissions;
  }

  public String getAgentId() { return type.toString(); }

  public String getDisplayName(Context cx) { return type.getTypeName(); }

  public TypeInfo getAgentType() { return type; }

  public BPermissions getRequiredPermissions() { return requiredPermissions; }

  private final TypeInfo type;
  private final BPermissions requiredPermissions;
}
