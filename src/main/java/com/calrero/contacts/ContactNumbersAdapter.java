/*
 * List adapter for a contact's phone numbers on ContactInfoActivity, with one row per number
 * except numbers of type 1. bindRow asks ContactUtils whether the normalized number is a Vippie
 * number and binds a share, Vippie or non-Vippie row. bindRowData then attaches the international
 * listeners and the rate displays. Rate requests go out through sendRateRequest with an "int"
 * prefix, and cacheRate stores replies in ratesByNumber without that prefix. The adapter-wide
 * request flags decide whether a row shows a cached price or its check button. Transfers end the
 * activity through returnResult.
 */
package com.calrero.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.features.balance.BalanceProvider;
import com.calrero.features.contacts.ContactsFeature;
import com.calrero.features.rates.RateInfo;
import com.calrero.messages.MessagesFragment;
import com.calrero.messages.MessagesFragmentActivity;
import com.calrero.settings.AppAccess;
import com.calrero.sip.ContactUtils;
import com.calrero.sip.SipDomainResolver;
import com.calrero.util.ShareActionHelper;
import com.voipswitch.contacts.ContactNumber;
import com.voipswitch.sip.PresenceManager;
import com.voipswitch.sip.Presentity;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;
import com.voipswitch.util.Uri;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

class ContactNumbersAdapter extends BaseAdapter {
	private static final DecimalFormat priceFormat = new DecimalFormat("0.00");
	
	private LayoutInflater inflater;
	/**
	 * Created in a field initializer, so it is tied to the looper of the thread that constructs
	 * the adapter. bindShareButton posts row resets to it.
	 */
	protected Handler handler = new RowUpdateHandler(this);
	Context context;
	private ContactInfoActivity activity;
	private List contacts;
	private ContactsFeature rateService;
	private BalanceProvider balance;

	/**
	 * Cached rate replies, keyed by normalized number with the "int" prefix removed, which matches
	 * the keys bindCallRate and bindSmsRate look up. A later reply for the same number replaces
	 * the earlier one.
	 */
	public HashMap ratesByNumber = new HashMap();
	/**
	 * Adapter-wide, not per row: once a rate click sets it, every row whose number is in
	 * ratesByNumber shows its price on its next bind.
	 */
	boolean callRateRequested = false;
	boolean smsRateRequested = false;
	boolean transferMode = false;
	private boolean hideExtraRows = false;
	private boolean showSmsRows = true;

	/**
	 * Sorts the caller's list in place, so the caller sees the new order too. The context must be
	 * a ContactInfoActivity or the cast throws ClassCastException. Transfer mode, extra-row hiding
	 * and feature 128 are read once here.
	 */
	public ContactNumbersAdapter(Context context, List contacts) {
		this.contacts = contacts;
		sortContacts(this.contacts);
		this.inflater = LayoutInflater.from(context);
		this.rateService = VippieApplication.getFeatures().getContactsFeature();
		this.context = context;
		activity = (ContactInfoActivity)this.context;
		this.transferMode = activity.isTransferMode();
		this.hideExtraRows = activity.shouldHideExtraRows();
		this.showSmsRows = activity.isFeatureEnabled(128);
		this.balance  = VippieApplication.getFeatures().getBalanceProvider();
	}


	/**
	 * Clears both request flags, so rows go back to their check buttons on their next bind. Cached
	 * rates stay in ratesByNumber.
	 */
	public void resetRateFlags() {
		callRateRequested = false;
		smsRateRequested = false;
	}

	private void sortContacts(List contacts) {
		Collections.sort(contacts, new SipFirstComparator());
	}

	/**
	 * Builds a fresh filtered copy on every call, so getCount and getItem agree only while the
	 * backing list is unchanged. The decrement after remove keeps the next element from being
	 * skipped: for types [1, 1, 3], i=0 removes the first entry, drops to -1, comes back to 0 and
	 * removes the second, leaving [3].
	 */
	public List getVisibleContacts() {
		ArrayList result = new ArrayList();
		result.addAll(contacts);
		for (int i = 0; i < result.size(); i++) {
			if (((ContactNumber) result.get(i)).getType() == 1) {
				result.remove(i);
				--i;
			}
		}
		return result;
	}

	@Override
	public int getCount() {
		return getVisibleContacts().size();
	}

