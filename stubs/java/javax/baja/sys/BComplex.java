// Stand-in for the host framework (see README): holds a value per property, the default until set.
package javax.baja.sys;

import java.util.HashMap;
import java.util.Map;

public abstract class BComplex extends BObject
{
  protected static Property newProperty(int flags, boolean defaultValue, Object facets) { return new Property(defaultValue); }

  protected static Property newProperty(int flags, BObject defaultValue, Object facets) { return new Property(defaultValue); }

  public BObject get(Property p) { return (BObject)value(p); }

  public void set(Property p, BObject v, Context cx) { values.put(p, v); }

  public boolean getBoolean(Property p) { return (Boolean)value(p); }

  public void setBoolean(Property p, boolean v, Context cx) { values.put(p, v); }

  private Object value(Property p)
  {
    // a complex default is copied, so that no two objects share it
    return values.computeIfAbsent(p, k -> k.defaultValue instanceof BComplex
      ? ((BObject)k.defaultValue).getType().getInstance() : k.defaultValue);
  }

  private final Map<Property, Object> values = new HashMap<>();
}
