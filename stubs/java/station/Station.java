// Stand-in for the station host (see README): builds a small station, registers sample module types
// and their views, signs users in from HTTP Basic credentials (no password check) and serves the
// module's filters and servlet with Jetty on 127.0.0.1.
package station;

import com.tridium.web.filters.OrdTargetFilter;
import com.tridium.web.filters.TridiumSecurityFilter;
import com.tridium.web.filters.ViewFilter;
import com.tridium.web.filters.WebOpFilter;
import com.tridium.web.servlets.ViewAllOrdServlet;
import com.tridium.web.session.WebSessionUtil;
import com.tridium.web.stub.StubNiagaraWebSession;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import javax.baja.agent.BAbstractPxView;
import javax.baja.file.BExporter;
import javax.baja.naming.BOrd;
import javax.baja.registry.Registry;
import javax.baja.security.BPermissions;
import javax.baja.sys.BComponent;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.baja.web.BIFormFactorMax;
import javax.baja.web.BServletView;
import javax.baja.web.BWebService;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.BJsBuild;
import javax.baja.web.js.JsInfo;
import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import station.bajaui.BWidget;
import station.hx.BHxView;

public final class Station
{
  public static void main(String[] args) throws Exception
  {
    start(Integer.getInteger("port", 8080)).join();
  }

  /** Builds the station, then serves it on the port (0: a free one). */
  public static Server start(int port) throws Exception
  {
    build();

    ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
    context.getSessionHandler().addEventListener(new HttpSessionListener()
    {
      public void sessionCreated(HttpSessionEvent e)
      {
        e.getSession().setAttribute(WebSessionUtil.WEB_SESSION_ATTR, new StubNiagaraWebSession(e.getSession()));
      }
    });
    EnumSet<DispatcherType> request = EnumSet.of(DispatcherType.REQUEST);
    context.addFilter(TridiumSecurityFilter.class, "/*", request);
    context.addFilter(SignIn.class, "/*", request);
    context.addFilter(OrdTargetFilter.class, "/ord/*", request);
    context.addFilter(WebOpFilter.class, "/ord/*", request).setInitParameter("redirectToHome", "true");
    context.addFilter(ViewFilter.class, "/ord/*", request);
    context.addServlet(ViewAllOrdServlet.class, "/ord/*");

    Server server = new Server(new InetSocketAddress("127.0.0.1", port));
    server.setHandler(context);
    server.start();
    return server;
  }

  /** Builds the station, its users and the sample types, once. */
  public static synchronized void build()
  {
    if (Sys.getStation() != null) return;
    BComponent station = new BComponent();
    station.add("Services", new BComponent()).add("WebService", new BWebService());
    station.add("Drivers", new BComponent());
    station.add("Folder", new BComponent()).add("Child", new BComponent());

    users.put("admin", new BUser(BPermissions.make("rwiRWI"), BOrd.make("station:|slot:/Drivers")));
    users.put("operator", new BUser(BPermissions.make("r"), BOrd.NULL));

    Registry registry = Sys.getRegistry();
    Sys.loadType(BHxView.class);
    Sys.loadType(BWidget.class);
    Sys.loadType(BSampleBaseJsBuild.class);
    Sys.loadType(BSampleJsBuild.class);
    Type component = Sys.loadType(BComponent.class);
    Type hx = Sys.loadType(BSampleHxView.class);
    Type widget = Sys.loadType(BSampleWidgetView.class);
    BPermissions read = BPermissions.make("r");
    registry.registerAgent(hx, component, read);
    registry.registerAgent(hx, widget, read);
    registry.registerAgent(widget, component, read);
    registry.registerAgent(Sys.loadType(BSampleServletView.class), component, BPermissions.make("W"));
    registry.registerAgent(Sys.loadType(BSamplePxView.class), component, read);
    registry.registerAgent(Sys.loadType(BSampleJsView.class), component, read);
    registry.registerAgent(Sys.loadType(BSampleExporter.class), component, read);
    Sys.setStation(station);
  }

  /** The user named in HTTP Basic credentials becomes the request's context. */
  public static final class SignIn implements Filter
  {
    public void init(FilterConfig config) {}

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws IOException, ServletException
    {
      String auth = ((HttpServletRequest)request).getHeader("Authorization");
      if (auth != null && auth.startsWith("Basic "))
      {
        String credentials = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        BUser user = users.get(credentials.split(":", 2)[0]);
        if (user != null) request.setAttribute("niagara.context", (Context)() -> user);
      }
      chain.doFilter(request, response);
    }

    public void destroy() {}
  }

  public static final class BSampleHxView extends BHxView {}

  public static final class BSampleWidgetView extends BWidget {}

  public static final class BSampleServletView extends BServletView {}

  public static final class BSamplePxView extends BAbstractPxView {}

  public static final class BSampleExporter extends BExporter {}

  public static final class BSampleJsView extends BSingleton implements BIJavaScript, BIFormFactorMax
  {
    public JsInfo getJsInfo(Context cx)
    {
      return JsInfo.make(BOrd.make("module://station/rc/sample.js"), Sys.loadType(BSampleJsBuild.class));
    }
  }

  public static final class BSampleBaseJsBuild extends BJsBuild
  {
    public BSampleBaseJsBuild() { super("station/rc/base.built.min", BOrd.make("module://station/rc/base.built.min.js")); }
  }

  public static final class BSampleJsBuild extends BJsBuild
  {
    public BSampleJsBuild()
    {
      super("station/rc/sample.built.min", BOrd.make("module://station/rc/sample.built.min.js"), "station/rc/base.built.min");
    }
  }

  private static final Map<String, BUser> users = new HashMap<>();
}
