// Stand-in for the host framework (see README): the "local:" scheme.
package javax.baja.naming;

public final class BLocalScheme
{
  public static final BOrd ORD = BOrd.make("local:");
}
