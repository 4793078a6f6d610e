/*
 * Backs the result list with FoundUser rows, binding each row in one of three layouts chosen by
 * the mode fixed at construction. Rows reuse their views through a RowViewHolder tag. Each layout
 * tries the full name, then phone, e-mail and country for its text line. Avatars come from a
 * cached thumbnail file when the user reports one, otherwise from a default icon.
 */
package com.calrero.features.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter { 
	/**
	 * Null until setItems. The adapter keeps the caller's list object itself, so clearItems
	 * empties that same list.
	 */
	private ArrayList items;
	/**
	 * The values 1, 2 and 3 pick a binder in getView; any other value uses bindDefaultRow, as 3
	 * does.
	 */
	private int viewMode;
	private LayoutInflater inflater;
	private Context context;
	
	public SearchResultAdapter(Context context, int mode) {
		this.viewMode = mode;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	public void setItems(ArrayList items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Unlike getCount, this has no null check, so setItems must have been called first.
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}
	
	public void clearItems() {
		// Before any setItems there is nothing to clear, and no change notification is sent.
		if(items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowViewHolder holder;
		// A fresh row is inflated once and its child views are cached in the tag; a recycled row
		// reads them back, so its tag must hold a RowViewHolder.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.search_list_row, null);
			holder = new RowViewHolder();
			
			holder.avatar = (ImageView) convertView.findViewById(R.id.search_row_avatar);
			holder.firstRow = (TextView) convertView.findViewById(R.id.search_first_row);
			holder.secondRow = (TextView) convertView.findViewById(R.id.search_second_row);
			convertView.setTag(holder);
		} else {
			holder = (RowViewHolder) convertView.getTag();
		}
		
		// A non-FoundUser element fails this cast.
		FoundUser item = (FoundUser) items.get(position);
				
		// 1: user name rows, 2: phone number rows, 3: e-mail rows
		switch(viewMode) {
		case 1:
			convertView = bindUserNameRow((FoundUser) items.get(position), convertView, holder);
			break;
		case 2:
			convertView = bindPhoneRow(item, convertView, holder);
			break;
		case 3:
			convertView = bindDefaultRow(item, convertView, holder);
			break;
				
		default:
			convertView = bindDefaultRow(item, convertView, holder);
			break;
		}

		
		return convertView;
	}

	private View bindDefaultRow(FoundUser item, View row, RowViewHolder holder) {
		// The e-mail set here is replaced when the name is blank and a phone number exists,
		// because that branch rewrites the second line.
		holder.secondRow.setText(item.getEmail());
		
		// The joined name always holds the separating space, so first name "Ann" with an empty
		// last name gives "Ann ", which is not blank and is shown.
		String name = item.getFirstName() + " " + item.getLastName();
		
		if(!StringUtils.isBlank(name)) {
			holder.firstRow.setText(name);
			holder.firstRow.setVisibility(View.VISIBLE);
		} else if(!StringUtils.isEmpty(item.getPhoneNumber())) {
			holder.secondRow.setText(item.getPhoneNumber());
			holder.secondRow.setVisibility(View.VISIBLE);
		} else if(!StringUtils.isEmpty(item.getEmail())) {
			holder.secondRow.setText(item.getEmail());
			holder.secondRow.setVisibility(View.VISIBLE);
		} else {			
			holder.secondRow.setText(item.getCountry());
			holder.secondRow.setVisibility(View.VISIBLE);
		}
		
		// isFileExist decides whether to try the thumbnail file; a missing or undecodable file
		// still ends on the default image.
		if(item.isFileExist()) {
			loadThumbnailIfPresent(String.valueOf(item.getLogin()), holder.avatar);
		} else {
			showDefaultContactImage(holder.avatar);
		}
		
		return row;
	}

	private View bindPhoneRow(FoundUser item, View row, RowViewHolder holder) {
		// The phone number always fills the first line, so when the name is blank the fallback
		// below repeats it on the second line.
		holder.firstRow.setText(item.getPhoneNumber());  
		
		String name = item.getFirstName() + " " + item.getLastName();
		
		if(!StringUtils.isBlank(name)) {
			holder.secondRow.setText(name);
			holder.secondRow.setVisibility(View.VISIBLE);
		} else if(!StringUtils.isEmpty(item.getPhoneNumber())) {
			holder.secondRow.setText(item.getPhoneNumber());
			holder.secondRow.setVisibility(View.VISIBLE);
		} else if(!StringUtils.isEmpty(item.getEmail())) {
			holder.secondRow.setText(item.getEmail());
			holder.secondRow.setVisibility(View.VISIBLE);
		} else {			
			holder.secondRow.setText(item.getCountry());
			holder.secondRow.setVisibility(View.VISIBLE);
		}
		
		if(item.isFileExist()) {
			loadThumbnailIfPresent(String.valueOf(item.getLogin()), holder.avatar);
		} else {
			showDefaultContactImage(holder.avatar);
		}
		
		return row;
	}
	
	private View bindUserNameRow(FoundUser item, View row, RowViewHolder holder) {
		holder.firstRow.setText(item.getUserName());
		holder.firstRow.setVisibility(View.VISIBLE);
		
		String name = item.getFirstName() + " " + item.getLastName();
		
		if(!StringUtils.isBlank(name)) {
			holder.secondRow.setText(name);
			holder.secondRow.setVisibility(View.VISIBLE);
		} else if(!StringUtils.isEmpty(item.getPhoneNumber())) {
			holder.secondRow.setText(item.getPhoneNumber());
			holder.secondRow.setVisibility(View.VISIBLE);
		} else if(!StringUtils.isEmpty(item.getEmail())) {
			holder.secondRow.setText(item.getEmail());
			holder.secondRow.setVisibility(View.VISIBLE);
		} else {			
			holder.secondRow.setText(item.getCountry());
			holder.secondRow.setVisibility(View.VISIBLE);
		}
		
		if(item.isFileExist()) {
			loadThumbnailIfPresent(String.valueOf(item.getLogin()), holder.avatar);
		} else {
			showDefaultContactImage(holder.avatar);
		}
		
		return row;
	}

	private void loadThumbnailIfPresent(String login, ImageView avatar) {
		if(!StringUtils.isEmpty(login)) {
			loadThumbnail(login, avatar);
		}
		
	}

	/**
	 * Reads <login>_thumbnail.jpg from the temp avatars folder; login 42 gives 42_thumbnail.jpg.
	 */
	private void loadThumbnail(String login, ImageView avatar) {
		BufferedInputStream buf = null;
		try {	
			String storePath = "/sdcard/SpaceVoIP/avatars/temp/";
			String filename = login + "_thumbnail.jpg";

			buf = new BufferedInputStream(new FileInputStream(storePath
					+ filename));

			Bitmap bMap = null;

			if (buf != null) {
				bMap = BitmapFactory.decodeStream(buf);
			}

			// If decoding fails, the default picture is shown.
			if (bMap != null) {
				avatar.setImageBitmap(bMap);
			} else {
				showDefaultContactImage(avatar);
			}
			
		} catch (FileNotFoundException e) {
			// A missing thumbnail also shows the default picture; the finally block closes the
			// stream whenever it was opened.
			showDefaultContactImage(avatar);
			e.printStackTrace();
		} finally {
			if (buf != null) {
				try {
					buf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	protected void showDefaultContactImage(ImageView avatar) {
		// Uses ic_list_contact, a different drawable from the round one FoundUser shows for a
		// missing avatar.
		avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_contact));
	}
}
