// Stand-in for the host framework (see README): the base of exporters.
package javax.baja.file;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BExporter extends BObject
{
  public static final Type TYPE = Sys.loadType(BExporter.class);
}
