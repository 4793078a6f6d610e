/*
 * Phone-number keypad that builds a number in a text view from button presses and shows a rate
 * line once the number is long enough. Each press reports the number to the callback. It then
 * either shows the free-call text for a known app user or queues a delayed check-rate message on
 * the handler. Rate replies arrive through onCheckrateUpdate and are shown only while they still
 * match the typed number. The host toggles key sounds, vibration and digits-only mode. Detaching
 * clears the callback and the check-rate listener.
 */
package com.calrero.dialer.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.dialer.widget.buttons.BackspaceButton;
import com.calrero.dialer.widget.buttons.DialButton;
import com.calrero.features.balance.BalanceProvider;
import com.calrero.features.rates.CheckrateListener;
import com.calrero.features.contacts.ContactsFeature;
import com.calrero.features.rates.RateInfo;
import com.calrero.features.search.LastSearchUser;
import com.calrero.features.search.VippieLookup;
import com.calrero.settings.AppAccess;
import com.calrero.sip.ContactUtils;
import com.calrero.util.StringUtils;
import com.calrero.widget.Button;
import com.calrero.widget.ButtonBar;
import com.voipswitch.util.Logger;

public class Dialpad extends ButtonBar implements CheckrateListener {


	/**
	 * Index i pairs with row i of both character tables. Backspace must stay last, because
	 * setCharacters skips the final entry and initViews binds backspace by that position.
	 */
	private static final int[] BUTTON_IDS = { 
		R.id.dialpad_btn_0, R.id.dialpad_btn_1, R.id.dialpad_btn_2, R.id.dialpad_btn_3, 
		R.id.dialpad_btn_4, R.id.dialpad_btn_5, R.id.dialpad_btn_6, R.id.dialpad_btn_7, 
		R.id.dialpad_btn_8, R.id.dialpad_btn_9, R.id.dialpad_btn_ast, R.id.dialpad_btn_hash,
		R.id.dialpad_btn_balance, R.id.dialpad_btn_dialer_call, R.id.dialpad_btn_bckspace };
	/**
	 * Balance, call and backspace get a single empty string; the backspace row is never read.
	 */
	private static final String[][] CHARACTERS = { 
		{ "0", "+", "-" }, { "1" }, { "2", "a", "b", "c" }, { "3", "d", "e", "f" },
		{ "4", "g", "h", "i" }, { "5", "j", "k", "l" }, { "6", "m", "n", "o" }, { "7", "p", "q", "r", "s" },
		{ "8", "t", "u", "v" }, { "9", "w", "x", "y", "z" }, { "*", "@" }, { "#", "_", ".", "," }, 
		{ "" }, { "" }, { "" }};
	/**
	 * Same shape as CHARACTERS with the letters dropped; the 0 key keeps "+".
	 */
	private static final String[][] DIGITS_ONLY_CHARACTERS = { 
		{ "0", "+" }, { "1" }, { "2" }, { "3" },
		{ "4" }, { "5" }, { "6" }, { "7" },
		{ "8" }, { "9" }, { "*" }, { "#" }, 
		{ "" }, { "" }, { "" }};
	
	DialpadCallback listener;
	
	/**
	 * Carries what-code 4 messages holding the check-rate prefix; removeMessages(4) elsewhere
	 * cancels a pending request.
	 */
	Handler handler = new DialpadHandler(this);
	
	private TextView checkrateView;
	LastSearchUser searchEngine;
	private ContactsFeature checkrateHandler;
	private TextView numberView;
	private SoundPool soundPool;
	private boolean onlyDigits;
	private LinearLayout numberLineView;
	protected LinearLayout bottomLineView;
	protected Button hideButton;
	protected boolean checkrateEnabled = true;
	protected boolean dialEnabled = true;

	private VippieLookup searchHandler;
	private BalanceProvider balanceHandler;

