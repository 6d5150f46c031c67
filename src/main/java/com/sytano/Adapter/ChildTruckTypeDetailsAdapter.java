/*
 * Shows child truck types in a one-line system list row. Each row's text is chosen by the stored
 * language setting, which is read again for every row.
 */
package com.sytano.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Model.ChildTruckType;
import com.sytano.Utils.Common;
import com.sytano.Utils.PrefUtils;

import java.util.ArrayList;

/**
 * Lists the child truck types by name in the chosen language.
 */
public class ChildTruckTypeDetailsAdapter extends ArrayAdapter<ChildTruckType> {

	/**
	 * The stock layout is a single TextView, which getView relies on when it casts the row.
	 */
	public ChildTruckTypeDetailsAdapter(Context context, ArrayList<ChildTruckType> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) super.getView(position, convertView, parent);
		ChildTruckType type = getItem(position);
		// Only the exact code "ar" picks the Arabic name; any other setting, including an
		// unexpected one, shows the default name.
		if (PrefUtils.getLanguage(getContext()).equals(Common.LANG_AR))
			tv.setText(type.getName_ar());
		else
			tv.setText(type.getName());
		return tv;
	}
}
