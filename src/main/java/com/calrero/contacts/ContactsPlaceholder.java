/*
 * Empty package-private class with no fields or methods.
 */
package com.calrero.contacts;

class ContactsPlaceholder {

}
