/*
 * Binds the voicemail list to rows, sorted newest first at construction by DateComparator, which
 * parses dates through this adapter's parseDate. Each row shows the sender name, formatted date,
 * duration, avatar and presence icon, plus either a play or a delete button depending on
 * deleteMode; setDeleteMode redraws the list to swap them. Avatars come from a thumbnail file when
 * the avatar store has a path, otherwise from the contact store, and finally from the placeholder
 * icon.
 */
package com.calrero.features.voicemail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.sip.SipDomainResolver;
import com.calrero.util.DateUtils;
import com.calrero.util.ImageLoadCallback;
import com.calrero.util.StringUtils;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactStorage;
import com.voipswitch.sip.PresenceStatus;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

@SuppressWarnings("unchecked")
public class VoicemailListAdapter extends ArrayAdapter {
	/**
	 * The same list is given to the superclass, so sorting it in place also reorders what
	 * ArrayAdapter shows.
	 */
	private ArrayList voicemails;
	private Context context;

	public VoicemailListAdapter(Context context, int resource,
			ArrayList items, StringCallback selectionListener) {
		super(context, resource, items);
		this.voicemails = items;
		this.context = context;
		this.selectionListener = selectionListener;
		// Within this class, sorting happens only here, at construction.
		sortVoicemails();
	}

	@SuppressWarnings("unchecked")
	private void sortVoicemails() {
		DateComparator dateComparator = new DateComparator(this);
		Collections.sort(voicemails, dateComparator);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// A recycled row is reused and its fields are overwritten below; a new row is inflated
		// only when none is given.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.voicemail_list_row, null);
		}

		ImageView iconView = (ImageView) v.findViewById(R.id.avatar_image);
		ImageView statusView = (ImageView) v.findViewById(R.id.avatar_status_icon);
		
		TextView v1 = (TextView) v.findViewById(R.id.voicemail_from);
		TextView v2 = (TextView) v.findViewById(R.id.voicemail_date);
		TextView v3 = (TextView) v.findViewById(R.id.voicemail_duration);

		ImageView v5 = (ImageView) v.findViewById(R.id.voicemail_call);
		ImageView v6 = (ImageView) v.findViewById(R.id.voicemail_remove);

		Voicemail voicemail = (Voicemail) voicemails.get(position);

		if (voicemail != null) {
			if (v1 != null) {

				// The sender row is filled in from the contact when a contact number is found;
				// otherwise it shows the voicemail number.
				String uri = VippieApplication.getSipManager().getContactResolver()
						.findContactNumber(voicemail.sender);
				if (uri != null) {
					String displayName = VippieApplication.getContactStore()
							.findContact(uri, true).getDisplayName();
					// Spaces become non-breaking spaces through the HTML entity, so the name is
					// not wrapped at spaces; an empty display name falls back to the voicemail
					// number.
					v1.setText(Html.fromHtml((StringUtils.isEmpty(displayName) ? voicemail.number
							: displayName).replace(" ", "&#160;")));
				} else {
					v1.setText(voicemail.number);
				}
			}

			if (v2 != null) {
				v2.setText(formatDate(voicemail.date));
			}

			if (v3 != null) {
				v3.setText(DateUtils.formatDuration(voicemail.duration));
			}

			if (iconView != null) {
				// The avatar is looked up by number, while presence uses the sender.
				loadAvatar(iconView, voicemail.number);
				loadPresence(statusView, voicemail.sender);
			}

			// Each bind replaces the previous listener on the recycled button, and only the active
			// button is left visible.
			if (!deleteMode) {
				bindPlayClick(v5, voicemail, v.getContext());
				v5.setVisibility(View.VISIBLE);
				v6.setVisibility(View.GONE);
			} else {
				bindDeleteClick(v6, voicemail, context);
				v6.setVisibility(View.VISIBLE);
				v5.setVisibility(View.GONE);
			}

		}

