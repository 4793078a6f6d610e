package com.calrero.contacts;

/**
 * Declares a package-private class with no fields or methods.
 */
class ContactPlaceholder {
}
