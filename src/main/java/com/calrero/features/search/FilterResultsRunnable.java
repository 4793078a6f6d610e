/*
 * Narrows a result list to users matching the activity's pendingNumber and applies the outcome to
 * the screen. No match sets STATE_NO_MATCH_AT_ALL; otherwise the adapter gets the new list before
 * the state changes. SearchResultDispatcher posts it to the activity handler, so run touches the
 * adapter and the state from that handler's thread.
 */
package com.calrero.features.search;

import com.calrero.util.StringUtils;

import java.util.ArrayList;
import java.util.ListIterator;

class FilterResultsRunnable implements Runnable{
    final SearchResultDispatcher owner;
    final ArrayList list;
    
    FilterResultsRunnable(SearchResultDispatcher owner, ArrayList list) {
        this.owner = owner;
        this.list = list;
    }
    
        public void run() {
                ArrayList searchResults = filterResults(list);
                // An empty filtered list leaves the adapter holding its previous items.
                if(searchResults.size() < 1) {
                        owner.activity.stateHandler.setState(UserAddState.STATE_NO_MATCH_AT_ALL);
                } else {
                        owner.activity.adapter.setItems(searchResults);
                        // STATE_NO_MATCH is set only after the adapter has the new items.
                        owner.activity.adapter.notifyDataSetChanged();;
                        owner.activity.stateHandler.setState(UserAddState.STATE_NO_MATCH);
                }
        }

        private ArrayList filterResults(ArrayList searchResults) {


                // Builds a new list, so the input list is not changed, and matches keep their
                // input order.
                ArrayList result = new ArrayList(searchResults.size())  ;

                for(ListIterator iter = searchResults.listIterator(); iter.hasNext();) {
                        // Every element must be a FoundUser, or the cast throws
                        // ClassCastException.
                        FoundUser foundUser = (FoundUser) iter.next();
                        
                        if(matchesQuery(foundUser)) {
                                result.add(foundUser);
                        }                               
                }
                
                return result;
        }

        private boolean matchesQuery(FoundUser foundUser) {
                boolean result = false;
                // Only users whose username is not blank are matched against the query.
                if(!StringUtils.isBlank(foundUser.getUserName())) {
                        result = checkByMemberName(foundUser);
                }

                return result;
        }

        private boolean checkByMemberName(FoundUser foundUser) {
                boolean result;

                // Case-insensitive substring test against user name, then first name, then last
                // name; for the query "ann" a user named "Joanna" matches. containsIgnoreCase
                // gives false when either side is null.
                if(org.apache.commons.lang3.StringUtils.containsIgnoreCase(foundUser.getUserName(), owner.activity.pendingNumber)) {
                        result = true;
                } else if(org.apache.commons.lang3.StringUtils.containsIgnoreCase(foundUser.getFirstName(), owner.activity.pendingNumber)) {
                        result = true;
                } else if(org.apache.commons.lang3.StringUtils.containsIgnoreCase(foundUser.getLastName(), owner.activity.pendingNumber)) {
                    result = true;
                } else {
                         result = false;
                }
                return result;                
        }
        
        
}
