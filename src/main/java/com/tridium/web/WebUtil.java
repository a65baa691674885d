package com.tridium.web;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.baja.agent.AgentFilter;
import javax.baja.agent.AgentInfo;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.LocalizableRuntimeException;
import javax.servlet.http.HttpServletResponse;

/**
 * Web utilities shared by the filters and servlets.
 *
 */
public final class WebUtil
{
  /**
   * Keeps the views that are not of a type in the web profile.
   */
  public static final class ProfileFilter
    extends AgentFilter
  {
    public ProfileFilter(TypeInfo[] profile, BObject target)
    {
      this.profile = profile;
    }

    public boolean include(AgentInfo info)
    {
      for (TypeInfo type : profile)
      {
        if (info.getAgentType().is(type)) return false;
      }
      return true;
    }

    private final TypeInfo[] profile;
  }

  /**
   * Convert an ORD into an encoded URI under the prefix, as OrdTargetFilter.fromOrd does.
   */
  public static String toUri(OrdTarget target, String prefix, BOrd ord)
    throws URISyntaxException
  {
    return new URI(null, null, prefix + ord, null).toASCIIString();
  }

  /**
   * Send an error whose message is safe for the user to see: a localizable
   * exception's message, else the status alone, never the exception's own text.
   */
  public static void sendSafeErrorToUser(HttpServletResponse resp, int status, Throwable e, Context cx)
    throws IOException
  {
    if (e instanceof LocalizableRuntimeException)
      resp.sendError(status, ((LocalizableRuntimeException)e).getLocalizedMessage(cx));
    else
      resp.sendError(status);
  }
}
