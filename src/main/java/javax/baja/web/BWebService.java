package javax.baja.web;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraSlots;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BWebService is the station's web server configuration.
 *
 */
@NiagaraSlots(
  properties = {
    @NiagaraProperty(
      name="xFrameOptions",
      type="BXFrameOptionsEnum",
      defaultValue="BXFrameOptionsEnum.sameorigin"
    ),
    @NiagaraProperty(
      name="webStartConfig",
      type="BWebStartConfig",
      defaultValue="new BWebStartConfig()"
    )
  })
public class BWebService
  extends BComponent
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /**
   * Slot for the {@code xFrameOptions} property.
   * @see #getXFrameOptions
   * @see #setXFrameOptions
   */
  public static final Property xFrameOptions = newProperty(0, BXFrameOptionsEnum.sameorigin, null);

  /**
   * Get the {@code xFrameOptions} property.
   * @see #xFrameOptions
   */
  public BXFrameOptionsEnum getXFrameOptions() { return (BXFrameOptionsEnum)get(xFrameOptions); }

  /**
   * Set the {@code xFrameOptions} property.
   * @see #xFrameOptions
   */
  public void setXFrameOptions(BXFrameOptionsEnum v) { set(xFrameOptions, v, null); }

  /**
   * Slot for the {@code webStartConfig} property.
   * @see #getWebStartConfig
   */
  public static final Property webStartConfig = newProperty(0, new BWebStartConfig(), null);

  /**
   * Get the {@code webStartConfig} property.
   * @see #webStartConfig
   */
  public BWebStartConfig getWebStartConfig() { return (BWebStartConfig)get(webStartConfig); }

  public Type getType() { return TYPE; }

  /**
   * Access the static TYPE instance for this type.
   */
  public static final Type TYPE = Sys.loadType(BWebService.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
