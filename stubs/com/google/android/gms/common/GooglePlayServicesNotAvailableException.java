// Stand-in for Google Play services' exception when they are missing (see AdvertisingIdClient.java).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
