// Stand-in for the ad service's banner view: it takes the calls the hub makes and shows no ad.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MoPubView extends View {

	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);
		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
		void onBannerClicked(MoPubView banner);
		void onBannerExpanded(MoPubView banner);
		void onBannerCollapsed(MoPubView banner);
	}

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Here loadAd requests nothing and calls no listener, unlike MoPub's banner.
	 */
	public void loadAd() {
	}

	public void setBannerAdListener(BannerAdListener listener) {
	}
}
