/*
 * A WebOp whose web environment is an NWebEnv, but only after initWebEnv is called; until then
 * getWebEnv returns null.
 */
package com.tridium.web.servlets;

import com.tridium.web.NWebEnv;

import javax.baja.naming.OrdTarget;
import javax.baja.web.BWebService;
import javax.baja.web.WebOp;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The module's WebOp, run in the module's web environment.
 *
 */
public final class NWebOp
  extends WebOp
{
  public NWebOp(OrdTarget target, BWebService service, HttpServletRequest req, HttpServletResponse resp)
  {
    super(target, service, req, resp);
  }

  public void initWebEnv()
  {
    // Each call replaces the environment with a new NWebEnv.
    webEnv = new NWebEnv();
  }
}
