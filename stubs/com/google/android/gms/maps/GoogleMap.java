// Stands in for Google Play services maps' GoogleMap (com.google.android.gms.maps), whose old
// support-library release no registry serves; the map renderer is not rebuilt. The stand-in keeps
// the markers, the camera and the listeners, and calls the listeners on what is done to it: camera
// moves (animations end on the main looper after their duration, or are cancelled by the next
// move), taps and long presses on the SupportMapFragment's view, and, while the my-location layer
// is on, the device's location fixes.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** How near a tap must be to a marker's point to hit it, in dp. */
    private static final float MARKER_TOUCH_DP = 24f;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0f);
    /** The view the map is shown in; its size frames the projection. */
    View view;

    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private boolean myLocationEnabled;

    private Runnable pendingMove;
    private CancelableCallback pendingCallback;

    private final LocationListener locationForwarder = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (myLocationChangeListener != null) {
                myLocationChangeListener.onMyLocationChange(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    GoogleMap(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        for (Marker marker : new ArrayList<Marker>(markers)) {
            marker.remove();
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view != null ? view.getWidth() : 0,
                view != null ? view.getHeight() : 0,
                context.getResources().getDisplayMetrics().density);
    }

    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        setCamera(update.apply(camera));
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 0, callback);
    }

    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        cancelAnimation();
        final CameraPosition target = update.apply(camera);
        pendingCallback = callback;
        pendingMove = new Runnable() {
            @Override
            public void run() {
                pendingMove = null;
                pendingCallback = null;
                setCamera(target);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        handler.postDelayed(pendingMove, durationMs);
    }

    private void cancelAnimation() {
        if (pendingMove != null) {
            handler.removeCallbacks(pendingMove);
            pendingMove = null;
            CancelableCallback callback = pendingCallback;
            pendingCallback = null;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    private void setCamera(CameraPosition position) {
        camera = position;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(position);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationRequests();
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
        updateLocationRequests();
    }

    /**
     * Location fixes are asked for only while the layer is on and someone listens.
     */
    private void updateLocationRequests() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            manager.removeUpdates(locationForwarder);
            if (myLocationEnabled && myLocationChangeListener != null) {
                for (String provider : manager.getProviders(true)) {
                    manager.requestLocationUpdates(provider, 1000L, 0f, locationForwarder, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            Log.w("GoogleMap", "No location permission for the my-location layer", e);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * A tap on the map view: on a marker with its info window shown it clicks the window; on
     * another marker it clicks the marker and, unless the listener consumes the click, opens its
     * info window and centres the camera on it; elsewhere it clicks the map at that point.
     */
    void onTap(int x, int y) {
        Marker marker = markerAt(x, y);
        if (marker == null) {
            if (mapClickListener != null) {
                mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(x, y)));
            }
        } else if (marker.isInfoWindowShown()) {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(marker);
            }
        } else if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
            animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()), null);
        }
    }

    void onLongPress(int x, int y) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(new Point(x, y)));
        }
    }

    /** The topmost (last added) marker near the point, or null. */
    private Marker markerAt(int x, int y) {
        Projection projection = getProjection();
        float reach = MARKER_TOUCH_DP * context.getResources().getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Point point = projection.toScreenLocation(markers.get(i).getPosition());
            if (Math.hypot(point.x - x, point.y - y) <= reach) {
                return markers.get(i);
            }
        }
        return null;
    }
}
