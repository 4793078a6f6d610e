/*
 * Main dial pad screen. It wires the dialpad, the balance button and the add-contact and clear
 * icons to small listener classes, keeps the balance display in step with a BalanceProvider, and
 * sends each call either to a normal dial or to a SearchingDialog for free calls. Display updates
 * go through uiHandler as numbered messages or posted runnables. The SIP call listener is added in
 * onResume and removed in onPause, and the balance listener is removed in onDestroy, so these
 * pairs must stay matched.
 */
package com.calrero.dialer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.contacts.ContactInfoActivity;
import com.calrero.dialer.widget.Dialpad;
import com.calrero.dialer.widget.StatusBar;
import com.calrero.features.balance.BalanceEvent;
import com.calrero.features.balance.BalanceInfo;
import com.calrero.features.balance.BalanceListener;
import com.calrero.features.balance.BalanceProvider;
import com.calrero.features.recharge.AccountFragmentActivity;
import com.calrero.util.ActivityLauncher;
import com.calrero.util.StringUtils;
import com.voipswitch.account.AccountInfo;
import com.voipswitch.contacts.Contact;
import com.voipswitch.sip.PresenceInfo;
import com.voipswitch.sip.SipListener;
import com.voipswitch.util.Logger;

import java.text.DecimalFormat;

public class DialerActivity extends DialerActivity2 implements DialogInterface.OnDismissListener {

	private static final DecimalFormat moneyFormat = new DecimalFormat("0.00");

    StatusBar statusBar;
    Dialpad dialpad;

    Button balanceButton;

    ImageView addContactIcon;
    ImageView clearNumberIcon;

	private boolean resumed;
	
	/**
	 * Set when a visibility change arrives while the screen is hidden and not resumed.
	 */
	private boolean pendingRefresh;

	/**
	 * Kept so that onDismiss can clear the reference when that dialog closes.
	 */
	private AlertDialog dialog;
	private AlertDialog progressDialog;
	
	/**
	 * This activity, set in onCreate; used to build the free-call dialog and in menu handling.
	 */
	DialerActivity self;
    SearchingDialog freeCallDialog;
    /**
     * Time in milliseconds of the last free-call attempt made while the dialpad search was busy.
     */
    long lastFreeCallTime;
	private BalanceProvider balanceManager;
	private BalanceListener balanceListener = new DialerBalanceListener(this);
    
    private Animation fadeIn, fadeOut;
    
    Handler uiHandler = new DialerHandler(this);
    
	private final DialerContactsListener contactsListener = new DialerContactsListener(this);
	
	final AvatarLoadCallback avatarCallback = new AvatarLoadCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // self must be set before createFreeCallDialog, which passes it to SearchingDialog.
        self = this;
        fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        createFreeCallDialog();
        
        statusBar = (StatusBar)findViewById(R.id.dialpad_status_bar);
        dialpad = (Dialpad)findViewById(R.id.dialer_dialpad);
        // dialpadListener is initialised at its declaration, before onCreate runs, so it is
        // already set here even though it is declared at the end of the class.
        dialpad.setListener(dialpadListener);
        dialpad.setVisibility(View.VISIBLE);
        dialpad.setOnlyDigits(true);
        addContactIcon = (ImageView)findViewById(R.id.add_contact_icon);
        clearNumberIcon = (ImageView) findViewById(R.id.clear_number_icon);
        
        balanceButton = (Button)findViewById(R.id.dialpad_btn_balance);
        balanceButton.setOnClickListener(new DialerActionClickListener(this));

        addContactIcon.setOnClickListener(new CallNumberClickListener(this));
        clearNumberIcon.setOnClickListener(new DialerRefreshClickListener(this));

        // If already registered, the disconnected handler runs now and refreshes the display.
        if(isRegistered()) {
        	onCallDisconnected();
        }
        
