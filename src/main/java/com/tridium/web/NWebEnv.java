package com.tridium.web;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.Sys;
import javax.baja.web.IWebEnv;
import javax.baja.web.WebOp;

/**
 * The module's web environment: the views are the agents registered on the target's type.
 *
 */
public final class NWebEnv
  implements IWebEnv
{
  public AgentList getViews(WebOp op)
  {
    return Sys.getRegistry().getAgents(op.get().getType());
  }

  public AgentInfo getView(AgentList views, String id)
  {
    for (AgentInfo info : views)
    {
      if (info.getAgentId().equals(id)) return info;
    }
    return null;
  }

  public AgentInfo getDefaultView(WebOp op, AgentList views)
  {
    return views.get(0);
  }

  /**
   * The first agent registered on the view's own type stands in for it.
   */
  public AgentInfo translate(WebOp op, AgentInfo view)
  {
    AgentList agents = Sys.getRegistry().getAgents(view.getAgentType());
    return agents.isEmpty() ? view : agents.get(0);
  }

  public BOrd getHomePage(WebOp op)
  {
    return op.getUser().getHomePage();
  }

  /**
   * Widget views need Web Start, so they are left out while it is off.
   */
  public TypeInfo[] getWebProfile(WebOp op)
  {
    if (op.getWebService().getWebStartConfig().getWebStartEnabled()) return new TypeInfo[0];
    return new TypeInfo[] { Sys.getRegistry().getType("bajaui:Widget") };
  }
}
