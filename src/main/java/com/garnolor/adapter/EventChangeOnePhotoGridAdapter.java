/*
 * Shows only an event's first photo, as one full-width tile 160dp high. It reuses the parent
 * adapter's thumbnail view and loading, and changes only the count and the layout size.
 */
package com.garnolor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.garnolor.model.EventPhotoModel;
import com.garnolor.utils.Utils;

import java.util.ArrayList;

/**
 * 活动列表中的单张大图：the first photo, across the row.
 */
public class EventChangeOnePhotoGridAdapter extends EventChangePhotoGridAdapter {

	public EventChangeOnePhotoGridAdapter(ArrayList<EventPhotoModel> list, LayoutInflater inflater) {
		super(list, inflater);
	}

	@Override
	public int getCount() {
		// This gives 0 for an empty list and 1 otherwise.
		return Math.min(1, super.getCount());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Replaces the parent's 80dp square with full width at 160dp, on every call, including for
		// reused views.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				Utils.dip2px(parent.getContext(), 160)));
		return view;
	}
}
