/*
 * When an order is confirmed, starts the purchase of the chosen offer and area through the
 * activity's provider, then closes the dialog. The purchase itself runs on a background thread.
 */
package com.calrero.features.did;

import android.content.DialogInterface;

class BuyConfirmListener implements DialogInterface.OnClickListener {

	final DidActivity activity;
	final DidOffer offer;
	final AreaOffer area;

	BuyConfirmListener(DidActivity activity, DidOffer offer, AreaOffer area) {
		this.activity = activity;
		this.offer = offer;
		this.area = area;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {

		activity.offerProvider.buyNumber(offer, area);
		dialog.dismiss();

	}

}
