// Stand-in for the host framework (see README): why a login ended; no cause is used here.
package com.tridium.authn;

public enum LoginFailureCause
{
}
