// Stand-in for the host framework (see README): the "view:id" query.
package javax.baja.naming;

public final class ViewQuery extends OrdQuery
{
  public ViewQuery(String body) { super("view", body); }

  public String getViewId() { return getBody(); }
}
