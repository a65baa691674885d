/*
 * Builds a WebOp over the running web service and stub servlet request and response objects, so
 * web code can run without a real HTTP exchange. The getters narrow to the stub types so callers
 * can set the request URI. The ord is held locally and stays null until setOrd is called.
 */
package com.tridium.web.stub;

import java.net.URI;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.Sys;
import javax.baja.web.BWebService;
import javax.baja.web.WebOp;

public class StubWebOp
  extends WebOp
{
  public StubWebOp(OrdTarget ordTarget)
  {
    this(ordTarget, new StubHttpServletRequest(), new StubHttpServletResponse());
  }

  public StubWebOp(OrdTarget ordTarget, StubHttpServletRequest stubHttpServletRequest, StubHttpServletResponse stubHttpServletResponse)
  {
    super(ordTarget, (BWebService)Sys.getService(BWebService.TYPE), stubHttpServletRequest, stubHttpServletResponse);
  }

  @Override
  public StubHttpServletRequest getRequest()
  {
    return (StubHttpServletRequest)super.getRequest();
  }

  @Override
  public StubHttpServletResponse getResponse()
  {
    return (StubHttpServletResponse)super.getResponse();
  }

  @Override
  public BOrd getOrd()
  {
    return ord;
  }

  public void setOrd(BOrd ord)
  {
    this.ord = ord;
  }

  public void setRequestUri(URI requestUri)
  {
    getRequest().setRequestURI(requestUri);
  }

// Private Fields
  private BOrd ord;
}
