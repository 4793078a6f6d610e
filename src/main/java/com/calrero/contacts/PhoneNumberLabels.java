/*
 * Turns a contact's numbers into parallel label and URI arrays for those that pass a type filter.
 * Static helpers count the matches or pick the first matching non-SIP URI. All three share
 * isTypeMatch, so they agree on which numbers pass.
 */
package com.calrero.contacts;

import android.content.Context;

import com.calrero.R;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactNumber;
import com.voipswitch.util.Logger;
import com.voipswitch.util.Uri;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberLabels {

    /**
     * Types 6 and -1 pass the filter but, having no case in getTypeLabelRes, get the "other"
     * label.
     */
    final static private int[] validTypes = new int[]{1, 2, 3, 4, -1, 6};

    public static int getTypeLabelRes(int type){
        switch (type) {
            case 1:
                return R.string.phone_type_sip_uri;
            case 2:
                return R.string.phone_type_home;
            case 3:
                return R.string.phone_type_mobile;
            case 4:
                return R.string.phone_type_work;
            default:
                return R.string.phone_type_other;
        }
    }

    /**
     * Both stay null until buildLabels runs.
     */
    private Uri[] uris;
    private String[] labels;

    public Uri[] getUris() {
        return uris;
    }

    public String[] getLabels() {
        return labels;
    }

    /**
     * Only bit 0 of the filter is tested, so a filter of 3 with type 6 passes, while a filter of 2
     * rejects every type.
     */
    private static boolean isTypeMatch(int typesFilter, int type) {
        return (typesFilter & 1) != 0 && containsValue(validTypes, type);
    }

    private static boolean containsValue(int[] array, int value) {
        boolean contains = false;
        for (int item : array) {
            if (item == value) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Build labels and uris arrays for the numbers that match the types filter. SIP numbers get a
     * fixed label.
     */
    public void buildLabels(Context context, Contact contact, int typesFilter) {
        // labels[i] always describes uris[i], since both are appended in the same step. With no
        // matches, both end up as empty arrays, not null.
        ArrayList<String> labelTmp = new ArrayList<String>(10);
        ArrayList<Uri> urisTmp = new ArrayList<Uri>(10);
        for (ContactNumber da : (List<ContactNumber>) contact.getNumbers()) {
            if (isTypeMatch(typesFilter, da.getType())) {
                String label = context.getResources().getString(getTypeLabelRes(da.getType()));
                Uri uri = da.getUri();
                urisTmp.add(uri);
                // The check compares the resolved resource text with "SIP:". Any other label is
                // followed by a space and the number's user part.
                if (!label.equals("SIP:"))
                    labelTmp.add(label + " " + uri.getUser());
                else
                    labelTmp.add("Call for free");
                Logger.debug("Dodany label: " + label);
            }
        }
        uris = new Uri[urisTmp.size()];
        urisTmp.toArray(uris);
        labels = new String[labelTmp.size()];
        labelTmp.toArray(labels);
    }


    public static int countMatching(Contact contactInfo, int typesFilter) {
        int count = 0;
        for (ContactNumber info : (List<ContactNumber>) contactInfo.getNumbers()) {
            if (isTypeMatch(typesFilter, info.getType())) {
                count++;
            }
        }
        return count;
    }

    public static Uri findFirstUri(Contact contactInfo, int typesFilter) {
        Uri uri = null;
        for (ContactNumber info : (List<ContactNumber>) contactInfo.getNumbers()) {
            int type = info.getType();
            // Type 1, the SIP URI type, is skipped here even though countMatching counts it. The
            // method returns null when no other number matches.
            if (isTypeMatch(typesFilter, type) && type != 1) {
                uri = info.getUri();
                break;
            }
        }
        return uri;
    }

}
