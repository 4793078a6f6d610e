/*
 * Runs a chat conversation screen as a list fragment: it loads a conversation's messages on a
 * background thread, shows them through an adapter the subclass builds, and sends text, media and
 * location messages through a MessageDispatcher using the subclass's transport. Attachments are
 * chosen by launching other activities with the request codes below, and their results are turned
 * into messages in onActivityResult. onCreateView builds the components and views,
 * onActivityCreated applies the launching intent and saved state, and onResume registers the SIP
 * and message-store listeners and starts loading, which onPause undoes. Store changes and
 * confirmed resends call startLoading, whose loading and reloadPending flags fold overlapping
 * requests into one follow-up load finished in onMessagesLoaded.
 */
package com.calrero.messages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.text.ClipboardManager;
import android.text.Editable;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.CropImageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.calrero.R;
import com.calrero.TrackedListFragment;
import com.calrero.VippieApplication;
import com.calrero.contacts.BasePhoneNumberPicker;
import com.calrero.features.attachment.AttachmentListener;
import com.calrero.features.attachment.AttachmentUtils;
import com.calrero.features.attachment.AudioRecordActivity;
import com.calrero.features.geolocation.LocationService;
import com.calrero.features.geolocation.MapActivity;
import com.calrero.messages.adapter.ConversationMessage;
import com.calrero.messages.adapter.MessageViewHolder;
import com.calrero.messages.model.MediaMessage;
import com.calrero.messages.model.Message2;
import com.calrero.messages.model.MessageType;
import com.calrero.messages.sender.MessageTransport;
import com.calrero.messages.widget.EmotIconPickedListener;
import com.calrero.messages.widget.HorizontalEmotIconsPicker;
import com.calrero.messages.widget.MessagesListAdapter;
import com.voipswitch.sip.SipEventListener;
import com.calrero.util.ActivityUtils;
import com.calrero.util.AppConfig;
import com.calrero.util.NotificationHelper;
import com.calrero.util.StringUtils;
import com.calrero.widget.DefocusableEditText;
import com.voipswitch.messages.MessageEntry;
import com.voipswitch.messages.MessageStore;
import com.voipswitch.messages.MessageStoreListener;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public abstract class MessagesFragment extends TrackedListFragment implements
        View.OnClickListener, AttachmentListener, SendResultListener, EmotIconPickedListener, SipEventListener,
        MessageStoreListener {
    /**
     * Each request code goes to startActivityForResult and comes back to the switch in
     * onActivityResult. A contact-picker code that equals one of these would be taken by that case
     * instead of reaching contactList in the default branch.
     */
    private static final int CAMERA_PHOTO2 = 2,
            GALLERY_PHOTO = 3,
            CAMERA_AUDIO = 0,
            CAMERA_VIDEO = 5,
            CAMERA_PHOTOCROP = 6,
            CAMERA_LOCATION = 8;
    /**
     * Holds the host activity, set in onCreateView before initViews, which needs it for the title
     * holder; toasts and system services are looked up through it.
     */
    protected Context context;
    protected View messagesLayout;
    protected ImageButton sendButton;
    protected PopupWindow attachmentPopup;
    /**
     * Created in initComponents with this fragment as its SendResultListener, so onProgressChanged
     * and onComplete receive its results.
     */
    protected MessageDispatcher messageSender;
    /**
     * PauseOnScrollListener in setupScrollListener wraps and forwards to this listener;
     * onDestroyView nulls it after detaching it from the list.
     */
    private ScrollStateListener scrollListener = new ScrollStateListener(this);
    protected BasePhoneNumberPicker contactList;
    /**
     * Records the last state reported to setTypingIndicator, so setTyping calls it only on a
     * change.
     */
    protected boolean typing;
    /**
     * When null or empty, onResume does not load and refreshTitle makes the recipient field
     * required for sending.
     */
    protected String login;
    protected MessageStore messageManager;
    /**
     * Set when refreshAdapter(false) runs while the fragment is inactive; setActive(true) then
     * performs the deferred refresh.
     */
    private boolean refreshPending;
    private boolean active;
    /**
     * Keeps the entry picked for resend; onComplete reads the same entry back to mark it
     * delivered.
     */
    private final ResendCallback resendHelper = new ResendCallback(this);
    /**
     * Receives the address and loading flag from loadConversation.
     */
    private final SipAddressResolveCallback conversationLoader = new SipAddressResolveCallback(this);
    private boolean initialized = false;
    protected Handler handler;
    protected EditText messageInput;
    private ImageButton emotToggleButton;
    private HorizontalEmotIconsPicker emotPicker;
    protected RelativeLayout bottomBar;
    /**
     * Entries read as MessageEntry; onMessagesLoaded hands this list to the adapter and
     * markReadMessages walks it.
     */
    protected List messages;
    private Intent intent;
    private com.calrero.messages.widget.MessagesListAdapter adapter;
    /**
     * Read from the EXTRA_ATTACHMENT extra; when true, the audio and video buttons in the popup
     * get AttachNotAllowedClickListener.
     */
    private boolean attachmentFlag;
    /**
     * Watches messageInput and, without a login, the recipient field; it is built around
     * sendButton.
     */
    protected RequiredFieldsWatcher sendController;
    /**
     * Guarded by this fragment's monitor together with reloadPending; true from startLoading until
     * finishLoading.
     */
    private boolean loading;
    /** Cleared while the user drags the list, so loaded messages do not scroll it away. */
    private boolean autoScroll = true;
    private boolean reloadPending;
    private View titleView;
    protected TitleViewHolder presenceBar;
    /**
     * Static, so it is shared by every instance: true between the last onResume and onPause of
     * whichever instance ran them.
     */
    private static boolean visible = false;
    /**
     * Static source image for cropImage; takePhoto, a gallery result or a shared stream set it
     * before the crop is started.
     */
    private static Uri attachmentUri;
    /**
     * videoUri is the recorder output file chosen in pickVideo; photoUri is the crop output file
     * chosen in cropImage.
     */
    private Uri videoUri, photoUri;
    /**
     * The pending scroll posted by onMessagesLoaded; onDestroyView removes it so it cannot run
     * against a torn-down list.
     */
    private Runnable refreshRunnable;
    private TextView messageText;
    private FrameLayout messageView;
    private ImageView messageIcon;

    /**
     * The put helpers write the launching intent's extras; EXTRA_FROM_PUSH is read in handleIntent
     * and EXTRA_ATTACHMENT in readAttachmentFlag.
     */
    public static void putAddress(Intent intent, String address) {
        intent.putExtra("EXTRA_ADDRESS", address);
    }

    public static void putType(Intent intent, int type) {
        intent.putExtra("MESSAGES_TYPE", type);
    }

    public static void putLogin(Intent intent, String login) {
        intent.putExtra("EXTRA_LOGIN", login);
    }

    public static void putAttachmentFlag(Intent intent) {
        intent.putExtra("EXTRA_ATTACHMENT", true);
    }

    public static void putFromPush(Intent intent, boolean fromPush) {
        intent.putExtra("EXTRA_FROM_PUSH", fromPush);
    }

    /**
     * Runs for handler message code 1 posted by onEntryUpdated. A detached fragment or a null
     * entry is ignored; otherwise the adapter replaces its copy of the entry and redraws.
     */
    void handleItemUpdate(Message msg) {
        if (isAdded()) {
            MessageEntry entry = (MessageEntry) msg.obj;
            if (entry != null) {
                getAdapter().updateEntry(entry);
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enables options-menu callbacks, so the supportInvalidateOptionsMenu calls in
        // refreshTitle have an effect.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context must be set before initViews, because TitleViewHolder is built from it there.
        // The activity intent is only captured here and applied later in onActivityCreated.
        View v = inflater.inflate(getLayoutResId(), container, false);
        context = getActivity();
        ActivityUtils.setup(getActivity());
        initComponents();
        initViews(v);

        intent = getActivity().getIntent();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // contactList has to exist before onResume, where refreshTitle watches or unwatches its
        // recipient field.
        contactList = getContactList();
        handleIntent(intent);
        // Saved draft text and picker state are applied after handleIntent, so a non-empty saved
        // draft replaces any text the intent put in the input.
        restoreState(savedInstanceState);

        registerForContextMenu(getListView());
        setupTouchListener();
        // This replaces the listener set in onViewCreated with one that pauses image loading while
        // the list scrolls or flings and forwards events to the same scrollListener.
        setupScrollListener();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getListView().setOnScrollListener(scrollListener);
        super.onViewCreated(view, savedInstanceState);
    }

    protected void initComponents() {
        // The handler is made here, on the thread building the view, so messages posted to it by
        // onEntryUpdated are handled on that thread.
        handler = new MessagesHandler(this);
        messageSender = new MessageDispatcher();
        messageSender.setListener(this);
        active = true;
        messageManager = VippieApplication.getMessageStore();
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationHelper.clearMessageNotification(getActivity());
        VippieApplication.getSipManager().getSipEventSource().addListener(this);
        messageManager.addListener(this);
        visible = true;
        if (hasLogin()) {
            startLoading();
        }
        refreshTitle();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = null;
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            Logger.exception(e);
            return;
        }

        final ConversationMessage message = (ConversationMessage) getAdapter().getItem(info.position);
        final MessageEntry entry = message.getEntry();

        menu.setHeaderTitle("Name");

        if (entry.getType() == 0 || entry.getType() == 2) {
            menu.add(0, 0, 0, R.string.menu_call);
        }

        if (entry.getDeliveryStatus() == -1) {
            if (entry.isOutgoing() && this.getMessagesType() == 0)
                menu.add(0, 1, 0, R.string.menu_resend);
        }
        menu.add(0, 4, 0, R.string.menu_copy_to_clipboard);

        menu.add(0, 2, 0, R.string.menu_delete);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (info != null && getUserVisibleHint()) {
            final ConversationMessage message = (ConversationMessage) getAdapter().getItem(info.position);
            final MessageEntry entry = message.getEntry();

            switch (item.getItemId()) {
                case 0:
                    Logger.debug("MessagesActivity: ContextMenu: Call");
                    callContact(entry);
                    return true;
                case 1:
                    Logger.debug("MessagesActivity: ContextMenu: Resend");
                    resendMessage(entry);
                    return true;
                case 2:
                    Logger.debug("MessagesActivity: ContextMenu: Delete");
                    deleteMessage(entry);
                    return true;
                case 4:
                    Logger.debug("MessagesActivity: ContextMenu: Delete");
                    copyToClipboard(entry);
                    return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Each id must exist in the menu, because findItem's result is used without a null check.
     */
    protected void setMenuItemsVisible(int[] visibleItems, Menu menu, boolean visible) {
        for (int i = 0; i < visibleItems.length; i++) {
            menu.findItem(visibleItems[i]).setVisible(visible);
        }
    }

    protected void handleIntent(Intent intent) {
        // A launch from a push restarts the application's services; other launches change nothing
        // here.
        if (intent.getBooleanExtra("EXTRA_FROM_PUSH", false)) {
            VippieApplication.restartServices();
        }
    }

    protected boolean hasLogin() {
        return login != null && login.length() > 0;
    }

    protected com.calrero.messages.widget.MessagesListAdapter getAdapter() {
        return adapter;
    }

    /**
     * The text is passed through TextProcessor.unescapeTildes before it is placed on the
     * clipboard.
     */
    private void copyToClipboard(MessageEntry entry) {
        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(TextProcessor.unescapeTildes(entry.getText()));
    }

    @Override
    public void onPause() {
        VippieApplication.getSipManager().getSipEventSource().removeListener(this);
        messageManager.removeListener(this);
        super.onPause();
        visible = false;
        NotificationHelper.clearActiveGroupId();
    }

    @Override
    public void onDestroyView() {
        getListView().setOnScrollListener(null);
        getListView().removeCallbacks(refreshRunnable);
        scrollListener = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Logger.debug("MessagesActivity: onDestroy");
        dismissPopup();
        VippieApplication.getSipManager().getAttachmentManager().removeListener(this);
        super.onDestroy();
        ImageLoader.getInstance().clearMemoryCache();
    }

    protected void dismissPopup() {
        if (attachmentPopup != null && attachmentPopup.isShowing())
            attachmentPopup.dismiss();
    }

    /**
     * Static and shared by all instances, so it answers for whichever instance last resumed or
     * paused.
     */
    public static boolean isVisible2() {
        return visible;
    }

    /**
     * Subclasses may supply another layout, but it must contain every id that initViews looks up.
     */
    protected int getLayoutResId() {
        return R.layout.messages;
    }

    /**
     * setupActionBar must run before TitleViewHolder is built, since it creates titleView.
     * updateEmotIcon(false) sets the toggle to its picker-hidden icon.
     */
    protected void initViews(View v) {
        messagesLayout = v.findViewById(R.id.messages_layout);
        bottomBar = (RelativeLayout) v.findViewById(R.id.messages_bottom_bar);
        messageInput = (DefocusableEditText) v.findViewById(R.id.edt_message_content);

        sendButton = (ImageButton) v.findViewById(R.id.btn_message_send);
        sendButton.setOnClickListener(this);

        emotToggleButton = (ImageButton) v.findViewById(R.id.btn_message_toggle_emot_icons_picker);
        emotToggleButton.setOnClickListener(this);
        emotToggleButton.setVisibility(View.VISIBLE);

        messageText = (TextView) v.findViewById(R.id.messages_message);
        messageIcon = (ImageView) v.findViewById(R.id.messages_message_icon);
        messageIcon.setOnClickListener(this);
        messageView = (FrameLayout) v.findViewById(R.id.messages_message_view);

        emotPicker = (HorizontalEmotIconsPicker) v.findViewById(R.id.emot_icons_picker);
        emotPicker.setEmotIconPickedListener(this);

        emotToggleButton = (ImageButton) v.findViewById(R.id.btn_message_toggle_emot_icons_picker);
        emotToggleButton.setOnClickListener(this);
        emotToggleButton.setVisibility(View.VISIBLE);
        updateEmotIcon(false);

        bottomBar = (RelativeLayout) v.findViewById(R.id.main_panel);

        setupActionBar();
        presenceBar = new TitleViewHolder(titleView, context);

        // refreshTitle later adds or removes the recipient field from the fields sendController
        // watches.
        sendController = new RequiredFieldsWatcher(sendButton);
        sendController.watch(messageInput);

        adapter = createAdapter();
        setListAdapter(adapter);

        // Registers for attachment progress callbacks (onProgressChanged); onDestroy removes the
        // registration.
        VippieApplication.getSipManager().getAttachmentManager().addListener(this);
        setupFocusListener();
        setupEditorActionListener();

    }

    @Override
    public void onClick(View view) {
        if (view == sendButton) {
            if (checkConnection()) {
                String text = getInputText();
                sendTextMessage(text);
                clearInput();
            }
        } else if (view == emotToggleButton) {

            setEmotPickerVisible(!isEmotPickerVisible());

        } else if (view == messageIcon) {
            messageInput.requestFocus();
            MotionEvent event1 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                    0, 0, 0);
            messageInput.dispatchTouchEvent(event1);
            MotionEvent event2 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                    0, 0, 0);
            messageInput.dispatchTouchEvent(event2);

        }
    }

    private void setupTouchListener() {
        getListView().setOnTouchListener(createTouchListener());
    }

    private void clearInput() {
        messageInput.setText("");
    }

    /**
     * Subclasses may override to give the list a different touch behaviour; the default is
     * FocusClearTouchListener.
     */
    protected View.OnTouchListener createTouchListener() {
        return new FocusClearTouchListener(this);
    }

    @Override
    public void onStatusChanged(int index) {
        startLoading();
    }

    @Override
    public void onEntryUpdated(MessageEntry entry) {
        // message code 1: reload a single conversation item
        Message message = handler.obtainMessage(1, entry);
        handler.sendMessage(message);
    }

    protected void refreshTitle() {

        if (hasLogin()) {
            sendController.unwatch(contactList.getRecipientField());
            getActivity().supportInvalidateOptionsMenu();
        } else {
            sendController.watch(contactList.getRecipientField());
            getActivity().supportInvalidateOptionsMenu();
        }

        presenceBar.setTitle(getUserLogin());
    }

    private void setupScrollListener() {
        getListView().setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, scrollListener));
    }

    /**
     * A shared stream is cropped before it is sent. The EXTRA_TEXT value is set into the input
     * even when absent, which leaves the input empty.
     */
    protected void handleSharedIntent(Intent intent) {
        Uri attachment = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (attachment != null) {


            // The shared stream is resolved to a file path through the media store. When that path
            // comes back empty the shared stream's own URI is used instead, and cropping is started
            // either way.
            String path = getPathFromUri(attachment);
            if (StringUtils.isEmpty(path)) {
                attachmentUri = attachment;
            } else {
                attachmentUri = Uri.parse(toFileUrl(path));
            }

            Logger.debug("Messages attachment path: " + attachmentUri.getPath());
            cropImage();
        }

        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        messageInput.setText(text);
    }

    private void restoreState(Bundle state) {
        // A null state changes nothing; an empty saved draft is ignored, so it does not clear the
        // input.
        if (state != null) {
            boolean emotPickerState = state.getBoolean("saved_emot_state", false);
            if (emotPickerState)
                setEmotPickerVisible(true);

            String savedMessage = state.getString("saved_msg");
            if (!StringUtils.isEmpty(savedMessage))
                messageInput.setText(savedMessage);
        }
    }

    /**
     * The popup spans the full width and has the bars_height dimension as its height. It is placed
     * at x 0 and at the bottom of the title view's on-screen rectangle: if that rectangle ends at
     * 150 px, the popup's top-left corner sits at 0,150.
     */
    protected void showAttachmentPopup(Context ctx, View anchor) {
        // Inflate the attachment popup layout
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.messages_attachment_popup, null);

        int bottomBarHeight = getResources().getDimensionPixelOffset(R.dimen.bars_height);
        // Creating the PopupWindow
        attachmentPopup = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT, bottomBarHeight);

        setupAttachmentButtons(ctx, attachmentPopup, layout);
        configurePopup(attachmentPopup);
        attachmentPopup.setTouchInterceptor(new TouchUpListener(this));
        attachmentPopup.setOnDismissListener(createDismissListener());

        // Displaying the popup just below the title view.

        Rect r = new Rect();
        titleView.getGlobalVisibleRect(r);
        int yOffset = r.bottom;
        attachmentPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, yOffset);
    }

    /** Before the attachment popup opens: the emoticon picker and the keyboard go away. */
    protected void prepareAttachmentPopup() {
        setEmotPickerVisible(false);
        messageInput.clearFocus();
        onFocusLost();
    }

    protected void hideAttachmentPopup() {
        // attachmentPopup must already exist, so this is valid only after showAttachmentPopup has
        // run.
        attachmentPopup.dismiss();
    }

    protected void readAttachmentFlag(Intent intent) {
        // A null intent leaves attachmentFlag unchanged. When the flag is set, the request is
        // posted to messagesLayout so it runs after the current layout pass.
        if (intent != null) {
            attachmentFlag = intent.getBooleanExtra("EXTRA_ATTACHMENT", false);
            if (attachmentFlag)
                postAttachRequest();
        }
    }

    private void postAttachRequest() {
        messagesLayout.post(new ApplyPendingRunnable(this));
    }

    /**
     * Empty by default; subclasses override it to act on a pending attach request.
     */
    protected void onAttachRequested() {
    }

    protected void removeThread() {
        // The last adapter item stands for the whole thread when deleting by type. The delete runs
        // only with a non-empty login, and any exception from the lookup or the delete is logged
        // and swallowed.
        try {
            ConversationMessage message = (ConversationMessage) getAdapter().getItem(getAdapter().getCount() - 1);
            MessageEntry entry = message.getEntry();
            if (!StringUtils.isEmpty(login))
                VippieApplication.getMessageStore().deleteThread(entry.getType(), entry);
        } catch (Exception e) {
            Logger.warn("MessagesActivity: error removing thread", e);
        }
    }

    private void setupAttachmentButtons(Context ctx, PopupWindow popup, View layout) {

        ImageView gallery = (ImageView) layout.findViewById(R.id.messages_attachment_gallery);
        ImageView audio = (ImageView) layout.findViewById(R.id.messages_attachment_record_audio);
        ImageView photo = (ImageView) layout.findViewById(R.id.messages_attachment_photo);
        ImageView video = (ImageView) layout.findViewById(R.id.messages_attachment_record_video);
        ImageButton location = (ImageButton) layout.findViewById(R.id.messages_attachment_send_locations);
        // The location button and its spacer are shown together. Gallery, photo and location are
        // always active, and audio and video depend on attachmentFlag.
        setButtonVisibility(location, layout.findViewById(R.id.messages_attachment_send_locations_spacer), View.VISIBLE);
        location.setOnClickListener(new AttachClickListener(this));
        gallery.setOnClickListener(new AttachGalleryClickListener(this));

        if (!attachmentFlag) {
            audio.setOnClickListener(new AttachAudioClickListener(this));
            video.setOnClickListener(new AttachVideoClickListener(this));
        } else {
            AttachNotAllowedClickListener listener = new AttachNotAllowedClickListener(this);
            audio.setOnClickListener(listener);
            video.setOnClickListener(listener);
        }

        photo.setOnClickListener(new AttachPhotoClickListener(this));
    }

    private void setButtonVisibility(ImageButton button, View view, int visibility) {
        button.setVisibility(visibility);
        view.setVisibility(visibility);
    }

    protected void configurePopup(PopupWindow popup) {
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setAnimationStyle(R.style.attachments_animation);
        // A background drawable is set alongside outside-touchable, so a touch outside the popup
        // can dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
    }

    protected PopupWindow.OnDismissListener createDismissListener() {
        return new PopupDismissListener(this);
    }

    void setEmotPickerVisible(boolean visible) {
        // The picker and its toggle icon change together: the off icon shows while the picker is
        // visible, and the on icon while it is hidden.
        emotPicker.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateEmotIcon(visible);
    }

    private void updateEmotIcon(boolean visible) {
        int icon_id = visible ? R.drawable.ic_emot_picker_off : R.drawable.ic_emot_picker_on;
        emotToggleButton.setImageResource(icon_id);
    }

    protected void showMessageResId(int resId) {

        // A resource id of 0 hides the message banner and its text; any other id shows both with
        // that string.
        if (resId == 0) {
            setMessageVisible(false);
            messageText.setVisibility(View.GONE);
        } else {
            setMessageVisible(true);
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(resId);
        }
    }

    protected void showMessage(String text) {
        // A null text hides the banner and a non-null one shows it; the text view receives the
        // value in both cases.
        if (text == null) {
            setMessageVisible(false);
            messageText.setVisibility(View.GONE);
        } else {
            setMessageVisible(true);
            messageText.setVisibility(View.VISIBLE);
        }
        messageText.setText(text);
    }

    protected void setMessageVisible(boolean visible) {
        if (visible) {
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    protected void setListVisibility(int visibility) {
        getListView().setVisibility(visibility);
    }

    void updateProgress(int index, int progressVal) {
        // Only rows on screen are touched, and the adapter index becomes a child index by
        // subtracting the first visible position: with first 10, last 15 and index 12, child 2 is
        // used. An index of -1 falls outside any range. A completed upload refreshes the whole
        // list instead of setting the bar.
        int first = getListView().getFirstVisiblePosition();
        int last = getListView().getLastVisiblePosition();
        Logger.debug(String.format("first visible pos %d,  last %d, index %d, progressVal: %d", first, last, index, progressVal));

        if (first <= index && last >= index) {
            Logger.debug("zzz w zakresie!");
            if (progressVal == AttachmentUtils.PROGRESS_COMPLETE.intValue()) {
                adapter.notifyDataSetChanged();
                return;
            }
            MessageViewHolder holder = (MessageViewHolder) getListView().getChildAt(index - first).getTag();
            holder.attachmentProgress.setVisibility(View.VISIBLE);
            holder.attachmentProgress.setProgress(progressVal);

        } else Logger.debug("zzz poza zakresem");
    }


    @Override
    public void onIconPicked(Emoticon emoticon) {
        Logger.verbose("MessagesActivity onEmotIconPicked: " + emoticon);
        int start = messageInput.getSelectionStart();
        int end = messageInput.getSelectionEnd();
        String text = emoticon.getText() + " ";
        Editable editable = messageInput.getText();
        int replaceStart = Math.min(start, end);
        int replaceEnd = Math.max(start, end);

        editable.replace(replaceStart, replaceEnd, text, 0, text.length());

    }

    boolean isEmotPickerVisible() {
        return emotPicker.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The popup's position was taken from the title view, so it is dismissed before the
        // configuration changes its layout.
        if (attachmentPopup != null) {
            attachmentPopup.dismiss();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK are ignored entirely, including contact-picker results and
        // the call to super. Cases that finish with break go on to super; a handled contact-picker
        // result returns before it.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case CAMERA_AUDIO:
                    String filename = data.getStringExtra("path");
                    Logger.debug("Message activity result code: " + requestCode + "data: " + filename);
                    sendAttachment(filename, MessageType.AUDIO_MESSAGE);
                    break;
                // The camera wrote to the fixed attachmentUri set in takePhoto, so the crop reads
                // from that same URI.
                case CAMERA_PHOTO2:
                    cropImage();
                    break;
                case CAMERA_PHOTOCROP:
                    onCropResult(data.getData());
                    break;
                case GALLERY_PHOTO:
                    Uri selectedImage = data.getData();
                    String uri = selectedImage.toString();
                    String imageFilePath;
                    // Content URIs with the two listed prefixes are kept as they are. Other URIs
                    // are resolved to a file path through the media store; if that path is empty,
                    // a toast is shown and no crop starts.
                    if (uri.startsWith("content://com.android.providers.media.documents") ||
                            uri.startsWith("content://com.google.android.apps.photos.content")) {
                        imageFilePath = uri;
                    } else {
                        imageFilePath = getPathFromUri(selectedImage);
                        if (StringUtils.isEmpty(imageFilePath)) {
                            showWrongProviderToast();
                            break;
                        }
                        imageFilePath = toFileUrl(imageFilePath);
                    }

                    attachmentUri = Uri.parse(imageFilePath);
                    // If the parsed URI prints as empty, the returned data URI is used for the
                    // crop instead.
                    if (StringUtils.isEmpty(attachmentUri.toString())) {
                        attachmentUri = data.getData();
                    }

                    Logger.debug("Messages attachment path: " + attachmentUri.getPath());
                    cropImage();
                    break;
                case CAMERA_VIDEO:
                    String filename2;
                    // On Nexus devices the recorder was given its own output file in pickVideo,
                    // so that path is used rather than the result data, which may not carry the
                    // file.
                    if (AppConfig.isNexus() && videoUri != null) {
                        filename2 = videoUri.getPath();
                    } else
                        filename2 = getPathFromUri(data.getData());
                    Logger.debug("BaseMessage activity result code: " + requestCode + "data: " + filename2);
                    if (!StringUtils.isEmpty(filename2))
                        sendAttachment(filename2, MessageType.VIDEO_MESSAGE);
                    else
                        showToast("Error getting attachment path");
                    break;
                case CAMERA_LOCATION:
                    // The map screen returns its markers and zoom as extras, which are converted
                    // to JSON and sent as a location message.
                    Bundle extras = data.getExtras();
                    JSONArray locations = LocationService.toJson((List) extras.get("intent_markers"), extras.getFloat("intent_zoom"));
                    sendLocation(locations);
                    break;
                default:
                    if (contactList.handleActivityResult(requestCode, resultCode, data)) {
                        onContactsPicked();
                        return;
                    }

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private String toFileUrl(String path) {
        return path.startsWith("file://") ? path : "file://" + path;
    }

    protected void onCropResult(Uri fileUri) {
        // The path of the URI returned by the cropper is sent as an image attachment.
        Logger.debug("ChatMessageActivity: On crop from camera result");
        String filename = fileUri.getPath();
        sendAttachment(filename, MessageType.IMAGE_MESSAGE);
    }

    protected void loadConversation(boolean showLoading) {
        // getUsername is preferred as the address. Otherwise a non-null login is passed through
        // resolveAddress first, and with neither no load is started.
        if (!StringUtils.isEmpty(getUsername())) {
            conversationLoader.resolve(getUsername(), showLoading);
        } else if (login != null) {
            String address = resolveAddress(login);
            conversationLoader.resolve(address, showLoading);
        }
    }

    private void resendMessage(MessageEntry entry) {
        // Only stores the entry in resendHelper; onComplete later reads the same entry back.
        resendHelper.setEntry(entry);
    }

    private void deleteMessage(MessageEntry entry) {
        // The entry is deleted by its type and id; any store failure is logged and not rethrown.
        long id = entry.getId();
        try {
            VippieApplication.getMessageStore().deleteMessage(entry.getType(), id);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    void loadThread(int type, String login, boolean showLoading) {
        // Each call shows the loading banner if asked and starts a new ConversationLoaderThread.
        if (showLoading)
            showMessageResId(R.string.msg_loading);

        new ConversationLoaderThread(this, type, login).start();
    }

    private synchronized void setActive(boolean set) {
        // Synchronized with refreshAdapter, so a refresh deferred while inactive is performed as
        // soon as the fragment becomes active again.
        active = set;
        if (set && refreshPending)
            refreshAdapter(false);
    }

    private void startLoading() {
        // Requests that arrive while a load is running only set reloadPending. onMessagesLoaded
        // clears loading and then starts a single further load, so three store changes during one
        // load cause one extra load, not three.
        synchronized (this) {
            if (loading) {
                reloadPending = true;
            } else {
                loading = true;
                reloadPending = false;
                loadConversation(false);
            }
        }
    }

    private void finishLoading() {
        synchronized (this) {
            loading = false;
        }
    }

    private void finishAndRetry() {
        // Must run after finishLoading: while loading is still true, startLoading would only set
        // reloadPending again and start nothing.
        synchronized (this) {
            if (reloadPending)
                startLoading();
        }
    }

    synchronized void refreshAdapter(boolean force) {
        // force bypasses the active check; otherwise an inactive fragment just records
        // refreshPending.
        if (force || active) {
            refreshPending = false;
            adapter.notifyDataSetChanged();
        } else
            refreshPending = true;
    }

    private void markReadMessages() {
        for (Iterator it = messages.iterator(); it.hasNext(); ) {
            MessageEntry entry = (MessageEntry) it.next();
            // Each unread entry with direction 0 is marked read and written back to the store, one
            // update per entry.
            if (entry.getDirection() == 0 && !entry.isRead()) {
                entry.setRead(true);
                messageManager.update(entry);
            }
        }
    }

    String resolveAddress(String contactAddress) {
        // Only messages type 0 turns the address into a SIP address with the sip scheme; any other
        // type returns it unchanged.
        switch (getMessagesType()) {
            case 0:
                contactAddress = AddressResolver.toSipAddress("sip", contactAddress);
                break;
        }
        return contactAddress;
    }

    void onMessagesLoaded(Message msg) {
        if (isAdded()) {
            // scrollDown is computed before setItems replaces the adapter contents: 20 shown items
            // and 22 loaded messages give true. The scroll is posted after 500 ms, and only while
            // autoScroll has not been cleared by a drag.
            boolean scrollDown = adapter.getCount() < messages.size();
            adapter.setItems(messages);
            finishLoading();
            finishAndRetry();
            onListUpdated();
            refreshAdapter(true);
            if (scrollDown && autoScroll) {
                refreshRunnable = new ScrollToBottomRunnable(this);
                getListView().postDelayed(refreshRunnable, 500);
            }
        }
    }

    protected String getInputText() {
        return messageInput.getText().toString();
    }

    protected final void showToast(String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    protected void sendTextMessage(String text) {
        // Each send helper builds its message from getSipUri and getMessagesType and sends it
        // through the subclass's transport; sendTextWithExtra adds an extra type string and uses
        // sendWithConfirmation.
        Message2 message = new Message2(text, getSipUri(), MessageType.ON_NET_TEXT_MESSAGE, getMessagesType());
        messageSender.send(message, getMessageSender());
    }

    protected void sendMessage(String text, MessageType type) {
        Message2 message = new Message2(text, getSipUri(), type, getMessagesType());
        messageSender.send(message, getMessageSender());
    }

    protected void sendAttachment(String path, MessageType type) {
        MediaMessage message = new MediaMessage(path, getSipUri(), type, getMessagesType());
        messageSender.send(message, getMessageSender());
    }

    protected void sendTextWithExtra(String text, String type) {
        Message2 message = new Message2(text, getSipUri(), MessageType.ON_NET_TEXT_MESSAGE, getMessagesType(), type);
        messageSender.sendWithConfirmation(message, getMessageSender());
    }

    private void sendLocation(JSONArray locations) {
        // If the locations cannot be encoded, the error is logged and nothing is sent.
        try {
            String text = LocationService.encodeLocations(locations);
            sendMessage(text, MessageType.LOCATION_MESSAGE);
        } catch (UnsupportedEncodingException e) {
            Logger.error("BaseMessageActivity cannot encode JSON location to base64");
        }

    }

   /*
    SUPPORTING METHODS
    */

    private void setupFocusListener() {
        messageInput.setOnFocusChangeListener(new FocusChangeListener(this));
    }

    private void setupEditorActionListener() {
        messageInput.setOnEditorActionListener(new EditorActionListener(this));
    }

    final void setTyping(boolean set) {
        // Only changes of state reach setTypingIndicator, so repeated calls with the same value do
        // nothing.
        if (!typing && set) {
            Logger.debug("MessagesActivity: start typing");
            typing = true;
            setTypingIndicator(true);
        } else if (typing && !set) {
            Logger.debug("MessagesActivity: stop typing");
            typing = false;
            setTypingIndicator(false);
        }
    }


   /*
 PHONE CALL ACTIONS
 */

    protected void callContact(MessageEntry entry) {
        startCall(entry.getAddress());
    }

    private void startCall(String targetAddress) {
        // Nothing happens without a contact address or with an empty target. Targets beginning
        // with int go through callSip, all others through makeCall, and the SipUri is released
        // once the call has been handed off.
        if (getContactAddress() != null) {
            if (!StringUtils.isEmpty(targetAddress)) {
                SipUri targetUri = SipUri.create(targetAddress, "", getContactAddress(), "");
                if (targetAddress.startsWith("int"))
                    VippieApplication.callSip(getActivity(), targetUri);
                else
                    VippieApplication.makeCall(getActivity(), targetUri, true);
                targetUri.release();
            }
        }
    }

    protected void startCallWithType(String targetAddress, int callType) {
        // Same rules as startCall, except that non-int targets are started with the given call
        // type through makeCallWithMode.
        if (getContactAddress() != null) {
            if (!StringUtils.isEmpty(targetAddress)) {
                SipUri targetUri = SipUri.create(targetAddress, "", getContactAddress(), "");
                if (targetAddress.startsWith("int"))
                    VippieApplication.callSip(getActivity(), targetUri);
                else
                    VippieApplication.makeCallWithMode(getActivity(), targetUri, callType);
                targetUri.release();
            }
        }
    }


   /*
   ATTACHMENTS ACTIONS like record audio, video, gallery, camera
    */

    public String getPathFromUri(Uri uri) {

        // Queries the media store DATA column of the URI. Any failure, such as a missing cursor, a
        // missing column or no row, is logged and the empty string is returned, which is why
        // callers test the result with isEmpty. stopManagingCursor leaves the finally block to
        // close the cursor.
        String pathResult = "";
        Cursor cursor = null;
        try {
            Logger.debug("MessagesActivity: checking attachment path: " + uri);
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = getActivity().managedQuery(uri, projection, null, null, null);
            getActivity().stopManagingCursor(cursor);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            pathResult = cursor.getString(column_index);
            Logger.debug("MessagesActivity: checking attachment path resutl : " + pathResult);
        } catch (Exception ex) {
            Logger.warn("MessagesActivity: error obtaining attachment path ", ex);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return pathResult;

    }

    void takePhoto() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // A fixed temporary file on external storage is overwritten by each photo; the
        // CAMERA_PHOTO2 result then crops that same attachmentUri. Without a camera app the
        // exception is printed and nothing is started.
        attachmentUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_sms_img.jpg"));

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, attachmentUri);

        try {
            // Start Camera app
            startActivityForResult(cameraIntent, CAMERA_PHOTO2);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    void pickAudio() {
        // The recorder is given a duration limit of 30 and a new .3gp file name in the attachments
        // directory; its result returns the path under the path extra.
        Intent recordIntent = new Intent(getActivity(), AudioRecordActivity.class);
        recordIntent.putExtra("durationLimit", 30);
        recordIntent.putExtra("fileSavePath", Uri.fromFile(new File("/sdcard/SpaceVoIP/attachments/", AttachmentUtils.generateFileName() + ".3gp")).getPath());
        startActivityForResult(recordIntent, CAMERA_AUDIO);
    }

    void pickVideo() {
        // When AppConfig.isNexus holds, the recorder gets its own output file, kept in videoUri
        // for onActivityResult. If createMediaFile returns null, videoUri is null and the result
        // data's URI is used instead. The duration limit of 10 is in seconds, as MediaStore
        // defines it.
        Intent recordIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (AppConfig.isNexus()) {
            Logger.debug("MessagesActivity: special case for google Nexus video capture");
            videoUri = createMediaFile(MEDIA_TYPE_VIDEO);
            recordIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);

        }

        recordIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        startActivityForResult(recordIntent, CAMERA_VIDEO);
    }

    private void cropImage() {
        // The cropper reads attachmentUri and writes a newly named .jpg file, so earlier crops are
        // not overwritten; its result comes back as CAMERA_PHOTOCROP.
        System.gc();

        Intent cropIntent = new Intent(getActivity(), CropImageActivity.class);
        cropIntent.setDataAndType(attachmentUri, "image/jpeg");
        putCropExtras(cropIntent);
        cropIntent.putExtra("scale", true);
        photoUri = Uri.fromFile(new File("/sdcard/SpaceVoIP/attachments/", AttachmentUtils.generateFileName() + ".jpg"));


        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        cropIntent.putExtra("extra_crop", false);

        startActivityForResult(cropIntent, CAMERA_PHOTOCROP);
    }

    /**
     * The crop output is 1280 by 720 pixels at a 16:9 aspect. Subclasses may override this to
     * change the size.
     */
    protected void putCropExtras(Intent cropIntent) {
        // The keys must match those CropImageActivity reads, and aspectX to aspectY should stay in
        // proportion with outputX to outputY.
        cropIntent.putExtra("outputX", 1280);
        cropIntent.putExtra("outputY", 720);
        cropIntent.putExtra("aspectX", 16);
        cropIntent.putExtra("aspectY", 9);
    }

    void pickLocation() {
        // The map screen's result is read back in the CAMERA_LOCATION case from its intent_markers
        // and intent_zoom extras.
        Intent recordIntent = new Intent(getActivity(), MapActivity.class);
        recordIntent.putExtra("intent_markers", true);
        startActivityForResult(recordIntent, CAMERA_LOCATION);
    }

    void pickFromGallery() {
        // A chooser over ACTION_GET_CONTENT for image types is launched; if no activity can handle
        // it, the exception is printed and nothing happens.
        Intent photoPickerIntent = new Intent();
        try {
            photoPickerIntent.setType("image/*");
            photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(photoPickerIntent, "Complete action using"), GALLERY_PHOTO);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    private static final int MEDIA_TYPE_VIDEO = 2;

    public Uri createMediaFile(int type) {

        // Files go in an SMW_VIDEO folder under the public Movies directory, named VID_ plus a
        // yyyyMMdd_HHmmss timestamp plus .mp4. A directory that cannot be created, or any type
        // other than MEDIA_TYPE_VIDEO, yields null.
        if (Environment.getExternalStorageState() != null) {
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "SMW_VIDEO");
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                Logger.debug("MessageAttachment failed to create directory");
                return null;
            }


            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            Uri mediaFile = null;
            if (type == MEDIA_TYPE_VIDEO) {
                mediaFile = Uri.fromFile(new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4"));
            }

            return mediaFile;

        }
        return null;
    }

    void setAutoScroll(boolean autoScroll) {
        // Cleared while the user drags the list and set again afterwards; onMessagesLoaded checks
        // it before scrolling to the bottom.
        this.autoScroll = autoScroll;
    }

    /** The input gave up its focus to a touch on the list: the keyboard goes away. */
    void onFocusLost() {
        // Hides the soft keyboard using the input's window token, whichever view holds focus.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
    }

    protected void showKeyboard() {
        try {
            // Requests a visible keyboard through the window's soft-input mode; any failure is
            // logged and ignored.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } catch (Exception e) {
            Logger.warn("Problem showing keyboard, will not show", e);
        }
    }

    protected boolean checkConnection() {
        // Either SIP registration or a connection is enough to send; otherwise a
        // connection-problem runnable is posted to the handler and false is returned, so onClick
        // keeps the input.
        boolean isSipRegistered = VippieApplication.getSipManager().isRegistered();
        boolean isConnected = VippieApplication.getSipManager().isConnected();
        if ((isSipRegistered) || (isConnected) == true)
            return true;
        else {
            handler.post(new ShowConnectionProblemRunnable(this));
            return false;
        }
    }

    /**
     * Subclass hooks: getMessagesType 0 enables the resend menu item and SIP address resolution,
     * and getMessageSender, getSipUri and createAdapter supply the transport, the sender address
     * and the list adapter.
     */
    protected abstract void setTypingIndicator(boolean typing);

    protected abstract int getMessagesType();

    public abstract MessageTransport getMessageSender();

    public abstract String getContactAddress();

    public abstract BasePhoneNumberPicker getContactList();

    protected abstract com.calrero.messages.widget.MessagesListAdapter createAdapter();

    @Override
    public void onSipUriChanged(SipUri sipUri, String s) {

    }

    protected abstract void onContactsPicked();

    protected abstract SipUri getSipUri();

    protected abstract String getUsername();

    protected abstract String getUserLogin();

    protected abstract void onListUpdated();

    @Override
    public void onProgressChanged(Long id, int progress) {
        MessagesListAdapter adapter = getAdapter();
        int adapterCount = adapter.getCount();
        final int progressVal = progress;
        if (adapterCount > 0) {
            Logger.debug("zzz onProgressChanged: adapterCount" + adapterCount);
            final int index = adapter.indexOfAttachment(id);
            this.getActivity().runOnUiThread(new DelayedActionRunnable(this, index, progressVal));
        }
    }

    @Override
    public void onComplete(boolean delivered) {
        MessageEntry entry = resendHelper.getEntry();

        if (entry != null) {
            if (delivered) {
                entry.setDelivered(true);
                entry.setDate(Calendar.getInstance().getTime());
                messageManager.update(entry);
                startLoading();

            }
        }
    }

    private void showWrongProviderToast() {
        Toast.makeText(this.context, getString(R.string.wrong_image_provider), Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates titleView and installs it left-aligned as the action bar's custom view. It must run
     * before TitleViewHolder is built and before showAttachmentPopup measures the title view.
     */
    private void setupActionBar() {
        android.support.v7.app.ActionBar.LayoutParams lp = new android.support.v7.app.ActionBar.LayoutParams(android.support.v7.app.ActionBar.LayoutParams.WRAP_CONTENT, android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT, Gravity.LEFT);
        titleView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_title_presence2, null);
        ActionBar actionBar = com.calrero.SingleFragmentActivity.getActionBarOf(getActivity());
        actionBar.setCustomView(titleView, lp);
        actionBar.setDisplayShowCustomEnabled(true);

    }

    @Override
    public String getTitle(Context context) {
        return "";
    }

}
