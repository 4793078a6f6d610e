/*
 * Hosts the user search screen and acts on its results. onCreate binds the views, creates the
 * SearchResultDispatcher and UserSearcher pair, attaches the click, editor and text listeners, and
 * then applies the starting layout through UserAddState, which owns every section's visibility.
 * Other classes reach the views through package-private fields and post UI work to the handler
 * field. A found user gets the free call, video and SMS actions; a plain number gets the
 * international call and SMS actions. Both can be saved through a PhoneBookHandler chooser whose
 * result comes back with request code 1.
 */
package com.calrero.features.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrero.BaseActionBarActivity;
import com.calrero.R;
import com.calrero.contacts.ContactData;
import com.calrero.contacts.addcontact.PhoneBookHandler;
import com.calrero.contacts.addcontact.PhoneBookHandlerFactory;
import com.calrero.util.StringUtils;
import com.voipswitch.sip.SipTarget;

public class UserAddActivity extends BaseActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is set before bindViews because the adapter and the hint text built there read
		// it.
		context = this;
		// Pan mode keeps the focused field visible above the soft keyboard, and STATE_VISIBLE
		// shows the keyboard when the screen opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		setContentView(R.layout.add_activity);
		bindViews();
		initSearchCallbacks();
		setupButtons();
		setupEditorAction();
		setupSearchClear();
		// This must come after bindViews, because setState writes to the bound section fields;
		// initState only applies a layout while the state is still STATE_INITIAL.
		stateHandler.initState();
	}

	/**
	 * Hides the clear icon until text is typed and wires it to clearing the field.
	 */
	private void setupSearchClear() {
		// INVISIBLE hides the icon but keeps its space in the layout, unlike GONE.
		searchTextClear.setVisibility(View.INVISIBLE);
		searchTextClear.setOnClickListener(new ClearSearchClickListener(this));
		searchText.addTextChangedListener(new SearchTextWatcher(this));
	}

	private void setupEditorAction() {
		searchText.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	private void setupButtons() {
		searchButton.setOnClickListener(new SearchClickListener(this));
		inviteButton.setOnClickListener(new InviteClickListener(this));
		createButton.setOnClickListener(new AddContactClickListener(this));
		searchResultsList.setOnItemClickListener(new SearchItemClickListener(this));
	}

	/**
	 * Builds a contact from the given fields and opens the PhoneBookHandler
	 * chooser for it.
	 */
	final void startInviteAction(String submittedName, String submittedLastname,
			String submittedPhone, String submittedEmail) {
		// buildContact joins the names and adds the phone (with a "+") and the email only when
		// each is non-empty.
		final ContactData submittedContactData = buildContact(submittedName, submittedLastname,
				submittedPhone, submittedEmail);
		// The handler is kept in a field because onActivityResult passes the chooser result back
		// to this same object.
		contactAction = PhoneBookHandlerFactory.createHandler(submittedContactData);
		// request code 1 is handled in onActivityResult
		contactAction.showChooser(this, 1);
	}

	private ContactData buildContact(String submittedName, String submittedLastname,
			final String submittedPhone, final String submittedEmail) {
		final ContactData result = new ContactData();
		result.setName(joinName(submittedName, submittedLastname));
		// The phone is stored with a leading "+", so "4912345" becomes "+4912345". Kinds 3 and 6
		// are passed to applyTo as they are.
		if (!StringUtils.isEmpty(submittedPhone)) {
			ContactData.applyTo(result, "+" + submittedPhone, 3);
		}
		if (!StringUtils.isEmpty(submittedEmail)) {
			ContactData.applyTo(result, submittedEmail, 6);
		}
		return result;
	}

	/**
	 * Unlike startInviteAction, no name is set and the number is stored without an added "+".
	 */
	void startAddByNumber(String number) {
		ContactData submittedContactData = new ContactData();
		if (!StringUtils.isEmpty(number)) {
			ContactData.applyTo(submittedContactData, number, 3);
		}
		contactAction = PhoneBookHandlerFactory.createHandler(submittedContactData);
		// This uses the same request code 1 as startInviteAction, so both results go through one
		// onActivityResult branch.
		contactAction.showChooser(this, 1);
	}

	private String joinName(String submittedName, String submittedLastname) {
		final String result;
		// "Ann" and "Lee" give "Ann Lee". "Ann" with an empty last name gives "Ann ". An empty
		// first name returns the last name exactly as given, even if null or empty.
		if (!StringUtils.isEmpty(submittedName)) {
			result = submittedName + " " + submittedLastname;
		} else {
			result = submittedLastname;
		}
		return result;
	}

	protected boolean hasName(String firstName, String lastName) {
		// This is true when either name is non-empty, because a non-empty first name always yields
		// a non-empty join.
		return !StringUtils.isEmpty(joinName(firstName, lastName));
	}

	/**
	 * Starts each search from the initial layout with no user chosen and the keyboard hidden.
	 */
	final void prepareSearch() {
		// Clearing foundUser drops the user chosen by an earlier search.
		foundUser = null;
		hideKeyboardSelf();
		// setState changes views directly, so this must be called on the UI thread; postState is
		// the deferred form.
		stateHandler.setState(UserAddState.STATE_INITIAL);
	}

	private void initSearchCallbacks() {
		// The same dispatcher is stored in resultListener and given to UserSearcher, so results
		// from search threads reach this activity through it.
		resultListener = new SearchResultDispatcher(this);
		userSearcher = new UserSearcher(resultListener);
	}

	private void bindViews() {
		searchText = (EditText) findViewById(R.id.search_text);
		searchTextClear = (ImageView) findViewById(R.id.search_text_clear);

		searchMessage = (TextView) findViewById(R.id.search_msg);

		rates = (TextView) findViewById(R.id.rates);
		providerName = (TextView) findViewById(R.id.provider_name);
		providerFlag = (ImageView) findViewById(R.id.provider_flag);

		searchResultsList = (ListView) findViewById(R.id.search_results_list);
		searchButton = (ImageButton) findViewById(R.id.search_btn);
		inviteButton = (Button) findViewById(R.id.invite_btn);
		// The invite button text, the search hint and the empty text are all formatted with the
		// app name.
		inviteButton.setText(String.format(getString(R.string.add_invite), getString(R.string.app_name)));
		
		createButton = (Button) findViewById(R.id.create);

		adapter = new SearchResultAdapter(context, 1);
		// The list shows the empty view while the adapter has no rows.
		searchResultsList.setEmptyView(findViewById(R.id.search_empty_view));
		searchResultsList.setAdapter(adapter);

		listSection = (LinearLayout) findViewById(R.id.list_section);
		foundSection = (ScrollView) findViewById(R.id.found_section2);
		inviteSection = (LinearLayout) findViewById(R.id.invite_section);
		ratesSection = (LinearLayout) findViewById(R.id.rates_section);
		countryRow = (LinearLayout) findViewById(R.id.country_row);
		foundUserInfo = (LinearLayout) findViewById(R.id.found_user_info);
		firstNameField = (EditText) findViewById(R.id.first_name_val);
		lastNameField = (EditText) findViewById(R.id.last_name_val);
		foundCountry = (TextView) findViewById(R.id.found_country);
		foundFlag = (ImageView) findViewById(R.id.found_flag);
		userInfoText = (TextView) findViewById(R.id.user_info_tv);
		userAvatar = (ImageView) findViewById(R.id.user_avatar);
		searchText.setHint(String.format(context
				.getString(R.string.add_hint), context
				.getString(R.string.app_name)));
		freeActions = (LinearLayout) findViewById(R.id.add_user_free_actions);
		paidActions = (LinearLayout) findViewById(R.id.add_user_paid_actions);
		vippieFreeCallButton = (ImageButton) findViewById(R.id.vippie_freecall);
		vippieFreeVideoButton = (ImageButton) findViewById(R.id.vippie_freevid);
		vippieFreeSmsButton = (ImageButton) findViewById(R.id.vippie_freesms);

		vippieFreeCallRow = (LinearLayout) findViewById(R.id.vippie_freecall_row);
		vippieFreeSmsRow = (LinearLayout) findViewById(R.id.vippie_freesms_row);

		contactIntCallButton = (ImageButton) findViewById(R.id.contact_int_call);
		contactIntCallRow = (LinearLayout) findViewById(R.id.contact_int_call_row);
		contactIntSmsButton = (ImageButton) findViewById(R.id.contact_int_sms);
		contactIntSmsRow = (LinearLayout) findViewById(R.id.contact_int_sms_row);
		
		addSection = (RelativeLayout) findViewById(R.id.add_section);
		addEmptyText = (TextView) findViewById(R.id.add_empty_text);
		addEmptyText.setText(getString(R.string.add_find, getString(R.string.app_name)));
	}

	/**
	 * It is built in the field initializer and reads no views until setState, which first runs
	 * from initState after bindViews.
	 */
	UserAddState stateHandler = new UserAddState(this);

	EditText firstNameField;
	EditText lastNameField;
	Context context;
	TextView foundCountry;
	LinearLayout inviteSection;
	ImageView providerFlag;
	private TextView addEmptyText;
	RelativeLayout addSection;
	private LinearLayout vippieFreeSmsRow;
	private LinearLayout vippieFreeCallRow;
	TextView providerName;
	TextView rates;
	LinearLayout paidActions;
	private LinearLayout countryRow;

	private ImageButton contactIntSmsButton;

	private LinearLayout contactIntSmsRow;

	private LinearLayout contactIntCallRow;

	private ImageButton contactIntCallButton;

	private ImageButton vippieFreeSmsButton;

	private ImageButton vippieFreeVideoButton;

	private ImageButton vippieFreeCallButton;

	LinearLayout freeActions;

	ImageView userAvatar;
	LinearLayout foundUserInfo;
	LinearLayout ratesSection;
	TextView userInfoText;
	ScrollView foundSection;
	LinearLayout listSection;
	String pendingNumber;
	ImageView searchTextClear;
	EditText searchText;
	TextView searchMessage;
	private Button inviteButton;
	ImageView foundFlag;
	FoundUser foundUser;
	SearchResultCallback resultListener;
	SearchResultAdapter adapter;
	UserSearcher userSearcher;
	ImageButton searchButton;
	private Button createButton;
	/**
	 * postState and the rate and user-info updaters send their UI work through this handler.
	 */
	Handler handler = new SearchHandler2(this);
	private ListView searchResultsList;
	private PhoneBookHandler contactAction;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		final int currentState = stateHandler.getState();
		// Back from a shown user returns to the no-match list layout, applied through the handler.
		// Any other state leaves the screen as usual.
		if (currentState == UserAddState.STATE_SHOW_VIPPIE_USER) {
			stateHandler.postState(UserAddState.STATE_NO_MATCH);
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored; only RESULT_OK with request code 1 reaches the
		// phone-book handler.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1: // contact chooser
				// contactAction is null if this instance never opened a chooser.
				if (this.contactAction != null) {
					this.contactAction.handleResult(this, resultCode, data);
				}
				break;
			}
		}
	}

	/**
	 * @param id
	 *            - vippie Id
	 * @param pn
	 *            - vippie phone number, or user name if there is none
	 */
	final void setupVippieActions(final String id, String pn) {
		// One listener object serves both the button and its row, so a tap on either does the same
		// thing; video has only a button.
		final OnClickListener callAction = makeCallListener(id, pn);
		vippieFreeCallButton.setOnClickListener(callAction);
		vippieFreeCallRow.setOnClickListener(callAction);

		vippieFreeVideoButton.setOnClickListener(new VideoCallClickListener(this, id, pn));

		final OnClickListener smsAction = makeSmsListener(id, pn);
		vippieFreeSmsButton.setOnClickListener(smsAction);
		vippieFreeSmsRow.setOnClickListener(smsAction);
	}

	private OnClickListener makeSmsListener(final String id, String pn) {
		return new SmsClickListener(this, id, pn);
	}

	private OnClickListener makeCallListener(final String id, final String pn) {
		return new CallClickListener(this, id, pn);
	}

	void setupIntCallActions(SipTarget target1) {
		// As with the free actions, the button and its row share one listener built for the same
		// target.
		final OnClickListener callAction = makeIntCallListener(target1);
		contactIntCallButton.setOnClickListener(callAction);
		contactIntCallRow.setOnClickListener(callAction);
	}

	void setupIntSmsActions(SipTarget target1) {
		final OnClickListener smsAction = makeIntSmsListener(target1);
		contactIntSmsButton.setOnClickListener(smsAction);
		contactIntSmsRow.setOnClickListener(smsAction);
	}

	private OnClickListener makeIntSmsListener(final SipTarget target) {
		return new InternalCallClickListener(this, target);
	}

	private OnClickListener makeIntCallListener(final SipTarget target) {
		return new InternalUriClickListener(this, target);
	}

	@Override
	public String getScreenTitle() {
		return getString(R.string.more_search);
	}
}
