/*
 * Wraps a response so that each cookie added through it is marked HttpOnly and, when the request
 * it was made with reports isSecure, also Secure, before the cookie goes on to the wrapped
 * response.
 */
package com.tridium.web.filters;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Response wrapper that makes every cookie HttpOnly, and Secure on a secure request.
 *
 */
public final class TridiumSecurityServletResponse
  extends HttpServletResponseWrapper
{
  public TridiumSecurityServletResponse(ServletRequest request, ServletResponse response)
  {
    // A response that is not an HttpServletResponse fails this cast.
    super((HttpServletResponse)response);
    this.request = request;
  }

  @Override
  public void addCookie(Cookie cookie)
  {
    cookie.setHttpOnly(true);
    if (request.isSecure()) cookie.setSecure(true);
    super.addCookie(cookie);
  }

  private final ServletRequest request;
}
