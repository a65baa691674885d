package com.tridium.web.session;

import java.util.Set;

/**
 * A web user's session, kept in the {@link javax.servlet.http.HttpSession}.
 *
 */
public interface NiagaraWebSession
{
  String getId();

  String getSuperId();

  Set<String> getAttributeKeys();

  <V> V getAttribute(String key);

  /**
   * @return the previous value; a null value removes the key.
   */
  Object setAttribute(String key, Object value);

  <V> V removeAttribute(String key);

  void invalidate();

  boolean isValid();
}
