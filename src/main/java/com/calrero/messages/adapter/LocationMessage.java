/*
 * Shows a location message as a static map image. The message text is decoded into a marker list
 * and a zoom, and a map URL is centred on the first marker. Tapping the row opens the full map
 * with every marker. If the JSON cannot be parsed, it logs the error and shows a toast instead of
 * a map.
 */
package com.calrero.messages.adapter;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import com.calrero.R;
import com.calrero.features.geolocation.LocationService;
import com.calrero.features.geolocation.MarkerData;
import com.voipswitch.messaging.ChatMessage;
import com.voipswitch.util.Logger;

import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONException;

public class LocationMessage extends AttachmentItem {
    
    protected LocationMessage(ChatMessage sipMessage,AdapterDependencies adapterDependencies) {
    	super(sipMessage,adapterDependencies);
    }

	/**
	 * Hides the text and both buttons and shows the attachment container with a placeholder image,
	 * so a recycled row starts from a known state.
	 */
	@Override
	public void reset(View view) {
        MessageViewHolder holder = (MessageViewHolder) view.getTag();
        
        holder.attachmentImage.setScaleType(ScaleType.CENTER_CROP);
        holder.text.setVisibility(View.GONE);
        holder.attachmentContainer.setVisibility(View.VISIBLE);
        holder.attachmentImage.setImageResource(R.drawable.background_attachments);
        holder.downloadButton.setVisibility(View.GONE);
        holder.viewButton.setVisibility(View.GONE);
        holder.messageContainer.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
	}

	/**
	 * Left empty; location rows are opened through the click listener set in showLocation.
	 */
	@Override
	public void openAttachment() {
		
	}

	@Override
	public void bindContent(MessageViewHolder holder) {
		showLocation(holder);
	}

	/**
	 * Does nothing, for the same reason as openAttachment.
	 */
	@Override
	public void onContentClick() {
		return;
	}

	@Override
	public int getWidthOffset() {
		return 0;
	}

	private void showLocation(MessageViewHolder holder) {
        holder.attachmentType = 3;
        applyLayout(holder, null);
        
        try {
        	// Element 0 holds the marker list and element 1 holds the zoom, whose string form must
        	// parse as a float.
        	Object[] decodedLocations = LocationService.decodeLocations(getSipMessage().getText());
			float zoom = Float.parseFloat(decodedLocations[1].toString());
			LinkedList<MarkerData> markers = (LinkedList<MarkerData>) decodedLocations[0];
			// Only the first marker centres the preview; getFirst throws NoSuchElementException on
			// an empty list.
			MarkerData marker = markers.getFirst();
			
			String mapUrl = buildMapUrl(
					marker.getLatitude(),
					marker.getLongitude(),
					(int)marker.getElevation(),
					300,300);
			
			loadImage(holder, mapUrl, false);

			// The listener gets all decoded markers and the decoded zoom, not just the first
			// marker.
			holder.messageContainer.setOnClickListener(new LocationClickListener(this,markers,zoom));

	        holder.messageContainer.setOnLongClickListener(new LocationLongClickListener(this));
			
        } catch (JSONException ex) {
			Logger.error("Catched Error when parsing Location JSON",ex);
			Toast.makeText(adapterDependencies.context,adapterDependencies.context.getString(R.string.location_error_while_parsing_data),Toast.LENGTH_LONG).show();
        }
        
	}

	private String buildMapUrl(double latitude, double longitude, int zoom, int width, int height) {
        String MAPS_URL = "http://maps.googleapis.com/maps/api/staticmap?" +
                "center=%f,%f" +
                "&zoom=%d" +
                "&size=%dx%d" +
                "&scale=%d" +
                "&markers=color:blue%%7C%f,%f" +
                "&sensor=true" +
                "&visual_refresh=true";
    	// Locale.US keeps '.' as the decimal separator on any device locale. %f prints six
    	// decimals and %%7C becomes a literal %7C. Zoom 14 and scale 2 are fixed in the arguments.
    	// For example, 52.5, 13.4 at 300x300 gives
    	// center=52.500000,13.400000&zoom=14&size=300x300&scale=2&markers=color:blue%7C52.500000,13.400000.
    	String result = String.format(Locale.US, MAPS_URL, latitude,longitude,14,width,height,2,latitude,longitude);
		Logger.debug("MessagesListAdapter: provideMapURL: result: " + result);
    	return result;
	}
	
}
