package com.tridium.web.session;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Utility for retrieving {@link NiagaraWebSession} from {@link HttpServletRequest} and the underlying {@link HttpSession}
 *
 */
public class WebSessionUtil
{
  /**
   * Gets a {@link NiagaraWebSession} from the given {@link HttpServletRequest} Will create {@link HttpSession} if
   * necessary
   *
   * @param req
   *          {@link HttpServletRequest} to use
   * @return {@link NiagaraWebSession}
   */
  public static NiagaraWebSession getSession(HttpServletRequest req)
  {
    return getSession(req, true);
  }

  /**
   * Gets a {@link NiagaraWebSession} from the given {@link HttpServletRequest}
   *
   * @param req
   *          {@link HttpServletRequest} to use
   * @param create
   *          if true will create {@link HttpSession} if necessary
   * @return {@link NiagaraWebSession}
   */
  public static NiagaraWebSession getSession(HttpServletRequest req, boolean create)
  {
    return getSession(req.getSession(create));
  }

  /**
   * Gets a {@link NiagaraWebSession} from {@link HttpSession}
   *
   * @param httpSession
   *          {@link HttpSession}
   * @return {@link NiagaraWebSession}
   */
  public static NiagaraWebSession getSession(HttpSession httpSession)
  {
    // A null HttpSession gives a null result rather than an exception. This happens when the
    // request had no session and create was false.
    if (httpSession != null)
    {
      NiagaraWebSession niagaraWebSession = (NiagaraWebSession)httpSession.getAttribute(WEB_SESSION_ATTR);
      // A session that exists but has no NiagaraWebSession attribute throws. Callers can then tell
      // this state apart from having no session at all.
      if (niagaraWebSession == null)
      {
        throw new IllegalStateException("HttpSession has no NiagaraWebSession");
      }
      return niagaraWebSession;
    }
    else
    {
      return null;
    }
  }

  /**
   * Attribute for storing the {@link NiagaraWebSession} in {@link HttpSession}
   */
  public static final String WEB_SESSION_ATTR = "javax.baja.web.niagaraWebSession";

}
