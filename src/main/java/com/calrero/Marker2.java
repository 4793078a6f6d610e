/*
 * Empty package-private class with no fields or methods.
 */
package com.calrero;

class Marker2
{
}
