package javax.baja.web;

/**
 * WebDev tells whether web development mode is on for a JavaScript id: then its
 * unbuilt sources are served. It is on when the system property
 * "webdev.&lt;id&gt;" is true.
 *
 */
public final class WebDev
{
  public static WebDev get(String id)
  {
    return new WebDev(id);
  }

  private WebDev(String id)
  {
    this.id = id;
  }

  public boolean isEnabled()
  {
    return Boolean.getBoolean("webdev." + id);
  }

  private final String id;
}
