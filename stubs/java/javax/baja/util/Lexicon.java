// Stand-in for the host framework (see README): a module's texts, from lexicon/<module>.lexicon.
package javax.baja.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public final class Lexicon
{
  public static Lexicon make(String module)
  {
    Lexicon lex = new Lexicon();
    try (InputStream in = Lexicon.class.getResourceAsStream("/lexicon/" + module + ".lexicon"))
    {
      if (in != null) lex.texts.load(in);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
    return lex;
  }

  /** The text for the key, else the key itself. */
  public String getText(String key) { return texts.getProperty(key, key); }

  private final Properties texts = new Properties();
}
