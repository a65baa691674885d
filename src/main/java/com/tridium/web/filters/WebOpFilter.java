package com.tridium.web.filters;

import com.tridium.web.servlets.NWebOp;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.Sys;
import javax.baja.web.BWebService;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Resolve the WebOp.  Users can point a URL request to
 * a type spec, a folder, or a component in the station.
 * If the request carries no ORD or a WebOp cannot be
 * created for some reason, then this filter will reject
 * the request with a 400 (or redirect to the home page
 * when that is enabled).
 *
 */
public final class WebOpFilter
    implements Filter
{

/////////////////////////////////////////////////////////////////
// Life Cycle
/////////////////////////////////////////////////////////////////

  public void init(FilterConfig config)
    throws ServletException
  {
    service = (BWebService)Sys.getService(BWebService.TYPE);
    // Redirect is enabled only when the init parameter parses as true, ignoring case. A null
    // config or a missing parameter leaves it false.
    redirectToHome = config != null && Boolean.parseBoolean(config.getInitParameter("redirectToHome"));
  }

  public void destroy() {}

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

    // create web op
    try
    {
      NWebOp op = new NWebOp(target, service, req, resp);
      // This must run before getWebEnv is used below.
      op.initWebEnv();

      // check if request was made without an ord in path or query:
      // a) redirect to home page ord if home page available and redirect enabled
      // b) otherwise 400 error if none of the above
      String pathInfo = req.getPathInfo();
      // This mirrors OrdTargetFilter, where the query string holds the ORD when there is no path
      // info.
      if (pathInfo == null) pathInfo = req.getQueryString();
      // Length one or less matches the case OrdTargetFilter resolved to the local ORD, for example
      // path info "/".
      if (pathInfo == null || pathInfo.length() <= 1)
      {
        BOrd homePage = op.getWebEnv().getHomePage(op);
        // Only GET requests are redirected, and only to a non-null home page. Every other request
        // without an ORD gets 400.
        if (redirectToHome && "GET".equalsIgnoreCase(req.getMethod()) && !homePage.isNull())
        {
          try
          {
            resp.sendRedirect(OrdTargetFilter.fromOrd(homePage));
            return;
          }
          catch (URISyntaxException e)
          {
            req.getServletContext().log("URI Syntax error: " + homePage, e);
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
          }
        }

        resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
        return;
      }

      // save for later filters
      req.setAttribute("niagara.op", op);

      // go to next filter
      chain.doFilter(req, resp);
    }
    catch (Exception e)
    {
      // The chain call is inside the try, so exceptions from later filters also end up here as
      // 400.
      req.getServletContext().log("Unable to create WebOp", e);
      resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
    }
  }

  private boolean redirectToHome = false;

/////////////////////////////////////////////////////////////////
// Attributes
/////////////////////////////////////////////////////////////////

  private BWebService service;

}
