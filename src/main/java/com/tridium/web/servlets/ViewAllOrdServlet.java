/*
 * Serves a JSON description of the views available for the ord being requested. doGet checks the
 * client's Accept header, marks the response as uncacheable and takes the WebOp stored on the
 * request. It then hands off to writeViewList. That method reads the full view list from the
 * request, drops duplicate agents by translated id and works out the default view id. It passes
 * these to an overload that writes each view's name, type, ord, URI, icon, type flags and
 * JavaScript module ids. The type infos for the hx and widget checks are looked up once at class
 * load.
 */
package com.tridium.web.servlets;

import com.tridium.json.JSONWriter;
import com.tridium.nre.util.Version;
import com.tridium.web.RestUtil;
import com.tridium.web.WebUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.agent.BAbstractPxView;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.ViewQuery;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.web.BIFormFactorMax;
import javax.baja.web.BServletView;
import javax.baja.web.IWebEnv;
import javax.baja.web.WebOp;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ViewAllOrdServlet extends HttpServlet
{
    private static TypeInfo pxViewType = BAbstractPxView.TYPE.getTypeInfo();
    private static TypeInfo hxViewType = null;
 
    static
    {
        try
        {
            // Catching Throwable lets the class load even when this type cannot be resolved;
            // hxViewType then stays null and no view is ever flagged "hx".
            hxViewType = Sys.getRegistry().getType("hx:HxView");
        }
        catch (Throwable ignore)
        {
        }
    }

    private static TypeInfo wbViewType = null;

    static
    {
        try
        {
            // Same fallback as above: if the lookup fails, wbViewType stays null and the "wb" flag
            // is never written.
            wbViewType = Sys.getRegistry().getType("bajaui:Widget");
        }
        catch (Throwable ignore)
        {
        }
    }

    /**
     * The only version accepted when the client asks for the custom "views" media type.
     */
    private static final Version version = new Version("1");

  @Override
  protected void doGet(HttpServletRequest req, HttpServletResponse resp)
    throws ServletException, IOException
  {
    RestUtil util = new RestUtil(req, resp);
    // A client that does not accept JSON gets 406 Not Acceptable.
    if (!util.acceptJson())
    {
      resp.sendError(HttpServletResponse.SC_NOT_ACCEPTABLE);
      return;
    }
    RestUtil.Accept accept = util.getJsonAccept();
    // Plain JSON passes straight through; a custom media type must be protocol "views" at exactly
    // version 1, otherwise 406.
    if (accept.isCustomMediaType())
    {
      if (!accept.getCustomProtocol().equals("views") || !accept.getCustomVersion().equals(version))
      {
        resp.sendError(HttpServletResponse.SC_NOT_ACCEPTABLE);
        return;
      }
    }

    util.respond(accept, "application/json").respondNoCache();

    // Without a WebOp under "niagara.op" there is no request context to list views for, so the
    // response is 400.
    WebOp op = (WebOp)req.getAttribute("niagara.op");
    if (op == null)
    {
      LOG.log(Level.SEVERE, "No WebOp available");
      resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
      return;
    }

    try
    {
      writeViewList(op, resp.getWriter());
    }
    catch (Exception e)
    {
      LOG.log(Level.SEVERE, "Error in writeViewList", e);
      resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
    }
  }

  /**
   * Removes agents whose translated agent id matches another agent in the list.
   *
   * @param op a webOp.
   * @param allInfos Modified AgentList.
   */
  public static void removeDuplicateAgents(WebOp op, AgentList allInfos)
          throws Exception
  {
    IWebEnv env = op.getWebEnv();

    // iterate the AgentList from right to left
    for (int i = allInfos.size() - 1; i >= 0; --i)
    {
      AgentInfo infoA = allInfos.get(i);
      String agentIdA = infoA.getAgentId();

      String translatedAgentId = env.translate(op, infoA).getAgentId();
      // Only an agent whose id changes under translation can be removed; an agent whose
      // translation keeps its id always stays.
      if (!translatedAgentId.equals(agentIdA))
      {
        // now see if there's a matching AgentInfo
        for (int j = 0; j < allInfos.size(); ++j)
        {
          AgentInfo infoB = allInfos.get(j);

          if (i == j) continue; // skip, comparing to self

          if (translatedAgentId.equals(infoB.getAgentId()))
          {
            allInfos.remove(infoA);
            break;
          }
        }
      }
    }
  }

  /**
   * Return a JSON-formatted list of views.
   */
  public static Writer writeViewList(WebOp op, Writer writer)
    throws Exception
  {
    HttpServletRequest req = op.getRequest();

    // A missing list throws here, and doGet turns that into a 400.
    AgentList allInfos = (AgentList)req.getAttribute("niagara.allViewInfos");
    if (allInfos == null) throw new Exception("No views information available");

    // This changes the AgentList stored on the request, not a copy.
    removeDuplicateAgents(op, allInfos);

    Optional<AgentInfo> viewInfo = Optional.ofNullable((AgentInfo)req.getAttribute("niagara.viewInfo"));
    
    // With no "niagara.viewInfo" attribute, defViewId is the empty string.
    String defViewId = viewInfo.isPresent() ? viewInfo.get().getAgentId() : "";
    
    BOrd base = op.getOrdWithoutViewQuery();

    return writeViewList(allInfos, base, writer, defViewId, op.getBaseOrdTarget(), op);
  }

  public static Writer writeViewList(AgentList viewInfos, BOrd base, Writer writer, String defViewId, OrdTarget ordTarget, Context cx)
    throws Exception
  {
    // These stay null unless cx is a WebOp; then no view query is used and each translated id
    // equals the raw id.
    IWebEnv env = null;
    WebOp op = null;

    ViewQuery viewQuery = null;

    if (cx instanceof WebOp)
    {
      op = (WebOp)cx;
      viewQuery =  op.getViewQuery();
      env = op.getWebEnv();
    }

    JSONWriter w = new JSONWriter(writer);
    w.object().key("ord").value(base.toString());
    w.key("list").array();

    // First pass picks the default. A non-empty view id in the query wins over defViewId, and
    // either can match an agent's raw or translated id. With views [a, b, c] and query view "c",
    // the index is 2; with no match it falls back to 0.
    int defaultViewIndex = -1;
    for (int i = 0; i < viewInfos.size(); i++)
    {
        AgentInfo viewInfo = viewInfos.get(i);
        String agentId = viewInfo.getAgentId();
        String translatedAgentId = op != null ? env.translate(op, viewInfo).getAgentId() : agentId;

      if (viewQuery !=  null && (viewQuery.getViewId() != null) && !viewQuery.getViewId().isEmpty())
      {
        if (agentId.equals(viewQuery.getViewId()) || translatedAgentId.equals(viewQuery.getViewId()))
        {
          defaultViewIndex = i;
          break;
        }
      }
      else if (agentId.equals(defViewId) || translatedAgentId.equals(defViewId))
      {
        defaultViewIndex = i;
        break;
      }
    }

    if (defaultViewIndex == -1)
    {
        defaultViewIndex = 0;
    }

    for (int i = 0; i < viewInfos.size(); i++)
    {
      AgentInfo viewInfo = viewInfos.get(i);
      TypeInfo typeInfo = viewInfo.getAgentType();
      String agentId = viewInfo.getAgentId();

      w.object();
      w.key("displayName").value(viewInfo.getDisplayName(cx));
      w.key("moduleName").value(typeInfo.getModuleName());
      w.key("typeName").value(typeInfo.getTypeName());

      // Each view's ord is the base ord plus "view:<agentId>", made session-relative. Its URI is
      // that ord under "/ord/".
      BOrd viewOrd = BOrd.make(base, "view:" + agentId).relativizeToSession();
      w.key("uri").value(WebUtil.toUri(ordTarget, "/ord/", viewOrd));
      w.key("ord").value(viewOrd.toString());
      
      BIcon icon = typeInfo.getIcon(cx);
      // A type with no icon gets the standard object icon. Only the first ord of the icon's list
      // is written.
      if (icon == null) icon = BIcon.std("object.png");
      w.key("icon").value(WebUtil.toUri(ordTarget, "/ord/", icon.getOrdList().get(0)));

      // Only the default view carries "def"; the flags below are likewise written only when true.
      if (i == defaultViewIndex)
      {
        w.key("def").value(true);
      }

      if (typeInfo.is(BServletView.TYPE))
      {
        w.key("sv").value(true);
      }

      if (hxViewType != null && typeInfo.is(hxViewType))
      {
        w.key("hx").value(true);
      }

      if (wbViewType != null && typeInfo.is(wbViewType))
      {
        w.key("wb").value(true);
      }
      
      if (pxViewType != null && typeInfo.is(pxViewType))
      {
        w.key("px").value(true);
      }

      // Determine if the view supports running as JavaScript
      if (typeInfo.is(BIJavaScript.TYPE) &&
          typeInfo.is(BIFormFactorMax.TYPE) &&
          !typeInfo.isAbstract())
      {

        try
        {
          BIJavaScript js = (BIJavaScript)typeInfo.getInstance();
          JsInfo jsInfo = js.getJsInfo(cx);

          if (jsInfo.hasBuiltJs())
          {
            w.key("builtRjs").array();
            for (String id : jsInfo.getBuiltJsIds())
            {
              w.value(id);
            }
            w.endArray();
          }

          w.key("rjs").value(jsInfo.getJsId());
        }
        catch (Throwable t)
        {
          LOG.log(Level.SEVERE, "Unable to create JavaScript object instance", t);
        }
      }

      w.endObject();
    }

    w.endArray();
    w.endObject();

    // The caller's writer is returned; it is not flushed or closed here.
    return writer;
  }




  /**
   * Shared by doGet and the static writers for severe errors.
   */
  static Logger LOG = Logger.getLogger("web.viewAllOrdServlet");
}
