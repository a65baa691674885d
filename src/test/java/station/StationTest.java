/*
 * Integration tests against a station served by an embedded Jetty server, started once for the
 * class and stopped after it. Each request goes over HTTP to the loopback address with basic
 * authentication carrying only a user name, so the responses reflect the whole filter and servlet
 * chain: security headers, ORD resolution per user, redirects to the home page, view selection and
 * JSON negotiation of the view list.
 */
package station;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;
import javax.baja.sys.Sys;
import javax.baja.web.BWebService;
import javax.baja.web.BXFrameOptionsEnum;
import org.eclipse.jetty.server.Server;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StationTest
{
  static final String DRIVERS = "/ord/station:%7Cslot:/Drivers";
  static Server server;

  @BeforeAll
  static void start() throws Exception
  {
    // Port 0 lets the server pick a free port; get reads the real port back from the server's URI.
    server = Station.start(0);
  }

  @AfterAll
  static void stop() throws Exception
  {
    server.stop();
  }

  static HttpURLConnection get(String path, String user, String accept) throws Exception
  {
    HttpURLConnection c = (HttpURLConnection)new URL("http://127.0.0.1:" + server.getURI().getPort() + path).openConnection();
    // Redirects are not followed, so a test can see the 302 and its Location header.
    c.setInstanceFollowRedirects(false);
    // The credentials are the user name followed by a colon, that is, an empty password.
    if (user != null) c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":").getBytes(StandardCharsets.UTF_8)));
    if (accept != null) c.setRequestProperty("Accept", accept);
    return c;
  }

  static int status(String path, String user) throws Exception
  {
    return get(path, user, "application/json").getResponseCode();
  }

  /** The views listed for the path, each as "typeName flags...". */
  static List<String> views(String path, String user) throws Exception
  {
    HttpURLConnection c = get(path, user, "application/json");
    assertEquals(200, c.getResponseCode());
    try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8"))
    {
      // The \A delimiter makes next return the whole body as one token.
      JSONArray list = new JSONObject(s.useDelimiter("\\A").next()).getJSONArray("list");
      List<String> views = new ArrayList<>();
      for (int i = 0; i < list.length(); i++)
      {
        JSONObject view = list.getJSONObject(i);
        StringBuilder line = new StringBuilder(view.getString("typeName"));
        for (String flag : new String[] {"def", "sv", "hx", "wb", "px", "builtRjs", "rjs"})
        {
          // A Boolean flag adds only its name; any other value is added as name=value, as with
          // builtRjs and rjs.
          if (view.has(flag)) line.append(' ').append(flag).append(view.get(flag) instanceof Boolean ? "" : "=" + view.get(flag));
        }
        views.add(line.toString());
      }
      return views;
    }
  }

  @Test
  void securityHeadersFollowTheWebService() throws Exception
  {
    HttpURLConnection c = get(DRIVERS, "admin", null);
    assertEquals("sameorigin", c.getHeaderField("x-frame-options"));
    assertEquals("1; mode=block", c.getHeaderField("x-xss-protection"));
    assertEquals("nosniff", c.getHeaderField("x-content-type-options"));

    BWebService service = (BWebService)Sys.getService(BWebService.TYPE);
    try
    {
      service.setXFrameOptions(BXFrameOptionsEnum.deny);
      assertEquals("deny", get(DRIVERS, "admin", null).getHeaderField("x-frame-options"));
      service.setXFrameOptions(BXFrameOptionsEnum.any);
      // With any, the header is expected to be left out entirely.
      assertNull(get(DRIVERS, "admin", null).getHeaderField("x-frame-options"));
    }
    finally
    {
      // The web service is shared by every test in the class, so the default is put back even on
      // failure.
      service.setXFrameOptions(BXFrameOptionsEnum.sameorigin);
    }
  }

  @Test
  void ordsResolveForTheSignedInUser() throws Exception
  {
    // The ORD may also come as the query string instead of the path.
    assertEquals(200, status("/ord?station:%7Cslot:/Folder/Child", "admin"));
    // No user or an unknown one is expected to give 400, as is an ORD without a scheme; the sql
    // scheme gives 403; a missing slot or the http scheme gives 404.
    assertEquals(400, status(DRIVERS, null));
    assertEquals(400, status(DRIVERS, "nobody"));
    assertEquals(403, status("/ord/station:%7Csql:select%20*", "admin"));
    assertEquals(400, status("/ord/Drivers", "admin"));
    assertEquals(404, status("/ord/station:%7Cslot:/Missing", "admin"));
    assertEquals(404, status("/ord/station:%7Chttp:/x", "admin"));
  }

  @Test
  void requestWithoutOrdGoesHomeOrFails() throws Exception
  {
    HttpURLConnection c = get("/ord/", "admin", null);
    assertEquals(302, c.getResponseCode());
    // The admin's home page is expected to be the Drivers slot, so the redirect location ends with
    // its path; operator is expected to get 400 instead.
    assertTrue(c.getHeaderField("Location").endsWith(DRIVERS), c.getHeaderField("Location"));
    assertEquals(400, status("/ord/", "operator"));
  }

  @Test
  void viewsAreSelectedByPermissionAndQuery() throws Exception
  {
    List<String> operator = views(DRIVERS, "operator");
    assertEquals(3, operator.size());
    assertFalse(operator.toString().contains("SampleServletView"), operator.toString());
    // Naming a view absent from the operator's list is expected to give the same list as naming
    // none.
    assertEquals(operator, views(DRIVERS + "%7Cview:station:SampleServletView", "operator"));

    List<String> admin = views(DRIVERS + "%7Cview:station:SamplePxView", "admin");
    assertEquals("SampleHxView hx", admin.get(0));
    // The view named in the query takes the def flag, and the hx view, which is default without a
    // query, loses it.
    assertEquals("SamplePxView def px", admin.get(2));
    // Naming the widget view is expected to leave the hx view as the default.
    assertEquals("SampleHxView def hx", views(DRIVERS + "%7Cview:station:SampleWidgetView", "admin").get(0));
  }

  @Test
  void viewListIsNegotiatedJson() throws Exception
  {
    assertEquals(Arrays.asList(
      "SampleHxView def hx",
      "SampleServletView sv",
      "SamplePxView px",
      "SampleJsView builtRjs=[\"station/rc/base.built.min\",\"station/rc/sample.built.min\"] rjs=nmodule/station/rc/sample"),
      views(DRIVERS, "admin"));

    assertEquals(406, get(DRIVERS, "admin", "text/html").getResponseCode());
    // Version v1 of the views protocol is accepted and echoed as the content type; v2 and the
    // other protocol get 406, as does text/html alone.
    HttpURLConnection custom = get(DRIVERS, "admin", "application/vnd.example.views.v1+json");
    assertEquals(200, custom.getResponseCode());
    assertTrue(custom.getContentType().startsWith("application/vnd.example.views.v1+json"));
    assertEquals(406, get(DRIVERS, "admin", "application/vnd.example.views.v2+json").getResponseCode());
    assertEquals(406, get(DRIVERS, "admin", "application/vnd.example.other.v1+json").getResponseCode());
  }
}
