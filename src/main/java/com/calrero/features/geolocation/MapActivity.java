/*
 * Hosts a Google map screen that shows markers passed in the starting intent. When the
 * intent_markers extra is true, the user can place a single marker by tap, long press, search or
 * device location, and then give it a title. onCreate checks Play services before initMap and view
 * setup, so map, titleFragment and markerStates stay null when that check fails. Map listeners are
 * attached in onResume and detached in onPause, and the helper listener classes call back into the
 * package-private fields and methods here. markerStates records, for each marker, whether its info
 * window is treated as shown.
 */
package com.calrero.features.geolocation;

import android.content.Context;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calrero.R;
import com.calrero.ScreenActivity;
import com.calrero.VippieApplication;
import com.calrero.util.StringUtils;
import com.calrero.widget.AutoAlphaImageButton;
import com.voipswitch.util.Logger;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class MapActivity extends ScreenActivity implements OnMapClickListener, OnMyLocationChangeListener, OnLocationReceivedListener {

	/**
	 * Static flag read through isActive(); it is true from onCreate until onDestroy.
	 */
	private static boolean active = false;
	private Context context;
	GoogleMap map;
	/**
	 * Holds markers from intent_received_markers in list order; it stays null until the first one
	 * is added, which handleIntent checks before reading element 0.
	 */
	private LinkedList markers;
	MarkerMap markerStates;
	private Fragment mapFragment;
	EditMarkerTitleFragment titleFragment;
	private FragmentManager fragmentManager;
	private LocationService locationService;
	protected String selectedAddress;
	// Views
	private ImageButton searchButton;
	private ImageButton myLocationButton;
	AutoCompleteTextView searchText;
	AutoAlphaImageButton goButton;
	AddressAdapter searchAdapter;
	
	/**
	 * Mirrors the intent_markers extra; when true, it enables the editing listeners, keeps the Go
	 * button visible and asks for the device location.
	 */
	boolean markersFromIntent = false;
	

	/**
	 * Runs MapMessageCallback on the creating thread's looper: message 0 places a marker and
	 * message 1 starts a geocoding search.
	 */
	Handler handler = new Handler(new MapMessageCallback(this));

	/**
	 * Set to true when a search suggestion is picked and to false when the search button is
	 * pressed.
	 */
	boolean placeSelected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		active = true;
		setContentView(R.layout.map_activity);
		context = this;
		initViews();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		active = false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (map != null) {
			setMapListeners();
		}
	}

	private void initViews()
	{
		// When Play services are missing, only the error dialog appears, and neither the map nor
		// the views are set up.
		if (checkPlayServices()) {
			initMap();
			searchButton = (ImageButton) findViewById(R.id.map_acitivty_search_btn);
			myLocationButton = (ImageButton) findViewById(R.id.map_activity_mymapLocationButton);
			searchText = (AutoCompleteTextView) findViewById(R.id.map_activity_autocomplete_tv);
			searchText.setAdapter(searchAdapter = new AddressAdapter(this, this, R.layout.map_auto_complete_row));
			// Suggestions appear only once six characters have been typed.
			searchText.setThreshold(6);
			goButton = (AutoAlphaImageButton) findViewById(R.id.map_goButton);
			goButton.setEnabled(false);

			// hideKeyboard reads searchText's window token, so this call must come after the
			// findViewById calls above.
			hideKeyboard();
			setListeners();
			handleIntent();
		}
	}

	final void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
	}

	private void handleIntent()
	{
		Bundle extras = getIntent().getExtras();

		// The activity must be started with extras; a null extras bundle would throw here.
		markersFromIntent = getIntent().getExtras().getBoolean("intent_markers", false);
		if (!markersFromIntent) {
			goButton.setVisibility(View.GONE);
		} else {
			// Editing mode asks for the device location at once, and onMyLocationChange later
			// animates there and drops a marker.
			map.setOnMyLocationChangeListener(this);
			map.setMyLocationEnabled(true);
		}
		//Add all received markers and, if a zoom was given, move camera to the first one.
		if (extras.containsKey("intent_received_markers")) {
			addReceivedMarkers((List) extras.get("intent_received_markers"));
			if (extras.containsKey("intent_zoom") && markers != null) {
				float zoom = extras.getFloat("intent_zoom");
				// A zoom extra with an empty marker list leaves the camera where it is.
				Marker marker = (Marker) markers.get(0);
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), zoom));

			}

		}
	}

	private void addReceivedMarkers(List list)
	{
		for (Object object : list) {
			MarkerData markerData = (MarkerData) object;
			// getTitle() must not be null; an empty title is stored as a single space.
			String title = StringUtils.isEmpty(markerData.getTitle().toString()) ? " " : markerData.getTitle().toString();
			Marker marker = map.addMarker(new MarkerOptions().title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_purple)).position(markerData.toLatLng()));
			fetchAddress(marker);
			if (markers == null) {
				markers = new LinkedList<Marker>();
			}
			markers.add(marker);
		}

	}

	private void setListeners()
	{
		searchButton.setOnClickListener(new SearchClickListener(this));


		myLocationButton.setOnClickListener(new MyLocationClickListener(this));

		searchText.setOnItemClickListener(new SearchItemClickListener(this));

		searchText.addTextChangedListener(new AddressSearchWatcher(this));

		map.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));


		goButton.setOnClickListener(new ReturnResultClickListener(this));

	}

	private void initMap()
	{
		// markerStates is created first, so after a successful Play services check the listeners
		// and resetMarkers never see it null.
		markerStates = new MarkerMap(this);
		fragmentManager = getSupportFragmentManager();
		locationService = VippieApplication.getFeatures().getGeolocation();
		titleFragment = (EditMarkerTitleFragment) fragmentManager.findFragmentById(R.id.map_editTitle);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.show(titleFragment);
		transaction.commit();
		mapFragment = fragmentManager.findFragmentById(R.id.map);
		map = ((SupportMapFragment) mapFragment).getMap();
		// The built-in location button is turned off; myLocationButton offers the same action
		// through MyLocationClickListener.
		map.getUiSettings().setMyLocationButtonEnabled(false);
	}

	private boolean checkPlayServices()
	{
		int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (errorCode != ConnectionResult.SUCCESS) {
			Logger.error("Is google play services available: " + errorCode);
			GooglePlayServicesUtil.getErrorDialog(errorCode, this, 1, new DialogCancelListener(this)).show();
			return false;
		}
		return true;

	}

	void fetchAddress(Marker marker)
	{
		NearbyLookupTask task = new NearbyLookupTask(this);
		task.setMarker(marker);
		task.execute();

	}

	private void setMapListeners()
	{
		// Added on every resume and removed in unregisterListeners on pause, so this screen
		// receives fixes only while it is in front.
		locationService.addListener(this);
		// Tap, long-press, camera, info-window and marker-click handling exist only in editing
		// mode; otherwise the map only displays markers.
		if (markersFromIntent) {
			map.setOnMapLongClickListener(new MapLongClickListener(this));
			map.setOnMapClickListener(this);
			map.setOnCameraChangeListener(new CameraChangeListener(this));
			map.setOnInfoWindowClickListener(new InfoWindowClickListener(this));
			map.setOnMarkerClickListener(new MarkerClickListener(this));
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		unregisterListeners();
	}

	/**
	 * Returns the point whose screen position lies map_top_margin_for_marker_in_edit_mode pixels
	 * above center, so centring the camera on it puts the marker that many pixels below the screen
	 * centre. For a marker at pixel y 800 and a 200 px margin, the result maps to y 600.
	 */
	LatLng adjustForMarker(LatLng center)
	{
		Projection projection = map.getProjection();
		Point centerPixels = projection.toScreenLocation(center);
		int topMargin = getResources().getDimensionPixelSize(R.dimen.map_top_margin_for_marker_in_edit_mode);
		centerPixels.y -= topMargin;
		return projection.fromScreenLocation(centerPixels);
	}

	/**
	 * Sets listeners to null even when they are already null
	 */
	private void unregisterListeners()
	{
		if (locationService != null) {
			locationService.removeListener(this);
		}
		// Only the long-click, my-location, click and info-window listeners are cleared; the
		// camera and marker-click listeners stay set.
		if (map != null) {
			map.setOnMapLongClickListener(null);
			map.setOnMyLocationChangeListener(null);
			map.setOnMapClickListener(null);
			map.setOnInfoWindowClickListener(null);
		}
	}

	/**
	 * 
	 * @param fragment
	 *            Fragment which visibility should be changed
	 * @param state
	 *            0 for hide, 1 for show, 2 for toggle fragment visibility
	 */
	public void setFragmentVisibility(Fragment fragment, int state)
	{
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		// Each branch checks the current visibility first, so hiding a hidden fragment or showing
		// a visible one commits a transaction with no change, as does any state other than 0, 1 or
		// 2.
		switch (state) {
		case 0:
			if (!fragment.isHidden()) {
				transaction.hide(fragment);
			}
			break;
		case 1:
			if (fragment.isHidden()) {
				transaction.show(fragment);
			}
			break;
		case 2:
			if (fragment.isHidden()) {
				transaction.show(fragment);
			} else {
				transaction.hide(fragment);
			}
			break;
		default:
			break;
		}

		transaction.commit();
	}

	@Override
	public void onLocationReceived(Location location)
	{
		Logger.debug("xxxA Your location is=" + location.toString());
	}

	@Override
	public void onMapClick(LatLng latLong)
	{
		resetMarkers(latLong);
	}

	void resetMarkers(LatLng latLong)
	{
		// Hides every info window marked as shown and marks it not shown, then places a single new
		// marker at the given point.
		for (Marker marker1 : (java.util.Set<Marker>) markerStates.keySet()) {
			if ((Boolean) markerStates.get(marker1)) {
				//Hide info window and set that it was not shown
				markerStates.put(marker1, false);
				marker1.hideInfoWindow();
			}
		}
		addNewMarker(latLong);
	}

	/**
	 * Clears the map and adds a marker with title taken from EditMarkerTitleFragment
	 * 
	 * @param latLong
	 * @return created Marker
	 */
	Marker addNewMarker(LatLng latLong)
	{
		// The editor's current title goes onto the new marker; clear() removes every marker on the
		// map, including those from the intent.
		String title = titleFragment.getTitle();
		map.clear();
		markerStates.clear();
		Marker marker = addMarker(latLong);
		marker.setTitle(title);
		// The new marker is recorded as shown, matching the showInfoWindow call in addMarker.
		markerStates.put(marker, true);
		Logger.info("xxxM addNewMarker Marker window = " + marker.isInfoWindowShown());
		hideKeyboard();
		return marker;
	}

	private Marker addMarker(LatLng latLong)
	{
		// New markers are orange and received ones purple; each starts an address lookup and opens
		// its info window.
		Marker marker = map.addMarker(new MarkerOptions().position(latLong).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_orange)));
		fetchAddress(marker);
		marker.showInfoWindow();
		return marker;
	}

	/**
	 * Performs a blocking Geocoder lookup for one result and joins its address lines with ", ".
	 * For example, a max line index of 2 gives "l0, l1, l2". No result or an IOException yields an
	 * empty string.
	 */
	final String getAddress(LatLng position)
	{
		try {
			Geocoder geoCoder = new Geocoder(context);
			List<Address> addressList = geoCoder.getFromLocation(position.latitude, position.longitude, 1);
			if (addressList.size() > 0) {
				Address address = addressList.get(0);
				StringBuilder addressBuilder = new StringBuilder();
				for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
					addressBuilder.append(address.getAddressLine(i) + ", ");
				}
				addressBuilder.append(address.getAddressLine(address.getMaxAddressLineIndex()));
				return addressBuilder.toString();
			} else {
				return "";
			}
		} catch (IOException e) {
			Logger.info("Error in taking address from location", e);
		}
		return "";
	}

	@Override
	public void onMyLocationChange(Location location)
	{
		Logger.debug("xxxMap LocationChanged!");
		LatLng currentLatLong = new LatLng(location.getLatitude(), location.getLongitude());
		// Zooms to level 17 over two seconds, and the callback then queues a marker drop; removing
		// the listener at once means only the first fix after enabling moves the camera.
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLong, 17.0f), 2000, new LocationCameraCallback(this, currentLatLong));
		map.setOnMyLocationChangeListener(null);
	}

	/**
	 * Hiding and reshowing redraws an open window with the marker's current title or snippet;
	 * closed windows stay closed.
	 */
	void refreshInfoWindow(Marker currentMarker)
	{
		if (currentMarker.isInfoWindowShown()) {
			currentMarker.hideInfoWindow();
			currentMarker.showInfoWindow();

		}
	}

	/**
	 * Clears the whole map, not only this marker, and forgets this marker's state.
	 */
	public void removeMarker(Marker marker)
	{
		markerStates.remove(marker);
		map.clear();

	}

	public static boolean isActive()
	{
		return active;
	}

}
