/*
 * Screen for a one-to-one SIP conversation, which extends MessagesFragment. The field login holds
 * the peer, and handleIntent sets it from the starting intent or isEmotPickerShown sets it from
 * the recipient field. sipAddress caches the resolved SIP address, and getSipUri builds the send
 * URI from login, draftText and that cache. Presence is fetched while the screen is resumed and
 * sent to the StatusHandler as messages 3 (status) and 4 (note). Typing notices are sent and shown
 * as info/typing+xml bodies. Several steps are skipped for addresses that start with "int".
 */
package com.calrero.messages;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.contacts.BasePhoneNumberPicker;
import com.calrero.contacts.ContactData;
import com.calrero.contacts.ContactInfoActivity;
import com.calrero.contacts.PhoneNumberPicker;
import com.calrero.contacts.addcontact.PhoneBookHandler;
import com.calrero.contacts.addcontact.PhoneBookHandlerFactory;
import com.calrero.messages.sender.MessageTransport;
import com.calrero.messages.widget.MessageAdapter;
import com.calrero.messages.widget.MessagesListAdapter;
import com.calrero.sip.ContactUtils;
import com.calrero.sip.SipDomainResolver;
import com.calrero.util.NotificationHelper;
import com.calrero.util.StringUtils;
import com.voipswitch.contacts.Contact;
import com.voipswitch.sip.LoginProvider;
import com.voipswitch.sip.PresenceStatus;
import com.voipswitch.sip.SipPresenceService;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;
import com.voipswitch.util.Uri;

public class MessagesActivity extends MessagesFragment {

	private PopupWindow popupWindow;
	/**
	 * Cached SIP address of the peer, filled in by getSipUri, setupTouchListener or handleIntent.
	 * An empty value means it still has to be resolved.
	 */
	String sipAddress;
	private String formattedAddress;
	/**
	 * The address as the user typed it or as the intent gave it, before it is turned into a login.
	 */
	private String draftText;
	private Contact contact;
	/**
	 * Parsed once from login by setupFocusListener and then reused.
	 */
	private Uri presenceUri;
	private int messagesType;
	private PhoneBookHandler contactSaver;
	private LoginProvider presenceListener = new SipCallbackAdapter(this);

	/**
	 * Menu items whose state updateMenuItems sets from whether a login is present.
	 */
	private int[] menuItemIds = { R.id.action_messages_audio_call,
			R.id.action_messages_video_call, R.id.action_messages_add,
			R.id.action_messages_edit, R.id.action_messages_delete };

	@Override
	public BasePhoneNumberPicker getContactList() {
		return clearInput();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		sendPresenceNote("");
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Contact-specific items are only adjusted once a peer is known.
		boolean isLogedIn = hasLogin();
		setMenuItemsVisible(menuItemIds, menu, isLogedIn);

		if (isLogedIn) {
			updateMenuVisibility(menu);
		}

		super.onPrepareOptionsMenu(menu);
	}

