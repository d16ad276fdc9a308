/*
 * Feeds the wallpaper gallery: indexAt turns every gallery position into an index in the list of
 * drawable ids, so getItem, getView and each thumbnail's tag agree on which wallpaper a position
 * shows, even at the repeated ends.
 */
package id.agoda.kameratembus.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import id.agoda.kameratembus.R;
import id.agoda.kameratembus.WallpaperActivity;

import java.util.List;

/**
 * Gallery thumbnails of the wallpapers, with WallpaperActivity.ADDED_EXTRA extra positions, half
 * on each side, that repeat the other end of the list so the gallery can wrap around.
 */
public class GridImageAdapter extends BaseAdapter {

	private Context context;
	private List<Integer> imagesUrl;

	public GridImageAdapter(Context context, List<Integer> imagesUrl) {
		this.context = context;
		this.imagesUrl = imagesUrl;
	}

	@Override
	public int getCount() {
		return imagesUrl.size() + WallpaperActivity.ADDED_EXTRA;
	}

	@Override
	public Object getItem(int position) {
		return imagesUrl.get(indexAt(position));
	}

	@Override
	public long getItemId(int position) {
		// The position rather than the list index, so each repeated end thumbnail keeps an id
		// distinct from the one it copies.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(R.layout.gridimage, parent, false);
		ImageView image = (ImageView) view.findViewById(R.id.gridview_image);
		int index = indexAt(position);
		image.setImageResource(imagesUrl.get(index));
		// onItemSelected reads the tag as the wallpaper's index in imagesUrl
		image.setTag(index);
		return view;
	}

	private int indexAt(int position) {
		int size = imagesUrl.size();
		// Adding size first keeps the left operand non-negative for the leading extras, since
		// Java's % keeps the dividend's sign. With 21 ids and ADDED_EXTRA / 2 equal to 3, position
		// 0 gives 18 and position 3 gives 0. The list must not be empty and must hold at least
		// ADDED_EXTRA / 2 ids.
		return (position - WallpaperActivity.ADDED_EXTRA / 2 + size) % size;
	}
}
