/*
 * Turns the request's path info, or its query string when there is no path info, into an ORD and
 * parses it. It rejects the request if parsing fails or if any parsed query uses the "sql" scheme.
 * Otherwise it normalizes the ORD and resolves it against the local host under the request's
 * Context, stores the result as the "niagara.target" request attribute, and only then continues
 * the chain. An earlier step must have set a "niagara.context" attribute that has a user. The
 * static fromOrd and toOrd convert between ORDs and encoded "/ord/" paths, and both go through
 * decodeUri for decoding.
 */
package com.tridium.web.filters;

import com.tridium.nre.util.SecurityManagerUtil;
import com.tridium.web.WebUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.security.AccessControlContext;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.baja.naming.BLocalHost;
import javax.baja.naming.BLocalScheme;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.Context;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.util.Lexicon;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Resolve the target ORD in a WWW request.  This filter does authenticated
 * ORD resolution.  If any problems occur during normalization or resolution
 * then the request is rejected.
 *
 */
public final class OrdTargetFilter
    implements Filter
{

/////////////////////////////////////////////////////////////////
// Life Cycle
/////////////////////////////////////////////////////////////////

  public void init(FilterConfig config)
    throws ServletException {}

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

    // context is required
    final Context context = (Context)req.getAttribute("niagara.context");
    // A missing Context, or a Context with no user, is logged and answered with 400 before any ORD
    // work is done.
    if (context == null || context.getUser() == null)
    {
      log(req, "No Context available");
      resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
      return;
    }

    // build the logical ORD string
    String query = req.getQueryString();
    String ordStr = req.getPathInfo();
    if (ordStr == null)
    {
      // no path info, so the query string holds the ORD
      ordStr = (query != null) ? decodeUri(query) : null;
      query = null;
    }
    else if (ordStr.startsWith("/"))
    {
      // For example, path info "/slot:/A" with query "x=1" becomes "slot:/A?x=1". Path info that
      // does not start with '/' is kept as it is, and no query is appended to it.
      ordStr = ordStr.substring(1, ordStr.length());  // always trim leading '/'
      if (query != null)  ordStr = ordStr + "?" + decodeUri(query);
    }
    // A string of length 0 or 1, such as "" from a path of "/", falls back to the local scheme ORD
    // instead of being parsed.
    final BOrd ord = (ordStr != null && ordStr.length() > 1) ? BOrd.make(ordStr) : BLocalScheme.ORD;

    // Disallow any SQL usage
    final OrdQuery[] queries;
    try
    {
      queries = ord.parse();
    }
    catch (Throwable e)
    {
      log(req, "Unable to parse ORD: " + ord, e);
      resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
      return;
    }

    // Every parsed query is checked, so a "sql" scheme anywhere in the chain, not only the first
    // one, gets 403.
    for (OrdQuery ordQuery : queries)
    {
      // Disallow if any query scheme explicitly defines the "sql" scheme
      if (ordQuery.getScheme().equals("sql"))
      {
        resp.sendError(HttpServletResponse.SC_FORBIDDEN);
        return;
      }
    }

    // resolve
    try
    {
      final BOrd normalized = ord.normalize();
      // Calling getContext inside doPrivileged limits the captured context to this code's own
      // protection domain instead of the full caller stack. That context is then passed through
      // SecurityManagerUtil.addSubjectToContext.
      AccessControlContext privilegedContext = AccessController.doPrivileged((PrivilegedAction<AccessControlContext>)
        () -> {
          return AccessController.getContext();
        }
      );
      AccessControlContext privilegedContextWithSubject =
              SecurityManagerUtil.addSubjectToContext(privilegedContext);

      // Resolution runs under that derived context, and the target is stored only after resolve
      // returns without throwing.
      AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
        final OrdTarget target = normalized.resolve(BLocalHost.INSTANCE, context);
        req.setAttribute("niagara.target", target);
        return null;
      }, privilegedContextWithSubject);

      // Because chain.doFilter sits inside this try, exceptions thrown by later filters are also
      // caught by the handlers below.
      chain.doFilter(req, resp);
    }
    catch (AccessControlException accessException)
    {
      // Access-control failures are caught before the generic handler. They are wrapped in a
      // localized "accessDenied" message and sent as 403.
      log(req, "Unable to resolve ORD", accessException);
      LocalizableRuntimeException e = new LocalizableRuntimeException("web", "web.ord.resolve.accessDenied", null, accessException);
      WebUtil.sendSafeErrorToUser(resp, HttpServletResponse.SC_FORBIDDEN, e, context);
    }
    catch (Throwable e)
    {
      // Every other failure, from normalize, resolve or later filters, is sent as 404.
      log(req, "Unable to resolve ORD", e);
      WebUtil.sendSafeErrorToUser(resp, HttpServletResponse.SC_NOT_FOUND, e, context);
    }
  }

/////////////////////////////////////////////////////////////////
// Utils
/////////////////////////////////////////////////////////////////

  private void log(HttpServletRequest req, String msg)
  {
    req.getServletContext().log(msg);
  }

  private void log(HttpServletRequest req, String msg, Throwable e)
  {
    req.getServletContext().log(msg, e);
  }

  /**
   * Convert an ORD into an encoded HTML path.
   */
  public static String fromOrd(BOrd ord)
    throws URISyntaxException
  {
    // A null ORD maps to "/ord" with no trailing slash.
    if (ord.isNull()) return "/ord";

    // The multi-argument URI constructor quotes characters that are illegal in a path, and
    // toASCIIString percent-encodes non-ASCII text. For example "slot:/A B" becomes
    // "/ord/slot:/A%20B".
    URI uri = new URI(null, null, "/ord/" + ord.toString(), null);
    return uri.toASCIIString();
  }

  /**
   * Convert an encoded HTML path into an ORD.
   */
  public static BOrd toOrd(String path)
    throws UnsupportedEncodingException
  {
    // An empty path gives BOrd.NULL, which mirrors the null case in fromOrd.
    if (path.isEmpty()) return BOrd.NULL;
    return BOrd.make(decodeUri(path));
  }

  /**
   * Decode a possibly encoded uri
   */
  private static String decodeUri(String uri)
    throws UnsupportedEncodingException
  {
    // URLDecoder turns '+' into a space, so '+' is first rewritten to "%2B" to keep it literal.
    // For example "a+b%20c" decodes to "a+b c".
    return URLDecoder.decode(uri.replace("+", "%2B"), "UTF-8");
  }

  private final static Lexicon lex = Lexicon.make("web");

}
