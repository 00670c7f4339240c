// Stand-in for the Helpshift SDK's exception for an unsupported Android version (see Helpshift.java).
package com.helpshift;

public class UnsupportedOSVersionException extends Exception {
}
