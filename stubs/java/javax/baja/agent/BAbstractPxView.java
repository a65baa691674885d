// Stand-in for the host framework (see README): the base of px views.
package javax.baja.agent;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAbstractPxView extends BObject
{
  public static final Type TYPE = Sys.loadType(BAbstractPxView.class);
}
