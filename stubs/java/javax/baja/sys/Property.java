// Stand-in for the host framework (see README): a property slot and its default value.
package javax.baja.sys;

public final class Property
{
  Property(Object defaultValue) { this.defaultValue = defaultValue; }

  final Object defaultValue;
}
