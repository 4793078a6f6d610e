package com.calrero.features.balance.bonus;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bonuses of the balance answer (/balance.ashx): "bo", a list of {d: description, a: amount
 * left}; no "bo" means no bonuses.
 */
public class BonusInfo {

	private final CopyOnWriteArrayList<BonusItem> bonuses = new CopyOnWriteArrayList<BonusItem>();

	/**
	 * Replaces the bonuses with those of the answer; on a malformed list the old ones stay.
	 */
	public void parse(JSONObject root) throws JSONException {
		JSONArray list = root.optJSONArray("bo");
		CopyOnWriteArrayList<BonusItem> parsed = new CopyOnWriteArrayList<BonusItem>();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			parsed.add(new BonusItem(item.getString("d"), item.getInt("a")));
		}
		bonuses.clear();
		bonuses.addAll(parsed);
	}

	public CopyOnWriteArrayList<BonusItem> getBonuses() {
		return bonuses;
	}
}
