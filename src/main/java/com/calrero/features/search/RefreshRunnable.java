/*
 * Redraws the result list and reloads the selected user's avatar; SearchResultDispatcher posts it
 * when loading finishes.
 */
package com.calrero.features.search;

class RefreshRunnable implements Runnable{
    final SearchResultDispatcher owner;
    
    RefreshRunnable(SearchResultDispatcher owner) {
        this.owner = owner;
    }
    
        public void run() {
                owner.activity.adapter.notifyDataSetChanged();
                owner.reloadAvatar();
        }
}
