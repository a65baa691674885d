package javax.baja.web;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraSlots;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BWebStartConfig configures JavaWebStart support.
 *
 */
@NiagaraSlots(
  properties = {
    @NiagaraProperty(
      name="webStartEnabled",
      type="boolean",
      defaultValue="true"
    )
  })
public class BWebStartConfig
  extends BStruct
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /**
   * Slot for the {@code webStartEnabled} property.
   * @see #getWebStartEnabled
   * @see #setWebStartEnabled
   */
  public static final Property webStartEnabled = newProperty(0, true, null);

  /**
   * Get the {@code webStartEnabled} property.
   * @see #webStartEnabled
   */
  public boolean getWebStartEnabled() { return getBoolean(webStartEnabled); }

  /**
   * Set the {@code webStartEnabled} property.
   * @see #webStartEnabled
   */
  public void setWebStartEnabled(boolean v) { setBoolean(webStartEnabled, v, null); }

  public Type getType() { return TYPE; }

  /**
   * Access the static TYPE instance for this type.
   */
  public static final Type TYPE = Sys.loadType(BWebStartConfig.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
