// Stand-in for the host framework (see README): the loaded types, and the views registered on them.
package javax.baja.registry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.security.BPermissions;
import javax.baja.sys.Type;

public final class Registry
{
  public synchronized Type load(Class<?> cls) { return types.computeIfAbsent(cls, Type::new); }

  public synchronized TypeInfo[] getTypes(TypeInfo base)
  {
    return types.values().stream().filter(t -> t.is(base)).toArray(TypeInfo[]::new);
  }

  public synchronized TypeInfo getType(String spec)
  {
    for (Type t : types.values()) if (t.toString().equals(spec)) return t;
    throw new IllegalArgumentException("Type not found: " + spec);
  }

  public synchronized void registerAgent(Type agent, Type target, BPermissions required)
  {
    agents.add(new AgentInfo(agent, required));
    agentTargets.add(target);
  }

  /** The agents registered on the type or its supertypes, in registration order. */
  public synchronized AgentList getAgents(TypeInfo type)
  {
    AgentList list = new AgentList();
    for (int i = 0; i < agents.size(); i++) if (type.is(agentTargets.get(i))) list.add(agents.get(i));
    return list;
  }

  private final Map<Class<?>, Type> types = new LinkedHashMap<>();
  private final List<AgentInfo> agents = new ArrayList<>();
  private final List<Type> agentTargets = new ArrayList<>();
}
