package com.tridium.web;

import javax.baja.agent.AgentFilter;
import javax.baja.agent.AgentInfo;
import javax.baja.agent.BAbstractPxView;
import javax.baja.sys.BComponent;
import javax.baja.web.WebOp;

/**
 * Keeps every view that is not a px view, and px views only on a component.
 *
 */
public final class PxViewFilter
  extends AgentFilter
{
  public PxViewFilter(WebOp op)
  {
    this.op = op;
  }

  public boolean include(AgentInfo info)
  {
    return !info.getAgentType().is(BAbstractPxView.TYPE) || op.get() instanceof BComponent;
  }

  private final WebOp op;
}
