package com.tridium.web;

import com.tridium.nre.util.Version;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Content negotiation for REST style servlets. JSON is accepted for no Accept
 * header, any of its ranges, application/json, or a custom media type
 * "application/vnd.&lt;vendor&gt;.&lt;protocol&gt;.v&lt;version&gt;+json".
 *
 */
public final class RestUtil
{
  public RestUtil(HttpServletRequest req, HttpServletResponse resp)
  {
    this.req = req;
    this.resp = resp;
  }

  public boolean acceptJson()
  {
    return getJsonAccept() != null;
  }

  /**
   * The first JSON media type the request accepts, or null.
   */
  public Accept getJsonAccept()
  {
    String header = req.getHeader("Accept");
    if (header == null) return new Accept("application/json", null);

    for (String range : header.split(","))
    {
      String type = range.split(";")[0].trim().toLowerCase();
      if (type.equals("*/*") || type.equals("application/*") || type.equals("application/json"))
        return new Accept(type, null);

      Matcher custom = CUSTOM.matcher(type);
      if (custom.matches()) return new Accept(type, custom);
    }
    return null;
  }

  /**
   * Set the content type: the custom media type when one was accepted, else the given type.
   */
  public RestUtil respond(Accept accept, String contentType)
  {
    resp.setContentType(accept.isCustomMediaType() ? accept.mediaType : contentType);
    return this;
  }

  public RestUtil respondNoCache()
  {
    resp.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
    resp.setHeader("Pragma", "no-cache");
    resp.setDateHeader("Expires", 0);
    return this;
  }

  /**
   * An accepted JSON media type.
   */
  public static final class Accept
  {
    private Accept(String mediaType, Matcher custom)
    {
      this.mediaType = mediaType;
      this.custom = custom;
    }

    public boolean isCustomMediaType()
    {
      return custom != null;
    }

    public String getCustomProtocol()
    {
      return custom.group(1);
    }

    public Version getCustomVersion()
    {
      return new Version(custom.group(2));
    }

    private final String mediaType;
    private final Matcher custom;
  }

  private static final Pattern CUSTOM = Pattern.compile("application/vnd\\.[^./]+\\.([^./]+)\\.v(\\d+(?:\\.\\d+)*)\\+json");

  private final HttpServletRequest req;
  private final HttpServletResponse resp;
}
