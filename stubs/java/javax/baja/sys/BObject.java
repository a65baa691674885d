// Stand-in for the host framework (see README): the root of all typed objects.
package javax.baja.sys;

public abstract class BObject
{
  public Type getType() { return Sys.loadType(getClass()); }
}
