/*
 * Screen that lists the user's owned phone numbers and lets them order new ones. DidOfferProvider
 * does all network work on background threads and reports back through a DidUiBridge built around
 * this activity. The spinners cascade from country to period to area, and the order button is
 * enabled only once the page reaches AREA_SELECTED. Confirm, removal, funds and success dialogs
 * are shown only between onStart and onStop, as tracked by activityVisible. onResume reloads the
 * owned numbers each time the screen returns.
 */
package com.calrero.features.did;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.calrero.BaseActionBarActivity;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.features.balance.BalanceProvider;
import com.calrero.util.CountryNames;
import com.calrero.util.ProgressHelper;
import com.calrero.widget.LinearListView;

import java.util.ArrayList;
import java.util.TreeMap;

public class DidActivity extends BaseActionBarActivity {

	Context context;

	DidListAdapter numbersAdapter;

	DidOfferProvider offerProvider;
	CountrySpinnerAdapter countriesAdapter;

	DidPeriodAdapter periodsAdapter;
	AreaAdapter areasAdapter;

	LinearListView numbersList;

	Handler handler = new Handler();

	private boolean initialized = false;

	// widgets

	private Spinner countrySpinner;

	Spinner periodSpinner;
	private Spinner areaSpinner;

	private LinearLayout numbersSection;
	private LinearLayout buySection;
	private LinearLayout buyNewSection;

	private ImageButton orderButton;

	private Button buyShowButton;

	/**
	 * Holds one of the State constants, and updateOrderButton reads it to decide whether ordering
	 * is allowed.
	 */
	private int pageState;

	private BalanceProvider balance;

	private ProgressHelper progressHelper;

	/**
	 * Read by onPrepareOptionsMenu to show and enable the edit action. It is set only through
	 * setEditMode, so the menu is always invalidated along with it.
	 */
	private boolean editVisible;

