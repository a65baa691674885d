/*
 * Chooses the view for a target that earlier filters resolved; it needs the "niagara.target" and
 * "niagara.op" attributes and answers 404 if either is missing. It filters the candidate views by
 * permissions, PxViewFilter and web profile, and drops exporters. The remaining list is saved as
 * "niagara.allViewInfos". It then picks the requested or default view and records either
 * "niagara.viewInfo" or "niagara.viewInfoRequiredPerm", and continues the chain in both cases.
 */
package com.tridium.web.filters;

import com.tridium.web.PxViewFilter;
import com.tridium.web.WebUtil;

import java.io.IOException;

import javax.baja.agent.AgentFilter;
import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.file.BExporter;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.ViewQuery;
import javax.baja.security.BPermissions;
import javax.baja.web.IWebEnv;
import javax.baja.web.WebOp;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Lookup the alternate views which match the request.
 *
 */
public final class ViewFilter
    implements Filter
{

/////////////////////////////////////////////////////////////////
// Life Cycle
/////////////////////////////////////////////////////////////////

  public void init(FilterConfig config)
    throws ServletException {}

  public void destroy()
  {

  }

/////////////////////////////////////////////////////////////////
// Work
/////////////////////////////////////////////////////////////////

  public void doFilter(ServletRequest request,
                       ServletResponse response,
                       FilterChain chain) throws IOException, ServletException
  {
    HttpServletRequest req = (HttpServletRequest)request;
    HttpServletResponse resp = (HttpServletResponse)response;

    // lookup target
    OrdTarget target = (OrdTarget)req.getAttribute("niagara.target");
    if (target == null)
    {
      req.getServletContext().log("No Target available");
      resp.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }

    // lookup web op
    WebOp op = (WebOp)req.getAttribute("niagara.op");
    if (op == null)
    {
      req.getServletContext().log("No WebOp available");
      resp.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }

    // load views, filtered by permissions, PxView and web profile, then drop exporters
    IWebEnv                  env            = op.getWebEnv();
    // The unfiltered list is kept because the lookup of a requested view id below searches it, not
    // the filtered list.
    AgentList                unfilteredViews = env.getViews(op);
    AgentList views           = webOpFilter(unfilteredViews, op);
    views = views.filter((info) -> isValidView(info));

    // save infos
    req.setAttribute("niagara.allViewInfos", views);

    // process the views if any
    if (views.size() > 0)
    {
      // check if requested view
      AgentInfo viewInfo = null;
      ViewQuery viewQuery = target.getViewQuery();
      // A view id from the ORD's view query takes priority. Because the lookup uses the unfiltered
      // list, the permission check below is what gates the chosen view.
      if (viewQuery != null && viewQuery.getViewId() != null)  viewInfo = env.getView(unfilteredViews, viewQuery.getViewId());

      // get default view and apply translation
      if (viewInfo == null)  viewInfo = env.getDefaultView(op, views);
      // Translation is applied to either the requested view or the default view.
      viewInfo = env.translate(op, viewInfo);

      // check if we are authorized to access the target via the view
      BPermissions actual = op.getPermissionsForTarget();
      BPermissions required = viewInfo.getRequiredPermissions();
      // Exactly one of the two attributes is set here, and neither is set when no views remain
      // after filtering.
      if (actual.has(required))
        req.setAttribute("niagara.viewInfo", viewInfo);
      else
        req.setAttribute("niagara.viewInfoRequiredPerm", required);
    }

    // next
    chain.doFilter(req, resp);
  }

  /**
   * An empty list is returned unchanged without building any filters. Otherwise all three filters
   * must accept an agent for it to stay in the list.
   */
  public static AgentList webOpFilter(AgentList list, WebOp op)
  {
    if (list.size() > 0)
    {
      AgentFilter hasFilter = AgentFilter.has(op.getPermissionsForTarget());
      AgentFilter profileFilter = new WebUtil.ProfileFilter(op.getWebEnv().getWebProfile(op), op.get());
      list = list.filter(AgentFilter.and(AgentFilter.and(hasFilter, new PxViewFilter(op)), profileFilter));
    }
    return list;
  }

  /**
   * Removes any agent whose type is BExporter or one of its subtypes.
   */
  private static boolean isValidView(AgentInfo info)
  {
    // don't associate exporter views with the web world
    return !info.getAgentType().is(BExporter.TYPE);
  }

}
