/*
 * Receives location broadcasts, passes each fix to the registered listeners, and converts marker
 * lists to and from JSON text for messages. The constructor registers this receiver with the
 * application context, so stop() is needed to unregister it. Each fix also posts message 0 to a
 * handler whose StopUpdatesCallback removes the location manager's updates for pendingIntent. The
 * static methods share one format: one object per marker with la, lo and d, then a trailing object
 * with z.
 */
package com.calrero.features.geolocation;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.util.Base64;

import com.calrero.VippieApplication;
import com.voipswitch.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationService extends BroadcastReceiver {
	
	private final String action = "com.calrero.geolocation.LocationReceived";
	private LinkedList listeners;
	private CopyOnWriteArrayList receivers;
	private Criteria criteria;
	LocationManager locationManager;
	PendingIntent pendingIntent;
	private Handler handler;
	
	public LocationService()
	{
		handler = new Handler(new StopUpdatesCallback(this));
		locationManager = (LocationManager) VippieApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
		listeners = new LinkedList<OnLocationReceivedListener>();
		criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		receivers = new CopyOnWriteArrayList();

		VippieApplication.getAppContext().registerReceiver(this, new IntentFilter(action));
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Location location = (Location) intent.getExtras().get(LocationManager.KEY_LOCATION_CHANGED);
		// Dropping any queued stop message before posting a new one leaves a single pending
		// removeUpdates call after a burst of fixes.
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
		notifyListeners(location);
	}
	

	public void addListener(OnLocationReceivedListener listener)
	{
		if (listeners != null) {
			listeners.add(listener);
		}
	}

	public void removeListener(OnLocationReceivedListener listener)
	{
		if (listeners != null)
			listeners.remove(listener);
	}



	public void stop() {
		handler.sendEmptyMessage(0);
		listeners.clear();
		receivers.clear();
		
	
		VippieApplication.getAppContext().unregisterReceiver(this);
	}


	private void notifyListeners(Location location)
	{
		Logger.debug("Geolocation onLocationReceived" + location.toString());
		if (listeners != null) {
			for (Object listener : listeners) {
				((OnLocationReceivedListener) listener).onLocationReceived(location);
			}
		}

		if (receivers != null) {
		}
	}

	/**
	 * Output is the ~[LOC J:' prefix, then single-line Base64 of the UTF-8 JSON text, then a
	 * closing ']; decodeLocations reverses exactly this layout.
	 */
	public static String encodeLocations(JSONArray jsonArray) throws UnsupportedEncodingException
	{

		byte[] JSON = jsonArray.toString().getBytes("UTF-8");
		String encoded = Base64.encodeToString(JSON, Base64.NO_WRAP);
		return "~[LOC J:'" + encoded + "']";

	}

	
	/**
	 * Returns {LinkedList of MarkerData, Float zoom}; text without the prefix gives an empty list
	 * and zoom 0. The last two characters are dropped as the closing quote and bracket, so ~[LOC
	 * J:'abc'] leaves abc to Base64-decode.
	 */
	public static Object[] decodeLocations(String decodedString) throws JSONException
	{
		LinkedList<MarkerData> markerList = new LinkedList<MarkerData>();
		float zoom = 0;
		if (decodedString.startsWith("~[LOC J:'")) { // JSONArray
			decodedString = decodedString.substring("~[LOC J:'".length(), decodedString.length() - 2);
			String mapString = new String(Base64.decode(decodedString, Base64.NO_WRAP));
			Logger.debug("xxxA Map is " + mapString);
			JSONArray jsonLocations = new JSONArray(mapString);
			for (int i = 0; i < jsonLocations.length(); i++) {
				JSONObject jObject = jsonLocations.getJSONObject(i);
				// An object with z sets the zoom, and a later one overrides an earlier one. Every
				// other object needs lo and la, or getDouble throws JSONException; d is optional.
				if (jObject.has("z")) {
					zoom = (float) jObject.getDouble("z");
				} else {
					String title = "";
					if (jObject.has("d")) {
						title = jObject.getString("d");
					}
					MarkerData markerData = new MarkerData(jObject.getDouble("lo"), jObject.getDouble("la"), title);
					markerList.add(markerData);
				}
			}
		}

		return new Object[] { markerList, zoom };
	}

	/**
	 * Every element must be a MarkerData. A JSONException, for example from a NaN coordinate,
	 * makes the result null rather than a partial array.
	 */
	public static JSONArray toJson(List markers, float zoom)
	{
		JSONArray jArray = new JSONArray();
		JSONObject jObject;
		try {
			for (Object markerObject : markers) {
				MarkerData marker = (MarkerData) markerObject;
				jObject = new JSONObject();
				jObject.put("la", marker.getLatitude());
				jObject.put("lo", marker.getLongitude());
				jObject.put("d", marker.getTitle());
				jArray.put(jObject);
			}
			jObject = new JSONObject();
			jObject.put("z", zoom);
			jArray.put(jObject);
		} catch (JSONException e) {
			Logger.warn("Error when creatin JSONArray from location markers", e);
			return null;
		}
		Logger.debug("LocationMessage in JSON FORAMT = " + jArray.toString());
		return jArray;
	}

}
