/*
 * Compound view that inflates the contacts list layout and fronts a ContactsAdapter shown in a
 * HeaderListView. init wires the invite text and item clicks to listeners that hold this view. The
 * filter setters pass through to the adapter, and setFilter also shows the invite text when
 * nothing matches and switches its label. Picked contacts come from the list's checked positions
 * once multiple choice is on.
 */
package com.calrero.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.applidium.headerlistview.HeaderListView;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.features.tellfriend.TellFriendActivity;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContactsList extends LinearLayout {
	private TextView messageView;
	private TextView inviteView;
	private Context context;
	ContactsAdapter adapter;
	private HeaderListView contactsListView;

	public ContactsList(Context context) {
		super(context);
		init(context);
	}

	public ContactsList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		Logger.debug("ContactsView.init()");
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.contacts_list, this);
		messageView = (TextView) findViewById(R.id.contacts_message);
		inviteView = (TextView) findViewById(R.id.contacts_invite);
		contactsListView = (HeaderListView) findViewById(R.id.contacts_list_contacts);

		inviteView.setOnClickListener(new AddContactClickListener(this));

		// The adapter is built on the application context, not the view's context, and only
		// ContactListItem is registered as a row type.
		adapter = new ContactsAdapter(VippieApplication.getAppContext());
		adapter.registerType(ContactListItem.class);

		contactsListView.getListView().setOnItemClickListener(new ContactItemClickListener(this));
		contactsListView.setAdapter(adapter);
	}

	public void showOrCreateContact(String number) {
		// Opens the system show-or-create contact screen for a tel: URI with force-create set. If
		// starting it throws, for instance when no app handles the action, a no_activity toast is
		// shown instead.
		Intent contactIntent = new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT", Uri.parse("tel:" + number));
		contactIntent.putExtra("com.android.contacts.action.FORCE_CREATE", true);

		try {
			getContext().startActivity(contactIntent);
		} catch (Exception e) {
			Toast.makeText(getContext(), getContext().getString(R.string.no_activity), Toast.LENGTH_SHORT).show();
		}
	}

	public void callOrInvite(String number) {
		// Invites only when a filter is active and matched nothing; an empty list with no filter
		// still goes to show-or-create.
		if (adapter.isFilterActive() && adapter.getCount() == 0) {
			inviteFriend();
		} else {
			showOrCreateContact(number);
		}
	}

	private void inviteFriend() {
		Intent intent = new Intent(context, TellFriendActivity.class);
		context.startActivity(intent);
	}

	public void setContacts(RecyclableEntry[] contacts) {
		if (adapter != null) {
			adapter.setItems(contacts);
		}
	}

	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		contactsListView.getListView().setOnScrollListener(l);
	}

	public void setChoiceMode(int choiceMode) {
		// Only CHOICE_MODE_MULTIPLE is applied, together with making the adapter checkable; any
		// other mode leaves the list as it was.
		if (ListView.CHOICE_MODE_MULTIPLE == choiceMode) {
			contactsListView.getListView().setChoiceMode(choiceMode);
			adapter.setCheckable(true);
		}
	}

	public List getPickedContacts() {
		// Depends on multiple choice having been enabled through setChoiceMode. The sparse array
		// can hold unchecked positions with false, so only true entries are collected, and its
		// size is just an upper bound for the list's capacity.
		SparseBooleanArray positions = contactsListView.getListView().getCheckedItemPositions();
		int positionsCount = positions.size();
		List selection = new ArrayList(positionsCount);

		for (int i = 0; i < positionsCount; i++) {
			int position = positions.keyAt(i);

			if (positions.valueAt(i)) {
				selection.add((RecyclableEntry) adapter.getItem(position));
			}
		}

		return selection;
	}

	public void setFilter(String filter) {
		if (adapter != null) {
			adapter.setFilter(filter);
			// The count is read after the filter is applied, so the invite text follows the
			// filtered result.
			if (adapter.getCount() == 0) {
				inviteView.setVisibility(View.VISIBLE);
			} else {
				inviteView.setVisibility(View.GONE);
			}
			setAddContactBtnText(adapter.isFilterActive());

		}
	}

	protected void setAddContactBtnText(boolean regardFilter) {
		// With a filter, the text is the invite string formatted with the app name; without one,
		// it is the add-contact label.
		if (regardFilter == true) {

			inviteView.setText(String.format(context.getString(R.string.contact_invite_to_vippie),
					context.getString(R.string.app_name)));
		} else {
			inviteView.setText(R.string.menu_add_contact);
		}
	}

	public void setMessage(String message) {
		// Null hides the view, and the text is still set, so a null also clears it.
		if (message == null) {
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setVisibility(View.VISIBLE);
		}
		messageView.setText(message);
	}

	/**
	 * Resource id 0 hides the view and clears its text.
	 */
	public void setMessage(int resId) {
		if (resId == 0) {
			messageView.setVisibility(View.GONE);
			messageView.setText(null);
		} else {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(resId);
		}
	}

	public ListAdapter getListAdapter() {
		return adapter;
	}

	public ListView getList() {
		return contactsListView.getListView();
	}

	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Passes the value straight to the adapter's setNumberTypesFilter; not null-guarded like the
	 * other filters.
	 */
	public void setNumberTypesFilter(int filterType) {
		adapter.setNumberTypesFilter(filterType);
	}

	public void setVippieFilter(boolean filterVippieContacts) {
		if (adapter != null) {
			adapter.setVippieFilter(filterVippieContacts);
		}
	}

	/**
	 * The favorite flag is forwarded to setFavoriteFilter.
	 */
	public void setFavoriteFilter(boolean filterFavoriteContacts) {
		if (adapter != null) {
			adapter.setFavoriteFilter(filterFavoriteContacts);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		inviteView.setOnClickListener(null);
		contactsListView.getListView().setOnItemClickListener(null);
		contactsListView.getListView().setOnScrollListener(null);
	}

	public void setInvalidContactsId(long[] invalidIds) {
		// The ids go to the adapter's setCheckedIds.
		adapter.setCheckedIds(invalidIds);
	}
}
