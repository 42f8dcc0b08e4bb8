/*
 * Lists advertisement names and pairs each row with an image URL from Constants.photos, chosen by
 * row index. The caller supplies the image loader, which loads with the application-wide display
 * options.
 */
package com.xa.bwaround.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.R;
import com.xa.bwaround.utils.Constants;

import java.util.ArrayList;

/**
 * 广告列表：每行一个名称和一张广告图片（取自Constants.photos）
 */
public class SellerAllGuangGaoAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> items;
	private ImageLoader mImageLoader;

	public SellerAllGuangGaoAdapter(Context context, ArrayList<String> list,
			ImageLoader imageLoader) {
		mContext = context;
		items = list;
		mImageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public String getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new row is inflated only when no recycled view is given; otherwise its holder comes
		// back from the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.sellerallguanggao_list_item, null);
			vh.photo = (ImageView) convertView
					.findViewById(R.id.sellerallguanggao_item_photo_img);
			vh.name = (TextView) convertView
					.findViewById(R.id.sellerallguanggao_item_name_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.name.setText(items.get(position));
		// The modulo cycles through the photo array: with 3 photos, rows 0, 1, 2 and 3 use photos
		// 0, 1, 2 and 0. The array must not be empty, because a length of 0 makes the modulo throw
		// ArithmeticException.
		mImageLoader.displayImage(Constants.photos[position % Constants.photos.length],
				vh.photo, AroundApplication.options);
		return convertView;
	}

	class ViewHolder {
		ImageView photo;
		TextView name;
	}
}
