// Stand-in for the ad SDK's AdView: no ad network is reached. The banner is a plain grey box of
// the requested size, so that whether it shows can be seen.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private final AdSize adSize;
	public final String adUnitId;
	public AdRequest lastRequest = null;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		this.adUnitId = adUnitId;
		setBackgroundColor(Color.LTGRAY);
	}

	public void loadAd(AdRequest request) {
		lastRequest = request;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
	}
}
