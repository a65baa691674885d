// Stand-in for the host framework (see README).
package javax.baja.sys;

public abstract class BSingleton extends BObject
{
}
