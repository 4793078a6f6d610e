/*
 * Country spinner listener that records the chosen position and its code on the activity. After
 * the first selection, it applies that code as the rate filter.
 */
package com.calrero.features.recharge;

import android.view.View;
import android.widget.AdapterView;

import com.voipswitch.util.Logger;

class AccountSpinnerListener
    implements AdapterView.OnItemSelectedListener
{
    final AccountFragmentActivity activity;

    AccountSpinnerListener(AccountFragmentActivity accountFragmentActivity)
    {
        activity = accountFragmentActivity;
    }

    @Override
    public void onItemSelected(AdapterView  adapterview, View view, int i, long l)
    {
        StringBuilder stringbuilder = new StringBuilder("RechargeActivity: on spiner item");
        Logger.debug(stringbuilder.append(i).toString());
        activity.selectedCountry = i;
        // The code is looked up by position in the activity's adapter, so position i must lie
        // within that adapter's rows.
        activity.selectedCountryCode = activity.ratesHelper.getLabel(activity.selectedCountry);
        // The first selection event, such as the one a spinner raises when its adapter is set,
        // only clears firstLoad. Each later selection applies the filter.
        if (!activity.firstLoad)
            activity.setCountryFilter(activity.selectedCountryCode);
        else
        	activity.firstLoad = false;
    }

    @Override
    public void onNothingSelected(AdapterView adapterview)
    {
        // With no selection the state resets to position 0 and an empty code.
        activity.selectedCountry = 0;
        activity.selectedCountryCode = "";
    }
}
