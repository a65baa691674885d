// Stand-in for the host framework (see README): an exception whose message comes from a lexicon.
package javax.baja.sys;

import java.text.MessageFormat;
import javax.baja.util.Lexicon;

public class LocalizableRuntimeException extends RuntimeException
{
  public LocalizableRuntimeException(String lexicon, String key, Object[] args, Throwable cause)
  {
    super(key, cause);
    this.lexicon = lexicon;
    this.key = key;
    this.args = args;
  }

  public String getLocalizedMessage(Context cx)
  {
    return MessageFormat.format(Lexicon.make(lexicon).getText(key), args);
  }

  private final String lexicon;
  private final String key;
  private final Object[] args;
}
