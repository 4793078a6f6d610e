/*
 * Empty final class; it declares no fields, constants or methods.
 */
package com.calrero;

public final class Constants
{
}
