/*
 * Turns the contact picker into a multiple-selection screen: the list switches to multiple choice,
 * ids passed in the launching intent's "contacts" extra are marked invalid, and an invite button
 * hands the picked entries back. Each picked contact becomes a parcelable holding its id, display
 * name and default phone SIP number, returned to the calling activity with RESULT_OK before the
 * activity finishes.
 */
package com.calrero.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrero.R;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MultiPickFragment extends ContactPickerLauncher
{
	private LinearLayout inviteContainer;
	private TextView inviteText;
	
	public static void copyExtras(Bundle bundle,Intent intent) {
		
		intent.putExtras(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View result = super.onCreateView(inflater, container, savedInstanceState);
		inviteContainer = (LinearLayout)result.findViewById(R.id.contacts_invite_container);
		inviteText = (TextView)result.findViewById(R.id.contacts_invite_text);
		
		// Container and text each get their own listener instance; a tap on either submits the
		// current picks.
		inviteContainer.setOnClickListener(createInviteListener());
		inviteText.setOnClickListener(createInviteListener());
		
		inviteText.setText(getInviteButtonTextResId());
		
		contactsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Reads from the hosting activity's intent, not from fragment arguments; without the extra
		// no contacts are marked invalid.
		readInvalidContacts(getActivity().getIntent());
		
		return result;		
	}

	private void readInvalidContacts(Intent intent) {
		if(intent != null && intent.hasExtra("contacts")) {
			
			long[] ids = intent.getLongArrayExtra("contacts");
			contactsList.setInvalidContactsId(ids);
		}
	}

	@Override
	protected int getLayoutResource() {
		
		return R.layout.contacts_multiple_pick;
	}
	
	
	private OnClickListener createInviteListener() {
		
		return new InviteClickListener(this);
	}
	
	@SuppressWarnings("unchecked")
	void onContactsPicked(List entries) {
		
		
		// An empty selection is ignored and the screen stays open.
		if(entries.size() >0)
		{
			ArrayList parcels = new ArrayList();
			for(RecyclableEntry entry:(List<RecyclableEntry>)entries) {
				ContactData contact = (ContactData)((ContactListItem)entry).getContact();
				// Each entry must be a ContactListItem whose contact is a ContactData with a
				// default phone, or the cast or the call chain throws.
				parcels.add(new ParacerableContactEntry(contact.getId(), contact.getDisplayName(), contact.getDefaultPhone().getUri().getSipNumber()));
				
			}
			
			Logger.debug("ContactsActivity: MultipleContactsSelected: " + parcels);
			
			Intent returnIntent = new Intent();
			returnIntent.putParcelableArrayListExtra("key_multiple_contacts_picked", parcels);
			getActivity().setResult(Activity.RESULT_OK, returnIntent);
			
			getActivity().finish();
		}	
	}
	

	protected int getInviteButtonTextResId() {
		
		return R.string.gc_invite_button;
	}
}
