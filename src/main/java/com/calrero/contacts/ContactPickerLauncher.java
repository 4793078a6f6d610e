/*
 * Shows the device's contacts in a filterable list inside a fragment. Depending on the pick mode
 * read from the launching intent, it either opens contact screens or returns a chosen number to
 * the caller. onCreate reads the filter, the mode and the number-type filter from the activity
 * intent, then starts a ContactsLoaderThread. That thread fills the shared contacts array and
 * posts message 1 to ContactsMessageHandler, which swaps the array into contactsList on the main
 * thread. Store, presence and avatar callbacks funnel into scheduleReload, which collapses bursts
 * of list refreshes into one and holds them back until setListReady allows them. The small
 * listener classes in this package call back into the package-private fields and methods here.
 */
package com.calrero.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calrero.BaseFragment;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.features.avatar.OperationListener;
import com.calrero.features.search.UserAddActivity;
import com.calrero.messages.MessagesFragment;
import com.calrero.sip.SipCallListener;
import com.calrero.util.ShareActionHelper;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactsDataListener;
import com.voipswitch.sip.LoginProvider;
import com.voipswitch.util.Logger;
import com.voipswitch.util.Uri;

public class ContactPickerLauncher extends BaseFragment
		implements OperationListener, SipCallListener, ContactsDataListener {
	
	/**
	 * Latest result of the loader thread. It is written from that thread and read by the handler
	 * when message 1 arrives, and stays null until the first load finishes.
	 */
	RecyclableEntry[] contacts;
	
	/**
	 * Filter code taken from the intent's "filter" extra. applyFilterVisibility treats 1, 2 and 3
	 * as fixed filters that hide the bottom bar; anything else, including the default 0, shows the
	 * bar.
	 */
	private int filterType = 0;
	private ContactActionHandler actionHandler;
	/**
	 * Sources the loader thread asks in turn to append entries. onCreate builds it with a single
	 * ContactListBuilder, and onDestroy clears it.
	 */
	private ContactsSelectionListener[] contactSources;
	protected ContactsList contactsList;
	private ImageButton vippieFilterButton;
	private ImageButton allFilterButton, favoritesFilterButton;
	private RelativeLayout bottomBar, titleBar;
	private boolean vippieFilterPending;
	private ContactsLoaderThread loaderThread;
	/**
	 * Main-thread handler for load results and refresh requests; ContactsMessageHandler defines
	 * what each message code does.
	 */
	private Handler handler = new ContactsMessageHandler(this);
	/**
	 * Whether the vippie filter is on; FilterRefreshRunnable reapplies it after a contact update.
	 */
	private boolean vippieOnly;
	EditText searchField;
	ImageView clearSearchButton;
	/**
	 * Current search text, reapplied to the list after each load and each filter change. Null
	 * means no search, and the filter setters turn it into an empty filter.
	 */
	String filterText;
	private FragmentScrollListener scrollListener;
	/**
	 * False while the user drags the list, true once it has come to rest.
	 */
	boolean scrollIdle = true;
	/**
	 * Keeps onCreate from starting more than one initial load; onDestroy resets it.
	 */
	private boolean loadStarted;
	protected ContactPickMode mode = ContactPickMode.NORMAL;
	/**
	 * Number-type mask from the intent, Integer.MAX_VALUE when absent. It is passed to the loader,
	 * the list and the number choice dialog.
	 */
	int numberTypesFilter;
	private LoginProvider voipStateListener = new PresenceListener(this);
	/**
	 * listReady gates refreshes that are not forced. reloadPending records a refresh that arrived
	 * while the list was not ready, so setListReady can replay it.
	 */
	private boolean listReady;
	private boolean reloadPending;
	/**
	 * Scroll state saved in onSaveInstanceState and reapplied by restoreListState each time a new
	 * result set is shown.
	 */
	private  Parcelable listState;
	final ContactEntryPool entryPool = new ContactEntryPool();
	/**
	 * Array the list currently shows. It is kept so it can be handed to entryPool for
	 * recycling when the next load replaces it.
	 */
	RecyclableEntry[] loadedContacts;
	AvatarLoadCallback searchResultsListener;
	SearchTextWatcher textWatcher;
	
	/**
	 * Writes the filter code that readFilter later takes from the activity intent; use it when
	 * building the intent that starts this screen.
	 */
	public static void putFilter(Intent intent, int filterType) {
		intent.putExtra("filter", filterType);
	}

	private void readFilter(Intent intent) {
		filterType = intent.getIntExtra("filter", 0);
	}
	
	public static void applyModeToIntent(ContactPickMode mode, Intent intent) {
		mode.applyToIntent(intent);
	}
	
	public ContactPickerLauncher() {
		textWatcher= new SearchTextWatcher(this);
	}

	/**
	 * Order matters: the mode and both filters must be read from the intent before the first load.
	 * The loader thread captures numberTypesFilter and contactSources when it is constructed.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readFilter(getActivity().getIntent());
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mode = ContactPickMode.fromIntent(getActivity().getIntent());
		Logger.info(String.format("Contact activity mode: %s", mode.name()));
		searchResultsListener = new AvatarLoadCallback(this);
		actionHandler = new ContactActionHandler(this);
		contactSources = new ContactsSelectionListener[1];
		contactSources[0] = new ContactListBuilder(actionHandler, entryPool);
		scrollListener = new FragmentScrollListener(this);
		searchResultsListener = new AvatarLoadCallback(this);
		setHasOptionsMenu(true);
		// Must run before reloadContacts below, since the loader thread copies numberTypesFilter
		// when it is created.
		readNumberTypesFilter(getActivity().getIntent());
		if (!loadStarted) {
			loadStarted = true;
			reloadContacts(true);
		}
	}
	
	/**
	 * Picks the action bar title from the pick mode. Plain PICK_PHONE_NUMBER and any unlisted mode
	 * both get the contacts title.
	 */
	private void updateTitle() {
		switch (mode) {
		
		case PICK_PHONE_NUMBER:
			setActionBarTitleRes(R.string.menu_contacts);
			break;
			
		case PICK_PHONE_NUMBER_FOR_SHARE:
			setActionBarTitleRes(R.string.vippie_share);
			break;
		
		case PICK_PHONE_NUMBER_FOR_TELL:
			setActionBarTitleRes(R.string.tell_who_invites_you);
			break;
		
		case PICK_PHONE_NUMBER_FOR_TELL_SMS:
			setActionBarTitleRes(R.string.more_tell_friends);
			break;
		
		case PICK_MULTIPLE_VIPPIE_NUMBER:
			setActionBarTitleRes(R.string.contacts_invite_title);
			break;
			
		default:
			setActionBarTitleRes(R.string.menu_contacts);
			break;
		}
	}

	/**
	 * Binds the views, wires the filter buttons and search controls, and registers this fragment
	 * with the contact store, the SIP settings and the contact sync.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.debug("PAGER: ContactsFragment onCreateView");
		View rootView = inflater.inflate(getLayoutResource(), container, false);
		searchField = (EditText) rootView.findViewById(R.id.contacts_search);
		clearSearchButton = (ImageView) rootView.findViewById(R.id.contacts_search_clear);
		contactsList = (ContactsList) rootView.findViewById(R.id.contacts_list);
		contactsList.setOnScrollListener(scrollListener);
		registerForContextMenu(contactsList.getList());
		// From here on, refreshes that are not forced go straight to the handler instead of being
		// held as pending.
		listReady = true;
		searchField.addTextChangedListener(textWatcher);		
		vippieFilterButton = (ImageButton) rootView.findViewById(R.id.contacts_filter_vippie);		
		allFilterButton = (ImageButton) rootView.findViewById(R.id.contacts_filter_all);
		favoritesFilterButton = (ImageButton) rootView.findViewById(R.id.contacts_filter_favorites);
		favoritesFilterButton.setVisibility(View.GONE);
		bottomBar = (RelativeLayout) rootView.findViewById(R.id.contacts_bottom);
		titleBar = (RelativeLayout) rootView.findViewById(R.id.contacts_activity_title);
		// Only the plain number-pick mode makes the separate title bar visible.
		if (mode == ContactPickMode.PICK_PHONE_NUMBER) {
			titleBar.setVisibility(View.VISIBLE);
		}
		setupFilterButtons();		
		// Starts with the all button selected. applyFilterVisibility may then switch the list to a
		// fixed filter without changing which button is selected.
		updateFilterSelection(R.id.contacts_filter_all);
		applyFilterVisibility();
		setupClearButton();
		applyNumberTypesFilter(numberTypesFilter);
		VippieApplication.getContactStore().addListener(this);
		VippieApplication.getSipManager().getSettings().addListener(voipStateListener);
		VippieApplication.getSipManager().getContactSync().addListener(this);
		updateTitle();
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private void setupClearButton() {
		clearSearchButton.setVisibility(View.INVISIBLE);
		clearSearchButton.setOnClickListener(new ClearSearchClickListener(this));
	}

	/**
	 * Example: filter 1 turns on the vippie filter and hides the bottom bar, filter 2 only hides
	 * the bar, and filter 3 turns on the favorites filter and hides the bar. Any other value shows
	 * the bar.
	 */
	private void applyFilterVisibility() {
		switch (filterType) {
			
		case 1:
			setVippieFilter(true);
			bottomBar.setVisibility(View.GONE);
			break;
		
		case 2:
			bottomBar.setVisibility(View.GONE);
			break;
		case 3:
			setFavoriteFilter(true);
			bottomBar.setVisibility(View.GONE);
			break;
			
		default:
			bottomBar.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	protected int getLayoutResource() {
		return R.layout.contacts;
	}

	private void openUserAdd() {
		Intent intent = new Intent(getActivity(), UserAddActivity.class);
		startActivity(intent);
	}

	/**
	 * A missing extra yields Integer.MAX_VALUE, the same default BasePhoneNumberPicker uses.
	 */
	private void readNumberTypesFilter(Intent intent) {
		numberTypesFilter = intent.getIntExtra("contact_number_types_filter",
				Integer.MAX_VALUE);
	}

	/**
	 * When the list becomes ready and a refresh was deferred, replays it through scheduleReload.
	 * It shares the fragment lock with scheduleReload, so the ready flag and the pending flag
	 * change together.
	 */
	synchronized void setListReady(boolean ready) {
		listReady = ready;
		if (listReady && reloadPending) {
			scheduleReload(false);
		}
	}

	// defers the refresh until the list is ready unless forced
	synchronized void scheduleReload(boolean fromUser) {
		// A user-driven refresh always goes through; otherwise, while the list is not ready, it is
		// only marked pending. Removing message 4 before reposting it collapses bursts: three
		// avatar notifications within 300 ms produce a single refresh 300 ms after the last one.
		if (!fromUser && !listReady) {
			reloadPending = true;
			return;
		} else {
			reloadPending = false;
		}
		handler.removeMessages(4);
		handler.sendEmptyMessageDelayed(4, 300);
	}

	/**
	 * On return, a result that is already loaded is shown again through message 1 without a new
	 * load. Presence updates are listened to only while the fragment is resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (contacts!= null && contacts.length > 0) {
			Message message = handler.obtainMessage(1);
			handler.sendMessage(message);
		}
		VippieApplication.getSipManager().getPresenceStore().addListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		VippieApplication.getSipManager().getPresenceStore().removeListener(this);
	}

	@Override
	public void onDestroyView() {
		VippieApplication.getSipManager().getSettings().removeListener(voipStateListener);
		VippieApplication.getContactStore().removeListener(this);
		VippieApplication.getSipManager().getContactSync().removeListener(this);
		super.onDestroyView();
	}

	/**
	 * cancelLoad detaches the running loader, so a result it has not yet posted is dropped. The
	 * following lines release the listeners and references set up in onCreate and onCreateView.
	 */
	@Override
	public void onDestroy() {
		unregisterForContextMenu(contactsList.getList());
		cancelLoad();
		loadStarted = false;
		contactSources = null;
		searchField.removeTextChangedListener(textWatcher);
		searchField = null;
		contactsList.setOnScrollListener(null);
		scrollListener = null;
		actionHandler = null;
		searchResultsListener.cancel();
		searchResultsListener = null;
		super.onDestroy();
	}

	/**
	 * Request code 0 comes from openAddContact, and a successful add triggers a server sync only
	 * when a current user exists. Any other successful result, such as code 99 from
	 * openContactInfoForResult, becomes this activity's result unchanged, and the activity
	 * finishes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				// we've just added contact to the native store
				// so sync it with server
				if (VippieApplication.getContactStore().getCurrentUser() != null) {
					VippieApplication.getSipManager().getContactSync().syncContacts();
				}
				break;
			
			default:
				// forward result to parent
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
				break;
			}
		}
	}

	private void applyNumberTypesFilter(int numberTypesFilter) {
		contactsList.setNumberTypesFilter(numberTypesFilter);
	}

	/**
	 * Only the registered list opens this menu. A missing or foreign menu info adds no items;
	 * otherwise the entry at the pressed position supplies its own items.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		hideKeyboard();
		AdapterView.AdapterContextMenuInfo info = null;
		try {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			if (info == null) {
				return;
			}
		} catch (ClassCastException e) {
			Logger.error(e);
			return;
		}
		RecyclableEntry entry = (RecyclableEntry) contactsList.getListAdapter().getItem(info.position);
		entry.getMenuListener().onCreateContextMenu2(entry, menu, v, menuInfo);
	}

	/**
	 * The action-bar search feeds the same SearchTextWatcher as the inline search field, and
	 * collapsing the search item resets it to empty text.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Logger.trace("ContactsFragment onCreateOptionsMenu");
		inflater.inflate(R.menu.search_contact, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		SearchView contactsSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		styleSearchView(contactsSearchView);
		contactsSearchView.setQueryHint(getString(R.string.contacts_search_hint));
		contactsSearchView.setOnQueryTextListener(new SearchQueryListener(this));
		MenuItemCompat.setOnActionExpandListener(searchItem, new SearchActionExpandListener(this));
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Always returns the base class result, even after handling one of the add items.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_add:
			openAddContact();
			break;
		case R.id.action_add_search:
			openUserAdd();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Every fragment receives context item callbacks. One that is not visible to the user passes
	 * the item to the base class instead of acting on it.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = null;
		try {
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e) {
			Logger.error(e);
		}
		if (info == null || !getUserVisibleHint()) {
			return super.onContextItemSelected(item);
		}
		RecyclableEntry entry = (RecyclableEntry) contactsList.getListAdapter().getItem(
				info.position);
		return entry.getMenuListener().onContextMenuItemSelected(entry, item);
	}
	
	/**
	 * Recolors the search text and hint and swaps the plate background. The ids come from the
	 * support library's SearchView layout.
	 */
	private void styleSearchView(SearchView view) {
		SearchView.SearchAutoComplete text = (SearchView.SearchAutoComplete) view.findViewById(R.id.search_src_text);
		text.setHintTextColor(getResources().getColor(R.color.search_text_hint));
		text.setTextColor(getResources().getColor(R.color.search_text));
		View plate = view.findViewById(R.id.search_plate);
		plate.setBackgroundResource(R.drawable.textfield_default_holo_dark);
	}

	/**
	 * Message 3 makes the handler call reloadContacts on the main thread.
	 */
	@Override
	public void onListChanged() {
		handler.sendEmptyMessage(3);
	}

	/**
	 * A finished operation (a contact sync, an avatar fetched) reloads the list; its start and
	 * failure change nothing shown.
	 */
	@Override
	public void onCompleted(String id) {
		onListChanged();
	}

	@Override
	public void onUpdated(String message) {
	}

	@Override
	public void onFailed(String message) {
	}

	/**
	 * Builds labels for the contact's numbers allowed by numberTypesFilter and shows them in a
	 * list dialog. The click listener maps the tapped index back to a uri in the same
	 * PhoneNumberLabels, so labels and uris must keep the same order.
	 */
	void showNumberChoices(Context context, Contact contact) {
		PhoneNumberLabels choiceBuilder = new PhoneNumberLabels();
		choiceBuilder.buildLabels(context, contact, numberTypesFilter);
		VippieApplication.showListDialog(context,
					contact.getAddress(),
					choiceBuilder.getLabels(),
					new UriChoiceClickListener(this, choiceBuilder));
		
	}
	
	/**
	 * Ends the picker with RESULT_OK and the chosen uri in the "uri" extra.
	 */
	void returnUri(Uri uri) {
		Logger.info(String.format("Returning uri: %s", uri));
		Intent data = new Intent();
		data.putExtra("uri", uri);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}
	
	/**
	 * Starts a fresh background load; startLoad detaches any load still running.
	 */
	void reloadContacts(boolean immediate) {
		startLoad();
	}

	private synchronized void cancelLoad() {
		if (loaderThread != null) {
			loaderThread.destroy();
			loaderThread = null;
		}
	}
	
	/**
	 * Synchronized with cancelLoad, so only one loader thread is attached at a time. The thread
	 * runs at minimum priority with the current numberTypesFilter and sources.
	 */
	private synchronized void startLoad() {
		cancelLoad();
		loaderThread = new ContactsLoaderThread(this, handler, numberTypesFilter, contactSources);
		loaderThread.setPriority(Thread.MIN_PRIORITY);
		loaderThread.start();
	}

	void openContactActivity(Contact contact) {
		Intent intent = VippieApplication.getContactStore()
				.buildContactIntent(contact);
		startActivity(intent);
	}
	

	/**
	 * Passes the contact id, its address, the share extras of the launching intent and the pick
	 * mode, so the info screen receives the same mode and share data this screen was started with.
	 */
	protected void openContactInfo(Contact contact) {
		Intent intent = new Intent(getActivity(), ContactInfoActivity.class)
			.putExtra("EXTRA_CONTACT_ID", contact.getId());
		MessagesFragment.putAddress(intent, contact.getAddress());
		ShareActionHelper.copyShareExtras(getActivity().getIntent(), intent);
		mode.applyToIntent(intent);
		startActivity(intent);
	}

	/**
	 * Request code 99 lands in the default branch of onActivityResult, which forwards a successful
	 * result and finishes this activity.
	 */
	protected void openContactInfoForResult(Contact contact) {

		Intent intent = new Intent(getActivity(), ContactInfoActivity.class)
		        .putExtra("EXTRA_CONTACT_ID", contact.getId());
		mode.applyToIntent(intent);
		startActivityForResult(intent, 99);
	}

	/**
	 * Passes only the contact id, without the mode or share extras.
	 */
	protected void openContactInfoSimple(Contact contact) {
		Intent intent = new Intent(getActivity(), ContactInfoActivity.class)
			.putExtra("EXTRA_CONTACT_ID", contact.getId());
		startActivity(intent);
	}
	
	/**
	 * If no activity can handle the add intent, the exception is caught and a toast is shown
	 * instead.
	 */
	private void openAddContact() {
		Intent intent = VippieApplication.getContactStore().buildAddIntent();
		try {
			startActivityForResult(intent, 0);
		} catch (Exception e) {
			Toast.makeText(getActivity(), getString(R.string.no_activity),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Puts the name into the confirmation text. Only the delete button runs the given listener;
	 * cancel just dismisses the dialog.
	 */
	void showDeleteConfirmation(final String name, final DialogInterface.OnClickListener listener) {
		String msg = getFormattedString(R.string.contact_delete_confirmation_dialog_content, name);

		new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.contact_delete_confirmation_dialog_title)
				.setMessage(msg)
				.setPositiveButton(R.string.button_delete, listener)
				.setNegativeButton(R.string.button_cancel, null)
				.show();
	}
	
	private String getFormattedString(int resId, Object... args) {
		return getResources().getString(resId, args);
	}
	
	void showToast(int resId) {
		Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * A tap in the plain contacts list opens the contact's details screen.
	 */
	void defaultContactAction(Contact contact) {
		openContactInfo(contact);
	}

	/**
	 * The details screen gets the share mode and extras, and shows a share button on each number
	 * of an app user.
	 */
	void shareContact(Contact contact) {
		openContactInfo(contact);
	}

	/**
	 * The number chosen on the details screen comes back through onActivityResult and becomes
	 * this screen's result.
	 */
	void transferContact(Contact contact) {
		openContactInfoForResult(contact);
	}

	static void editContact(ContactPickerLauncher fragment, Contact contact) {
		try {
			fragment.startActivity(ContactsRepository.getInstance().getEditIntent(contact));
		} catch (Exception e) {
			fragment.showToast(R.string.no_activity);
		}
	}

	/**
	 * A contact with no number of the wanted types gives no uri, and the picker stays open.
	 */
	static void openFirstUri(ContactPickerLauncher fragment, Uri uri) {
		if (uri != null) {
			fragment.returnUri(uri);
		} else {
			Logger.warn("ContactsActivity: contact has no number of the requested types");
		}
	}

	/**
	 * Rebinding the rows shows the avatars loaded since they were drawn.
	 */
	void refreshAvatars() {
		if (contactsList != null) {
			contactsList.refresh();
		}
	}

	static void setScrolling(ContactPickerLauncher fragment, boolean idle) {
		fragment.scrollIdle = idle;
	}

	static void setProgressVisible(ContactPickerLauncher fragment, boolean visible) {
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.setProgressBarIndeterminateVisibility(visible);
		}
	}

	/**
	 * How many contacts the picker started with this intent should return.
	 */
	public static void setPickCount(Intent intent, int count) {
		intent.putExtra("contact_pick_count", count);
	}

	/**
	 * The list choice mode (ListView.CHOICE_MODE_*) for the picker started with this intent.
	 */
	public static void setSelectionMode(Intent intent, int choiceMode) {
		intent.putExtra("contact_selection_mode", choiceMode);
	}

	private void setupFilterButtons() {
		vippieFilterButton.setOnClickListener(new VippieFilterClickListener(this));
		allFilterButton.setOnClickListener(new AllFilterClickListener(this));
		favoritesFilterButton.setOnClickListener(new FavoritesFilterClickListener(this));
	}
	
	/**
	 * Marks exactly one of the three filter buttons as selected; an unknown id changes nothing.
	 */
	void updateFilterSelection(int filterId) {
		switch (filterId) {
		case R.id.contacts_filter_favorites:
			vippieFilterButton.setSelected(false);
			favoritesFilterButton.setSelected(true);
			allFilterButton.setSelected(false);
			break;
		case R.id.contacts_filter_vippie:
			vippieFilterButton.setSelected(true);
			favoritesFilterButton.setSelected(false);
			allFilterButton.setSelected(false);
			break;
		case R.id.contacts_filter_all:
			vippieFilterButton.setSelected(false);
			favoritesFilterButton.setSelected(false);
			allFilterButton.setSelected(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reapplies the search text after the filter change, using an empty filter when no search text
	 * has been set.
	 */
	void setVippieFilter(boolean vippie) {
		vippieOnly = vippie;
		contactsList.setVippieFilter(vippie);
		if (filterText != null) {
			contactsList.setFilter(filterText);
		} else {
			contactsList.setFilter("");
		}
	}
	
	/**
	 * Works like setVippieFilter but sets the favorites filter, which replaces the vippie filter,
	 * so applyVippieFilterIfSet no longer reapplies that one.
	 */
	final void setFavoriteFilter(boolean favorite) {
		vippieOnly = false;
		contactsList.setFavoriteFilter(favorite);
		if (filterText != null) {
			contactsList.setFilter(filterText);
		} else {
			contactsList.setFilter("");
		}
	}
	
	/**
	 * Runs after a contact update to put the vippie filter back on the list when it was active.
	 */
	final void applyVippieFilterIfSet() {
		if (vippieOnly) {
			contactsList.setVippieFilter(vippieOnly);
		}
	}
	
	final void applyVippieFilterPending() {
		if (vippieFilterPending) {
			contactsList.setVippieFilter(vippieFilterPending);
		}
	}
	
	/**
	 * A non-empty id requests that contact's presence and, 300 ms later, reapplies the vippie
	 * filter; an empty id skips both. The refresh is forced, so it is scheduled even while the
	 * list is not ready.
	 */
	@Override
	public void onContactUpdated(String contactId) {
		if (!contactId.equals("")) {
			VippieApplication.getSipManager().getPresenceStore().requestPresence(contactId);
			handler.postDelayed(new FilterRefreshRunnable(this), 300);
		}
		scheduleReload(true);
	}

	/**
	 * Refresh that is not forced: it is deferred while the list is not ready.
	 */
	@Override
	public void onAvatarChanged(String contactAddress) {
		Logger.debug("ContactsActivity: new avatar thumbnail notification");
		scheduleReload(false);
	}

	@Override
	public void onDataUnavailable() {
	}

	@Override
	public void onDataCleared() {
	}

	@Override
	public void onAvatarThumbnailChanged(String contactAddress) {
		Logger.debug("ContactsActivity: new avatar thumbnail notification");
		scheduleReload(false);
	}

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.contacts_title);
	}
	
	/**
	 * Keeps the list's scroll state in a field rather than in outState, so it lasts only as long
	 * as this fragment instance.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		listState = contactsList.getList().onSaveInstanceState();
		super.onSaveInstanceState(outState);
	}

	/**
	 * Runs after each new result set is shown, so the list returns to the saved scroll position.
	 */
	final void restoreListState() {
		if (listState != null) {
			contactsList.getList().onRestoreInstanceState(listState);
		}
	}
}
