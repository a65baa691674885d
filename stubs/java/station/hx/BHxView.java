// Stand-in for the host's hx module (see README): the base of hx views.
package station.hx;

import javax.baja.sys.BObject;

public abstract class BHxView extends BObject
{
}
