/*
 * Binds an array of call-log entries to list rows. getView reuses a recycled row or inflates a new
 * one, keeping its child views in a CallLogRowHolder tag. It then fills in the title, the
 * secondary line, the internal marker, the presence icon, the avatar, the call-type icon and the
 * date. Entries arrive through setCalls or setResult, which also redraw the list; until then the
 * list is empty. The avatar comes from a file found by the avatar loader, then from the avatar
 * store, and otherwise the default drawable is shown.
 */
package com.calrero.calllog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.sip.ContactUtils;
import com.calrero.util.DateUtils;
import com.calrero.util.ImageLoadCallback;
import com.calrero.util.StringUtils;
import com.voipswitch.avatar.AvatarRequest;
import com.voipswitch.avatar.AvatarStore;
import com.voipswitch.calllog.CallsLogEntry;
import com.voipswitch.sip.PresenceInfo;
import com.voipswitch.sip.PresenceManager;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.util.Date;

/**
 * Adapter for calls-log list views.
 */
public abstract class CallLogListAdapter extends BaseAdapter {
	private final Context context;
	protected final LayoutInflater inflater;
	private final boolean groupByDay;
	protected CallsLogEntry[] calls;
	/**
	 * Shared by every avatar-store request this adapter makes. Its onAvatarLoaded leaves rows
	 * untouched, so a bitmap that arrives later appears only if a later getView gets it from the
	 * store.
	 */
	ImageLoadCallback imageCallback = new AvatarLoadCallback(this);

