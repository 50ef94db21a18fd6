/*
 * Shows venue photos as image views that fill their cell, loading each photo's path through a
 * shared loader instance. Tapping a photo opens VenuPhotoCancelActivity with the tapped position
 * as the selected_item extra, started from AppContext.curActivity rather than the adapter's own
 * context.
 */
package com.garnolor.venue.engine;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garnolor.AppContext;
import com.garnolor.common.OriginalImageAsyncLoader;
import com.garnolor.utils.L;
import com.garnolor.venue.VenuPhotoCancelActivity;
import com.garnolor.venue.model.VenuePhotoModel;

import java.util.List;

public class VenuePhotosAdapter extends BaseAdapter {
	private List<VenuePhotoModel> mListContent;
	private LayoutInflater inflater;
	private Context context;
	private OriginalImageAsyncLoader loader;
	
	/**
	 * One params object, filling the parent in both directions, is shared by every image view this
	 * adapter creates.
	 */
	ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
	
	public VenuePhotosAdapter(Context context,List<VenuePhotoModel> photos){
		this.context = context;
		inflater = LayoutInflater.from(context);
		mListContent = photos;
		loader = OriginalImageAsyncLoader.getInstance();
	}

	@Override
	public int getCount() {
		return mListContent.size();
	}

	@Override
	public Object getItem(int position) {
		return mListContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the photo model, not from the position.
		return mListContent.get(position).getPhotoid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VenuePhotoModel photoModel = mListContent.get(position);
		
		final ImageView ivPhoto;
		if(convertView == null){			
			ivPhoto = new ImageView(context);
			ivPhoto.setLayoutParams(lp);
			ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
		}else{
			ivPhoto = (ImageView)convertView;
		}
		// Set on every bind so that a recycled view reports its current position when tapped.
		ivPhoto.setTag(position);
		loader.loadBitmapByID(photoModel.getPhotopath(), ivPhoto);
		L.i("VenPhoto", photoModel.getPhotopath());
		
		// A new listener replaces the previous one on each bind and reads the position from the
		// clicked view's tag.
		ivPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent jump = new Intent(context,VenuPhotoCancelActivity.class);
				Integer item= (Integer) v.getTag();
				jump.putExtra("selected_item",item.intValue());
				L.i("互邀++________", "Extra.SelectedItem"+photoModel.getPhotopath());
				AppContext.curActivity.startActivity(jump);
			}
		});
		
		return ivPhoto;
	}
}