	private void updateMenuVisibility(Menu menu) {
		// True only when a contact with an id other than -1 was found for the login, which is when
		// editing is offered instead of adding.
		if (setupScrollListener()) {
			// show edit option when contact is found in details
			menu.findItem(R.id.action_messages_add).setVisible(false);
		} else {
			// show add to contacts when there is no contact details
			menu.findItem(R.id.action_messages_edit).setVisible(false);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.messages, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_messages_attachment:
			onAttachRequested();
			break;
		case R.id.action_messages_delete:
			removeThread();
			break;
		case R.id.action_messages_audio_call:
			// Call type 1 is audio and 2 is video, both to the routed address from getSipUri.
			startCallWithType(getSipUri().getAddress(), 1);
			break;
		case R.id.action_messages_video_call:
			startCallWithType(getSipUri().getAddress(), 2);
			break;
		case R.id.action_messages_add:
			// Opens a phone-book chooser to save the typed address as a new contact.
			toFileUrl(draftText);
			break;
		case R.id.action_messages_edit:
			openContactInfo(contact);
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void initComponents() {
		super.initComponents();

		handler = new StatusHandler(this);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.messages;
	}

	@Override
	public MessageTransport getMessageSender() {
		return MessageTransport.SIP_MESSAGE;
	}

	@Override
	protected SipUri getSipUri() {
		// Example: when sipAddress is empty, the URI for login goes through routeUriForCall and
		// its address is cached. Later calls rebuild the URI from that cached address with the
		// same domain and params.
		SipUri uri = SipUri.create(login, "", draftText, "");

		if (StringUtils.isEmpty(sipAddress)) {
			uri = VippieApplication.routeUriForCall(uri, true);
			sipAddress = uri.getAddress();
		} else {
			uri = SipUri.create(sipAddress, uri.getDomain(), draftText,
					uri.getParams());
		}

		uri = VippieApplication.applyHostForUri(uri);

		return uri;
	}

	@Override
	public void onClick(View v) {
		// If the user presses send before any recipient has been applied, the recipient field is
		// read first and presence is refreshed.
		if (v == sendButton && !hasLogin()) {
			isEmotPickerShown();
			markReadMessages();
		}
		super.onClick(v);
	}

	@Override
	public void onResume() {
		super.onResume();

		scrollToLatest();
		// The listener added here is removed in onPause, so presence events only arrive while the
		// screen is resumed.
		VippieApplication.getSipManager().getPresenceService()
				.addListener(presenceListener);
		markReadMessages();
		isEmotPickerShown();
	}

	@Override
	public void onPause() {
		VippieApplication.getSipManager().getPresenceService()
				.removeListener(presenceListener);

		super.onPause();
	}

	@Override
	protected void refreshTitle() {
		super.refreshTitle();

		// Once a peer is known, the recipient field is detached from the send controller and its
		// panel is hidden. Otherwise the field is shown and attached.
		if (hasLogin()) {
			sendController.unwatch(contactList.getRecipientField());
			contactList.setPanelVisible(false);
		} else {
			presenceBar.setPresenceVisible(false);
			sendController.watch(contactList.getRecipientField());
			contactList.setPanelVisible(true);
		}
	}

	private void scrollToLatest() {
		// Marks this conversation as the active notification group, preferring the resolved SIP
		// address over the login.
		if (!StringUtils.isEmpty(sipAddress)) {
			NotificationHelper.setActiveGroupId(sipAddress);
		} else if (login != null) {
			NotificationHelper.setActiveGroupId(login);
		}
	}

	protected String setupTouchListener() {
		String address = null;

		if (!StringUtils.isEmpty(sipAddress)) {
			address = sipAddress;
		} else if (login != null) {
			// Resolves the SIP address from login and caches it in the field as a side effect.
			sipAddress = VippieApplication.getSipManager().getContactUtils()
					.getSipAddress(login);
			address = sipAddress;
		}

		return address;
	}

	@Override
	protected void setTypingIndicator(boolean isTyping) {
		if (hasLogin() && !"".equals(login)) {
			SipUri sipAddress = getSipUri();

			// No typing notices are sent to "int" addresses.
			if (sipAddress.getPrefix().startsWith("int")) {
				return;
			}

			if (isTyping) {
				String contentType = "info/typing+xml";
				VippieApplication
						.getSipManager()
						.getTransport()
						.send("<?xml version=\"1.0\" encoding=\"UTF-8\"?><info><typing_state>start</typing_state></info>",
								contentType, null, sipAddress);
			} else {
				String contentType = "info/typing+xml";
				VippieApplication
						.getSipManager()
						.getTransport()
						.send("<?xml version=\"1.0\" encoding=\"UTF-8\"?><info><typing_state>stop</typing_state></info>",
								contentType, null, sipAddress);
			}
		}
	}

	@Override
	public void onTypingNotification(SipUri sipAddress, String message) {
		Logger.debug("MessagesActivity: " + message);
		try {
			String firstTag = "<typing_state>";
			String lastTag = "</typing_state>";
			// Takes the text between the tags, so
			// "<info><typing_state>start</typing_state></info>" gives "start". If a tag is
			// missing, indexOf returns -1 and the resulting exception is caught below.
			String state = message.substring(
					message.indexOf(firstTag) + firstTag.length(),
					message.indexOf(lastTag));
			// Only notices whose sender number equals the current login change the presence bar.
			if (sipAddress.getNumber() != null
					&& sipAddress.getNumber().equals(login)) {
				if ("start".equals(state)) {
					presenceBar.setPresence(formattedAddress + " "
							+ context.getString(R.string.message_typing));
					presenceBar.showTyping();
				} else {
					presenceBar.setPresence(formattedAddress);
					presenceBar.hideTyping();
				}
			}
		} catch (Exception e) {
			Logger.error("MessagesActivity: ", e);
		}
	}

	public PhoneNumberPicker clearInput() {
		// A new picker is created on every call.
		return new PhoneNumberPicker(getActivity());
	}

	@Override
	protected MessagesListAdapter createAdapter() {
		return new MessageAdapter(getActivity());
	}

	protected boolean setupScrollListener() {
		return contact != null && contact.getContactId() != -1;
	}

	@Override
	protected int getMessagesType() {
		return 0;
	}

	@Override
	protected void onContactsPicked() {
		isEmotPickerShown();
		startLoading();
	}

	@Override
	protected String getUsername() {
		return sipAddress;
	}

	@Override
	protected String getUserLogin() {
		// The title is the contact name once a peer is known, and the new-message label before
		// that.
		return hasLogin() ? formattedAddress : getString(R.string.menu_new_msg);
	}

	@Override
	protected void onAttachRequested() {
		// A recipient that has been typed but not yet applied is taken from the field before the
		// send check.
		if (!hasLogin()) {
			isEmotPickerShown();
			markReadMessages();
		}
		if (hasLogin() && !"".equals(login)) {
			ContactUtils contactUtils = VippieApplication.getSipManager()
					.getContactUtils();
			// A null or empty sipAddress counts as not internal.
			boolean isInternalNumber = !StringUtils.isEmpty(sipAddress)
					? sipAddress.startsWith("int")
					: false;

			// Sending goes ahead for known app users or an already resolved SIP address, but never
			// for "int" addresses. Otherwise a toast with the app name filled into the text is
			// shown.
			if ((contactUtils.isVippieUser(login) || !StringUtils
					.isEmpty(sipAddress)) && !isInternalNumber) {
				prepareAttachmentPopup();
				handler.post(new RetryRunnable(this));
			} else {
				String appName = getString(R.string.app_name);
				String notVippie = getString(R.string.message_not_vippie);
				String message = String.format(notVippie, appName);
				Toast.makeText(getActivity(), message, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	private void toFileUrl(String address) {
		if (address != null) {
			ContactData data = new ContactData();

			// The data type is 6 for SIP numbers and 3 for other numbers.
			if (ContactUtils.isSipNumber(address)) {
				ContactData.applyTo(data, address, 6);
			} else {
				ContactData.applyTo(data, address, 3);
			}

			this.contactSaver = PhoneBookHandlerFactory.createHandler(data);
			// Request code 7 is what onActivityResult checks before passing the result to
			// contactSaver.
			this.contactSaver
					.showChooser(getActivity(), 7);
		}
	}

	protected void openContactInfo(Contact contact) {
		// contact must not be null. The edit item that leads here is hidden when no contact was
		// found.
		Intent intent = new Intent(getActivity(), ContactInfoActivity.class);
		intent.putExtra("EXTRA_CONTACT_ID",
				contact.getContactId());

		startActivity(intent);
	}

	private void isEmotPickerShown() {
		// A blank field leaves all state unchanged.
		String addr = contactList.getRecipientField().getText().toString();
		if (!addr.trim().equals("")) {
			draftText = addr;
			formattedAddress = VippieApplication.getContactName(addr);
			login = ContactUtils.toLogin(addr);
			String address = setupTouchListener();
			if (!StringUtils.isEmpty(address)) {
				sipAddress = address;
			}
			// The order matters: login must be set before the contact lookup, the conversation load
			// and the title refresh, which all read it.
			finishAndRetry();
			loadConversation(true);
			refreshTitle();
		}
	}

	private void startLoading() {
		if (hasLogin()) {
			presenceBar.setPresence(formattedAddress);
			finishLoading();
		} else {
			presenceBar.setPresenceVisible(false);
		}
	}

	@Override
	protected void dismissPopup() {
		super.dismissPopup();

		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private void finishLoading() {
		ContactUtils contactUtils = VippieApplication.getSipManager()
				.getContactUtils();

		// The presence bar is shown only for app users whose address does not start with "int".
		if (contactUtils.isVippieUser(login) && !isInternalAddress(sipAddress)) {
			presenceBar.setPresenceVisible(true);
		} else {
			presenceBar.setPresenceVisible(false);
		}
	}

	private boolean isInternalAddress(String sipAddress) {
		// Reads the field this.sipAddress, and null counts as not internal.
		return this.sipAddress == null ? false : this.sipAddress
				.startsWith("int");
	}

	private void finishAndRetry() {
		if (login != null) {
			// The contact is looked up by login with the SIP scheme removed.
			contact = VippieApplication.getContactStore().findContact(
					AddressResolver.removeSipScheme(login), true);
		}
	}

	private String getNumberFromIntent(Intent intent) {
		String number = null;

		android.net.Uri data = intent.getData();

		if (data != null) {
			// For example, the URI "smsto:123" gives "123".
			number = data.getSchemeSpecificPart();
			Logger.debug("MessagesActivity handleSendSmsIntent number: "
					+ number);
		}

		return number;
	}

	@Override
	protected void handleIntent(Intent it) {
		// Type 0 limits the recipient picker to number type 1 and sets the SIP URI hint.
		messagesType = it.getIntExtra("MESSAGES_TYPE", this
				.getMessagesType());
		String address = it
				.getStringExtra("EXTRA_ADDRESS");
		String login = it.getStringExtra("EXTRA_LOGIN");

		switch (messagesType) {
		case 0:
			contactList.setHint(R.string.contacts_enter_sip_uri_hint);
			contactList
					.setNumberTypesFilter(1);
			break;
		default:
			break;
		}

		boolean isSendSmsIntent = false;

		// SEND_SMS intent arrived
		if (address == null && login == null) {
			address = getNumberFromIntent(it);

			if (address != null) {
				isSendSmsIntent = true;

				draftText = address;
				address = ContactUtils.toLogin(address);
				login = VippieApplication.getSipManager().getContactUtils()
						.getSipAddress(address);
			}
		}

		// No address at all clears the peer and shows an empty new-message screen.
		if (address == null) {
			draftText = "";
			this.login = null;
			formattedAddress = null;

			refreshTitle();
		} else if (!address.equals(this.login)) {
			Logger.debug("MessagesActivity: Loading messages for addres: "
					+ address);

			if (isSendSmsIntent) {
				this.login = address;
			} else {
				this.login = ContactUtils.toLogin(address);
				draftText = address;
			}

			formattedAddress = VippieApplication.getContactName(address);

			refreshTitle();
			finishAndRetry();
			loadConversation(true);
			handleSharedIntent(it);
			readAttachmentFlag(it);
		}

		Logger.info(String.format("MessagesActivity address: %s type: %d",
				this.login, messagesType));

		// This reads the local login, which is the EXTRA_LOGIN value or the resolved SIP address,
		// not the field.
		this.sipAddress = login == null ? null : login;

		super.handleIntent(it);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// -1 is Activity.RESULT_OK, and 7 is the request code that toFileUrl used.
		if (resultCode == -1
				&& requestCode == 7
				&& contactSaver != null) {
			contactSaver.handleResult(getActivity(), resultCode, data);
		}
	}

	final void markReadMessages() {
		Logger.debug("MessagesActivity update presence called");

		// Presence is queried only for app users with a parsable login.
		if (setupFocusListener() != null && login != null
				&& VippieApplication.getSipManager().getContactUtils()
						.isVippieUser(login)) {
			startCall(login);
		}
	}

	private Uri setupFocusListener() {
		if (presenceUri == null) {
			int type = messagesType;
			presenceUri = SipUri.parseUri(login);
		}

		return presenceUri;
	}

	private void startCall(String presenceUrl) {
		Logger.info("MessagesActivity :setSipPresence of " + presenceUrl);

		SipPresenceService presenceService = VippieApplication.getSipManager()
				.getPresenceService();
		ContactUtils contactUtils = VippieApplication.getSipManager()
				.getContactUtils();
		if (presenceUrl != null) {
			String loginAddress = contactUtils.getSipAddress(presenceUrl);
			// The domain comes from SipDomainResolver for the resolved address.
			SipUri sipUri = SipUri.create(loginAddress, SipDomainResolver
					.resolveDomain(loginAddress), "", "");

			if (sipUri != null) {
				PresenceStatus presence = presenceService
						.getPresence(sipUri);
				Logger.debug("Regualr Contact entry: sipuri: "
						+ sipUri.toString() + "presence status: "
						+ presence.getStatusName());
				sendPresenceStatus(presence.getStatus());
				sendPresenceNote(presence.getNote());
			}
		}
	}

	private void sendPresenceStatus(int presenceStatus) {
		// Message 3 carries the presence status in arg1.
		Message msg = handler.obtainMessage(
				3, presenceStatus, 0);
		handler.sendMessage(msg);
	}

	private void sendPresenceNote(String note) {
		// Message 4 carries the presence note as its object.
		Message msg = handler
				.obtainMessage(4, note);
		handler.sendMessage(msg);
	}

	@Override
	public String getContactAddress() {
		return draftText;
	}

	@Override
	protected void onListUpdated() {
		// Depending on whether there are messages, the list is shown with no placeholder text, or
		// hidden with an empty-list message.
		if (messages != null && messages.size() > 0) {
			showMessage((String)null);
			setListVisibility(View.VISIBLE);
		} else {
			showMessageResId(R.string.messages_empty_list);
			setListVisibility(View.GONE);
		}
	}
}