	/**
	 * True between onStart and onStop. The dialog methods do nothing while it is false, so results
	 * that arrive after the screen stops show no dialog.
	 */
	private boolean activityVisible;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.did_activity);
		context = this;
		progressHelper = new ProgressHelper(this);

		// findViews must run first because initSections and setPageState use the views it looks
		// up.
		findViews();
		initSections();
		// The provider must exist before onResume, which calls loadNumbers on it without a null
		// check.
		createOfferProvider();

		// Ordering starts disabled and stays so until the state moves to AREA_SELECTED.
		setPageState(State.INITIAL);

		setSpinnerListeners();
		setButtonListeners();

		balance = VippieApplication.getFeatures().getBalanceProvider();
	}

	private void initSections() {
		// Passing false here keeps setBuySectionVisible from calling loadOffers, and offerProvider
		// is still null at this point anyway.
		setBuySectionVisible(false);
		setNumbersVisible(false);

	}

	void setPageState(int pageState) {
		this.pageState = pageState;

		updateOrderButton();
	}

	private void updateOrderButton() {
		// Only the two State values are handled, so any other value leaves the button's enabled
		// state unchanged.
		switch (pageState) {
		case State.INITIAL:
			orderButton.setEnabled(false);
			break;
		case State.AREA_SELECTED:
			orderButton.setEnabled(true);
			break;
		}
	}

	private void createOfferProvider() {
		offerProvider = new DidOfferProvider(context, new DidUiBridge(this));

	}

	// shows the owned numbers when there are any, otherwise the buy section
	protected void refreshSections() {
		boolean result;

		// Example: with one owned number the adapter is non-empty, so the list shows, the buy
		// section hides in favour of the buy-new section, and the edit action appears. With no
		// numbers, the buy section opens and starts loading offers.
		result = !numbersAdapter.isEmpty();
		setNumbersVisible(result);
		setBuySectionVisible(!result);
		setEditMode(result);
	}

	private void setEditMode(boolean visible) {
		editVisible = visible;
		// Forces the options menu to be rebuilt so that onPrepareOptionsMenu picks up the new
		// editVisible value.
		supportInvalidateOptionsMenu();

	}

	private void setNumbersVisible(boolean visible) {
		if (visible) {
			numbersSection.setVisibility(View.VISIBLE);

		} else {
			numbersSection.setVisibility(View.GONE);

		}
	}

	final void setBuySectionVisible(boolean visible) {
		// The full buy section and the buy-new section are always shown alternately. Opening the
		// buy section also starts an offer load to fill the spinners.
		if (visible) {
			buySection.setVisibility(View.VISIBLE);
			buyNewSection.setVisibility(View.GONE);

			loadOffers();

		} else {
			buySection.setVisibility(View.GONE);
			buyNewSection.setVisibility(View.VISIBLE);
		}
	}

	void showCountries(TreeMap countries) {
		// Each call replaces the adapter, which drops the spinner's previous selection.
		countriesAdapter = new CountrySpinnerAdapter(context, countries);
		countrySpinner.setAdapter(countriesAdapter);
	}

	void showPeriods(TreeMap countries) {
		// Takes the same country-keyed offer map. DidPeriodAdapter lists nothing until a country
		// is chosen through selectCountry.
		periodsAdapter = new DidPeriodAdapter(context, countries);
		periodSpinner.setAdapter(periodsAdapter);
	}

	void showAreas(ArrayList list) {
		areasAdapter = new AreaAdapter(context, list);
		areaSpinner.setAdapter(areasAdapter);

	}

	private void findViews() {
		buySection = (LinearLayout) this.findViewById(R.id.buy_section);
		countrySpinner = (Spinner) this.findViewById(R.id.country_spinner);
		periodSpinner = (Spinner) this.findViewById(R.id.period_spinner);
		areaSpinner = (Spinner) this.findViewById(R.id.area_spinner);
		orderButton = (ImageButton) this.findViewById(R.id.order);
		numbersList = (LinearListView) this.findViewById(R.id.numbers_list);
		numbersSection = (LinearLayout) findViewById(R.id.numbers_section);
		buyNewSection = (LinearLayout) findViewById(R.id.buy_new_section);
		buyShowButton = (Button) findViewById(R.id.buy_show);

	}

	final void showProgress() {
		progressHelper.showProgress();
	}

	final void hideProgress() {
		// Asks the helper to schedule the dismissal rather than closing at once, whereas onStop
		// uses dismissProgress for an immediate close.
		progressHelper.scheduleDismiss();
	}

	private void dismissProgress() {
		progressHelper.dismissProgress();
	}

	private void setSpinnerListeners() {
		countrySpinner.setOnItemSelectedListener(new CountrySelectedListener(this));
		areaSpinner.setOnItemSelectedListener(new AreaSelectedListener(this));
		periodSpinner.setOnItemSelectedListener(new DidSelectedListener(this));

	}

	private void setButtonListeners() {
		orderButton.setOnClickListener(new SearchClickListener(this));
		buyShowButton.setOnClickListener(new ContinueClickListener(this));
	}

	final void loadOffers() {
		// The null guard covers any call made before createOfferProvider has run.
		if (offerProvider != null) {
			offerProvider.loadOffers();
		}
	}

	final void confirmOrder() {
		if (activityVisible) {

			// These casts rely on the period spinner holding DidOffer items and the area spinner
			// holding AreaOffer items, as set up by showPeriods and showAreas.
			DidOffer offer = (DidOffer) periodSpinner.getSelectedItem();
			AreaOffer area = (AreaOffer) areaSpinner.getSelectedItem();

			// Nothing happens until both spinners have a selection.
			if (offer != null && area != null) {

				// The message arguments, in order, are the app name, the country name resolved
				// from the offer's country key, the area name, the number length, and the setup
				// price prefixed with "$".
				String country = new CountryNames(context).getName(offer.country);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.app_name)
						.setMessage(
								String.format(getString(R.string.did_order_msg), getString(R.string.app_name), country, area.name, offer.numberLength, "$" + offer.setupPrice))
						.setPositiveButton(R.string.button_ok, new BuyConfirmListener(this, offer, area)).setNegativeButton(R.string.button_cancel, new CancelClickListener(this));

				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	void confirmRemove(DidInfo number) {

		if (activityVisible) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Remove goes to ConfirmDidListener and keep goes to DeclineDidListener, and both
			// receive the number. Cancel only closes the dialog.
			builder.setTitle(R.string.app_name)
					.setMessage(String.format(getString(R.string.did_remove_msg), getString(R.string.app_name), number.phoneNumber))
					.setPositiveButton(R.string.did_remove, new ConfirmDidListener(this, number)).setNeutralButton(R.string.did_keep, new DeclineDidListener(this, number))
					.setNegativeButton(R.string.button_cancel, new CancelRemoveListener(this));

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	final void showInsufficientFunds() {
		if (activityVisible) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name).setMessage(getString(R.string.did_insufficient_funds))
					.setPositiveButton(R.string.button_ok, new CancelDialogListener(this));

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	void showBuySuccess(DidInfo buy) {
		if (activityVisible) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name).setMessage(getString(R.string.did_buy_succes) + " " + buy.phoneNumber).setPositiveButton(R.string.button_ok, new OkDialogListener(this));

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	final void showNumberRemoved() {
		if (activityVisible) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name).setMessage(getString(R.string.did_number_removed)).setPositiveButton(R.string.button_ok, new CloseDialogListener(this));

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	@Override
	protected void onResume() {
		// Runs every time the screen returns to the foreground, so the owned-number list is
		// fetched again on each return.
		offerProvider.loadNumbers();
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Closes any progress indicator immediately so none is left showing once the screen stops.
		dismissProgress();
		activityVisible = false;

		super.onStop();
	}

	@Override
	protected void onStart() {
		activityVisible = true;

		super.onStart();
	}

	@Override
	public String getScreenTitle() {
		return getString(R.string.did_title);
	}

	/**
	 * Values stored in pageState: INITIAL disables the order button and AREA_SELECTED enables it.
	 */
	final static class State {

		final static int INITIAL = 1, AREA_SELECTED = 2;
	}

	void requestAreas(DidOffer selectedOffer) {
		// Does nothing on null. Otherwise the provider fetches the areas for that offer on a
		// background thread.
		if (selectedOffer != null) {

			offerProvider.loadAreas(selectedOffer);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.did_buy, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_did_edit:
			if (numbersAdapter != null) {
				// Toggles the rows' remove controls, and the adapter redraws every row when the
				// flag changes.
				numbersAdapter.setEditable(!numbersAdapter.isEditable());
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		final MenuItem edit = menu.findItem(R.id.action_did_edit);
		// findItem returns null when the inflated menu lacks the item, hence this check.
		if (edit != null) {
			edit.setVisible(editVisible);
			edit.setEnabled(editVisible);
		}
		return super.onPrepareOptionsMenu(menu);
	}

}
