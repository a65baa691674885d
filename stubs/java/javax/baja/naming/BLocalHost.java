// Stand-in for the host framework (see README): the local host, root of all ORDs.
package javax.baja.naming;

import javax.baja.sys.BComponent;

public final class BLocalHost extends BComponent
{
  public static final BLocalHost INSTANCE = new BLocalHost();

  private BLocalHost() {}
}
