// Stand-in for the host framework (see README): a set of permission letters (r w i, R W I for admin).
package javax.baja.security;

public final class BPermissions
{
  public static BPermissions make(String letters) { return new BPermissions(letters); }

  private BPermissions(String letters) { this.letters = letters; }

  /** True when every permission of the other set is held. */
  public boolean has(BPermissions other)
  {
    for (char c : other.letters.toCharArray()) if (letters.indexOf(c) < 0) return false;
    return true;
  }

  private final String letters;
}
