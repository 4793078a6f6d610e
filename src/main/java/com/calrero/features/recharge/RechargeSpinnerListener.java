/*
 * Item listener for the recharge country spinner. It stores the selected index and the matching
 * code on the activity, and filters rates by that code on every selection but the first.
 */
package com.calrero.features.recharge;

import android.view.View;
import android.widget.AdapterView;

import com.voipswitch.util.Logger;

class RechargeSpinnerListener
    implements AdapterView.OnItemSelectedListener
{

    final AccountFragmentActivity activity;  

    RechargeSpinnerListener(AccountFragmentActivity rechargeactivity)
    {
        activity = rechargeactivity;
    }

    @Override
    public void onItemSelected(AdapterView  adapterview, View view, int i, long l)
    {
        StringBuilder stringbuilder = new StringBuilder("RechargeActivity: on spiner item");
        Logger.debug(stringbuilder.append(i).toString());
        activity.selectedCountry = i;
        // getLabel takes the index just stored, so it must be a valid row of the activity's
        // adapter.
        activity.selectedCountryCode = activity.ratesHelper.getLabel(activity.selectedCountry);
        // firstLoad absorbs the initial selection callback that arrives when the spinner is
        // populated. Clearing it lets the next user choice trigger setCountryFilter.
        if (!activity.firstLoad)
            activity.setCountryFilter(activity.selectedCountryCode);
        else
        	activity.firstLoad = false;
    }

    @Override
    public void onNothingSelected(AdapterView adapterview)
    {
        // Resets to index 0 with an empty code when the spinner loses its selection.
        activity.selectedCountry = 0;
        activity.selectedCountryCode = "";
    }
}
