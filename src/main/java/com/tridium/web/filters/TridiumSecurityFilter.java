/*
 * Adds security headers to each response and then passes a TridiumSecurityServletResponse wrapper
 * down the chain. The frame-options header follows the web service's setting, which is read on
 * every request. The XSS and content-type-options header values come from system properties that
 * are read once, when the class initializes. init must run before doFilter because it looks up the
 * web service.
 */
package com.tridium.web.filters;

import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.baja.sys.Sys;
import javax.baja.web.BWebService;
import javax.baja.web.BXFrameOptionsEnum;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * Native Tridium security filter, implements anti-framing measures and adds
 * other security related response headers.
 *
 */
public final class TridiumSecurityFilter implements Filter
{
  @Override
  public void init(FilterConfig filterConfig) throws ServletException
  {
    // The service is looked up once here and reused for every request.
    webService = (BWebService)Sys.getService(BWebService.TYPE);
  }

  @Override
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
  {
    HttpServletResponse resp = (HttpServletResponse)response;

    BXFrameOptionsEnum options = webService.getXFrameOptions();
    // Any enum value other than deny or sameorigin adds no x-frame-options header.
    if (options == BXFrameOptionsEnum.deny) {
      resp.addHeader("x-frame-options", "deny");
    }
    else if (options == BXFrameOptionsEnum.sameorigin) {
      resp.addHeader("x-frame-options", "sameorigin");
    }

    // An empty value, produced when the property is set to "default", suppresses the header
    // entirely.
    if (!xssHeader.isEmpty()) {
      resp.addHeader("x-xss-protection", xssHeader);
    }

    if (!contentTypeOptionsHeader.isEmpty()) {
      resp.addHeader("x-content-type-options", contentTypeOptionsHeader);
    }

    // Later filters and servlets receive the wrapper instead of the raw response.
    chain.doFilter(request, new TridiumSecurityServletResponse(request, response));
  }

  @Override
  public void destroy() { }

  /**
   * This static initializer runs once per class load, so later changes to the system property have
   * no effect.
   */
  private static String xssHeader = getXSSHeader();

  public static String getXSSHeader() {
    // The property is read inside doPrivileged so the read does not depend on the permissions of
    // the code that triggered the call.
    String xssHeader =  AccessController.doPrivileged((PrivilegedAction<String>) () ->
    {
      return System.getProperty("niagara.web.security.xssProtectionHeader");
    });

    // An unset or empty property gives "1; mode=block", and "default" in any case gives "". Any
    // other value is used exactly as written.
    if (xssHeader == null || xssHeader.isEmpty())
      xssHeader = "1; mode=block";
    else if (xssHeader.equalsIgnoreCase("default"))
      xssHeader = "";

    return xssHeader;
  }

  private static String contentTypeOptionsHeader = getContentTypeOptionsHeader();

  public static String getContentTypeOptionsHeader() {
    String contentTypeOptionsHeader =  AccessController.doPrivileged((PrivilegedAction<String>) () ->
    {
      return System.getProperty("niagara.web.security.contentTypeOptionsHeader");
    });

    // Follows the same rule as the XSS header, with "nosniff" used when the property is unset or
    // empty.
    if (contentTypeOptionsHeader == null || contentTypeOptionsHeader.isEmpty())
      contentTypeOptionsHeader = "nosniff";
    else if (contentTypeOptionsHeader.equalsIgnoreCase("default"))
      contentTypeOptionsHeader = "";

    return contentTypeOptionsHeader;
  }

  private BWebService webService;
}
