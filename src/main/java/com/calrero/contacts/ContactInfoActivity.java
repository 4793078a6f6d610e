package com.calrero.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calrero.BaseActionBarActivity;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.calllog.CallLogAdapter;
import com.calrero.features.rates.CheckrateListener;
import com.calrero.features.rates.RateInfo;
import com.calrero.sip.ContactUtils;
import com.calrero.util.AppConfig;
import com.calrero.util.ImageLoadCallback;
import com.voipswitch.calllog.CallLog;
import com.voipswitch.calllog.CallLogEntry;
import com.voipswitch.calllog.CallLogObserver;
import com.voipswitch.calllog.CallsLogEntry;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactNumber;
import com.voipswitch.contacts.ContactsListener;
import com.voipswitch.contacts.PhoneNumber;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.util.ArrayList;

/**
 * Details screen of one contact, or of a number that is no contact (opened from the call log).
 * The header shows the avatar, which a tap enlarges, the name and the presence icon. Page 0 lists
 * the numbers with their call, message, video, share and rate actions (ContactNumbersAdapter);
 * page 1, offered when the number has calls, lists its incoming and outgoing calls, which the
 * action button switches to remove mode. The helper classes of this package reach the package
 * fields below.
 */
public class ContactInfoActivity extends BaseActionBarActivity implements CallLogObserver {

	Context context;
	final Handler handler = new ContactInfoHandler(this);

	ContactData contactData;
	private ContactPickMode mode;

	ContactNumbersAdapter listAdapter;

	CallLog callLog;
	/**
	 * The number the calls are stored under; null when the contact has no number, and then no call
	 * list is shown.
	 */
	String callLogFilter;
	/**
	 * Ids of the calls the call-log row stood for; null shows every call of the number.
	 */
	private long[] callLogIds;
	private boolean showCallLog;
	CallsLogEntry[] incomingEntries;
	CallsLogEntry[] outgoingEntries;
	CallLogAdapter incomingAdapter;
	CallLogAdapter outgoingAdapter;

	ViewGroup avatarContainer;
	boolean avatarEnlarged;
	ImageView avatarView;
	/**
	 * The same view as avatarView: the photo found for the number of a contact that is not stored.
	 */
	ImageView photoView;
	/**
	 * The presence icon at the avatar's corner.
	 */
	ImageView presenceIcon;

