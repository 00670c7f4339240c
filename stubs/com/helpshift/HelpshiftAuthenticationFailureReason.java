// Stand-in for the Helpshift SDK's authentication failure reason (see Helpshift.java): no login fails here.
package com.helpshift;

public enum HelpshiftAuthenticationFailureReason {
}
