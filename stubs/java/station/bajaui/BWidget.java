// Stand-in for the host's bajaui module (see README): the base of widget views.
package station.bajaui;

import javax.baja.sys.BObject;

public abstract class BWidget extends BObject
{
}
