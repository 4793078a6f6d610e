/*
 * Singleton FeatureProvider whose constructor picks one implementation per feature with
 * constant-keyed switch statements and keeps each in a field that the accessors return.
 * getInstance builds the single registry on its first call while holding a lock on the class. The
 * storage handler is the exception: getStorage resolves it lazily, on each call where it is still
 * null.
 */
package com.calrero.features;

import android.content.Context;

import com.calrero.VippieApplication;
import com.calrero.activation.ActivationStep;
import com.calrero.activation.OperatorCodeStep;
import com.calrero.activation.SkipActivationStep;
import com.calrero.features.balance.BalanceProvider;
import com.calrero.features.balance.PortaBalance;
import com.calrero.features.balance.ResellerBalance;
import com.calrero.features.balance.ServerBalance;
import com.calrero.features.balance.VippieBalance;
import com.calrero.features.balance.VpsBalance;
import com.calrero.features.callback.Callback;
import com.calrero.features.callback.VpsCallback;
import com.calrero.features.contacts.CachedContactsFeature;
import com.calrero.features.contacts.ContactsFeature;
import com.calrero.features.contacts.DefaultContactsFeature;
import com.calrero.features.contacts.LocalContactsFeature;
import com.calrero.features.contacts.RemoteContactsFeature;
import com.calrero.features.geolocation.LocationService;
import com.calrero.purchase.PurchaseHandler;

public class FeatureRegistry implements FeatureProvider {

	private BalanceProvider balance;
	private Callback tracker;
	private ContactsFeature contacts;
	private LocationService geolocation;
	/**
	 * Holds the one registry; it stays null until getInstance first runs.
	 */
	private static FeatureProvider instance = null;
	private PurchaseHandler storage;
	private ActivationStep activation;

	/*
	 * Feature implementation configuration section Change methods below in order
	 * to modify features implementation
	 */

	private BalanceProvider createBalance() {
		BalanceProvider portaBalance;
		// The switch key is a fixed constant, so only case 5 is reached and a VippieBalance is
		// returned; changing the constant selects another case, and a value outside 1 to 5 yields
		// null.
		switch (5) {
		case 1:
			// Reads the SIP manager's account when the registry is constructed, so that account
			// must already exist at that point.
			portaBalance = new VpsBalance(VippieApplication.getSipManager().getAccount());
			break;
		case 2:
			portaBalance = new PortaBalance();
			break;
		case 3:
			portaBalance = new ResellerBalance();
			break;
		case 4:
			portaBalance = new ServerBalance();
			break;
		case 5:
			portaBalance = new VippieBalance();
			break;
		default:
			portaBalance = null;
			break;
		}
		return portaBalance;
	}

	private ContactsFeature createContacts() {
		ContactsFeature contactsFeature;
		// The fixed key 4 selects LocalContactsFeature; case 1 would read the SIP account at
		// construction time, and a key with no case yields null.
		switch (4) {
		case 2:
			contactsFeature = new DefaultContactsFeature();
			break;
		case 3:
			contactsFeature = new RemoteContactsFeature();
			break;
		case 4:
			contactsFeature = new LocalContactsFeature();
			break;
		case 1:
			contactsFeature = new CachedContactsFeature(VippieApplication.getSipManager().getAccount());
			break;
		default:
			contactsFeature = null;
			break;
		}
		return contactsFeature;
	}

	private Callback createTracker() {
		Callback vpsCallback;
		// Key 0 matches no case, so the default leaves the tracker null.
		switch (0) {
		case 1:
			vpsCallback = new VpsCallback();
			break;
		default:
			vpsCallback = null;
			break;
		}
		return vpsCallback;
	}

	private static PurchaseHandler createStorage(Context context) {
		// Returns null whatever context is given, so getStorage yields null.
		PurchaseHandler handler = null;
		return handler;
	}

	private ActivationStep createActivation() {
		ActivationStep activationStep;
		// Key 0 falls to the default, so activation uses SkipActivationStep; key 1 would select
		// OperatorCodeStep.
		switch (0) {
		case 1:
			activationStep = new OperatorCodeStep();
			break;
		default:
			activationStep = new SkipActivationStep();
			break;
		}
		return activationStep;
	}

	/*
	 * End section for Feature implementation configuration Features definition
	 * section
	 */

	public static FeatureProvider getInstance() {
		// Holding the class lock means concurrent first calls build only one registry; the return
		// after the block hands back the instance that was set.
		synchronized (FeatureRegistry.class) {
			if (instance == null) {
				instance = new FeatureRegistry();
			}
		}
		return instance;
	}

	private FeatureRegistry() {
		// Each creator runs once here, so the chosen implementations stay fixed for the life of
		// the singleton.
		balance = createBalance();
		contacts = createContacts();
		tracker = createTracker();
		activation = createActivation();
		geolocation = new LocationService();
	}

	/*
	 * End Feature definition section Feature Registry api / interface section
	 */

	/**
	 * Return Location service wrapper
	 * 
	 * @return Location service implementation
	 */
	@Override
	public LocationService getGeolocation() {
		return geolocation;
	}

	/**
	 * Return feature implementation of balance retrieval {@link BalanceProvider}
	 * 
	 * @return implementation of {@link BalanceProvider} or null if none provided
	 */
	@Override
	public BalanceProvider getBalanceProvider() {
		return balance;
	}

	@Override
	public ContactsFeature getContactsFeature() {
		return contacts;
	}

	@Override
	public PurchaseHandler getStorage(Context context) {
		// Because createStorage returns null, this check stays true and creation is tried again on
		// every call.
		if (storage == null)
			storage = createStorage(context);
		return storage;
	}

	@Override
	public ActivationStep getActivation() {
		return activation;
	}
	/*
	 * End of feature provider api / interfaces section
	 */

}
