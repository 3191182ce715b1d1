// Stand-in for Google Play services' ConnectionResult codes, written from this project's callers; not the real SDK.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
