/*
 * Wraps one interstitial ad: requestForAd creates the ad and starts loading it, and showAd
 * displays it only once it has loaded. requestForAd must run first, because showAd reads
 * interstitialAd.
 */
package in.pelverex.braintrainingcon;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdScreen {

	Activity activity;
	InterstitialAd interstitialAd;
	boolean isShown = false;
	public InterstitialAdScreen(Activity activity) {
		this.activity=activity;
	}
	
	
	public void requestForAd(){
		interstitialAd=new InterstitialAd(activity);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		interstitialAd.loadAd(adRequest);
	}
	
	
	public void showAd(){
		if(interstitialAd.isLoaded()&& !isShown){
			interstitialAd.show();	
			// isShown is never reset, so later showAd calls on this instance do nothing, even
			// after another requestForAd.
			isShown=true;
		}
	}
	
	 public boolean  isShown(){
		return isShown;
	}

	
}
