// Stand-in for Play services' GoogleApiClient (outside code): the sign-in service is never reached.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
