// Stands in for Google Play services maps' SupportMapFragment (com.google.android.gms.maps), whose
// old support-library release (a support-v4 Fragment with getMap()) no registry serves. Its view
// draws no map tiles, only a plain background; taps and long presses on it go to the GoogleMap
// (a click or long click, as from accessibility, at its centre).
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    public GoogleMap getMap() {
        if (map == null && getActivity() != null) {
            map = new GoogleMap(getActivity());
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapSurface surface = new MapSurface(inflater.getContext(), getMap());
        getMap().view = surface;
        return surface;
    }

    private static final class MapSurface extends View {

        private final GestureDetector detector;
        private final GoogleMap map;

        MapSurface(Context context, final GoogleMap map) {
            super(context);
            this.map = map;
            setBackgroundColor(0xFFDDE6D5);
            detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    map.onTap((int) e.getX(), (int) e.getY());
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    map.onLongPress((int) e.getX(), (int) e.getY());
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return detector.onTouchEvent(event) || super.onTouchEvent(event);
        }

        /** A click without a touch point (accessibility, a driver) is a tap at the centre. */
        @Override
        public boolean performClick() {
            map.onTap(getWidth() / 2, getHeight() / 2);
            return true;
        }

        /** A long click without a touch point is a long press at the centre. */
        @Override
        public boolean performLongClick() {
            map.onLongPress(getWidth() / 2, getHeight() / 2);
            return true;
        }
    }
}