	private ViewFlipper pages;
	private View numbersTab, callsTab, actionView;
	private View incomingTitle, outgoingTitle, emptyCallLogView;
	private ListView incomingList, outgoingList;
	private final ContactInfoPageListener pageListener = new ContactInfoPageListener(this);
	private ContactPhotoLoader photoLoader;
	/**
	 * A sync that finds new app users among the numbers redraws the rows.
	 */
	private final ContactsListener contactsListener = new ContactsListener() {
		@Override
		public void onContactsChanged() {
			handler.post(new AdapterRefreshRunnable(ContactInfoActivity.this));
		}
	};
	/**
	 * Rates the number rows ask for are cached in the list, which is then redrawn.
	 */
	private final CheckrateListener rateListener = new CheckrateListener() {
		@Override
		public void onCheckrateUpdate(RateInfo rate) {
			listAdapter.cacheRate(rate);
			handler.post(new AdapterRefreshRunnable(ContactInfoActivity.this));
		}
	};
	private final AvatarDownloadListener avatarListener = new AvatarDownloadListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.contact_info);
		Intent intent = getIntent();
		mode = ContactPickMode.fromIntent(intent);
		contactData = loadContact(intent);
		String callLogLogin = intent.getStringExtra("extra_call_log_login");
		// A call-log row of an app user's login (no phone number) gets the free actions.
		if (contactData.getSipUri() == null && callLogLogin != null && ContactUtils.isInternalNumber(callLogLogin)) {
			contactData.setSipUri(SipUri.parse(callLogLogin));
		}
		callLog = VippieApplication.getDialerHistory();
		callLogFilter = intent.hasExtra("extra_call_log_login") ? intent.getStringExtra("extra_call_log_login") : findCallLogNumber();
		callLogIds = intent.getLongArrayExtra("extra_call_log_ids");
		showCallLog = callLogFilter != null
				&& (intent.getBooleanExtra("extra_show_call_log", false)
				|| callLog.getIncomingEntries(callLogFilter) != null || callLog.getOutgoingEntries(callLogFilter) != null);

		bindHeader(intent);
		listAdapter = new ContactNumbersAdapter(this, new ArrayList(contactData.getNumbers()));
		((ListView) findViewById(R.id.contact_info_numbers)).setAdapter(listAdapter);
		bindPages(intent.getBooleanExtra("extra_show_call_log", false));
		loadAvatar();
		VippieApplication.getContactStore().addListener(contactsListener);
		VippieApplication.getFeatures().getContactsFeature().addListener(rateListener);
		VippieApplication.getSipManager().getAvatarLoader().addListener(avatarListener);
		if (showCallLog) {
			callLog.addObserver(this);
		}
	}

	@Override
	protected void onDestroy() {
		VippieApplication.getContactStore().removeListener(contactsListener);
		VippieApplication.getFeatures().getContactsFeature().removeListener(rateListener);
		VippieApplication.getSipManager().getAvatarLoader().removeListener(avatarListener);
		if (showCallLog) {
			callLog.removeObserver(this);
		}
		if (photoLoader != null) {
			photoLoader.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public String getScreenTitle() {
		return getString(R.string.menu_details);
	}

	/**
	 * A stored contact is read by its id; otherwise the number it was opened for is looked up, so a
	 * number that belongs to a contact still shows that contact.
	 */
	private ContactData loadContact(Intent intent) {
		long id = intent.getLongExtra("EXTRA_CONTACT_ID", -1);
		String number = intent.getStringExtra("EXTRA_NOT_A_CONTACT_NUMBER");
		if (number == null) {
			// The address MessagesFragment.putAddress wrote.
			number = intent.getStringExtra("EXTRA_ADDRESS");
		}
		Contact contact = id >= 0 ? VippieApplication.getContactStore().getContact(id, true) : null;
		if (contact == null && number != null) {
			contact = VippieApplication.getContactStore().findContact(number, true);
		}
		if (contact instanceof ContactData) {
			return (ContactData) contact;
		}
		ContactData data = new ContactData();
		if (number != null) {
			ContactData.applyTo(data, number, -1);
		}
		return data;
	}

	/**
	 * Calls are stored under the app login for app users and under the normalized number, after
	 * the "int" of the paid route, for phone calls.
	 */
	private String findCallLogNumber() {
		if (contactData.hasSipNumber()) {
			return contactData.getSipNumber();
		}
		if (contactData.getSipUri() != null) {
			return contactData.getSipUri().getUser();
		}
		ContactNumber number = contactData.getDefaultPhone();
		return number != null ? "%" + ContactUtils.normalizeNumber(number.getUri().getUser()) : null;
	}

	private void bindHeader(Intent intent) {
		avatarContainer = (ViewGroup) findViewById(R.id.contact_info_avatar_container);
		avatarView = (ImageView) findViewById(R.id.contact_info_avatar);
		photoView = avatarView;
		presenceIcon = (ImageView) findViewById(R.id.contact_info_status);
		String name = contactData.getId() < 0 && intent.hasExtra("extra_call_log_displayname")
				? intent.getStringExtra("extra_call_log_displayname") : contactData.getDisplayName();
		((TextView) findViewById(R.id.contact_info_name)).setText(name);
		((TextView) findViewById(R.id.contact_info_number)).setText(contactData.getNumber());
		SipUri sipUri = contactData.getSipUri();
		if (sipUri != null) {
			// Message 4 puts the presence icon in the corner of the avatar.
			handler.obtainMessage(4, VippieApplication.getSipManager().getPresenceManager().getPresence(sipUri).getIconResource(), 0).sendToTarget();
			// The contact's app address gets free call, message and video buttons.
			findViewById(R.id.contact_info_sip_actions).setVisibility(View.VISIBLE);
			findViewById(R.id.contact_info_sip_call).setOnClickListener(new ContactCallClickListener(this, sipUri.getUser(), sipUri.getDomain()));
			findViewById(R.id.contact_info_sip_message).setOnClickListener(new ContactSmsClickListener(this, sipUri.getUser(), sipUri.getDomain()));
			findViewById(R.id.contact_info_sip_video).setOnClickListener(new ContactVideoClickListener(this, sipUri.getUser(), sipUri.getDomain()));
		}
	}

	private void bindPages(boolean openCallLog) {
		pages = (ViewFlipper) findViewById(R.id.contact_info_pages);
		numbersTab = findViewById(R.id.contact_info_tab_numbers);
		callsTab = findViewById(R.id.contact_info_tab_calls);
		actionView = findViewById(R.id.contact_info_action);
		emptyCallLogView = findViewById(R.id.contact_info_calllog_empty);
		incomingTitle = findViewById(R.id.contact_info_incoming_title);
		outgoingTitle = findViewById(R.id.contact_info_outgoing_title);
		incomingList = (ListView) findViewById(R.id.contact_info_incoming);
		outgoingList = (ListView) findViewById(R.id.contact_info_outgoing);
		incomingAdapter = new ContactEntryClickFactory(this, this);
		outgoingAdapter = new ContactInfoClickListenerFactory(this, this);
		incomingList.setAdapter(incomingAdapter);
		outgoingList.setAdapter(outgoingAdapter);
		actionView.setOnClickListener(new ContactInfoActionListener(this));
		numbersTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPage(0);
			}
		});
		callsTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPage(1);
			}
		});
		findViewById(R.id.contact_info_tabs).setVisibility(showCallLog ? View.VISIBLE : View.GONE);
		showPage(showCallLog && openCallLog ? 1 : 0);
	}

	private void showPage(int page) {
		pages.setDisplayedChild(page);
		pageListener.onSwitched(pages.getCurrentView(), page);
	}

	void updatePageHeader() {
		int page = pages.getDisplayedChild();
		numbersTab.setSelected(page == 0);
		callsTab.setSelected(page == 1);
		actionView.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * The call page reads the calls again each time it is shown.
	 */
	void updatePageContent() {
		if (pages.getDisplayedChild() == 1) {
			updateCallLog();
		}
	}

	/**
	 * Reads the calls of the number; closes the screen once none is left.
	 */
	void updateCallLog() {
		if (showCallLog) {
			new CallLogRefreshRunnable(this).run();
		}
	}

	/**
	 * Keeps only the calls of the call-log row the screen was opened from.
	 */
	CallsLogEntry[] prepareEntries(CallsLogEntry[] entries) {
		if (callLogIds == null) {
			return entries;
		}
		ArrayList<CallsLogEntry> kept = new ArrayList<CallsLogEntry>();
		for (CallsLogEntry entry : entries) {
			for (long id : callLogIds) {
				if (entry.getId() == id) {
					kept.add(entry);
					break;
				}
			}
		}
		return kept.toArray(new CallsLogEntry[kept.size()]);
	}

	void refreshViews() {
		boolean hasIncoming = incomingEntries != null && incomingEntries.length > 0;
		boolean hasOutgoing = outgoingEntries != null && outgoingEntries.length > 0;
		incomingTitle.setVisibility(hasIncoming ? View.VISIBLE : View.GONE);
		incomingList.setVisibility(hasIncoming ? View.VISIBLE : View.GONE);
		outgoingTitle.setVisibility(hasOutgoing ? View.VISIBLE : View.GONE);
		outgoingList.setVisibility(hasOutgoing ? View.VISIBLE : View.GONE);
		emptyCallLogView.setVisibility(hasIncoming || hasOutgoing ? View.GONE : View.VISIBLE);
	}

	/**
	 * The action button switches the call lists in and out of remove mode.
	 */
	void onActionClicked() {
		incomingAdapter.toggleRemoveMode();
		outgoingAdapter.toggleRemoveMode();
		incomingAdapter.notifyDataSetChanged();
		outgoingAdapter.notifyDataSetChanged();
	}

	View.OnClickListener createEntryClickListener(CallLogEntry entry, CallLog log) {
		return new RemoveEntryClickListener(this, log, entry);
	}

	/**
	 * The remove button of an outgoing call; the call leaves the contact's own log.
	 */
	View.OnClickListener createOutgoingRemoveListener(CallLogEntry call, ContactData contact) {
		return new RemoveEntryClickListener(this, callLog, call);
	}

	@Override
	public void onCallLogChanged() {
		// Message 6 reloads the calls on the main thread.
		handler.sendEmptyMessage(6);
	}

	/**
	 * The stored contact's avatar, or for a number without a contact the default picture and then
	 * any photo kept for that number.
	 */
	private void loadAvatar() {
		Bitmap avatar = VippieApplication.getContactStore().loadAvatar(contactData, new ImageLoadCallback() {
			@Override
			public void onImageLoaded(Object key, Bitmap bitmap) {
				handler.post(new AvatarSetterRunnable(ContactInfoActivity.this, bitmap));
			}
		});
		if (avatar != null) {
			handler.post(new AvatarSetterRunnable(this, avatar));
		} else if (contactData.getId() < 0) {
			handler.post(new AvatarSetterRunnable(this, null));
			loadNumberPhoto();
		}
	}

	private void loadNumberPhoto() {
		final ContactNumber number = contactData.getDefaultPhone();
		if (number == null) {
			return;
		}
		photoLoader = new ContactPhotoLoader(this);
		Bitmap photo = ContactsRepository.getInstance().loadPhoneAvatar(new PhoneNumber(number.getFullNumber()), new ImageLoadCallback() {
			@Override
			public void onImageLoaded(Object key, Bitmap bitmap) {
				photoLoader.onImageLoaded(number, bitmap);
			}
		});
		if (photo != null) {
			photoLoader.onImageLoaded(number, photo);
		}
	}

	/**
	 * A newer picture replaces the one shown.
	 */
	void onAvatarDownloaded(String uri) {
		Logger.debug("ContactInfoActivity: reloading avatar after download of " + uri);
		avatarView.setImageDrawable(null);
		loadAvatar();
	}

	View.OnClickListener getAvatarClickListener() {
		return new AvatarToggleClickListener(this);
	}

	View.OnClickListener createPhotoClickListener() {
		return new AvatarToggleClickListener(this);
	}

	/**
	 * In transfer mode the call buttons hand the chosen number back to the caller instead of
	 * calling.
	 */
	boolean isTransferMode() {
		return mode == ContactPickMode.PICK_PHONE_NUMBER_FOR_TRANSFER;
	}

	/**
	 * A transfer only needs the call rows.
	 */
	boolean shouldHideExtraRows() {
		return mode == ContactPickMode.PICK_PHONE_NUMBER_FOR_TRANSFER;
	}

	boolean isShareMode() {
		return mode == ContactPickMode.PICK_PHONE_NUMBER_FOR_SHARE;
	}

	/**
	 * Feature 128 is free messaging; other features are always on.
	 */
	boolean isFeatureEnabled(int feature) {
		return feature != 128 || AppConfig.isMessagingEnabled();
	}
}
