package javax.baja.web.js;

import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BIJavaScript is an object that can run as JavaScript in a browser.
 *
 */
public interface BIJavaScript
{
  Type TYPE = Sys.loadType(BIJavaScript.class);

  /**
   * Get the script and build of this object.
   */
  JsInfo getJsInfo(Context cx);
}
