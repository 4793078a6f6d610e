/*
 * Declares an empty package-private class with no members.
 */
package com.calrero.features.plans;

class UnusedPlanPlaceholder
{
}
