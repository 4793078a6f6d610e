/*
 * Receives DidOfferProvider's results on its worker threads and hands each one to DidActivity on
 * the UI thread through the activity's handler. Also takes the remove requests of the owned-number
 * list.
 */
package com.calrero.features.did;

import android.widget.Toast;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.features.balance.BalanceEvent;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.TreeMap;

class DidUiBridge implements DidUiCallback, DidSelectionListener {

	final DidActivity activity;

	DidUiBridge(DidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInsufficientFunds() {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.showInsufficientFunds();
			}
		});
	}

	@Override
	public void onNumbersLoaded(final ArrayList items) {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.numbersAdapter = new DidListAdapter(activity, items, DidUiBridge.this);
				activity.numbersList.setAdapter(activity.numbersAdapter);
				activity.refreshSections();
			}
		});
	}

	@Override
	public void onCancelled(final String response) {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				if ("200".equals(response)) {
					activity.showNumberRemoved();
				} else {
					Logger.warn("DidUiBridge: number not removed: " + response);
					showError();
					activity.offerProvider.loadNumbers();
				}
			}
		});
	}

	@Override
	public void onOffersLoaded(final TreeMap offers) {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.showPeriods(offers);
				activity.showCountries(offers);
			}
		});
	}

	@Override
	public void onBought(final DidInfo didInfo) {
		// The setup price was charged, so the shown balance is fetched again.
		VippieApplication.getFeatures().getBalanceProvider().handleEvent(BalanceEvent.REFRESH);
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.showBuySuccess(didInfo);
			}
		});
	}

	@Override
	public void onNumberUnavailable() {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				showError();
				// The chosen area has no number left, so the areas are loaded again.
				activity.requestAreas((DidOffer) activity.periodSpinner.getSelectedItem());
			}
		});
	}

	@Override
	public void onAreasLoaded(final ArrayList items) {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.showAreas(items);
			}
		});
	}

	@Override
	public void onRequestStart() {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.showProgress();
			}
		});
	}

	@Override
	public void onRequestEnd() {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.hideProgress();
			}
		});
	}

	@Override
	public void onRequestError() {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				showError();
			}
		});
	}

	@Override
	public void onNumberRemoveRequested(DidInfo number) {
		activity.confirmRemove(number);
	}

	private void showError() {
		Toast.makeText(activity, R.string.regstate_default_error, Toast.LENGTH_SHORT).show();
	}
}