		return v;
	}

	private void loadPresence(ImageView statusView, String number) {
		if (!StringUtils.isEmpty(number)) {
			// An empty sender skips presence; otherwise the URI is built from the sender and the
			// domain SipDomainResolver picks for it, with the last two parts empty.
			SipUri sipuri = SipUri.build(number, SipDomainResolver.resolveDomain(number), "", "");
			if (sipuri != null) {
				PresenceStatus st = VippieApplication.getSipManager().getPresenceManager().getStatus(sipuri);
				Logger.debug("Calls log list adapter entry: sipuri: " + sipuri.toString() + 
						"presence status: " + st.getDescription());
				statusView.setImageResource(st.getIconResource());
			}
		}
	}

	private void loadAvatar(final ImageView view, String number) {
		String avatarID = VippieApplication.getSipManager().getContactResolver()
				.findAvatarId(number);
		// The avatar store reports a missing avatar as the string "null", which sends the row to
		// the fallback.
		if (!"null".equals(VippieApplication.getSipManager().getAvatarStore()
				.getAvatarPath(avatarID))) {
			// small avatar available. set it as picture.
			Bitmap scaledAvatar = BitmapFactory
					.decodeFile("/sdcard/AcmePhone/avatars/"
							+ avatarID + "_thumbnail.jpg");
			// A thumbnail that fails to decode also falls back; e.g. a missing "abc_thumbnail.jpg"
			// for avatar id "abc".
			if (scaledAvatar != null) {
				view.setImageBitmap(scaledAvatar);
			} else {
				loadFallbackAvatar(view, number);
			}
		} else {
			loadFallbackAvatar(view, number);
		}
	}

	private void loadFallbackAvatar(final ImageView view, String number) {

		// A null number gives a null contact, which is still passed to loadAvatar.
		Contact contact = findContact(number);

		// no small avatar exists, try the address book
		Bitmap avatar = VippieApplication.getContactStore().loadAvatar(
				contact, avatarCallback);
		// The store may return a bitmap at once; when it returns null, the placeholder is shown
		// and avatarCallback is the route for any later load.
		if (avatar != null) {
			view.setImageBitmap(avatar);
		} else {
			view.setImageResource(getPlaceholderIcon());
		}
	}

	private Contact findContact(String number) {
		ContactStorage storage = VippieApplication.getContactStore();
		Contact contact = null;
		if (number != null) {
			contact = storage.findContact(number, true);
		}

		return contact;
	}

	/**
	 * Returns the place holder icon. Override to return a different 
	 * icon.
	 */
	public int getPlaceholderIcon() {
		return R.drawable.ic_list_contact;

	}
	
	/**
	 * One callback instance is shared by every row.
	 */
	ImageLoadCallback avatarCallback = new AvatarLoadCallback(this);
	/**
	 * False shows play buttons; true shows delete buttons.
	 */
	private boolean deleteMode = false;
	StringCallback selectionListener;

	private void bindPlayClick(ImageView v5, Voicemail voicemail, Context c) {
		v5.setOnClickListener(new PlayVoicemailClickListener(this, c,
				voicemail));
	}

	private void bindDeleteClick(ImageView v5, Voicemail voicemail, Context c) {
		// Attaches a delete listener bound to this adapter and the row's voicemail.
		v5.setOnClickListener(new DeleteVoicemailClickListener(this, voicemail));
	}

	private CharSequence formatDate(String voicemailDate) {
		// An unparseable date logs a warning and leaves the row's date text empty.
		String date = "";
		try {
			Date d = parseDate(voicemailDate);

			date = DateUtils.formatDate(this.context, d);
		} catch (ParseException e) {
			Logger.warn("VoicemailListAdapter: error parsing voicemail date: ",e);
		}

		return date;
	}

	/**
	 * A subclass that overrides this changes both how dates are shown and how rows are sorted.
	 */
	protected Date parseDate(String voicemailDate) throws ParseException {
		return DateUtils.parse(voicemailDate);
	}

	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
		// Redraws the visible rows so they swap between play and delete buttons.
		notifyDataSetChanged();
	}

	public boolean isDeleteMode() {
		return this.deleteMode;
	}
}
