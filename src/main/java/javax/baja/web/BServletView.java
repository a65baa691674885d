package javax.baja.web;

import javax.baja.sys.BSingleton;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BServletView is the base of views served by a servlet.
 *
 */
public abstract class BServletView
  extends BSingleton
{
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BServletView.class);
}
