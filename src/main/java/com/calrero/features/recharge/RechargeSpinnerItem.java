/*
 * Immutable row of the recharge country spinner: the full entry text as label, plus its bracketed
 * code.
 */
package com.calrero.features.recharge;

public class RechargeSpinnerItem
{

    public final String currencyCode;
    public final String label;
    final RechargeSpinnerAdapter owner;

    public RechargeSpinnerItem(RechargeSpinnerAdapter rechargespinneradapter, String s, String s1)
    {
        owner = rechargespinneradapter;
        label = s;
        currencyCode = s1;
    }
}
