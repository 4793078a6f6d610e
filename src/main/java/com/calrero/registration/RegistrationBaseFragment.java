package com.calrero.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.settings.SettingsStore;
import com.calrero.tabs.TabsFragmentActivity;
import com.calrero.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.Locale;

/**
 * Common part of the registration and login screens: the host activity, the device id, a handler
 * for work posted from request threads, the country spinner over the country list ("Name (+code)
 * [ISO]") and the sign-in with the credentials the server gave.
 */
public abstract class RegistrationBaseFragment extends Fragment {

	/** Runs posted work on the main thread; the name only goes to the log. */
	public static class UiHandler extends Handler {
		public UiHandler() {
			super(Looper.getMainLooper());
		}

		public boolean post(Runnable task, String name) {
			Logger.debug("Registration: " + name);
			return post(task);
		}
	}

	public Activity activity;
	public Activity hostActivity;
	public Context context;
	public String deviceId;
	public final UiHandler uiHandler = new UiHandler();
	public final UiHandler handler = uiHandler;

	public String[] countries;
	public Spinner countrySpinner;
	public View countrySelector;
	public SpinnerAdapter countryAdapter;
	public int countryIndex;
	public View codeInfoView;
	public View extraRow;

	protected abstract int getLayoutId();

	/** Text of the extra row; null hides the row. */
	protected String getExtraContent(Context context) {
		return null;
	}

	/** Shown once signed in. */
	protected String getSuccessMessage() {
		return null;
	}

	/** Called when a country is selected, with its position and calling code. */
	protected void onCountryCodeSelected(int position, String countryCode) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.hostActivity = activity;
		this.context = activity;
		this.deviceId = DeviceIdHelper.getRegistrationId(activity);
		this.countries = activity.getResources().getStringArray(R.array.countries_list);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = createContentView(inflater, container);
		countrySpinner = (Spinner) view.findViewById(R.id.registration_country_spiner);
		countrySelector = view.findViewById(R.id.registration_country_selector);
		codeInfoView = view.findViewById(R.id.registration_code_info);
		extraRow = view.findViewById(R.id.registration_extra_row);

		String extra = getExtraContent(activity);
		if (extra == null) {
			extraRow.setVisibility(View.GONE);
		} else {
			((TextView) ((ViewGroup) extraRow).getChildAt(0)).setText(extra);
			extraRow.setVisibility(View.VISIBLE);
		}

		setupAdapter();
		return view;
	}

	/** After the subclass found its views: the spinner may report a selection at once. */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				countryIndex = position;
				onCountryCodeSelected(position, getCountryCode());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		selectDefaultCountry();
	}

	protected View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(getLayoutId(), container, false);
	}

	protected void setupAdapter() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, countries);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		countryAdapter = adapter;
		countrySpinner.setAdapter(adapter);
	}

	/** The calling code of the selected country, e.g. "48". */
	public String getCountryCode() {
		return String.valueOf(new Country(null, countries[countryIndex]).getCountryCode());
	}

	/** The country of an international number ("+48...", "0048..." or "01148..."), or null. */
	protected Country findCountry(String number) {
		return new CountryLookup(activity).findCountry(number, null);
	}

	/** Position in the country list of the ISO code, e.g. "PL"; 0 if it is not listed. */
	protected int findCountryPosition(String iso) {
		for (int i = 0; i < countries.length; i++) {
			if (countries[i].endsWith("[" + iso.toUpperCase(Locale.US) + "]")) {
				return i;
			}
		}
		return 0;
	}

	/** The calling code of the ISO code, or "" if it is not listed. */
	protected String getRegionPrefixByLocale(String iso) {
		for (String entry : countries) {
			if (!StringUtils.isEmpty(iso) && entry.endsWith("[" + iso.toUpperCase(Locale.US) + "]")) {
				return String.valueOf(new Country(null, entry).getCountryCode());
			}
		}
		return "";
	}

	/** Selects the SIM's country, else the locale's. */
	protected void selectDefaultCountry() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String iso = tm != null ? tm.getSimCountryIso() : null;
		if (StringUtils.isEmpty(iso)) {
			iso = Locale.getDefault().getCountry();
		}
		countryIndex = findCountryPosition(iso);
		countrySpinner.setSelection(countryIndex);
	}

	/** Drops the error marks of the screen's fields. */
	public void clearErrors() {
		clearErrors(getView());
	}

	private void clearErrors(View view) {
		if (view instanceof TextView) {
			((TextView) view).setError(null);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				clearErrors(group.getChildAt(i));
			}
		}
	}

	public void hideKeyboard() {
		View view = getView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** Lays the screen out again after its views changed. */
	public void refreshViews() {
		View view = getView();
		if (view != null) {
			view.requestLayout();
		}
	}

	/** The account name of a number: calling code followed by the national number. */
	public String formatLogin(String countryCode, String number) {
		return countryCode + number;
	}

	/**
	 * Signs in with the account the server gave: stores user name and password (and the number,
	 * when known, as registration user name and display name), then starts the services and opens
	 * the main screen.
	 */
	public void reregister(String userName, String password, String deviceId, String countryCode, String number) {
		SettingsStore store = VippieApplication.getSettings().getSettingsStore();
		store.get("settings_key_user_name").set(userName);
		store.get("settings_key_password").set(password);
		if (!StringUtils.isEmpty(number)) {
			store.get("settings_key_registration_username").set(number);
			store.get("settings_key_display_name").set(number);
		}
		store.save();
		Logger.debug("RegistrationBaseFragment: signed in as " + userName);

		// Request threads call this too, so the screen work is posted to the main thread.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				String message = getSuccessMessage();
				if (message != null) {
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				}
				VippieApplication.startServices();
				activity.startActivity(new Intent(activity, TabsFragmentActivity.class));
				activity.finish();
			}
		}, "signedIn");
	}
}
