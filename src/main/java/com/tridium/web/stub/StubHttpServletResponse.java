package com.tridium.web.stub;

import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Response for a WebOp made outside of a web request.
 *
 */
public class StubHttpServletResponse
  extends MockHttpServletResponse
{
}