        balanceManager = VippieApplication.getFeatures().getBalanceProvider();
        if(null != balanceManager) {
        	balanceManager.addListener(balanceListener);
        	
        	BalanceInfo info = balanceManager.getBalance();
        	// A cached balance is shown at once through message 5 with its text, before the
        	// listener reports a new one.
        	if(null != info) {
		        uiHandler.sendMessage(uiHandler.obtainMessage(5, info.text));
        	}
        }
        uiHandler.sendEmptyMessage(10);
    }

	synchronized void onVisibilityChanged(boolean isVisible) {
		// Refreshes now when visible or resumed, otherwise marks the refresh as pending;
		// synchronized on the activity, the same lock onDismiss uses.
		if (isVisible || resumed) {
			pendingRefresh = false;
			uiHandler.sendEmptyMessage(4);
		} else {
			pendingRefresh = true;
		}
	}

    final String getDialedNumber() {
        return dialpad.getNumber();
    }

	@Override
    protected void onResume() {
        super.onResume();
        
        // The listener is added on each resume and removed on each pause, so SIP call callbacks
        // arrive only while the screen is in front.
        registerSipListener();
        refreshDisplay();
        AccountInfo settings = VippieApplication.getSettings();
        dialpad.setVibration(settings.isVibrationEnabled());
        dialpad.setSounds(settings.isSoundEnabled());
        dialpad.setPaused(false);
        
        showPendingCount();
        notifyRegistration();
        // Passing true sends the refresh message whatever the resumed flag holds.
        onVisibilityChanged(true);
    }

	private void registerSipListener() {
		VippieApplication.getSipManager().getCallManager().addListener(sipListener);
	}

	private void showPendingCount() {
		int count = VippieApplication.getSipManager().getCallManager().getPendingCount();
        if(count > 0) {
        	onCountChanged(count);
        }
	}

    @Override
    protected void onPause() {
        super.onPause();
        
        unregisterSipListener();
        // Vibration and sounds are switched off and the dialpad paused while hidden, and onResume
        // restores them from the settings.
        dialpad.setVibration(false);
        dialpad.setSounds(false);
        dialpad.setPaused(true);
    }

	private void unregisterSipListener() {
		VippieApplication.getSipManager().getCallManager().removeListener(sipListener);
	}
    
    private void onCountChanged(int count) {
    }
    
	@Override
	public void onDismiss(DialogInterface dlg) {
		// Checked first without the lock for a cheap exit, then again under the lock so that a
		// dialog replaced in between is not cleared.
		if (dlg == dialog) {
			synchronized (this) {
				if (dialog == dlg) {
					dialog = null;
				}
			}
		}
	}

    protected final void refreshDisplay() {
    	// The update runs later from uiHandler's queue, not in the caller's stack.
    	uiHandler.post(new AccountStateUpdater(this));
    }

    @Override
    protected void onDestroy() {
    	// The avatar callback is stopped first, before dialogs and listeners are released.
    	avatarCallback.cancel();
    	
        // A dialog still on screen is dismissed so it does not outlive the activity's window.
        if(null != freeCallDialog && freeCallDialog.isShowing()) {
        	freeCallDialog.dismiss();
        }
        
        if(null != balanceManager) {
        	balanceManager.removeListener(balanceListener);
        	balanceManager = null;
        }
        
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    }

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean used;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is reported as unhandled, so the default back handling still runs.
			used = false;
			break;
		case KeyEvent.KEYCODE_CALL:
			// The call key dials only while the dialpad is visible, but it is reported as used
			// either way.
			if(isDialpadVisible()) {
	        	callFromDialpad();
	        }
			used = true;
			break;
		default:
			used = super.onKeyUp(keyCode, event);
			break;
		}
		
		return used;
	}

	final void callFromDialpad() {
		Logger.debug("DialerActivity: callFromDialpad: getSipForNumber: " + dialpad.resolveUserType(getDialedNumber()));

		if(null != dialpad) {
			String dialedNumber = getDialedNumber();
			if (!StringUtils.isEmpty(dialedNumber)) {
				callNumber(dialedNumber);
			}
		}
    }
	
	private void callNumber(String number) {
		// There are three cases by user type. If SIP is available, the search is busy and the
		// number is "sip_not_found", only the time is recorded and message 0 is sent to the
		// free-call dialog. If the number is not found or not a user, it is dialled normally. Any
		// other type shows the free-call dialog after message 1.
		if (VippieApplication.getSipManager().isSipAvailable() && dialpad.isSearchBusy() && dialpad.resolveUserType(number).equals("sip_not_found")) {
			lastFreeCallTime = System.currentTimeMillis();
			freeCallDialog.getHandler().sendEmptyMessage(0);	
		} else if (dialpad.resolveUserType(number).equals("sip_not_found") || (dialpad.resolveUserType(number).equals("non_vippie_user"))) {
			dialNumber(number);
		} else {
			Logger.debug("DialerActivity: smake free call to : " + dialpad.resolveUserType(number));
			freeCallDialog.getHandler().sendEmptyMessage(1);
			freeCallDialog.show();
		}
    }
	
	//freecall dialog
	private void createFreeCallDialog() {
        freeCallDialog = new SearchingDialog(self,new DialerCallActionsListener(this));
    }
	
	@Override
	protected boolean isMenuKey(int keyCode) {
		boolean result;
		
		switch (keyCode) {
		// Here the call key counts as a menu key, on top of the keys the base class accepts.
		case KeyEvent.KEYCODE_CALL:
			result = true;
			break;
		default:
			result = super.isMenuKey(keyCode);
			break;
		}
		
		return result;
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dialer, menu);
        return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem collectLogsItem = menu.findItem(R.id.dialer_menu_collect_logs);
		// The log-collection item is hidden every time the menu is prepared.
		collectLogsItem.setVisible(false);
        
    	return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
        case 10:
        	openWebsite();
            break;
        case R.id.dialer_menu_collect_logs:
			onVisibilityChanged(self.hasWindowFocus());
        	break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    
    private void openWebsite() {
    	Intent i = new Intent(Intent.ACTION_VIEW);
    	i.setData(Uri.parse(""));
    	startActivity(i);
    }
    
    public static void launchFor(Context context) {
        ActivityLauncher.launchDialer(context);
    }

    @Override
	protected void onSipReady() {
		super.onSipReady();
		
	}

    @Override
    protected void onCallConnected() {
    	super.onCallConnected();
		// Message 8 carries a string resource id in arg1.
		Message msg = uiHandler.obtainMessage(8, R.string.account_not_registered, 0);
        uiHandler.sendMessage(msg);
    }

    @Override
    protected void onCallDisconnected() {
    	super.onCallDisconnected();
    	refreshDisplay();
    }

    @Override
	protected void onCallStatus(int status, int voipError, String text) {
		super.onCallStatus(status, voipError, text);
		refreshDisplay();
	}

    private void notifyRegistration() {
    	if(null != balanceManager) {
    		// The balance provider gets a registration event on every resume.
    		balanceManager.handleEvent(BalanceEvent.ON_REGISTRATION, "");
    	}
	}

    @Override
    protected void onStatusChanged(int dominantStatus, int substatus) {
    	super.onStatusChanged(dominantStatus, substatus);
    }

	@Override
	protected void onPresenceChanged(PresenceInfo presence) {
		super.onPresenceChanged(presence);
	}

	@Override
	protected void onRegistrationChanged() {
		super.onRegistrationChanged();
		if(null != progressDialog) {
        	progressDialog.cancel();
        }
	}
	
	public boolean isDialpadVisible() {
		return dialpad.getVisibility() == View.VISIBLE;
	}

	protected void onStateReset() {
	}
	
	/** Add the dialed number to contacts
	 *
	 * @param number This is the number to insert to contacts
	 * */
	final void addToContacts(String number) {
		// Opens the system contact insert screen with the number prefilled as the phone.
		Intent i = new Intent(Intent.ACTION_INSERT);
		i.setType(ContactsContract.Contacts.CONTENT_TYPE);
		i.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		startActivity(i); 
	}

    final boolean isRegistered() {
        return isSipRegistered();
    }

    final boolean isRegistering() {
        return getSipService().isRegistering();
    }

    /**
     * A paid call goes out as a SIP call to the number through the operator's gateway.
     */
    final void makePaidCall(String number) {
        // The dialpad is cleared only after a non-empty number has been dialled.
        if (!StringUtils.isEmpty(number)) {
            dialNumber(number);
            dialpad.clearNumber();
        }
    }

    final void openContact(Contact contact) {
        // The contact's id is passed to ContactInfoActivity as EXTRA_CONTACT_ID.
        startActivity(new Intent(this, ContactInfoActivity.class).putExtra("EXTRA_CONTACT_ID", contact.getId()));
    }

    final void openAccount() {
        Intent intent = new Intent(getApplicationContext(), AccountFragmentActivity.class);
        startActivity(intent);
    }

    private DialpadListener dialpadListener = new DialpadListener(this);
    
    private final SipListener sipListener = new DialerSipListener(this);
}
