// Stand-in for the host framework (see README): the registry and the station's services.
package javax.baja.sys;

import javax.baja.registry.Registry;

public final class Sys
{
  public static Type loadType(Class<?> cls) { return registry.load(cls); }

  public static Registry getRegistry() { return registry; }

  public static BComponent getStation() { return station; }

  public static void setStation(BComponent root) { station = root; }

  /** The first component of the type in the station tree, else null. */
  public static BComponent getService(Type type) { return station == null ? null : find(station, type); }

  private static BComponent find(BComponent c, Type type)
  {
    if (c.getType().is(type)) return c;
    for (BComponent child : c.getChildren())
    {
      BComponent found = find(child, type);
      if (found != null) return found;
    }
    return null;
  }

  private static final Registry registry = new Registry();
  private static BComponent station;
}
