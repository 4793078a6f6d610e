package com.calrero.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.widget.CheckableRelativeLayout;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactNumber;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Uri;

import java.util.List;

/**
 * Row of the contacts list for one contact: name (with the searched part in bold), first number
 * that passes the number-type filter, avatar, presence and, for contacts with an app address, a
 * button that offers free messaging and video. Entries are pooled, so setContact rebinds one to
 * another contact.
 */
public class ContactListItem extends RecyclableEntry {

	private Contact contact;
	private final ContactsAdapterCallbacks callbacks;
	/**
	 * Set by the adapter for contacts the caller marked as already taken: their row can't be
	 * checked.
	 */
	private boolean marked;
	/**
	 * Where the last search matched the name; null when it did not match the name.
	 */
	private IndexRange match;

	ContactListItem(Contact contact, ContactsAdapterCallbacks callbacks) {
		this.callbacks = callbacks;
		setContact(contact);
	}

	public Contact getContact() {
		return contact;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
		this.marked = false;
		this.match = null;
	}

	@Override
	public String getKey() {
		return String.valueOf(contact.getId());
	}

	@Override
	public String getLabel() {
		return contact.getDisplayName();
	}

	/**
	 * The contact id: the adapter compares it with the ids the caller marked.
	 */
	@Override
	public Long getId() {
		return Long.valueOf(contact.getId());
	}

	@Override
	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	@Override
	public boolean isRemovable() {
		return false;
	}

	/**
	 * Mode 1 keeps only contacts with an app address, mode 2 only favourites. The query matches a
	 * part of the name, case ignored, or a part of one of the numbers.
	 */
	@Override
	public boolean matches(String query, int mode) {
		match = null;
		if (mode == 1 && !hasAppAddress()) {
			return false;
		}
		if (mode == 2 && !contact.isStarred()) {
			return false;
		}
		if (query == null || query.length() == 0) {
			return true;
		}
		int start = getLabel().toLowerCase().indexOf(query.toLowerCase());
		if (start >= 0) {
			match = new IndexRange(this, start, start + query.length());
			return true;
		}
		for (ContactNumber number : (List<ContactNumber>) contact.getNumbers()) {
			if (number.getFullNumber() != null && number.getFullNumber().contains(query)) {
				return true;
			}
		}
		return false;
	}

	private boolean hasAppAddress() {
		return contact.getSipUri() != null
				|| (contact instanceof ContactData && ((ContactData) contact).hasSipNumber());
	}

	/**
	 * checkable: the list is in multiple choice mode; typesFilter: the number types the number line
	 * may show.
	 */
	@Override
	public View newView(Context context, LayoutInflater inflater, View convertView, boolean checkable,
			int typesFilter, int position, ViewGroup parent) {
		ContactViewHolder2 holder;
		if (convertView == null || !(convertView.getTag() instanceof ContactViewHolder2)) {
			convertView = inflater.inflate(R.layout.contacts_list_row, parent, false);
			holder = new ContactViewHolder2();
			holder.rowLayout = (CheckableRelativeLayout) convertView;
			holder.avatarContainer = (FrameLayout) convertView.findViewById(R.id.contacts_row_avatar_container);
			holder.avatar = (ImageView) convertView.findViewById(R.id.contacts_row_avatar);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.contacts_row_status);
			holder.nameText = (TextView) convertView.findViewById(R.id.contacts_row_name);
			holder.numberText = (TextView) convertView.findViewById(R.id.contacts_row_number);
			holder.typeLabel = (TextView) convertView.findViewById(R.id.contacts_row_type);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.contacts_row_favorite);
			holder.callIcon = (ImageView) convertView.findViewById(R.id.contacts_row_free_actions);
			holder.selectCheckBox = (CheckBox) convertView.findViewById(R.id.contacts_row_check);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder2) convertView.getTag();
		}
		bindName(holder.nameText);
		bindNumber(context, holder, typesFilter);
		bindAvatar(holder.avatar);
		// The rows are inflated from the application context; the list's own context can start
		// screens and show the popup.
		bindAppActions(parent.getContext(), holder);
		holder.typeIcon.setVisibility(contact.isStarred() ? View.VISIBLE : View.GONE);
		holder.selectCheckBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
		holder.selectCheckBox.setEnabled(!marked);
		holder.rowLayout.setEnabledToCheck(checkable && !marked && callbacks.isSelectable(contact));
		return convertView;
	}

	private void bindName(TextView nameText) {
		String label = getLabel();
		if (match != null && match.end <= label.length()) {
			SpannableString text = new SpannableString(label);
			text.setSpan(new StyleSpan(Typeface.BOLD), match.start, match.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			nameText.setText(text);
		} else {
			nameText.setText(label);
		}
	}

	private void bindNumber(Context context, ContactViewHolder2 holder, int typesFilter) {
		ContactNumber shown = null;
		Uri uri = PhoneNumberLabels.findFirstUri(contact, typesFilter);
		for (ContactNumber number : (List<ContactNumber>) contact.getNumbers()) {
			if (uri != null && number.getUri() == uri) {
				shown = number;
				break;
			}
		}
		if (shown != null) {
			holder.numberText.setText(shown.getFullNumber());
			holder.typeLabel.setText(context.getString(PhoneNumberLabels.getTypeLabelRes(shown.getType())));
		} else {
			holder.numberText.setText("");
			holder.typeLabel.setText("");
		}
	}

	/**
	 * A missing avatar shows the host's default picture; the host loads the real one for a later
	 * refresh of the list.
	 */
	private void bindAvatar(ImageView avatar) {
		Bitmap bitmap = callbacks.getAvatar(contact);
		if (bitmap != null) {
			avatar.setImageBitmap(bitmap);
		} else {
			avatar.setImageResource(callbacks.getDefaultAvatarRes(contact));
		}
	}

	private void bindAppActions(final Context context, ContactViewHolder2 holder) {
		final SipUri uri = contact.getSipUri();
		if (uri == null) {
			holder.callIcon.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.GONE);
			return;
		}
		holder.statusIcon.setImageResource(VippieApplication.getSipManager().getPresenceManager().getPresence(uri).getIconResource());
		holder.statusIcon.setVisibility(View.VISIBLE);
		holder.callIcon.setVisibility(View.VISIBLE);
		holder.callIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFreeActions(context, v, uri);
			}
		});
	}

	/**
	 * A small popup under the button with free messaging, free video and a way out.
	 */
	private void showFreeActions(Context context, View anchor, SipUri uri) {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(0xFFFFFFFF);
		PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		addAction(content, R.string.menu_send_msg, new FreeSmsClickListener(this, popup, context, uri));
		addAction(content, R.string.menu_video_call, new FreeVideoClickListener(this, popup, context, uri));
		addAction(content, R.string.button_cancel, new FreeActionsDismissListener(this, popup));
		popup.setOutsideTouchable(true);
		popup.showAsDropDown(anchor);
	}

	private void addAction(LinearLayout content, int textRes, View.OnClickListener listener) {
		Button button = new Button(content.getContext());
		button.setText(textRes);
		button.setOnClickListener(listener);
		content.addView(button);
	}

	@Override
	public ContactClickListener getClickListener() {
		return callbacks;
	}

	@Override
	public ContactMenuListener getMenuListener() {
		return callbacks;
	}
}
