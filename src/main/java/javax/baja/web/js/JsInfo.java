package javax.baja.web.js;

import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.sys.Type;

/**
 * JsInfo names a JavaScript file and the build it is bundled in.
 *
 */
public final class JsInfo
{
  /**
   * @param jsOrd the script, as "module://module/path.js".
   * @param buildType the BJsBuild type bundling it, or null.
   */
  public static JsInfo make(BOrd jsOrd, Type buildType)
  {
    return new JsInfo(jsOrd, buildType);
  }

  private JsInfo(BOrd jsOrd, Type buildType)
  {
    this.jsOrd = jsOrd;
    this.build = buildType == null ? null : (BJsBuild)buildType.getInstance();
  }

  /**
   * The RequireJS id: "module://m/rc/a.js" gives "nmodule/m/rc/a".
   */
  public String getJsId()
  {
    String id = jsOrd.toString().replaceFirst("^module://", "nmodule/");
    return id.endsWith(".js") ? id.substring(0, id.length() - 3) : id;
  }

  /**
   * True when a build is named and web dev mode is off for it.
   */
  public boolean hasBuiltJs()
  {
    return build != null && !build.isWebDevEnabled();
  }

  /**
   * The ids of the build's dependent builds, then its own.
   */
  public List<String> getBuiltJsIds()
  {
    List<String> ids = new ArrayList<>();
    for (BJsBuild dependent : build.getDependentBuilds()) ids.add(dependent.getId());
    ids.add(build.getId());
    return ids;
  }

  private final BOrd jsOrd;
  private final BJsBuild build;
}
