/*
 * Extends SimpleAdapter so that each row it builds gets a background. The one row whose 1-based
 * position equals highlightedIndex is blue; all other rows are transparent.
 */
package com.pribeza.tools;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter that marks one row: the one whose 1-based position equals highlightedIndex.
 */
public class SpecialAdapter extends SimpleAdapter {

	public static final int HIGHLIGHT_COLOR = Color.rgb(30, 74, 140);

	private int highlightedIndex;

	public SpecialAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to, int highlightedIndex) {
		super(context, data, resource, from, to);
		this.highlightedIndex = highlightedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The transparent case is needed because rows are recycled, so a reused highlighted view
		// would otherwise stay blue. For example, highlightedIndex 3 marks position 2, and 0 marks
		// no row.
		view.setBackgroundColor(position + 1 == highlightedIndex ? HIGHLIGHT_COLOR : Color.TRANSPARENT);
		return view;
	}
}
