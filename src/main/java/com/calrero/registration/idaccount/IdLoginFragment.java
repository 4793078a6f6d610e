/*
 * Login screen that accepts either a username with a password or a numeric ID, such as a phone
 * number, with no password. Edits to the ID field drive LoginStateMachine, which shows or hides
 * the password row, the lost-password link and the country code. A submit sends a numeric ID to
 * RegistrationHandler and a username to RegistrationApi; their events arrive through
 * RegistrationCallbacks and LoginCallbacks, which post small Runnables back through handler. An
 * activation link in the launching intent is sent to the server by LoginRequestThread, and its
 * result is shown as a toast.
 */
package com.calrero.registration.idaccount;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.registration.Country;
import com.calrero.registration.RegistrationBaseFragment;
import com.calrero.registration.RegistrationDialogs;
import com.calrero.registration.flow.RegistrationHandler;
import com.calrero.registration.flow.RegistrationListener;
import com.calrero.registration.flow.RegistrationNumberFragment;
import com.calrero.tabs.TabsFragmentActivity;
import com.calrero.util.StringUtils;
import com.calrero.widget.DefocusableEditText;

@SuppressWarnings("deprecation")
public class IdLoginFragment extends RegistrationBaseFragment implements View.OnClickListener {

	/**
	 * Password-based login; it reports through LoginCallbacks.
	 */
	private RegistrationApi presenter;
	/**
	 * Numeric-ID login; it reports through RegistrationCallbacks, and its session is started as
	 * soon as it is created.
	 */
	private RegistrationHandler loginManager;
	DefocusableEditText userIdField;
	DefocusableEditText passwordField;
	LinearLayout loginButton;
	private TextView passwordLostLink;
	LinearLayout passwordLostContainer;
	/**
	 * setState is ignored until markConnected, which onCreateView calls only after the views are
	 * bound.
	 */
	LoginStateMachine stateMachine = new LoginStateMachine(this);
	private ImageView helpIdIcon;
	private ImageView helpPasswordIcon;
	private TextView modeText;
	TableRow passwordRow;
	TextView countryCodeText;

	@Override
	protected int getLayoutId() {
		return R.layout.registration_activity_id_login;
	}

