/*
 * Supplies a NiagaraWebSession that never expires and has no user: the invalidate and
 * authentication calls do nothing, and isValid always returns true. The id is copied from the
 * wrapped HttpSession when the object is built and can be replaced later. Attributes live in a
 * concurrent map, and storing null removes the key. The audit target is looked up once from the
 * running web service and cached in a static field that every instance shares.
 */
package com.tridium.web.stub;

import com.tridium.authn.LoginFailureCause;
import com.tridium.nre.security.NiagaraBasicPermission;
import com.tridium.web.session.NiagaraWebSession;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Logger;

import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.web.BWebService;
import javax.servlet.http.HttpSession;

/**
 * Session representation to be used for an unauthenticated session
 *
 */
public class StubNiagaraWebSession
  implements NiagaraWebSession
{
  public StubNiagaraWebSession(HttpSession webSession)
  {
    // Only the HttpSession's id is kept, so a later setId changes this object and not the
    // container session.
    this.id = webSession.getId();
    this.creationTime = System.currentTimeMillis();
  }

  @Override
  public String getSuperId()
  {
    return superId;
  }

  public void setSuperId(String superId)
  {
    // When a security manager is installed, the caller must hold the MODIFY_SESSION_IDS
    // permission. Without one, the value is set with no check.
    SecurityManager s = System.getSecurityManager();
    if (s != null)
    {
      s.checkPermission(new NiagaraBasicPermission("MODIFY_SESSION_IDS"));
    }

    this.superId = superId;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public Map<String, String> getSessionInfo()
  {
    return Collections.emptyMap();
  }

  public String getRemoteHost()
  {
    return "127.0.0.1";
  }

  public long getCreationTime()
  {
    return this.creationTime;
  }

  @Override
  public String getId()
  {
    return id;
  }

  public String getAuditTarget()
  {
    if (auditTarget == null)
    {
      // Resolved on the first call and stored statically, so every stub session reports the same
      // web service path.
      BWebService webService = (BWebService)Sys.getService(BWebService.TYPE);
      auditTarget = webService.toPathString();
    }

    return auditTarget;
  }

  public void doSetAuthenticated(BUser user)
  {
    // no op
  }

  @Override
  public Set<String> getAttributeKeys()
  {
    // Returns the map's live key set view, so callers see later additions and removals. The
    // logging lambda builds its string only when FINEST is enabled.
    Set<String> attributeKeys = attributes.keySet();
    LOGGER.finest(() -> {
      StringJoiner joiner = new StringJoiner(",");
      for (String attributeKey : attributeKeys)
      {
        joiner.add(attributeKey);
      }
      return String.format("%s, getAttributes: keys = [%s]", getId(), joiner.toString());
    });

    return attributeKeys;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <V> V getAttribute(String key)
  {
    V value = (V)attributes.get(key);
    LOGGER.finest(() -> String.format("%s: getAttribute, key = [%s], value = [%s]", getId(), key, value));
    return value;
  }

  @Override
  public Object setAttribute(String key, Object value)
  {
    LOGGER.finest(() -> String.format("%s: setAttribute, key = [%s], value = [%s]", getId(), key, value));
    // ConcurrentHashMap rejects null values, so null is turned into a removal. Both branches
    // return the value previously stored under the key.
    if (value == null)
    {
      return attributes.remove(key);
    }
    else
    {
      return attributes.put(key, value);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public <V> V removeAttribute(String key)
  {
    V value = (V)attributes.remove(key);
    LOGGER.finest(() -> String.format("%s: removeAttribute, key = [%s], value = [%s]", getId(), key, value));
    return value;
  }

  @Override
  public void invalidate()
  {
    //no op
  }

  public void invalidate(LoginFailureCause reason)
  {
    // no op
  }

  @Override
  public boolean isValid()
  {
    return true;
  }

  private final ConcurrentMap<String, Object> attributes = new ConcurrentHashMap<>();
  private String superId;
  private final long creationTime;
  private String id;
  private static String auditTarget;
  private static final Logger LOGGER = Logger.getLogger("web");
}
