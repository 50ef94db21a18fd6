/*
 * Base pager adapter for banner pages. instantiateItem asks getView for a new view for each
 * position, adds it to the pager and returns it as the page key, and destroyItem removes it. The
 * pager matches pages to keys by identity. Subclasses override getView; the base version returns a
 * blank view.
 */
package com.garnolor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 轮播广告的页面适配器：each page is the view getView makes for its entry of contentList.
 */
public class EventBannerViewPagerAdapter<T> extends PagerAdapter {

	protected LayoutInflater inflater;
	protected List<T> contentList;

	public EventBannerViewPagerAdapter(LayoutInflater inflater, List<T> contentList) {
		this.inflater = inflater;
		this.contentList = contentList;
	}

	@Override
	public int getCount() {
		return contentList.size();
	}

	/** the page of the entry at position; convertView is always null here */
	public View getView(int position, View convertView, ViewGroup parent) {
		// The default page is an empty View in the pager's context.
		return new View(parent.getContext());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Pages are never reused, so every call builds a new view.
		View view = getView(position, null, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key is the page view itself, so removing it detaches that page from the pager.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view as its own key, so a reference comparison is enough.
		return view == object;
	}

	/** pages are made again after notifyDataSetChanged, as the list may have changed */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
