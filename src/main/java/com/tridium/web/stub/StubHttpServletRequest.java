package com.tridium.web.stub;

import java.net.URI;

import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Request for a WebOp made outside of a web request.
 *
 */
public class StubHttpServletRequest
  extends MockHttpServletRequest
{
  public void setRequestURI(URI requestUri)
  {
    setRequestURI(requestUri.getRawPath());
  }
}
