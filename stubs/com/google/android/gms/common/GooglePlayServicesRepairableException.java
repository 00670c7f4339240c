// Stand-in for Google Play services' exception when they need repair (see AdvertisingIdClient.java).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
