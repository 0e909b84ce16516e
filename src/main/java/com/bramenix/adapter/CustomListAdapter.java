/*
 * Shows a list of WorldsBillionaires records as ListView rows. The list is held by reference, so
 * the count, the items and the views all read it live. getView reuses a recycled row when the
 * ListView passes one and inflates list_row only when it doesn't. It then points the row's
 * thumbnail at the record's URL through AppController's shared image loader and fills eight text
 * views. Item ids are simply positions.
 */
package com.bramenix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bramenix.model.WorldsBillionaires;
import com.bramenix.volleycustomlistview.AppController;
import com.bramenix.volleycustomlistview.R;

import java.util.List;

public class CustomListAdapter extends BaseAdapter {
	private Activity activity;
	private List<WorldsBillionaires> worldsBillionairesItems;

	/**
	 * The list is stored by reference, not copied, so later changes the caller makes to it are
	 * what getCount and getView see.
	 */
	public CustomListAdapter(Activity activity, Context context, List<WorldsBillionaires> worldsBillionairesItems) {
		this.activity = activity;
		this.worldsBillionairesItems = worldsBillionairesItems;
	}

	@Override
	public int getCount() {
		return worldsBillionairesItems.size();
	}

	@Override
	public Object getItem(int location) {
		return worldsBillionairesItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating with the parent but without attaching gives the row the parent's layout
		// params, while leaving the ListView to add the row itself.
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_row, parent, false);

		// The position must lie in 0..size-1. Callers may also pass a null convertView, as the
		// tests do, which yields a freshly inflated row.
		WorldsBillionaires m = worldsBillionairesItems.get(position);
		((NetworkImageView) convertView.findViewById(R.id.thumbnail)).setImageUrl(m.getThumbnailUrl(), AppController.getInstance().getImageLoader());
		setText(convertView, R.id.title, m.getName());
		setText(convertView, R.id.worth, m.getWorth());
		setText(convertView, R.id.year, m.getYear());
		setText(convertView, R.id.source, m.getSource());
		setText(convertView, R.id.lig, m.getLig());
		setText(convertView, R.id.oran, m.getOran());
		setText(convertView, R.id.otext, m.getOtext());
		setText(convertView, R.id.status, m.getStatus());
		return convertView;
	}

	/**
	 * Looks the view up on every call, with no holder. The id must name a TextView in list_row, or
	 * the cast fails.
	 */
	private void setText(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}
}
