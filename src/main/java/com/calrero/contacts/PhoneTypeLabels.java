/*
 * Caches the selected text colour and five short phone type labels in static fields, reading them
 * from the given context's resources.
 */
package com.calrero.contacts;

import android.content.Context;

import com.calrero.R;

class PhoneTypeLabels 
{
	private static boolean initialized;
	static int selectedTextColor;
	
	private static String mobileLabel;
	private static String workLabel;
	private static String homeLabel;
	private static String otherLabel;
	private static String sipLabel;
	
	static void loadLabels(Context context)
	{
		// The resources are read only while initialized is false.
		if (!initialized)
		{
			// selectedTextColor is package visible, so other classes read it directly after
			// loading.
			selectedTextColor = context.getResources().getColor(R.color.contact_list_text_sel);
			
			sipLabel = context.getString(R.string.phone_type_sip_uri_short);
			mobileLabel = context.getString(R.string.phone_type_mobile_short);
			homeLabel = context.getString(R.string.phone_type_home_short);
			workLabel = context.getString(R.string.phone_type_work_short);
			otherLabel = context.getString(R.string.phone_type_other_short);
		}
	}
}