	/**
	 * groupByDay decides whether the secondary text line shows the call duration (true) or the
	 * display name (false).
	 */
	public CallLogListAdapter(Context context, boolean isLongClickEnabled, boolean groupByDay) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.groupByDay = groupByDay;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		// Zero before the first setCalls, or after setCalls(null), so the list renders no rows
		// instead of dereferencing a null array.
		return (calls != null) ? calls.length : 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int index) {
		// Unlike getCall, this has no null guard, so it must only be called while calls is set and
		// index is below getCount().
		return calls[index];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int position) {
		return calls[position].getId();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CallsLogEntry call = calls[position];
		CallLogRowHolder holder;
		if (convertView == null) {

			// With a null root, the row's own layout_* attributes are not applied; the ListView
			// assigns default layout params when it adds the row.
			convertView = inflater.inflate(R.layout.callslog_list_row, null);
			holder = new CallLogRowHolder(this);
			holder.callIcon = (ImageView) convertView.findViewById(R.id.calllog_row_icon);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar_image);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.avatar_status_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.calllog_row_name);
			holder.numberView = (TextView) convertView.findViewById(R.id.calllog_row_number);
			holder.dateDayView = (TextView) convertView.findViewById(R.id.calllog_row_date_day);
			holder.dateTimeView = (TextView) convertView.findViewById(R.id.calllog_row_date_time);
			holder.externalIcon = (ImageView) convertView.findViewById(R.id.callslog_list_row_external);

			// Storing the holder as the tag lets the else branch reuse the looked-up child views,
			// so findViewById runs only once per inflated row.
			convertView.setTag(holder);

		} else
			holder = (CallLogRowHolder) convertView.getTag();

		String displayName = call.getDisplayName();
		String text;

		// Voicemail rows are recognised only by a display name equal to the localised voicemail
		// string. INVISIBLE hides their number line but keeps its space, so row height stays the
		// same.
		if (displayName.equals(context.getText(R.string.call_voicemail_displayname))) {
			holder.numberView.setVisibility(View.INVISIBLE);
			text = displayName;

		} else {
			holder.numberView.setVisibility(View.VISIBLE);
			text = call.getName();
			if (groupByDay) {
				// When grouping by day, the duration replaces the number on the secondary line.
				holder.numberView.setText(formatDuration(call));
			} else {
				holder.numberView.setText(displayName);
			}
		}
		
		setInternalIndicator(holder.externalIcon, call);

		// This check comes after displayName.equals above, so a null display name has already failed
		// there.
		if (displayName != null) {
			// The number from the display name is looked up as a SIP address. A non-empty address
			// marks a known contact, which gets presence and an avatar from file or the store;
			// otherwise the default avatar is set so a recycled row drops any earlier picture.
			String number = ContactUtils.extractNumber(displayName);			
			String status = VippieApplication.getSipManager().getAddressBook().findSipAddress(number);
			updatePresence(holder.statusIcon, status);
			if(!StringUtils.isEmpty(status)) {
			if(!loadAvatarFromFile(holder.avatar, status))
				loadAvatar(holder.avatar, number);
			} else {
				holder.avatar.setImageResource(getDefaultAvatarRes());
			}
		}
		// A grouped entry named "Home" with getCount() 3 shows "Home(3)"; a count of 0 or 1 leaves
		// the name unchanged.
		StringBuilder builder = new StringBuilder(text);
		int numEntries = call.getCount();
		if (numEntries > 1) {
			builder.append("(").append(numEntries).append(")");
		}
		holder.nameView.setText(builder.toString());
		// An unknown type maps to resource id 0 in getCallIconRes.
		holder.callIcon.setImageResource(getCallIconRes(call));

		// Both date views are null-checked, so a row layout without those ids still binds. The day
		// view is always hidden here.
		if (holder.dateTimeView != null) {
			String time = getSecondaryDate(call);
			if (time != null) {
				holder.dateTimeView.setText(time);
				holder.dateTimeView.setVisibility(View.VISIBLE);
			} else {
				holder.dateTimeView.setVisibility(View.INVISIBLE);
			}
		}
		if (holder.dateDayView != null) {
			holder.dateDayView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * The marker uses GONE rather than INVISIBLE, so rows for other calls do not reserve its
	 * space.
	 */
	private void setInternalIndicator(ImageView external_image, CallsLogEntry call) {
		if(isInternal(call)) {
			external_image.setVisibility(View.VISIBLE);
		} else {
			external_image.setVisibility(View.GONE);
		}
	}

	private boolean isInternal(CallsLogEntry call) {
		// Internal calls are those whose stored number keeps the "int" prefix, which
		// CallLogStore.normalizeUri preserves in the user part.
		return call.getNumber().startsWith("int");
	}

	/**
	 * Returns true only when the avatar loader's path is not the literal text "null" and
	 * BitmapFactory decodes a bitmap from it; decodeFile yields null for a missing or unreadable
	 * file. On false, getView falls back to the avatar store.
	 */
	private boolean loadAvatarFromFile(ImageView imageView, String string) {
		boolean success = false;
		String path = VippieApplication.getSipManager().getAvatarLoader().getAvatarFile(string);
		if(!"null".equals(path)) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				success = true;
			}
		}
		return success;
	}

	/**
	 * Loads the avatar associated with the number. Shows the default avatar
	 * while it isn't available.
	 */
	private void loadAvatar(ImageView imageView, String string) {
		// A null number gives a null request, which is passed to the store as is.
		AvatarRequest request = getAvatarRequest(string);
		Bitmap bitmap = VippieApplication.getAvatarStore().getAvatar(request, imageCallback);

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(getDefaultAvatarRes());
		}
	}

	/**
	 * Shows the presence icon for the given sip address. If the address is
	 * empty then the image gets hidden.
	 */
	private void updatePresence(ImageView imageLayout, String status) {
		// The icon is shown only after a presence icon has been set. An empty status, or an
		// address that SipUri.create rejects, hides it with GONE.
		boolean statusUpdated = false;
		if (!StringUtils.isEmpty(status)) {
			PresenceManager impl = VippieApplication.getSipManager().getPresenceManager();
			SipUri s = SipUri.create(status, "", "", "");
			if (s != null) {
				PresenceInfo presenceInfo = impl.getPresence(s);
				Logger.debug("Calls log list adapter entry: sipuri: " + s.toString() + "presence status: " + presenceInfo.getStatus());
				imageLayout.setImageResource(presenceInfo.getIconResource());
				statusUpdated = true;
			}
		}
		imageLayout.setVisibility(statusUpdated ? View.VISIBLE : View.GONE);
	}

	private AvatarRequest getAvatarRequest(final String number) {
		AvatarStore store = VippieApplication.getAvatarStore();
		AvatarRequest request = null;
		if (number != null) {
			request = store.createRequest(number, true);
		}

		return request;
	}

	/**
	 * Resource id of drawable that's to be used if no avatar is found.
	 */
	public int getDefaultAvatarRes() {
		return R.drawable.ic_list_contact;
	}

	/**
	 * Sets given list of calls.
	 */
	public void setCalls(CallsLogEntry[] calls) {
		// The array is kept by reference; notifyDataSetChanged makes the list call getCount and
		// getView again.
		this.calls = calls;
		notifyDataSetChanged();
	}

	public void setResult(CallLogResult result) {
		setCalls(result.getCalls());
	}

	public CallsLogEntry getCall(int position) {
		return calls !=null ? calls[position] : null;
		
	}
	/**
	 * Codes follow CallLogStore: 0 incoming, 1 outgoing, 2 missed (mapped there to the system
	 * missed type), 3 failed outgoing; any other code gives 0.
	 */
	protected int getCallIconRes(CallsLogEntry call) {
		int resId = 0;
		switch (call.getType()) {
		case 0:
			resId = R.drawable.ic_list_incoming_call;
			break;
		case 1:
			resId = R.drawable.ic_list_outgoing_call;
			break;
		case 2:
			resId = R.drawable.ic_list_incoming_missed;
			break;
		case 3:
			resId = R.drawable.ic_list_outgoing_failed;
			break;
		}
		
		return resId;
	}
	protected String getDayLabel(CallsLogEntry call) {
		Date entry = call.getDate();
		String day = DateUtils.formatDay(context, entry);
		Logger.debug("CallsLogListAdapter: getDateDay: " + call.getDate() + " after parse " + day);
		return day;
	}

	protected String getTimeLabel(CallsLogEntry call) {
		Date date = call.getDate();
		return DateUtils.formatTime(context, date);
	}

	/**
	 * Returns the full date and time; a null result makes getView hide the time view.
	 */
	private String getSecondaryDate(CallsLogEntry call) {
		Date entry = call.getDate();
		return DateUtils.formatDateTime(context, entry);
	}

	protected String formatDuration(CallsLogEntry call) {
		return DateUtils.formatDuration(call.getDuration());
	}

}
