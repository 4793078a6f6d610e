/*
 * Shows the account's bonuses in a list built in code, with no layout file. A list view and an
 * empty-text view are both added to the activity's content, and the list swaps to the empty text
 * while its adapter holds no rows. The screen registers with the balance provider only between
 * onResume and onPause, so bonus answers reach it only while it is shown. Each answer replaces
 * every row of the adapter, and balance changes are ignored.
 */
package com.calrero.features.balance.bonus;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrero.BaseActionBarActivity;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.features.balance.BalanceEvent;
import com.calrero.features.balance.BalanceInfo;
import com.calrero.features.balance.BalanceListener;
import com.calrero.features.balance.BalanceProvider;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The account's bonuses and what is left of each, fetched anew while the screen is shown.
 */
public class BonusGetActivity extends BaseActionBarActivity implements BalanceListener {

	private ArrayAdapter<BonusItem> adapter;
	private BalanceProvider balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		TextView empty = new TextView(this);
		empty.setText(R.string.bonus_empty);
		empty.setPadding(16, 16, 16, 16);
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		content.addView(list);
		content.addView(empty);
		// With zero items, such as before the first answer arrives or when the account has no
		// bonuses, the list hides itself and the text shows instead.
		list.setEmptyView(empty);
		adapter = new ArrayAdapter<BonusItem>(this, R.layout.bonus_list_row) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused as it is; a new row is inflated with attachToRoot
				// false, because the ListView attaches it itself.
				View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.bonus_list_row, parent, false);
				BonusItem bonus = getItem(position);
				((TextView) row.findViewById(R.id.bonus_min_desc)).setText(bonus.description);
				((TextView) row.findViewById(R.id.bonus_min_left)).setText(getString(R.string.account_left, String.valueOf(bonus.amount)));
				return row;
			}
		};
		list.setAdapter(adapter);
		balance = VippieApplication.getFeatures().getBalanceProvider();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is added before the refresh is asked for, so that the answer to this
		// refresh can reach the screen.
		balance.addListener(this);
		balance.handleEvent(BalanceEvent.REFRESH);
	}

	@Override
	protected void onPause() {
		// The listener is removed first, so no answer is handed to a paused screen.
		balance.removeListener(this);
		super.onPause();
	}

	@Override
	public String getScreenTitle() {
		return getString(R.string.bonus_title);
	}

	@Override
	public void onBalanceChanged(BalanceInfo info) {
	}

	/**
	 * Told on the fetch thread; the list is replaced on the UI thread.
	 */
	@Override
	public void onBonusChanged(final CopyOnWriteArrayList bonuses) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The rows are cleared before adding, so the list holds only the latest bonuses
				// and none left over from an earlier answer.
				adapter.clear();
				for (Object bonus : bonuses) {
					// The list is raw, so each element arrives as an Object and must be a
					// BonusItem.
					adapter.add((BonusItem) bonus);
				}
			}
		});
	}
}
