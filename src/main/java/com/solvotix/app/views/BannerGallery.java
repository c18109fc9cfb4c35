/*
 * Shows an endlessly scrolling banner strip. The adapter reports Integer.MAX_VALUE items whenever
 * the list is non-empty and maps each position back into the list with a modulo. The constructor
 * starts the selection near the middle so the user can scroll both ways. Each call builds a new
 * image view that loads the banner's URL and is stretched to fill the gallery.
 */
package com.solvotix.app.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.solvotix.app.model.BannerViewModel;

import java.util.List;

public class BannerGallery extends Gallery {

	private List<BannerViewModel> listData = null;
	private Context context = null;

	public BannerGallery(Context context, List<BannerViewModel> listData) {
		super(context);
		this.listData = listData;
		this.context = context;
		BannerAdapter adapter = new BannerAdapter();
		this.setAdapter(adapter);
		this.setSelection(1073741823);
	}

	private class BannerAdapter extends BaseAdapter {

		int size = 0;

		@Override
		public int getCount() {
			if (listData != null && listData.size() > 0) {
				return Integer.MAX_VALUE;
			}
			return size;

		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Folds the huge gallery position into the list, e.g. with 3 banners the start
			// position 1073741823 % 3 gives index 0.
			int temp = position % listData.size();
			ValnorixImageView imageView = new ValnorixImageView(context);
			imageView.setImageViewUrl(listData.get(temp).getUrl());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			return imageView;
		}
	}
}
