/*
 * Hook that the base activities' static refreshCallback invokes when one is set.
 */
package com.calrero;

public interface Refreshable {

	void refresh();
}
