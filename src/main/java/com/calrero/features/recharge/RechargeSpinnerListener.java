package com.calrero.features.recharge;

import android.view.View;
import android.widget.AdapterView;

import com.voipswitch.util.Logger;

/**
 * Records the selection and requests rates for the chosen country code.
 */
class RechargeSpinnerListener
    implements AdapterView.OnItemSelectedListener
{

    final RechargeActivity activity;  

    RechargeSpinnerListener(RechargeActivity rechargeactivity)
    {
        activity = rechargeactivity;
    }

    @Override
    public void onItemSelected(AdapterView  adapterview, View view, int i, long l)
    {
        StringBuilder stringbuilder = new StringBuilder("RechargeActivity: on spiner item");
        Logger.debug(stringbuilder.append(i).toString());
        activity.position = i;
        activity.pendingText = activity.ratesHelper.getLabel(activity.position);
        // While active is set, the event only clears it; rates are requested only once active is
        // false.
        if (!activity.active)
            activity.requestRatesForCountry(activity.pendingText);
        else
        	activity.active = false;
    }

    @Override
    public void onNothingSelected(AdapterView adapterview)
    {
        // Resets to the first index with an empty code.
        activity.position = 0;
        activity.pendingText = "";
    }
}
