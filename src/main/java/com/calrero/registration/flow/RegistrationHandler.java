/*
 * Runs the phone-number registration flow. register sends step one on a RegisterRequestThread
 * unless a state saved under country code plus number says to resume instead. handleStepOneResult
 * maps the reply to RegistrationListener calls and saved states, and a 201 reply starts SMS state
 * polls through RegistrationMessageHandler with growing delays. Step two runs on
 * RegisterStepTwoThread, and handleVerifyResponse maps its code. States are strings in the
 * registration_prefs_vippie SharedPreferences, so startSession must run first to open them and to
 * set the udid that polls read.
 */
package com.calrero.registration.flow;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.calrero.VippieApplication;
import com.calrero.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationHandler {
	private SharedPreferences prefs;
	
	/**
	 * Device id from startSession; RunRequestRunnable reads it each time a poll runs.
	 */
	String udid;

	/**
	 * Null until startSession; saveState, commitAndReset and clearSavedState all write through it.
	 */
	private SharedPreferences.Editor prefsEditor;
	RegistrationListener callbacks;

	private Context context;
	private String phoneNumber;
	private String countryCode;
	private String routeCode;
	/**
	 * Current poll delay in milliseconds, stepped by nextDelay from 1 s through 2 s and 5 s to 10
	 * s.
	 */
	private int retryDelay = 1 * 1000;

	/**
	 * Sum of the delays scheduled since the last resetRetry; isWithinRetryWindow compares it to
	 * two minutes.
	 */
	private int elapsedDelay = 0;
	/**
	 * Created with this object, so it uses the Looper of the thread that constructs the
	 * RegistrationHandler; polls are queued on it as what 1.
	 */
	private Handler handler = new RegistrationMessageHandler(this);

	public RegistrationHandler(Context context) {
		this.context = context;
		this.callbacks = createDefaultCallbacks();
	}

	public RegistrationHandler(Context context, RegistrationListener callbacks) {
		this.context = context;
		this.callbacks = callbacks;
	}

	private boolean isWithinRetryWindow() {
		// Checked before each schedule, so the total can pass two minutes once. With delays of 2,
		// 5 and then 10 s, the totals go 2, 7, 17, …, 117 s; 117 still passes, and the poll it
		// schedules brings the total to 127 s, after which polling stops.
		return (elapsedDelay <= 2 * 60 * 1000);
	}

	private void resetRetry() {
		// Drops any poll still waiting in the queue before the counters start again.
		handler.removeMessages(1);

		elapsedDelay = 0;
		retryDelay = 1 * 1000;
	}
	
	private void resetDelay() {
		retryDelay = 1 * 1000;
	}
	
	// Steps the delay up from 1 to 10 seconds; once at the top it stays at 10 seconds
	private int nextDelay() {
		int next = 10 * 1000;
		
		// The step happens before the value is returned, so the first poll after a reset waits 2
		// s, not 1 s.
		switch (retryDelay) {
		case (1 * 1000):
			retryDelay = 2 * 1000;
			break;
		case (2 * 1000):
			retryDelay = 5 * 1000;
			break;
		case (5 * 1000):
			retryDelay = 10 * 1000;
			break;
		default:
			return next;
		}
		
		next = retryDelay;
		return next;
	}

	public void startSession(String udid) {

		// Every method that reads or writes saved state throws a NullPointerException until this
		// has run.
		prefs = context.getSharedPreferences("registration_prefs_vippie", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		this.udid = udid;
		
	}

	public void commitAndReset() {
		prefsEditor.commit();
		resetRetry();
	}

	public Boolean clearSavedState() {
		// Removes the saved state of every number, not just the current one, and returns whether
		// the commit succeeded.
		prefsEditor.clear();
		return prefsEditor.commit();
	}

	private String getSavedState(String phoneNumber) {
		// "-1" is the marker for a number with nothing saved.
		return prefs.getString(phoneNumber, "-1");
	}

	public boolean wasCreated(String phoneNumber) {
		// The argument is used directly as the key, so callers must pass country code plus number
		// as saveState does. Only a saved 201 counts.
		return 201 == Integer.parseInt(getSavedState(phoneNumber));
	}

	/**
	 * On first registration step you need to provide phone number and call this
	 * method with your number. If there is something saved before for this
	 * number, the flow continues from the saved state.
	 */
	public void register(String phoneNumber, String countryCode, String routeCode, boolean updatingNumber) {
		resetRetry();
		this.phoneNumber = phoneNumber;
		this.countryCode = countryCode;
		this.routeCode = routeCode;

		// The same key saveState uses; for example, country code 1 and number 5550100 give
		// 15550100.
		String phoneId = countryCode + phoneNumber;

		String savedState = getSavedState(phoneId);
		Boolean register = false;

		// With nothing saved, step one is sent. Route code -2 resumes through resumeFromSavedCode,
		// and any other route through resumeFromSavedState.
		if ("-1".equals(savedState)) {
			register = true;
			resetDelay();
		} else if (routeCode.equals("-2")) {
			register = resumeFromSavedCode(savedState);
		} else {
			register = resumeFromSavedState(savedState);
		}

		if (register) {
			startRegistrationThread(phoneNumber, countryCode, routeCode, updatingNumber);
		}
	}

	/**
	 * Decides from the saved state whether the registration request should be
	 * sent again.
	 */
	private Boolean resumeFromSavedCode(String state) {
		int code = 0;

		try {
			// An unparseable state leaves code 0 and falls to the default branch, so step one is
			// sent again, as it is for a saved 201 or 1100.
			code = Integer.valueOf(state);
		} catch (Exception e) {
			Logger.error("RegistrationHandler: error parsing saved state (int convertison error): " + state);
		}

		switch (code) {
		case 421:
			return false;
		case 202:
			callbacks.onRegistrationCompleted();
			return false;
		default:
			Logger.error("RegistrationHandler: starting callback, last state was: " + state);
			return true;
		}
	}

	private boolean resumeFromSavedState(String state) {
		boolean retry = true;
		int code = 0;
		try {
			code = Integer.parseInt(state);
			Logger.debug("RegistrationActivity: on saved state " + code);
		} catch (Exception e) {
			// ignore exception on error info
			e.printStackTrace();
		}

		switch (code) {
		case 201:
			// A saved 201 does not resend step one; it reports SMS pending again and resumes
			// polling.
			callbacks.onSmsPending();
			return retryIfAllowed();
		case 421:
			onRegistrationFailed();
			return false;
		case 422:
			onCodeStepDone();
			return false;
		case 414:
			onNumberInvalid();
			return false;
		}
		// Any other code, including 202, 1100 and 0 from a failed parse, sends step one again.
		return retry;
	}

	private boolean retryIfAllowed() {
		
		if (isWithinRetryWindow()) {
			SmsStateCallback callback = createCallback(countryCode, phoneNumber, routeCode);
			int delay = nextDelay();
			scheduleRequest(callback, delay);
		}
		
		// Always false, so step one is never sent alongside polling.
		return false;
	}

	private SmsStateCallback createCallback(String countryCode, String phoneNumber, String routeCode) {
		return new RegistrationCallback(this, countryCode, phoneNumber, routeCode);
	}

	void handleSmsStateResult(String udid, SmsStateResult result, String countryCode, String phoneNumber,
			String routeCode) {
		Logger.error("Registration test: " + udid + " " + result.toString());

		// Codes 0, 4, 6, 9, 11 and 15 end polling with a listener call. Any other result code
		// polls again while the window allows.
		switch (result.code) {
		case 0:
			callbacks.onSmsState(Boolean.TRUE);
			break;
		case 4:
		case 6:
			callbacks.onSmsState(Boolean.FALSE);
			break;
		case 9:
		case 11:
		case 15:
			onRegistrationFailed();
			break;
		default:
			retryIfAllowed();
		    break;
		}
	}

	private void onForbidden() {
		callbacks.onBlacklistedNumberSmsSentError();
	}

	private void onCodeStepDone() {
		callbacks.onCallbackIgnored();
	}

	private void onNumberInvalid() {
		callbacks.onWrongNumberSmsSentError();
	}

	private void onRegistrationFailed() {
		callbacks.onBadlyDeactivatedAccount();
	}

	private void scheduleRequest(SmsStateCallback callback, int delay) {
		// The delay is added to elapsedDelay when the poll is queued, not when it runs.
		Message msg = handler.obtainMessage(1, callback);
		elapsedDelay += delay;
		handler.sendMessageDelayed(msg, delay);
	}

	private void startRegistrationThread(String phoneNumber, String countryCode, String routeCode, boolean updatingNumber) {
		RegisterRequestThread registerThread = new RegisterRequestThread(this, phoneNumber, countryCode, routeCode,
				updatingNumber);
		registerThread.start();
	}

	public void startLoginThread(String phoneNumber, String countryCode) {
		LoginRequestThread loginThread = new LoginRequestThread(this, phoneNumber, countryCode);
		loginThread.start();
	}

	final void handleStepOneResult(String phoneNumber, String countryCode, String result) {

		// Replies longer than three characters are read as JSON account data, and shorter ones as
		// a status code. For example, "201" goes to handleStepOneCode, while {"l":…,"p":…} goes to
		// handleJsonResponse.
		if (result.length() > 3) {
			handleJsonResponse(result, countryCode, phoneNumber);
		} else {
			handleStepOneCode(result, countryCode + phoneNumber);
		}
	}

	/**
	 * pn joins country code and number; for example, cc 1 and number 5550100 send pn 15550100.
	 */
	List buildStepOneParams(String phoneNumber, String countryCode, String udid, String routeCode) {
		List params = new ArrayList(5);
		params.add(new BasicNameValuePair("os", "and"));
		params.add(new BasicNameValuePair("udid", udid));
		params.add(new BasicNameValuePair("cc", countryCode));
		params.add(new BasicNameValuePair("pn", countryCode + phoneNumber));
		params.add(new BasicNameValuePair("code", routeCode));
		return params;
	}

	final String getConnectionErrorCode() {
		// At three characters, handleStepOneResult treats this as a code, and parseInt turns "001"
		// into 1, which maps to onConnectionError.
		return "001";
	}

	private void handleStepOneCode(String result, String databaseTag) {

		int code = 0;

		try {
			// A reply that cannot be parsed leaves code 0 and ends in onApiErrorSmsSentError.
			code = Integer.parseInt(result);
			Logger.debug("RegistrationActivity: step 1 response code " + result);
		} catch (Exception e) {
			// ignore exception on error info
			e.printStackTrace();
		}

		// Only 202, 421, 422, 201 and 403 are saved for a later register to resume from; other
		// codes leave any earlier state in place.
		switch (code) {
		case 202:
			callbacks.onCallbackStarted();
			saveState(databaseTag, result);
			break;
		case 427:
			callbacks.onTooManySmsRequests();
			break;
		    case 421:
			onRegistrationFailed();
			saveState(databaseTag, result);
			break;
		case 422:
			onCodeStepDone();
			saveState(databaseTag, result);
			break;
		case 201:
			callbacks.onSmsPending();
			// Now let's start a timer which will poll for new SMS state
			retryIfAllowed();
			saveState(databaseTag, result);
            break;
		case 414:
			onNumberInvalid();
			break;
        case 403:
            onForbidden();
            saveState(databaseTag, result);
            break;
		case 500:
			callbacks.onApiErrorSmsSentError();
			break;
		case 441:
			callbacks.onTooManyAuthorizationAttempts();
			break;
		case 436:
			callbacks.onAccountActivationError();
			break;
		case 1:
			callbacks.onConnectionError();
			break;

		default:
			callbacks.onApiErrorSmsSentError();
			break;
		}

	}

	private void saveState(String phoneId, String state) {
		// Each state is committed at once, so it persists even if commitAndReset is never called.
		prefsEditor.putString(phoneId, state);
		prefsEditor.commit();
	}

	private void handleJsonResponse(String result, String countryCode, String phoneNumber) {
		JSONObject jsonObject;

		try {
			jsonObject = new JSONObject(result);
			// getString throws JSONException when p or l is missing, which ends in
			// onAccountActivationError the same way as malformed JSON.
			String pass = jsonObject.getString("p");
			String login = jsonObject.getString("l");
			completeLogin(pass, login, countryCode, phoneNumber);
		} catch (JSONException e) {
			Logger.debug("Registration Activity: error or not a JsonObject " + result);
			e.printStackTrace();
			callbacks.onAccountActivationError();
		}
	}

	private void completeLogin(String pass, String login, String countryCode, String phoneNumber) {
		if (!StringUtils.isEmpty(pass) && !StringUtils.isEmpty(login)) {

			callbacks.onAccountAlreadyExists(login, pass, countryCode, phoneNumber);
			// State 1100 is written after the listener call; on a later register, both resume
			// paths reach their default branch for it and resend step one.
			String state = String.valueOf(1100);
			saveState(countryCode + phoneNumber, state);
		} else {
			callbacks.onAccountActivationError();
			Logger.debug("RegistrationHandler: login:" + login + " pass:" + (StringUtils.isEmpty(pass) ? "" : "***"));
		}
	}

	public void startVerification(String phoneNumber, String countryCode, String verificationCode, boolean updatingNumber) {
		startVerificationThread(phoneNumber, countryCode, verificationCode, updatingNumber);
	}

	private void startVerificationThread(String phoneNumber, String countryCode, String verificationCode, boolean updatingNumber) {
		RegisterStepTwoThread secondStep = new RegisterStepTwoThread(this, phoneNumber, countryCode, verificationCode, updatingNumber);
		secondStep.start();
	}

	List buildRegistrationParams(String password, String deviceId, String phoneNumber,
			String countryCode, String verificationCode) {
		List params = new ArrayList(8);
		params.add(new BasicNameValuePair("os", "and"));
		params.add(new BasicNameValuePair("osvn", android.os.Build.VERSION.RELEASE));
		params.add(new BasicNameValuePair("udid", deviceId));
		params.add(new BasicNameValuePair("d", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL));
		params.add(new BasicNameValuePair("cc", countryCode));
		params.add(new BasicNameValuePair("pn", countryCode + phoneNumber));
		params.add(new BasicNameValuePair("p", password));
		params.add(new BasicNameValuePair("code", verificationCode));
		return params;
	}

	final void handleVerifyResponse(String result) {
		int code = 0;
		try {
			code = Integer.parseInt(result);
			Logger.debug("RegistrationActivity: step 2 response code " + result);
		} catch (Exception e) {
			// ignore exception on error info
			e.printStackTrace();
		}

		// onDismissed fires for every reply, before the code is checked.
		callbacks.onDismissed();

		// Only 405, 412, 436, 441, 500 and 1 have their own cases. Anything else, including 0 from
		// an unparseable reply, gets onApiErrorSmsSentError, and step two saves no state.
		switch (code) {
		case 405:
			callbacks.onWrongAuthorizationCode();
			break;
		case 412:
			callbacks.onAlreadyExistNumberError();
			break;
		case 436:
			callbacks.onAccountActivationError();
			break;
		case 441:
			callbacks.onTooManyAuthorizationAttempts();
			break;
		case 500:
			callbacks.onApiErrorSmsSentError();
			break;
		case 1:
			callbacks.onConnectionError();
			break;
		default:
			callbacks.onApiErrorSmsSentError();
			break;
		}

	}

	/**
	 * When you get successful authorisation response with your password and
	 * login you should call this method.
	 */
	void dispatchRegistration(String password, String login, String countryCode, String phoneNumber) {
		// Both login and password must be non-empty, otherwise onAccountActivationError is called.
		boolean success = !(StringUtils.isEmpty(password) || StringUtils.isEmpty(login));

		if (success) {
			sendRegistrationRequest(password, login, countryCode, phoneNumber);
		} else {
			callbacks.onAccountActivationError();
		}
	}

	final void registerWithStoredCredentials(String countryCode, String phoneNumber) {
		// Uses the login and password already in settings and skips the empty check that
		// dispatchRegistration makes.
		String storedLogin = VippieApplication.getSettings().getLogin();
		String storedPassword = VippieApplication.getSettings().getPassword();

		sendRegistrationRequest(storedPassword, storedLogin, countryCode, phoneNumber);
	}

	private void sendRegistrationRequest(String password, String login, String countryCode, String phoneNumber) {
		// The listener is told first, and then 1100 is saved under the same country code plus
		// number key.
		callbacks.onAccountActivated(login, password, countryCode, phoneNumber);

		String state = String.valueOf(1100);
		// The key joins country code and number, as in step one.
		saveState(countryCode + phoneNumber, state);
	}

	public void startSubmitThread(String emailAddress, String emailText, String phoneId) {
		FeedbackSendThread thread = new FeedbackSendThread(this, emailAddress, emailText, phoneId);
		thread.start();
	}

	/**
	 * Creates instance object with default, emtpy completion block
	 */
	private RegistrationListener createDefaultCallbacks() {
		return new EmptyRegistrationListener(this);
	}
}
