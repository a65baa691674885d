// Stand-in for the host framework (see README): spec "module:Name", from the last package segment
// and the class name without its leading B.
package javax.baja.registry;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;

public abstract class TypeInfo
{
  protected TypeInfo(Class<?> cls)
  {
    this.cls = cls;
    String pkg = cls.getPackage().getName();
    moduleName = pkg.substring(pkg.lastIndexOf('.') + 1);
    String name = cls.getSimpleName();
    typeName = name.startsWith("B") ? name.substring(1) : name;
  }

  public String getModuleName() { return moduleName; }

  public String getTypeName() { return typeName; }

  public boolean is(TypeInfo t) { return t.cls.isAssignableFrom(cls); }

  public boolean isAbstract() { return Modifier.isAbstract(cls.getModifiers()); }

  /** No type here has an icon of its own. */
  public BIcon getIcon(Context cx) { return null; }

  public BObject getInstance()
  {
    try
    {
      Constructor<?> c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return (BObject)c.newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("Cannot create " + this, e);
    }
  }

  public String toString() { return moduleName + ":" + typeName; }

  private final Class<?> cls;
  private final String moduleName;
  private final String typeName;
}
