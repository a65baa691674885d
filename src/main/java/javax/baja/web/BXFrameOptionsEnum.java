package javax.baja.web;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BXFrameOptionsEnum is the x-frame-options header sent by the web service.
 * With any, no header is sent.
 *
 */
public final class BXFrameOptionsEnum
  extends BObject
{
  public static final BXFrameOptionsEnum deny = new BXFrameOptionsEnum();
  public static final BXFrameOptionsEnum sameorigin = new BXFrameOptionsEnum();
  public static final BXFrameOptionsEnum any = new BXFrameOptionsEnum();

  private BXFrameOptionsEnum() {}

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BXFrameOptionsEnum.class);
}
