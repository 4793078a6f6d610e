/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.calrero.util;

class EmptyPlaceholder
{
}
