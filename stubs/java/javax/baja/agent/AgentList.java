// Stand-in for the host framework (see README): an ordered list of agents.
package javax.baja.agent;

import java.util.ArrayList;
import java.util.function.Predicate;

public final class AgentList extends ArrayList<AgentInfo>
{
  public AgentList filter(Predicate<AgentInfo> filter)
  {
    AgentList list = new AgentList();
    for (AgentInfo info : this) if (filter.test(info)) list.add(info);
    return list;
  }
}
