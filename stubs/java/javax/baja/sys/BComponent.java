// Stand-in for the host framework (see README): a component with named children in the station tree.
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;

public class BComponent extends BComplex
{
  public BComponent add(String name, BComponent child)
  {
    child.name = name;
    child.parent = this;
    children.put(name, child);
    return child;
  }

  public BComponent get(String name) { return children.get(name); }

  public Iterable<BComponent> getChildren() { return children.values(); }

  public String toPathString() { return parent == null ? "" : parent.toPathString() + "/" + name; }

  private String name;
  private BComponent parent;
  private final Map<String, BComponent> children = new LinkedHashMap<>();
}
