/*
 * An empty package-private class with no fields or methods.
 */
package com.calrero.features.search;

class SearchPlaceholder {
}