	@Override
	public Object getItem(int position) {
		return getVisibleContacts().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		final ContactNumber contact = (ContactNumber)getItem(position);
		
		// A new row fills its holder from the layout once, while a recycled row takes its holder
		// from the tag and is rebound. bindRow therefore has to set every view it touches.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_info_number_row_new, null);
			convertView.setFocusable(true);
			holder = new ContactViewHolder(this);
			bindRowViews(convertView, holder);
			this.bindRow(holder, contact, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
			this.bindRow(holder, contact, convertView);
		}
		
		// Runs after bindRow because binding can make these rows visible again.
		if (this.hideExtraRows) {
			hideExtraRows(holder);
		}

		return convertView;
	}

	private void bindRowViews(View convertView, ContactViewHolder holder) {
		holder.nameText = (TextView) convertView.findViewById(R.id.contacts_info_numbers_type);
		holder.numberText = (TextView) convertView.findViewById(R.id.contacts_info_numbers_number);
		holder.callButton = (ImageButton) convertView.findViewById(R.id.vippie_freecall);
		holder.videoButton = (ImageButton) convertView.findViewById(R.id.vippie_freevid);
		holder.smsButton = (ImageButton) convertView.findViewById(R.id.vippie_freesms);
		holder.photo = (ImageView) convertView.findViewById(R.id.contact_info_platform);
		holder.statusIcon = (ImageView) convertView.findViewById(R.id.vippie_share_image);
		holder.smsLayout = (LinearLayout) convertView.findViewById(R.id.vippie_share_row);
		holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.vippie_freecall_row);
		holder.callLayout = (LinearLayout) convertView.findViewById(R.id.vippie_freesms_row);
		holder.detailsFlipper = (ViewSwitcher) convertView.findViewById(R.id.call_checkrate_check);
		holder.actionsFlipper = (ViewSwitcher) convertView.findViewById(R.id.sms_checkrate_check);
		holder.labelText = (TextView)convertView.findViewById(R.id.call_rate);
		holder.valueText = (TextView)convertView.findViewById(R.id.sms_rate);
		holder.transferButton = (ImageButton)convertView.findViewById(R.id.contact_int_call);
		holder.expandLayout = (LinearLayout)convertView.findViewById(R.id.contact_int_call_row);
		holder.moreButton = (ImageButton)convertView.findViewById(R.id.contact_int_sms);
		holder.buttonLayout = (LinearLayout)convertView.findViewById(R.id.contact_int_sms_row);
		holder.favoriteButton = (ImageButton) convertView.findViewById(R.id.contact_add_to_fav);
		holder.footerLayout = (LinearLayout) convertView.findViewById(R.id.contact_add_to_fav_row);
	}

	private void bindRow(
			ContactViewHolder holder,
			final ContactNumber contact,
			View convertView) {
		ContactUtils contactUtils = VippieApplication.getSipManager().getContactUtils();
		// The normalized form is used for the Vippie lookup, for sharing and as the rate key;
		// numberText shows the raw user part.
		String fullNumber = ContactUtils.normalizeNumber(contact.getUri().getUser());
		boolean isVippieExists = contactUtils.isVippieNumber(fullNumber);

		// Share mode binds only the share button and leaves the rest to the posted reset; in the
		// other two branches the share row is hidden.
		if (isVippieExists) {
			if (this.activity.isShareMode()) {
				bindShareButton(holder, convertView, fullNumber);
			} else {
				this.setVisible(false, holder.smsLayout);
				bindVippieRow(holder, contact, convertView, contactUtils, fullNumber);
			}
		} else {
			bindNonVippieRow(holder, contact, convertView);
			this.setVisible(false, holder.smsLayout); 
		}

		// Runs for all three branches, including share mode.
		bindRowData(holder, contact);
		
		this.rebindCallRate(holder, contact);
	}

	private void bindShareButton(
			ContactViewHolder holder, View convertView, final String fullNumber) {
		// Row reset is posted through the handler (message 1)
		Message message = this.handler.obtainMessage(1, holder);
		// sendMessage queues the message instead of running it. On the handler's own thread,
		// resetRow therefore runs after this bindRow returns, and its hiding overrides what
		// bindRowData made visible.
		this.handler.sendMessage(message);
		
		holder.statusIcon.setOnClickListener(new ShareClickListener(this, fullNumber));
	}

	/**
	 * Opens the messages screen with the number, its login, the share pick mode and the current
	 * intent's share extras, then finishes this activity.
	 */
	public void shareNumber(final String fullNumber) {
		Intent pickPhoneNumber = new Intent(activity, MessagesFragmentActivity.class);
		String login = ContactUtils.getInstance(this.context).getLogin(fullNumber);
		MessagesFragment.putAddress(pickPhoneNumber, fullNumber);
		MessagesFragment.putLogin(pickPhoneNumber, login);
		ContactPickerLauncher.applyModeToIntent(ContactPickMode.PICK_PHONE_NUMBER_FOR_SHARE, pickPhoneNumber);
		ShareActionHelper.copyShareExtras(activity.getIntent(), pickPhoneNumber);
		activity.startActivity(pickPhoneNumber);
		activity.finish();
	}
	
	public void bindRowData(ContactViewHolder holder, final ContactNumber contact) { 
		bindIntCallRow(holder, contact);
		bindIntSmsRow(holder, contact);
		bindRatesFor(holder, contact);

		holder.numberText.setText(contact.getUri().getUser());
	}

	private void bindNonVippieRow(
			ContactViewHolder holder,
			ContactNumber contact, 
			View convertView) {
		holder.nameText.setText(phoneTypeLabel(contact.getType()));
		logPresence(false, holder, contact);
		setSmsRowsVisible(holder, false);
		convertView.setVisibility(View.VISIBLE);
	}

	private void bindVippieRow(
			ContactViewHolder holder,
			final ContactNumber contact, 
			View convertView, 
			ContactUtils contactsUtils, 
			String fullNum) {
		holder.nameText.setText(phoneTypeLabel(contact.getType()));
		
		// Video is disabled, not hidden, when ContactUtils reports it off for this number.
		if (contactsUtils.isVideoDisabled(fullNum)) {
			holder.videoButton.setEnabled(false);
		} else {
			holder.videoButton.setEnabled(true);
		}

		bindClickListeners(holder, contact);
		logPresence(true, holder, contact);
		setSmsRowsVisible(holder, true);
		convertView.setVisibility(View.VISIBLE);
	}

	private void bindClickListeners(
			ContactViewHolder holder, final ContactNumber contact) {
		holder.smsButton.setVisibility(this.showSmsRows ? View.VISIBLE : View.GONE);
		

		// Each button shares its listener with its row layout, so a tap on either does the same
		// thing.
		View.OnClickListener callListener = createCallListener(contact);
		holder.callButton.setOnClickListener(callListener);
		holder.rowLayout.setOnClickListener(callListener);
		holder.videoButton.setOnClickListener(new VideoCallClickListener(this, contact));
		View.OnClickListener smsListener = createSmsListener(contact);
		holder.smsButton.setOnClickListener(smsListener);
		holder.callLayout.setOnClickListener(smsListener);
	}


	private View.OnClickListener createSmsListener(final ContactNumber contact) {
		return new SmsClickListener(this, contact);
	}

	

	private View.OnClickListener createCallListener(final ContactNumber contact) {
		return new CallClickListener(this, contact);
	}

	private void bindIntCallRow(ContactViewHolder holder,
			final ContactNumber contact) {
		
		// The transfer button and the expand layout share one TransferToGsmClickListener.
		View.OnClickListener listener = this.createIntCallListener(contact);
		
		holder.transferButton.setOnClickListener(listener);
		holder.expandLayout.setOnClickListener(listener);
	}
	

	private void bindIntSmsRow(ContactViewHolder holder,
			final ContactNumber contact) {
		// moreButton and buttonLayout share one IntlCallClickListener.
		View.OnClickListener listener = this.createIntSmsListener(contact);
		
		holder.moreButton.setOnClickListener(listener);
		holder.buttonLayout.setOnClickListener(listener);
	}
	
	

	private View.OnClickListener createIntSmsListener(
			final ContactNumber contact) {
		return new IntlCallClickListener(this, contact);
	}

	

	private View.OnClickListener createIntCallListener(
			final ContactNumber contact) {
		return new TransferToGsmClickListener(this, contact);
	}


	/**
	 * Maps a number type to a string resource id. For example, 3 gives phone_type_mobile, and any
	 * type without a case gives phone_type_other.
	 */
	private int phoneTypeLabel(int t) {
		int label;
		switch (t) {
		case 2:
			label = R.string.phone_type_home;
			break;
		case 3:
			label = R.string.phone_type_mobile;
			break;
		case 4:
			label = R.string.phone_type_work;
			break;
		case 1:
			label = R.string.phone_type_sip_uri;
			break;
		default:
			label = R.string.phone_type_other;
			break;
		}
		return label;
	}

	private void logPresence(
			boolean isVippie,
			ContactViewHolder holder,
			ContactNumber contact) {
		// Only Vippie rows touch presence. The number is normalized and turned into a login, then
		// into a SipUri with the domain resolved for that login, and the presentity is refreshed
		// before its status is logged. A null user part or a null SipUri skips all of this.
		if (isVippie) {
			PresenceManager presenceManager = VippieApplication.getSipManager().getPresenceManager();
			ContactUtils contactUtils = VippieApplication.getSipManager().getContactUtils();
			String num = contact.getUri().getUser();
			
			if(num != null) {
				String calledLogin = contactUtils.getLogin(ContactUtils.normalizeNumber(num));
				SipUri calledUri = SipUri.create(
						calledLogin,
						SipDomainResolver.resolveDomain(calledLogin),
						"",
						"");
				
				if(calledUri != null) {
					Presentity presentity = presenceManager.getPresentity(calledUri);
					presentity.refresh();
					Logger.info("ContactInfoActivity: sipuri: " + calledUri.toString() + "presence status: "+presentity.getStatus());
				}
			}
		} 
	}

	/**
	 * Requests carry an "int" prefix, so the first "int" is stripped to match the normalized keys:
	 * a reply for "int12345" is stored under "12345". Null replies are ignored.
	 */
	public void cacheRate(RateInfo result) { 
		if(result != null) {
			String number = result.number.replaceFirst("int", "");
			this.ratesByNumber.put(number, result); 
		}
	}

	/**
	 * Hands the uri back under the "uri" extra with RESULT_OK and closes the activity; both
	 * transfer paths end here.
	 */
	private void returnResult(Uri uri) {
		Logger.debug(String.format("Returning uri: %s", uri));
		Intent resultIntent = new Intent();
		resultIntent.putExtra("uri", uri);
		activity.setResult(Activity.RESULT_OK, resultIntent);
		activity.finish();
	}

	protected void transferToVoip(SipUri uri) {
		// VoIP targets are routed and then given their host before being returned.
		SipUri finalUri = VippieApplication.applyHostForUri(VippieApplication.routeUri(uri));
		Logger.info("ContactInfoActivity: transfer to voip: " +
				finalUri.toString());
		this.returnResult(finalUri);
	}

	/**
	 * The international number was already given its host by the caller; it goes back as is.
	 */
	protected void transferToGsm(SipUri uri) {
		Logger.info("ContactInfoActivity: transfer to gsm: " + uri.toString());
		this.returnResult(uri);
	}

	/**
	 * Shows or hides the call, video and SMS buttons together with both of their row layouts.
	 */
	private void setSmsRowsVisible(ContactViewHolder holder,
			boolean isVippie) {
		this.setVisible(isVippie, holder.callLayout);
		this.setVisible(isVippie, holder.rowLayout);
		this.setVisible(isVippie, holder.smsButton);
		this.setVisible(isVippie, holder.callButton);
		this.setVisible(isVippie, holder.videoButton);
	}

	/**
	 * getView applies this after binding when the activity asked for extra rows to be hidden.
	 */
	protected void hideExtraRows(ContactViewHolder holder) {
		this.setVisible(false, holder.callLayout);
		this.setVisible(false, holder.buttonLayout);
	}
	
	/**
	 * Reached only through the handler message from bindShareButton. It leaves the share row and
	 * its icon showing and hides the call, SMS, video, transfer and rate views.
	 */
	public void resetRow(ContactViewHolder holder) {
		this.setVisible(true, holder.smsLayout);
		this.setVisible(true, holder.statusIcon);
		hideExtraRows(holder);
		this.setSmsRowsVisible(holder, false);
		this.setActionRowsVisible(holder, false);
		setSmsRowsVisible(holder, false);
	}

	/**
	 * Null views are skipped, so a layout without one of these views still binds. Hidden views use
	 * GONE and take no space.
	 */
	private void setVisible(boolean visible, View view) {
		if(view == null) {
			return;
		}

		if (visible) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	private void setActionRowsVisible(ContactViewHolder holder, 
			boolean isVippie) {
		setVisible(isVippie, holder.expandLayout);
		setVisible(isVippie, holder.buttonLayout);
		setVisible(isVippie, holder.transferButton);
		setVisible(isVippie, holder.moreButton);
		setVisible(isVippie, holder.detailsFlipper);
		setVisible(isVippie, holder.actionsFlipper);
		
	}

	/**
	 * A price appears only when a call rate was requested and a reply is cached for this number;
	 * otherwise child 0 of the flipper is shown with a listener that asks for the rate. Example:
	 * after a click on 12345 and a cached reply with callRate 0.05, a later bind hides the flipper
	 * and shows "$0.05".
	 */
	private void bindCallRate(ContactViewHolder holder, 
			String fullNumber) {
		
		if(this.callRateRequested && this.ratesByNumber.containsKey(fullNumber)) {
			holder.detailsFlipper.setDisplayedChild(0);
			holder.detailsFlipper.setVisibility(View.GONE);
			holder.detailsFlipper.invalidate();	
			holder.labelText.setText("$" + ((RateInfo) ratesByNumber.get(fullNumber)).callRate);
			holder.labelText.setVisibility(View.VISIBLE);
			holder.labelText.invalidate();
		} else {
			holder.detailsFlipper.setDisplayedChild(0);
			holder.detailsFlipper.setVisibility(View.VISIBLE);
			holder.labelText.setVisibility(View.GONE);
			holder.detailsFlipper.setOnClickListener(new CallRateClickListener(this, holder, fullNumber));
		}
	}

	/**
	 * Follows the same rule as bindCallRate, using smsRateRequested, actionsFlipper, valueText and
	 * smsRate.
	 */
	private void bindSmsRate(ContactViewHolder holder,
			String fullNumber) {
		if(this.smsRateRequested && this.ratesByNumber.containsKey(fullNumber)) {
			holder.actionsFlipper.setDisplayedChild(0);
			holder.actionsFlipper.setVisibility(View.GONE);
			holder.actionsFlipper.invalidate();
			holder.valueText.setText("$" + ((RateInfo) ratesByNumber.get(fullNumber)).smsRate);
			holder.valueText.setVisibility(View.VISIBLE);
			holder.valueText.invalidate();
		} else {
			holder.actionsFlipper.setDisplayedChild(0);
			holder.actionsFlipper.setVisibility(View.VISIBLE);
			holder.valueText.setVisibility(View.GONE);
			holder.actionsFlipper.invalidate();
			holder.actionsFlipper.setOnClickListener(new SmsRateClickListener(this, holder, fullNumber));
		}
	}
	
	/**
	 * Null or empty numbers send nothing. The request uses the stored username and password. Any
	 * exception is logged and swallowed, so a failure reaches the row only as a missing reply.
	 */
	protected final void sendRateRequest(String fullNumber) {
		if(fullNumber == null || fullNumber.length() == 0) {
			return;
		}
		
		try {
			AppAccess settings = VippieApplication.getSettings();
			
			this.rateService.requestCheckrate(
					settings.getUsername(),
					settings.getPassword(),
					fullNumber);
		} catch(Exception e) {
			Logger.error(e);
		}
		
		Logger.info("Checkrae message sent");
	}
	
	private void bindRatesFor(ContactViewHolder holder, 
			ContactNumber contact) {
		// Both rates use the normalized number as the cache key, the same form cacheRate stores.
		String fullNumber = ContactUtils.normalizeNumber(contact.getUri().getUser());
		bindCallRate(holder, fullNumber);
		bindSmsRate(holder, fullNumber);
		
	}

	/**
	 * Rebinds only the call rate, keyed by the normalized user part, as in bindRatesFor.
	 */
	private void rebindCallRate(ContactViewHolder holder,
			ContactNumber contact) {
		this.bindCallRate(holder, ContactUtils.normalizeNumber(contact.getUri().getUser()));
	}

	
}
