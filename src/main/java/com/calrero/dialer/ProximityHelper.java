/*
 * Empty class with no fields or methods.
 */
package com.calrero.dialer;

class ProximityHelper {

}
