// Stand-in for the host framework (see README): an ORD, queries joined by "|", each "scheme:body".
package javax.baja.naming;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;

public final class BOrd extends BObject
{
  public static final BOrd NULL = new BOrd("null");

  public static BOrd make(String s) { return new BOrd(s); }

  public static BOrd make(BOrd base, String query) { return new BOrd(base.s + "|" + query); }

  private BOrd(String s) { this.s = s; }

  public boolean isNull() { return s.equals(NULL.s); }

  /**
   * normalize returns this same ORD unchanged in this stub; the framework's BOrd normalize can
   * return a new ORD with redundant queries removed.
   */
  public BOrd normalize() { return this; }

  public BOrd relativizeToSession() { return this; }

  /** Throws on a query without a scheme. */
  public OrdQuery[] parse()
  {
    String[] parts = s.split("\\|");
    OrdQuery[] queries = new OrdQuery[parts.length];
    for (int i = 0; i < parts.length; i++)
    {
      int colon = parts[i].indexOf(':');
      if (colon < 1) throw new IllegalArgumentException("Invalid ORD: " + s);
      String scheme = parts[i].substring(0, colon);
      String body = parts[i].substring(colon + 1);
      queries[i] = scheme.equals("view") ? new ViewQuery(body) : new OrdQuery(scheme, body);
    }
    return queries;
  }

  /** Resolves local:, station:, slot:/a/b and view:id; anything else, or a missing slot, throws. */
  public OrdTarget resolve(BObject base, Context cx)
  {
    BObject object = base;
    ViewQuery view = null;
    for (OrdQuery q : parse())
    {
      switch (q.getScheme())
      {
        case "local": object = BLocalHost.INSTANCE; break;
        case "station": object = Sys.getStation(); break;
        case "view": view = (ViewQuery)q; break;
        case "slot":
          for (String name : q.getBody().split("/"))
          {
            if (name.isEmpty()) continue;
            object = ((BComponent)object).get(name);
            if (object == null) throw new IllegalArgumentException("Unresolved ORD: " + s);
          }
          break;
        default: throw new IllegalArgumentException("Unsupported scheme: " + q.getScheme());
      }
    }
    return new OrdTarget(this, object, view, cx);
  }

  public String toString() { return s; }

  private final String s;
}
