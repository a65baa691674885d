/*
 * Tests the rules of the web filters and helpers: converting ORDs to and from encoded /ord paths,
 * the security header system properties, the cookie flags added by the response wrapper, JSON
 * content negotiation in RestUtil, and the status and message sent when handling an ORD request
 * fails.
 */
package com.tridium.web.filters;

import static org.junit.jupiter.api.Assertions.*;

import com.tridium.nre.util.Version;
import com.tridium.web.RestUtil;
import java.security.AccessControlException;
import javax.baja.naming.BOrd;
import javax.baja.security.BPermissions;
import javax.baja.user.BUser;
import javax.servlet.FilterChain;
import javax.servlet.http.Cookie;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import station.Station;

class FilterRulesTest
{
  @Test
  void ordsConvertToAndFromEncodedPaths() throws Exception
  {
    assertEquals("/ord/station:%7Cslot:/A%20B", OrdTargetFilter.fromOrd(BOrd.make("station:|slot:/A B")));
    assertEquals("/ord", OrdTargetFilter.fromOrd(BOrd.NULL));
    // A plus stays a literal plus rather than becoming a space, while %7C and %20 are decoded.
    assertEquals("station:|slot:/a+b c", OrdTargetFilter.toOrd("station:%7Cslot:/a+b%20c").toString());
    assertTrue(OrdTargetFilter.toOrd("").isNull());
  }

  @Test
  void headerPropertiesDefaultAndDrop()
  {
    try
    {
      assertEquals("1; mode=block", TridiumSecurityFilter.getXSSHeader());
      assertEquals("nosniff", TridiumSecurityFilter.getContentTypeOptionsHeader());
      // The keyword default, in either case, is expected to drop the header by giving an empty
      // value; any other value, such as 0, is used as is.
      System.setProperty("niagara.web.security.xssProtectionHeader", "DEFAULT");
      System.setProperty("niagara.web.security.contentTypeOptionsHeader", "default");
      assertEquals("", TridiumSecurityFilter.getXSSHeader());
      assertEquals("", TridiumSecurityFilter.getContentTypeOptionsHeader());
      System.setProperty("niagara.web.security.xssProtectionHeader", "0");
      assertEquals("0", TridiumSecurityFilter.getXSSHeader());
    }
    finally
    {
      // Clearing both properties restores the defaults for later tests even when an assertion
      // fails.
      System.clearProperty("niagara.web.security.xssProtectionHeader");
      System.clearProperty("niagara.web.security.contentTypeOptionsHeader");
    }
  }

  @Test
  void cookiesBecomeHttpOnlyAndSecureOnASecureRequest()
  {
    for (boolean secure : new boolean[] {false, true})
    {
      MockHttpServletRequest req = new MockHttpServletRequest();
      req.setSecure(secure);
      MockHttpServletResponse resp = new MockHttpServletResponse();
      new TridiumSecurityServletResponse(req, resp).addCookie(new Cookie("a", "b"));
      assertTrue(resp.getCookie("a").isHttpOnly());
      assertEquals(secure, resp.getCookie("a").getSecure());
    }
  }

  private static RestUtil.Accept accept(String header)
  {
    MockHttpServletRequest req = new MockHttpServletRequest();
    // A null header adds no Accept header, so getJsonAccept takes its no-header branch and returns
    // plain application/json.
    if (header != null) req.addHeader("Accept", header);
    return new RestUtil(req, new MockHttpServletResponse()).getJsonAccept();
  }

  @Test
  void acceptNegotiatesJsonAndCustomMediaTypes()
  {
    // The last header matches only on its second range, once ;q=0.9 is cut off; none of these
    // gives a custom media type.
    for (String header : new String[] {null, "*/*", "application/*", "text/html, application/json;q=0.9"})
    {
      assertFalse(accept(header).isCustomMediaType(), header);
    }
    assertNull(accept("text/html"));
    // There is no .v<version> segment before +json, so the custom pattern does not match.
    assertNull(accept("application/vnd.example.views+json"));

    RestUtil.Accept custom = accept("application/vnd.example.views.v1.0+json");
    // The pattern's first group is the protocol after the vendor, views, and its second is the
    // version, 1.0.
    assertEquals("views", custom.getCustomProtocol());
    assertEquals(new Version("1.0"), custom.getCustomVersion());
    assertNotEquals(new Version("1"), custom.getCustomVersion());

    MockHttpServletResponse resp = new MockHttpServletResponse();
    // Since the accept is custom, respond writes its media type instead of application/json.
    new RestUtil(new MockHttpServletRequest(), resp).respond(custom, "application/json").respondNoCache();
    assertEquals("application/vnd.example.views.v1.0+json", resp.getContentType());
    assertTrue(resp.getHeader("Cache-Control").contains("no-cache"));
  }

  @Test
  void resolveErrorsShowOnlySafeMessages() throws Exception
  {
    Station.build();
    BUser user = new BUser(BPermissions.make("r"), BOrd.NULL);
    // Both exceptions carry the same text, which must never reach the response.
    for (RuntimeException thrown : new RuntimeException[] {new AccessControlException("secret"), new IllegalStateException("secret")})
    {
      MockHttpServletRequest req = new MockHttpServletRequest("GET", "/ord/station:%7Cslot:/Drivers");
      req.setPathInfo("/station:|slot:/Drivers");
      req.setAttribute("niagara.context", (javax.baja.sys.Context)() -> user);
      MockHttpServletResponse resp = new MockHttpServletResponse();
      FilterChain chain = (q, r) -> { throw thrown; };
      new OrdTargetFilter().doFilter(req, resp, chain);

      // An access failure is expected to give 403 with a fixed message; any other failure gives
      // 404 with no message.
      boolean denied = thrown instanceof AccessControlException;
      assertEquals(denied ? 403 : 404, resp.getStatus());
      assertEquals(denied ? "Access denied" : null, resp.getErrorMessage());
    }
  }
}
