/*
 * Single-method callback through which a boolean selection is handed back.
 */
package com.calrero;

public interface BooleanCallback {
	void onResult(boolean selection);

}
