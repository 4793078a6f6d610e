/*
 * Spinner adapter that narrows the inherited country entries to those whose bracketed ISO code is
 * in a given set, then serves them by position. Until filterPlans runs, items is null and the
 * count is zero. Afterwards each row keeps the full entry as its label and the bracketed code,
 * which getLabel(int) returns.
 */
package com.calrero.features.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.registration.SpinnerBaseAdapter;
import com.calrero.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RechargeSpinnerAdapter extends SpinnerBaseAdapter
{

    ArrayList items;

    public RechargeSpinnerAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected View getItemView(int i, View view, ViewGroup  viewgroup)
    {
    	View view1 = view;
        // A recycled row view is reused when the spinner supplies one; the recharge row layout is
        // inflated only otherwise.
        if (view1 == null)
            view1 = LayoutInflater.from(context).inflate(R.layout.registration_spinner_item_recharge, null);
        String s = (String)getItem(i);
        TextView textview = (TextView)view1.findViewById(R.id.label);
        textview.setText(getLabel(s));
        bindLabel(view1, s);
        StringBuilder stringbuilder = new StringBuilder("Rate Spinner: ");
        Logger.debug(stringbuilder.append(textview.getText()).toString());
        return view1;
    }

    @Override
    public Object getItem(int i)
    {
        // With rows present, the full entry text is returned; otherwise the superclass answer is
        // used.
        if (items != null && items.size() > 0)
            return ((RechargeSpinnerItem)items.get(i)).label;
        else
            return super.getItem(i);
    }

    public String getLabel(int i)
    {
        // Position i must be a valid row index; with no rows the code is empty.
        if (items != null && items.size() > 0)
        {
            return ((RechargeSpinnerItem)items.get(i)).currencyCode;
        } else
        {
            return "";
        }
    }
    
    @Override
    public int getCount()
    {
        int i;
        if (items != null)
        {
            i = items.size();
        } else
        {
            i = 0;
        }

        return i;
    }
    
    public void filterPlans(Set set1)
    {
        // entries look like "Name (+code) [ISO]"; keep those whose bracketed code is in the set
        Pattern pattern = Pattern.compile("\\w* \\(\\+\\w*\\) \\[([A-Z]*)\\]");
        String as[] = entries;
        items = new ArrayList(set1.size());
        // For "United Kingdom (+44) [GB]", find() skips "United", since \w* matches no space. It
        // then captures GB from "Kingdom (+44) [GB]", and the entry is kept if the set holds GB.
        for(int j=0; j<as.length; j++)
        {
            String s = as[j];
            Matcher matcher = pattern.matcher(s);
            do
            {
                if (!matcher.find())
                    break;
                String s1 = matcher.group(1);
                // An empty capture from "[]" is dropped. Each further match inside the same entry
                // would add another row.
                if (!StringUtils.isEmpty(s1) && set1.contains(s1))
                    items.add(new RechargeSpinnerItem(this, s, s1));
            } while (true);
        }

        // The capacity was sized to the set, which can exceed the number of kept rows, so the list
        // is trimmed.
        items.trimToSize();
    }
    
}
