/*
 * Dialpad screen built on the layout from DialerFragment2. onCreateView wires the Dialpad, icons
 * and balance button to small listener classes, which call back into this fragment's
 * package-visible fields and methods. Balance data flows from the BalanceProvider through
 * BalanceListenerAdapter into the BalanceMessageHandler in handler. Dialpad events arrive through
 * DialpadListener2. The call button ends in callNumber, which picks the SearchingDialog popup or a
 * direct paid dial. The provider listener is added in onViewCreated and removed in onDestroy.
 */
package com.calrero.dialer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.dialer.widget.Dialpad;
import com.calrero.features.balance.BalanceEvent;
import com.calrero.features.balance.BalanceInfo;
import com.calrero.features.balance.BalanceListener;
import com.calrero.features.balance.BalanceProvider;
import com.calrero.features.recharge.AccountFragmentActivity;
import com.calrero.util.StringUtils;
import com.voipswitch.settings.AccountInfo;
import com.voipswitch.util.Logger;

public class DialerFragment extends DialerFragment2  {
    
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.more_dialpad);
    }
	
    
   
    
    /**
     * Null when the features object offers no provider and again after onDestroy. Every use checks
     * for null first.
     */
    private BalanceProvider balanceManager;
    private BalanceListener balanceListener = new BalanceListenerAdapter(this);
    
    /*views*/
    Dialpad dialpad;
    Button balanceButton;
    ImageView addContactIcon;
    ImageView clearNumberIcon;
    
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        // The view ids looked up below must exist in the layout returned by the superclass.
        View result = super.onCreateView(inflater, container, savedInstanceState);
       
        // Set before initCallPopup, because the popup is built with this activity.
        activity = getActivity();
        
        initCallPopup();
        
        dialpad = (Dialpad) result.findViewById(R.id.dialer_dialpad);
        
        dialpad.setListener(dialpadListener);
        dialpad.setVisibility(View.VISIBLE);
        dialpad.setOnlyDigits(true);
        
        addContactIcon = (ImageView) result.findViewById(R.id.add_contact_icon);
        clearNumberIcon = (ImageView) result.findViewById(R.id.clear_number_icon);
        
        balanceButton = (Button) result.findViewById(R.id.dialpad_btn_balance);
        balanceButton.setOnClickListener(new OpenAccountListener(this));
        
        
        addContactIcon.setOnClickListener(new AddContactListener(this));
        
        clearNumberIcon.setOnClickListener(new ClearNumberListener(this));
        
        return result;       
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getSipService().isRegistering())
            onCallDisconnected();
        balanceManager = VippieApplication.getFeatures().getBalanceProvider();
        if (balanceManager != null) {
            balanceManager.addListener(balanceListener);
            BalanceInfo currentBalance = balanceManager.getBalance();
            // Pushes the cached balance at once so the button shows it without waiting for a
            // change. A null balance is skipped.
            if (currentBalance != null)
                handler.sendMessage(handler.obtainMessage(5, currentBalance.text));
        }
        // Message 10 makes the handler ask the provider to refresh.
        handler.sendEmptyMessage(10);
    }
    
    
    /**
     * Created with the fragment object, so it binds to the looper of the thread that constructs
     * the fragment.
     */
    Handler handler = new BalanceMessageHandler(this);
    
    
    /**
     * Empty hook that DialpadListener2 calls when the dialpad closes.
     */
    protected void onDialpadCleared() {};
    
    private DialpadListener2 dialpadListener = new DialpadListener2(this);
    
    /**
     * dialpad is assigned in onCreateView, so this must not be called before the view exists.
     */
    final String getNumber() {
    	return dialpad.getNumber();
    }
      
    
    
	/**
	 * Restores vibration and sounds from the saved settings, unpauses the dialpad, then sends the
	 * registration event to the provider, if there is one. onPause switches these off again while
	 * the screen is hidden.
	 */
	@Override
	public void onResume() {
		super.onResume();
		 AccountInfo settings = VippieApplication.getSettings();
	   	 dialpad.setVibration(settings.isVibrationEnabled());
	   	 dialpad.setSounds(settings.isSoundsEnabled());
	   	 dialpad.setPaused(false);
	   	 notifyRegistration();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		dialpad.setVibration(false);
   	    dialpad.setSounds(false);
   	    dialpad.setPaused(true);
	}
    

    /**
     * Detaches the balance listener so the provider no longer calls into this fragment. A popup
     * that is still showing is dismissed before the activity goes away.
     */
    @Override
    public void onDestroy() {
        if (balanceManager != null) {
            balanceManager.removeListener(balanceListener);
            balanceManager = null;
        }
        if (callPopup != null && callPopup.isShowing()) {
            callPopup.dismiss();
        }
       
        super.onDestroy();
    }

    
    
    /**
     * A number that StringUtils.isEmpty reports as empty causes no call.
     */
    final void callFromDialpad() {
    	
    	Logger.debug("DialerActivity: callFromDialpad: getSipForNumber: " + dialpad.resolveUserType(getNumber()));
        
       
    	if (dialpad != null) {
            String number = getNumber();
            if (!StringUtils.isEmpty(number))
                callNumber(number);
        }
    }
    
  //Chooses between the search popup, a free call and a paid call for the number
    private void callNumber(String number) {
    	// There are three outcomes. First, when registered, with the search busy and the number
    	// resolved as "sip_not_found", the time is recorded and message 0 goes to the popup.
    	// Second, any resolved type other than "sip_not_found" or "non_vippie_user" sends message
    	// 1 and shows the popup. Otherwise the number is dialed as a paid call. For example, if
    	// the engine is not registered and the type is "sip_not_found", the call falls through to
    	// dialNumber.
    	if (VippieApplication.getSipManager().isRegistered() && dialpad.isSearchBusy() && dialpad.resolveUserType(number).equals("sip_not_found")) {
            // DialpadListener2 holds later popup messages until 2500 ms after this moment.
            lastCallTime = System.currentTimeMillis();
    		callPopup.getHandler().sendEmptyMessage(0);
		} else if (!dialpad.resolveUserType(number).equals("sip_not_found") && !dialpad.resolveUserType(number).equals("non_vippie_user")) {
			Logger.debug("DialerActivity: smake free call to : " + dialpad.resolveUserType(number));
			callPopup.getHandler().sendEmptyMessage(1);
	    	callPopup.show();
	    } else {
			dialNumber(number);
		}
    }
    
    
    Activity activity;
    SearchingDialog callPopup;
    /**
     * Written only in the first branch of callNumber and read by
     * DialpadListener2.sendDelayedMessage.
     */
    long lastCallTime;
	
    
    //Function inits the call popup
    private void initCallPopup() {
    	callPopup = new SearchingDialog(activity, new DialerCallActions(this));
	}
	
	private void notifyRegistration() {
		if (balanceManager != null)
            balanceManager.handleEvent(BalanceEvent.ON_REGISTRATION, "");
	}
	
	/**
	 * ACTION_INSERT with the contacts content type opens a new-contact editor with the phone field
	 * filled in.
	 */
	final void addToContacts(String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE,  number);
        startActivity(intent);
    }
	
	//Function starts the vippie account activity
    final void openAccount() {
        Intent intent = new Intent(getActivity(), AccountFragmentActivity.class);
        startActivity(intent);
    }
}
