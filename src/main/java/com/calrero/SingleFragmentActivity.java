/*
 * Screen that hosts one fragment from createFragment in the content frame, taking the action bar
 * title from that fragment when it provides one.
 */
package com.calrero;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.voipswitch.util.Logger;

public abstract class SingleFragmentActivity extends BaseActionBarActivity{

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.base_frame);
		 showFragment(createFragment());
	}

	protected void showFragment(Fragment fragment){


	    if(fragment !=null){
		  FragmentManager manager=getSupportFragmentManager();
		  FragmentTransaction transaction=manager.beginTransaction();
		  transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		  transaction.replace(R.id.content_frame, fragment);
		transaction.commit();
	    }
	    // Runs even for a null fragment, which is then logged because null is not a TitleProvider.
	    applyActionBarTitle(fragment);
  }

	private void applyActionBarTitle(Fragment fragment) {
		if(fragment instanceof TitleProvider)
			setActionBarTitle(((TitleProvider)fragment).getTitle(this));
		else
		  Logger.debug("Use Vippie wraped Fragments if you want actionBar title to be set here");
	}

	public abstract Fragment createFragment();

	@Override
	public String getScreenTitle() {
		// Returning null makes the base onCreate title step a no-op, so the fragment's title,
		// applied afterwards, is the one shown.
		return null;
	}
}
