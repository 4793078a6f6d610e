/*
 * Lets a BaseActionBarActivity decide, through allowBack, whether this registrar's back handling
 * is enabled.
 */
package com.calrero;

class ActivityBackHandler extends ReceiverRegistrar{

	final BaseActionBarActivity activity2;

	ActivityBackHandler(BaseActionBarActivity activity) {
		super();
		this.activity2= activity;
	}

	@Override
	protected boolean isEnabled() {
		return activity2.allowBack(this);
	}	
}
