/*
 * Wraps an ORD target resolved within one web request, taking its ORD, object and view query, and
 * keeps the base target, the web service and the servlet request and response for the getters. The
 * web environment field is never set here; a subclass must assign it, or getWebEnv returns null.
 */
package javax.baja.web;

import java.util.StringJoiner;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.ViewQuery;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * WebOp is a resolved ORD target within one web request.
 *
 */
public class WebOp
  extends OrdTarget
{
  public WebOp(OrdTarget target, BWebService service, HttpServletRequest request, HttpServletResponse response)
  {
    super(target.getOrd(), target.get(), target.getViewQuery(), target);
    this.target = target;
    this.service = service;
    this.request = request;
    this.response = response;
  }

  public HttpServletRequest getRequest()
  {
    return request;
  }

  public HttpServletResponse getResponse()
  {
    return response;
  }

  public BWebService getWebService()
  {
    return service;
  }

  public OrdTarget getBaseOrdTarget()
  {
    return target;
  }

  /**
   * Get the ORD with its view queries left out.
   */
  public BOrd getOrdWithoutViewQuery()
  {
    // Parses the ORD into its queries, keeps each one that is not a view query and joins them back
    // with the pipe: station:|slot:/Drivers|view:station:SampleHxView gives
    // station:|slot:/Drivers.
    StringJoiner ord = new StringJoiner("|");
    for (OrdQuery query : getOrd().parse())
    {
      if (!(query instanceof ViewQuery)) ord.add(query.toString());
    }
    return BOrd.make(ord.toString());
  }

  public IWebEnv getWebEnv()
  {
    return webEnv;
  }

  protected IWebEnv webEnv;
  private final OrdTarget target;
  private final BWebService service;
  private final HttpServletRequest request;
  private final HttpServletResponse response;
}
