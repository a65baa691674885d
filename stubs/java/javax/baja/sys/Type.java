// Stand-in for the host framework (see README): a loaded type, which is also its own TypeInfo.
package javax.baja.sys;

import javax.baja.registry.TypeInfo;

public final class Type extends TypeInfo
{
  public Type(Class<?> cls) { super(cls); }

  public TypeInfo getTypeInfo() { return this; }
}