	@Override
	protected void setupAdapter() {
		countryAdapter = new ClosedSpinnerAdapter(activity);
		countrySpinner.setAdapter(countryAdapter);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// A user who is already logged in goes straight to the tabs screen and this activity
		// finishes; views, presenter and login manager then stay unset.
		if (VippieApplication.getSettings().isLoggedIn()) {
			startActivity(new Intent(activity, TabsFragmentActivity.class));
			activity.finish();
		} else {
			// bindViews must come first, because applyIntentExtras and the state machine use the
			// bound fields.
			bindViews(view);
			initPresenter();
			initLoginManager();
			applyIntentExtras(activity.getIntent());
			stateMachine.markConnected();
			// Text filled in by applyIntentExtras already went through the watcher while the
			// machine was not connected, so those setState calls did nothing; this call applies
			// state 1 with the country-code flag they left behind.
			stateMachine.setState(1);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The intent is read on every resume, so its activation link is sent again each time the
		// fragment resumes while logged out.
		if (!VippieApplication.getSettings().isLoggedIn()) {
			handleIntentData(activity.getIntent());
		}
	}

	private void handleIntentData(Intent intent) {
		// Only an intent with a data URI starts a request; a missing code parameter gives null,
		// which is sent as it is.
		Uri data = intent.getData();
		if (data != null) {
			String activationCode = data.getQueryParameter("code");
			startLoginRequest(activationCode);
		}
	}

	private void startLoginRequest(String code) {
		// The network call runs on its own thread, and the result comes back through
		// onLoginResponse.
		new LoginRequestThread(this, code).start();
	}

	/**
	 * Called on LoginRequestThread; the toast goes to handler instead of being shown from that
	 * thread.
	 */
	final void onLoginResponse(String response) {
		handler.post(new ActivationResultToast(this, response), "handleSearchResponse");
	}

	private void bindViews(View parentView) {
		modeText = (TextView) parentView.findViewById(R.id.registration_mode);
		userIdField = (DefocusableEditText) parentView.findViewById(R.id.registration_user_login);
		passwordField = (DefocusableEditText) parentView.findViewById(R.id.registration_vippie_pass_value);
		loginButton = (LinearLayout) parentView.findViewById(R.id.registration_vippie_pass_button);
		loginButton.setOnClickListener(new SubmitClickListener2(this));
		userIdField.setOnFocusChangeListener(new UserFocusListener(this));
		userIdField.setOnEditorActionListener(new UserEditorActionListener(this));
		passwordField.setOnFocusChangeListener(new PasswordFocusListener2(this));
		// Every edit of the ID field now reruns updateStateFromInput.
		addUsernameWatcher();
		modeText.setText(Html.fromHtml(String.format(activity.getString(R.string.registration_have_id), activity.getString(R.string.app_name))));
		userIdField.setHint(String.format(activity.getString(R.string.registration_vippie_id_your), activity.getString(R.string.app_name)));
		passwordLostContainer = (LinearLayout) parentView.findViewById(R.id.registration_password_lost_container);
		passwordLostLink = (TextView) parentView.findViewById(R.id.registration_login_password_lost);
		passwordLostLink.setOnClickListener(new PasswordLostListener(this));
		// extraRow is inherited; every state of LoginStateMachine keeps it hidden as well.
		extraRow.setVisibility(View.GONE);
		setPasswordEditorListener();
		helpIdIcon = (ImageView) parentView.findViewById(R.id.login_help_id);
		helpPasswordIcon = (ImageView) parentView.findViewById(R.id.login_help_pass);
		helpIdIcon.setOnClickListener(this);
		helpPasswordIcon.setOnClickListener(this);
		passwordRow = (TableRow) parentView.findViewById(R.id.login_password);
		countryCodeText = (TextView) parentView.findViewById(R.id.registration_country_code_value);
	}

	protected boolean validateInput() {
		// Both checks run before they are combined, so both fields can show errors at once.
		boolean usernameValid = validateUsername();
		// validatePassword runs before the numeric test, so an empty password still gets its error
		// mark even when a numeric ID lets the form pass.
		boolean passwordValid = validatePassword() || isNumericId();

		return passwordValid && usernameValid;
	}

	final boolean validatePassword() {
		boolean valid = true;

		if (StringUtils.isEmpty(passwordField.getText().toString())) {
			passwordField.setError(getString(R.string.registration_cant_leave));
			valid = false;
		}
		return valid;
	}

	final boolean validateUsername() {
		boolean valid = true;
		if (!isValidUsernameFormat()) {
			userIdField.setError(getString(R.string.registration_username_incorect));
			valid = false;
		}
		return valid;
	}

	private boolean isValidUsernameFormat() {
		// A username passes when checkUsername returns the "correct" message id; any numeric ID
		// passes whatever checkUsername says.
		return RegistrationIdFragment.checkUsername(userIdField.getText().toString()) == R.string.set_username_msg_username_correct || isNumericId();
	}

	private void addUsernameWatcher() {
		userIdField.addTextChangedListener(new UserTextWatcher(this));
	}

	/**
	 * Examples: "alice" gives state 2 with the country code hidden; "12345" gives state 1 with the
	 * country code shown; an empty field gives state 1 with it hidden. In state 3 only clearing
	 * the field leaves the state, going back to state 1.
	 */
	final void updateStateFromInput() {
		boolean idNotEmpty = false;
		String userId = getUserIdText();

		if (!isAwaitingActivation()) {

			if ((!this.isNumericId() && !StringUtils.isEmpty(userId))) {
				this.stateMachine.setShowCountryCode(false);
				this.stateMachine.setState(2);
			} else {
				idNotEmpty = !StringUtils.isEmpty(userId);
				this.stateMachine.setShowCountryCode(idNotEmpty);
				this.stateMachine.setState(1);
			}
		} else {
			if (StringUtils.isEmpty(userId)) {
				this.stateMachine.setShowCountryCode(false);
				this.stateMachine.setState(1);
			}
		}
	}

	private boolean isAwaitingActivation() {
		// Only ActivateStateRunnable sets state 3, after a blacklisted-number error.
		return this.stateMachine.getState() == 3;
	}

	final void submitLogin(String userId, String password) {
		String countryCode = getCountryCode();
		// A numeric ID outside state 3 goes to the login manager as a normalized number, and the
		// password is not sent.
		if (isNumericId() && !isAwaitingActivation()) {
			String normalizedPhone = RegistrationNumberFragment.normalizeNumber(userId, countryCode);
			loginManager.startLoginThread(normalizedPhone, countryCode);
		} else {
			// The password route prefixes a numeric ID with the country code, for example "44" and
			// "7700" give "447700"; a username is sent unchanged.
			String usernameFragment = (isNumericId()) ? countryCode + userId : userId;
			presenter.loginAsync(usernameFragment, password, countryCode);
		}
	}

	private void setPasswordEditorListener() {
		passwordField.setOnEditorActionListener(new PasswordEditorActionListener(this));
	}

	final boolean isNumericId() {
		// The ID is numeric when, after every character except letters, digits, '.', '*' and '_'
		// is removed, only digits remain: "+48 123-456" becomes "48123456" and counts, while "*12"
		// and an empty field do not.
		return sanitizeUserId(getUserIdText()).matches("\\d+");
	}

	private String sanitizeUserId(String userId) {
		return userId.replaceAll("[^a-zA-Z0-9.*_]", "");
	}

	final void selectCountryForId() {
		// The spinner changes only when findCountry finds a match for the typed text.
		Country country = findCountry(getUserIdText());
		if (country != null) {
			countrySpinner.setSelection(findCountryPosition(country.getIsoCode()), true);
		}
	}

	private String getUserIdText() {
		return userIdField.getText().toString();
	}

	public void applyIntentExtras(Intent intent) {
		String prefilledUsername = intent.getStringExtra("user_id");
		String prefilledPassword = intent.getStringExtra("user_password");

		// An intent without a country position falls back to the default country.
		if (intent.hasExtra("country_position")) {
			int countryPosition = intent.getIntExtra("country_position", 0);
			countrySpinner.setSelection(countryPosition);
		} else {
			selectDefaultCountry();
		}

		// A missing or empty extra leaves the field as it is; a filled one fires the ID watcher.
		if (!StringUtils.isEmpty(prefilledUsername)) {
			userIdField.setText(prefilledUsername);
		}

		if (!StringUtils.isEmpty(prefilledPassword)) {
			passwordField.setText(prefilledPassword);
		}
	}

	private void initPresenter() {
		RegistrationEventListener presenterListener = createPresenterListener();
		presenter = new RegistrationApi(activity, presenterListener);
	}

	private RegistrationEventListener createPresenterListener() {
		return new LoginCallbacks(this);
	}

	private void initLoginManager() {
		RegistrationListener loginManagerListener = createRegistrationListener();
		loginManager = new RegistrationHandler(activity, loginManagerListener);
		loginManager.startSession(deviceId);
	}

	private RegistrationListener createRegistrationListener() {
		return new RegistrationCallbacks(this);
	}

	@Override
	protected String getSuccessMessage() {
		return getString(R.string.registration_logged_in);
	}


	@Override
	protected void onCountryCodeSelected(int position, String countryCode) {
		// The field is unset before bindViews runs and on the logged-in path, so a call can come
		// while it is still null.
		if(countryCodeText != null) {
			countryCodeText.setText("+" + countryCode);
		}
	}

	@Override
	public void onClick(View view) {
		// Each help icon opens its own hint dialog; other ids do nothing.
		switch (view.getId()) {
			case R.id.login_help_id:
				RegistrationDialogs.createVippieIdLoginDialog(activity).show();
				break;
			case R.id.login_help_pass:
				RegistrationDialogs.createLoginPasswordHintDialog(activity).show();
				break;
		}
	}

	@Override
	public String getExtraContent(Context context) {
		return null;
	}
}
