/*
 * A grid of square thumbnails for an event's photos, with one ImageView per cell built in code
 * rather than from a layout. The constructor stores the list reference as given, and getCount
 * reads it directly, so it must be non-null.
 */
package com.garnolor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garnolor.common.SmallImageAsyncLoader;
import com.garnolor.model.EventPhotoModel;
import com.garnolor.utils.Utils;

import java.util.ArrayList;

/**
 * 活动列表中一个活动的相册缩略图
 */
public class EventChangePhotoGridAdapter extends BaseAdapter {

	private ArrayList<EventPhotoModel> mList;
	private LayoutInflater inflater;

	public EventChangePhotoGridAdapter(ArrayList<EventPhotoModel> list, LayoutInflater inflater) {
		this.mList = list;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any reused view is an ImageView this adapter made earlier, so the cast holds.
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(inflater.getContext());
			// Converts 80dp into pixels for this screen. CENTER_CROP fills the square and trims
			// the longer side of the photo.
			int size = Utils.dip2px(parent.getContext(), 80);
			iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Each call, including for a reused cell, requests the photo at this position by its path.
		SmallImageAsyncLoader.getInstance().loadBitmapByID(mList.get(position).getPhotopath(), iv);
		return iv;
	}
}
