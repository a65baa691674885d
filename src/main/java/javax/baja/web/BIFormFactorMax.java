package javax.baja.web;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BIFormFactorMax marks a view that fits every form factor.
 *
 */
public interface BIFormFactorMax
{
  Type TYPE = Sys.loadType(BIFormFactorMax.class);
}
