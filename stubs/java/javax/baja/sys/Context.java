// Stand-in for the host framework (see README): the context a call runs in.
package javax.baja.sys;

import javax.baja.user.BUser;

public interface Context
{
  BUser getUser();
}
