/*
 * Shows chosen image files in a grid with one extra trailing cell. Files load through
 * SmallImageAsyncLoader, and the trailing cell shows the add button while there are at most three
 * files.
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
import com.garnolor.utils.L;

import java.io.File;
import java.util.List;

public class EventChangePhotoAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<File> mList;
	private SmallImageAsyncLoader loader;
	public EventChangePhotoAdapter(List<File> list){
		mList = list;
		loader = SmallImageAsyncLoader.getInstance();
		inflater = LayoutInflater.from(AppContext.context);
		BitmapFactory.decodeResource(AppContext.getRes(), R.drawable.selector_button_add);
	}
	@Override
	public int getCount() {	
		
		// One cell more than the files, for the trailing add cell.
		return  mList.size()+1;
	}

	@Override
	public Object getItem(int position) {

		// No item object is exposed for any position.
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
		// With 2 files, positions 0 and 1 load files and 2 shows add; with 4 files, position 4
		// fails the size check and is hidden.
		if(position<mList.size()){
			loader.loadBitmap(mList.get(position), iv);
		}else
			if(position == mList.size()&&mList.size()<=3){
			iv.setImageResource(R.drawable.selector_button_add);
		}else if(position == 3|| mList.size() == 4){
			L.i("互邀-Net", "getView position"+position);
			iv.setVisibility(View.GONE);
		}
			
		return v;
	}
}