	public Dialpad(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public Dialpad(Context context) {
		super(context);
		initViews();
	}
	
	public String resolveUserType(String number)
	{
		return searchEngine.getResultState(number);
	}
	
	public boolean isSearchBusy()
	{
		return searchEngine.isSearchInProgress();
	}
	
	/**
	 * Replaces the engine, so every stored lookup result is lost.
	 */
	public void initSearch()
	{
		searchEngine=new LastSearchUser();
	}
	
	/**
	 * Returns whatever the rate line shows: the free-call text, a formatted rate, or empty text.
	 */
	public String getCallMode()
	{
		return checkrateView.getText().toString();
	}

	private void initViews() {
		searchEngine=new LastSearchUser();
		onlyDigits = false;
		numberView = (TextView) findViewById(R.id.dialpad_number);
		DialButton.setVippieLikeFont(numberView);
		checkrateView = (TextView) findViewById(R.id.dialpad_checkrate);
		
		checkrateHandler = VippieApplication.getFeatures().getContactsFeature();
		balanceHandler = VippieApplication.getFeatures().getBalanceProvider();
		// Without the contacts feature, canCheckrate stays false and no rate is ever requested.
		if (checkrateHandler != null) {
			checkrateHandler.addListener(this);
		} else {
			Logger.warn("Dialpad: problem obtaining checkrateHandler");
		}
		numberLineView = (LinearLayout)findViewById(R.id.dialpad_number_line_view);
		bottomLineView = (LinearLayout)findViewById(R.id.dialpad_bottom_line_view);
		hideButton = (Button)findViewById(R.id.hide_dialpad_button);
		hideButton.setOnClickListener(new HideButtonClickListener(this));
		setCharacters(CHARACTERS);
		((BackspaceButton)findButton(BUTTON_IDS[BUTTON_IDS.length - 1])).setTextView(numberView);
		searchHandler = new VippieLookup(new SearchCallback(this));
	}
	
	/**
	 * Visibility is set here because other paths hide the line with GONE.
	 */
	final void setCheckrateText(String text){
		checkrateView.setVisibility(View.VISIBLE);
		checkrateView.setText(text);
	}
	
	/**
	 * Collapsed look: only the hide button shows, and the number and bottom rows are removed from
	 * the layout.
	 */
	public void showHideButton(){
		hideButton.setVisibility(View.VISIBLE);
		numberLineView.setVisibility(View.GONE);
		bottomLineView.setVisibility(View.GONE);
	}
	
	private void setCharacters(String[][] characters) {
		// Stops one before the end to leave backspace alone, while balance and call receive empty
		// rows.
		for (int i = 0; i < BUTTON_IDS.length - 1; i++) {
			DialButton button = (DialButton)findButton(BUTTON_IDS[i]);
			button.setTextView(numberView);
			button.setCharacters(characters[i]);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialer_dialpad;
	}

	@Override
	protected int[] getButtonsIds() {
		return BUTTON_IDS;
	}

	@Override
	protected void onButtonClick(Button button) {
		super.onButtonClick(button);
		
		// Call and balance do not edit the number, so they leave the rate text and pending-search
		// flag untouched.
		if (button.getId() != R.id.dialpad_btn_dialer_call && button.getId() != R.id.dialpad_btn_balance) {
			checkrateView.setText("");
			searchEngine.setSearchInProgress(true);
		}

		// 1 when the backspace button changed the number, 0 otherwise
		final int changeType = button.getId() == R.id.dialpad_btn_bckspace ? 1 : 0;

		if (listener != null) {
			listener.onNumberChanged(getNumber(), changeType);
		}
		
		// Debounce: each edit cancels the queued request and queues a new one 2000 ms later, so
		// only a pause in typing sends it. The call button sends it at once.
		if (canCheckrate()) {
			handler.removeMessages(4);
			if(isVippieUser(getNumber())){
				setCheckrateText(getResources().getString(R.string.phone_type_free));
			} 
			else {
				String prefix = null;
				String number = ContactUtils.toDigits(getNumber());
				// The request key is "int" plus the digits of the number; with that fixed prefix
				// the length check below cannot trigger.
				prefix = "int" + number;
				if (prefix == null || prefix.length() == 0) {
					return;
				}
				Message m = handler.obtainMessage(4, prefix);
				if(button.getId() != R.id.dialpad_btn_dialer_call){
					handler.sendMessageDelayed(m,2000);
				}
				else {
					handler.sendMessage(m);
				}
				Logger.info("Checkrate message sent to handler");
			}
		} else {
			// Fewer than five digits, checkrate disabled, or no checkrate feature hides the rate
			// line; such a number is not looked up either, so no search is pending for it.
			checkrateView.setVisibility(View.GONE);
			searchEngine.setSearchInProgress(false);
		}


		if (listener != null) {
			listener.onButtonPressed(button.getId());
		}
	}
	
	/**
	 * True for any lookup state other than the two non-user states.
	 */
	private boolean isVippieUser(String number){
		return !searchEngine.getResultState(number).equals("sip_not_found")
				&& !searchEngine.getResultState(number).equals("non_vippie_user");
	}

	private boolean canCheckrate() {
		// Needs at least five digits after toDigits, on top of the feature being present and
		// enabled.
		return checkrateEnabled && checkrateHandler != null && ContactUtils.toDigits(getNumber()).length() >= 5;
	}

	@Override
	protected boolean onButtonLongClick(Button button) {
		boolean result = super.onButtonLongClick(button);

		// Long-pressing 1 asks for voicemail only in full-character mode with a callback set.
		if (button.getId() == R.id.dialpad_btn_1 && !onlyDigits && listener != null) {
			listener.onVoicemailRequested();
			result = true;
		}
		return result;
	}

	private void loadSounds() {
		if (soundPool == null) {
			Context context = getContext();
			// The pool is built once and reused until releaseSounds; 12 streams covers the 12
			// sounding keys.
			soundPool = new SoundPool(12, AudioManager.STREAM_RING, 0);

			((DialButton)findButton(R.id.dialpad_btn_0)).setSoundIndex(soundPool.load(context, R.raw.btn_0, 1));
			((DialButton)findButton(R.id.dialpad_btn_1)).setSoundIndex(soundPool.load(context, R.raw.btn_1, 1));
			((DialButton)findButton(R.id.dialpad_btn_2)).setSoundIndex(soundPool.load(context, R.raw.btn_2, 1));
			((DialButton)findButton(R.id.dialpad_btn_3)).setSoundIndex(soundPool.load(context, R.raw.btn_3, 1));
			((DialButton)findButton(R.id.dialpad_btn_4)).setSoundIndex(soundPool.load(context, R.raw.btn_4, 1));
			((DialButton)findButton(R.id.dialpad_btn_5)).setSoundIndex(soundPool.load(context, R.raw.btn_5, 1));
			((DialButton)findButton(R.id.dialpad_btn_6)).setSoundIndex(soundPool.load(context, R.raw.btn_6, 1));
			((DialButton)findButton(R.id.dialpad_btn_7)).setSoundIndex(soundPool.load(context, R.raw.btn_7, 1));
			((DialButton)findButton(R.id.dialpad_btn_8)).setSoundIndex(soundPool.load(context, R.raw.btn_8, 1));
			((DialButton)findButton(R.id.dialpad_btn_9)).setSoundIndex(soundPool.load(context, R.raw.btn_9, 1));
			((DialButton)findButton(R.id.dialpad_btn_ast)).setSoundIndex(soundPool.load(context, R.raw.btn_ast, 1));
			((DialButton)findButton(R.id.dialpad_btn_hash)).setSoundIndex(soundPool.load(context, R.raw.btn_hash, 1));

			applySoundPool();
		}
	}

	protected void applySoundPool() {
		// Backspace is skipped, while balance and call also receive the pool.
		for (int id : BUTTON_IDS) {
			if (id != R.id.dialpad_btn_bckspace) {
				((DialButton)findButton(id)).setSoundPool(soundPool);
			}
		}
	}

	protected void clearSoundPools() {
		for (int id : BUTTON_IDS) {
			if (id != R.id.dialpad_btn_bckspace) {
				((DialButton)findButton(id)).setSoundPool(null);
			}
		}
	}

	private void releaseSounds() {
		if (soundPool != null) {
			// Buttons drop their reference before release, so none plays through a released pool.
			clearSoundPools();
			soundPool.release();
			soundPool = null;
		}
	}

	public void setOnlyDigits(boolean onlyDigits) {
		this.onlyDigits = onlyDigits;
		setCharacters(onlyDigits ? DIGITS_ONLY_CHARACTERS : CHARACTERS);
	}

	public void setVibration(boolean hasVibration) {
		if (hasVibration) {
			// The vibrator is set statically on DialButton, so it applies to every dial button.
			DialButton.setVibrator((Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE));
		} else {
			DialButton.setVibrator(null);
		}
	}

	/**
	 * A paused dialpad drops the pending check-rate request.
	 */
	public void setPaused(boolean paused) {
		if (paused) {
			handler.removeMessages(4);
		}
	}

	public void setSounds(boolean hasSounds) {
		if (hasSounds) {
			loadSounds();
		} else {
			releaseSounds();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After detaching, no callback fires and canCheckrate stays false, because the handler
		// reference is cleared.
		listener = null;
		unregisterCheckrate();
	}

	public void unregisterCheckrate() {
		if (checkrateHandler != null) {
			checkrateHandler.removeListener(this);
			// Nulling makes repeated calls harmless and stops sendCheckrate from issuing requests.
			checkrateHandler = null;
		}
	}

	public void setListener(DialpadCallback listener) {
		this.listener = listener;
	}

	public void setNumber(String number) {
		numberView.setText(number);

		if (listener != null) {
			// Change type 2 marks a programmatic set, unlike 0 for a key and 1 for backspace.
			listener.onNumberChanged(number, 2);
		}
	}

	public String getNumber() {
		return numberView.getText().toString();
	}

	public String getPreparedDialpadNumber() {
		return ContactUtils.toDigits(getNumber());
	}

	public void clearNumber() {
		// Cancels any queued request first, so a stale rate cannot be requested for the cleared
		// number.
		handler.removeMessages(4);

		setNumber("");

		checkrateView.setVisibility(View.GONE);
	}

	protected final void searchNumber(String number) {
		// look up numbers without a stored result, or when no checkrate text is shown
		if (number != null && number.length() != 0) {
			// Looks up again when no result is stored, or when the rate line is blank even though
			// a result exists.
			if (!searchEngine.hasResultFor(number)
					|| StringUtils.isBlank(checkrateView.getText().toString()))
				searchHandler.checkNumber(number);
		}
	}

	void sendCheckrate(String prefix) {
		// Any failure while reading settings or requesting is logged and swallowed.
		try {
			AppAccess settings = VippieApplication.getSettings();
			if (checkrateHandler != null) {
				checkrateHandler.requestCheckrate(settings.getUsername(), settings.getPassword(), prefix);
			}
			Logger.info("Dialpad Checkrate message sent");
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	@Override
	public void onCheckrateUpdate(RateInfo ri) {
		// Drops replies for a number no longer typed. The reply keeps only digits and dots, so "+1
		// (555) 010-9999" becomes "15550109999" before the compare.
		if (getPreparedDialpadNumber().equals(ri.number.replaceAll("[^\\d.]", ""))) {
			// An empty rate leaves the line as it was, but the callback below is still told of the
			// reply.
			if ((!"".equals(ri.rate)) && (ContactUtils.toDigits(getNumber()).length() >= 5)) {
				String rate = String.format("%s %s",          "$" + ri.rate, getResources().getString(R.string.dialpad_rate_suffix));
				checkrateView.setText(rate);
				checkrateView.setVisibility(View.VISIBLE);
			}

			if (listener != null) {
				listener.onCheckrateReceived(ri);
			}
		} else {
			Logger.info("Dialpad: Old checkrate, blocked");
		}
	}
}
