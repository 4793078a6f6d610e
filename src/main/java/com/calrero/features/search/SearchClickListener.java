/*
 * Starts a search for the text in the search box once it has at least three characters.
 */
package com.calrero.features.search;

import android.view.View;
import android.widget.Toast;

import com.calrero.R;
import com.calrero.util.StringUtils;

class SearchClickListener implements View.OnClickListener{

            final UserAddActivity activity;
            
            SearchClickListener(UserAddActivity activity) {
                this.activity = activity;
            }
            
                public void onClick(View v) {
                        activity.pendingNumber = activity.searchText.getText().toString();
                        // toLowerCase without a locale uses the device default locale; the lowered
                        // text is what FilterResultsRunnable and the follow-up number search read
                        // from pendingNumber.
                        activity.pendingNumber = activity.pendingNumber.toLowerCase();
                        
                        // Two characters such as "ab" stop here with a toast, leaving
                        // pendingNumber set to them.
                        if (StringUtils.isEmpty(activity.pendingNumber) || activity.pendingNumber.length() < 3) {
                                Toast.makeText(activity.context, R.string.add_min_char, Toast.LENGTH_LONG).show();
                                return;
                        }

                        activity.searchText.clearFocus();
                        activity.prepareSearch();
                        // Old rows are cleared before the request, so earlier results are not
                        // shown while it runs.
                        activity.adapter.clearItems();                                        
                        activity.userSearcher.search(activity.pendingNumber);
                }                        
}
