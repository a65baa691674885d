// Stand-in for the host framework (see README): slot declarations, read by no code here.
package javax.baja.nre.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NiagaraSlots
{
  NiagaraProperty[] properties() default {};
}
