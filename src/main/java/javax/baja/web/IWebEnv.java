package javax.baja.web;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;
import javax.baja.registry.TypeInfo;

/**
 * IWebEnv decides which views a web request may use and how they are shown.
 *
 */
public interface IWebEnv
{
  /** The views available on the op's target. */
  AgentList getViews(WebOp op);

  /** The view in the list with the id, or null. */
  AgentInfo getView(AgentList views, String id);

  /** The view used when the request names none. */
  AgentInfo getDefaultView(WebOp op, AgentList views);

  /** The view shown in place of the given one. */
  AgentInfo translate(WebOp op, AgentInfo view);

  /** The home page of the op's user. */
  BOrd getHomePage(WebOp op);

  /** The view types that the web clients cannot show. */
  TypeInfo[] getWebProfile(WebOp op);
}
