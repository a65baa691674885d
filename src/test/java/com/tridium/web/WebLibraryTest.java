/*
 * Unit tests for web library pieces used without a live server: the web start default, finding a
 * web session stored in an HTTP session, and a stub WebOp built on a resolved ORD target.
 * Station.build prepares a station for the checks that look up slots.
 */
package com.tridium.web;

import static org.junit.jupiter.api.Assertions.*;

import com.tridium.web.session.WebSessionUtil;
import com.tridium.web.stub.StubNiagaraWebSession;
import com.tridium.web.stub.StubWebOp;
import java.net.URI;
import javax.baja.naming.BLocalHost;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.security.BPermissions;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.web.BWebStartConfig;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import station.Station;

class WebLibraryTest
{
  @Test
  void webStartIsEnabledUntilSetOff()
  {
    BWebStartConfig config = new BWebStartConfig();
    assertTrue(config.getWebStartEnabled());
    config.setWebStartEnabled(false);
    assertFalse(config.getWebStartEnabled());
  }

  @Test
  void webSessionIsFoundInTheHttpSession()
  {
    MockHttpServletRequest req = new MockHttpServletRequest();
    assertNull(WebSessionUtil.getSession(req, false));
    // With no web session stored, the form given false is expected to return null, and the
    // one-argument form to throw IllegalStateException.
    assertThrows(IllegalStateException.class, () -> WebSessionUtil.getSession(req));

    StubNiagaraWebSession session = new StubNiagaraWebSession(req.getSession());
    req.getSession().setAttribute(WebSessionUtil.WEB_SESSION_ATTR, session);
    assertSame(session, WebSessionUtil.getSession(req));

    assertNull(session.setAttribute("k", "v"));
    assertEquals("v", session.getAttribute("k"));
    // Setting null returns the old value and removes the key, as the session interface documents.
    assertEquals("v", session.setAttribute("k", null));
    assertFalse(session.getAttributeKeys().contains("k"));

    Station.build();
    assertEquals("/Services/WebService", session.getAuditTarget());
  }

  @Test
  void stubWebOpServesAResolvedTarget()
  {
    Station.build();
    BUser user = new BUser(BPermissions.make("r"), BOrd.NULL);
    OrdTarget target = BOrd.make("station:|slot:/Drivers").resolve(BLocalHost.INSTANCE, () -> user);
    StubWebOp op = new StubWebOp(target);
    op.setOrd(BOrd.make("station:|slot:/Drivers|view:station:SampleHxView"));
    // The URI keeps the pipe as %7C, and the request is expected to report the path still encoded.
    op.setRequestUri(URI.create("/ord/station:%7Cslot:/Drivers"));

    assertSame(Sys.getStation().get("Drivers"), op.get());
    assertSame(user, op.getUser());
    // The view query added by setOrd is dropped here.
    assertEquals("station:|slot:/Drivers", op.getOrdWithoutViewQuery().toString());
    assertEquals("/ord/station:%7Cslot:/Drivers", op.getRequest().getRequestURI());
  }
}
