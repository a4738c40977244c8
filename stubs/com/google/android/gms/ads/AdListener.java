// Stand-in for Play services' AdListener (outside code): no ad loads here, so it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
