/*
 * Supplies grid cells for a list of image files, followed by one add button. getCount reports the
 * number of files plus one. getView inflates a new cell on each call and either loads the file's
 * thumbnail through the shared small-image loader or, at the position just past the last file,
 * shows the add drawable.
 */
package com.garnolor.adapter;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.common.SmallImageAsyncLoader;

import java.io.File;
import java.util.List;

/**
 * 
 * 活动发布 图集适配器
 * 
 */
public class EventPhotoAddAdapter extends BaseAdapter {

	private List<File> mList;

	private SmallImageAsyncLoader loader;

	private LayoutInflater inflater;

	public EventPhotoAddAdapter(List<File> list) {
		this.mList = list;

		loader = SmallImageAsyncLoader.getInstance();

		inflater = LayoutInflater.from(AppContext.context);
		BitmapFactory.decodeResource(AppContext.getRes(),
				R.drawable.selector_button_add);
	}

	@Override
	public int getCount() {
		// Example: three files give four cells, with positions 0 to 2 for the files and 3 for the
		// add button.
		return mList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = inflater.inflate(R.layout.item_imagegrid, null);
		ImageView iv = (ImageView) v.findViewById(R.id.item_iv_photo);
		
		if (position < mList.size()) {
			loader.loadBitmap(mList.get(position), iv);
		} else if (position == mList.size()) {
			iv.setImageResource(R.drawable.selector_button_add);
		}
		return v;
	}
}
