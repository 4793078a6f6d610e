/*
 * Lets a BasePlainActivity turn this registrar's back handling on or off through allowBack.
 */
package com.calrero;

class PlainBackHandler extends ReceiverRegistrar{

	final BasePlainActivity activity3;

	PlainBackHandler(BasePlainActivity activity3) {
		super();
		this.activity3= activity3;
	}

	@Override
	protected boolean isEnabled() {
		return activity3.allowBack(this);
	}	

}
