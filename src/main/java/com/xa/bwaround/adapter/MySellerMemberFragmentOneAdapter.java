/*
 * Binds a list of Product objects to rows of the seller member list, one row per product, reusing
 * inflated rows through a ViewHolder kept in the view's tag. Each bound row shows the product
 * name, its oprice and its first icon, fetched through the ImageLoader the caller passes in. The
 * row's add-to-cart text opens an AddBuyCar dialog for that product. The inner MyImageLoader
 * fetches an image at a given size and swaps the row's loading view and photo view as the load
 * starts and completes.
 */
package com.xa.bwaround.adapter;

import com.xa.bwaround.utils.Constants;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.R;
import com.xa.bwaround.entity.business.Product;
import com.xa.bwaround.utils.dialog.AddBuyCar;

import java.util.ArrayList;

public class MySellerMemberFragmentOneAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Held by reference, not copied; getCount and getView read it on every call.
	 */
	private ArrayList<Product> mList;
	private ImageLoader imageLoader;
	
	public MySellerMemberFragmentOneAdapter(Context context,ArrayList<Product> list,ImageLoader imageLoader) {
		mContext = context;
		mList = list;
		this.imageLoader = imageLoader;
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hold ;
		// The child views are inflated and looked up only for a new row; a recycled row gets its
		// ViewHolder back from the tag set below.
		if(convertView == null){
			hold = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sellermember_listview_item, null);
			hold.productPhoto = (ImageView) convertView.findViewById(R.id.sellermember_item_product_photo_img);
			hold.lodaderPhoto = (ImageView) convertView.findViewById(R.id.sellermember_item_product_image_loading);
			hold.productName = (TextView) convertView.findViewById(R.id.sellermember_item_productname_tv);
			hold.productPrice = (TextView) convertView.findViewById(R.id.sellermember_item_productprice_tv);
			hold.addCar = (TextView) convertView.findViewById(R.id.sellermember_item_addcar_tv);
			convertView.setTag(hold);
		}else{
			hold = (ViewHolder) convertView.getTag();
		}
		hold.productName.setText(mList.get(position).getName());
		// Appending "" turns the price value into a String, whatever its type.
		hold.productPrice.setText(mList.get(position).getOprice()+"");
			// The URL is the server root, then the material path, then the product's first icon
			// name; get(0) throws on an empty icon list, so every product needs at least one icon.
			String imagePath = Constants.SERVER_URL + Constants.COMMON_MATERIAL + mList.get(position).getIcons().get(0);
			imageLoader.displayImage(imagePath, hold.productPhoto, AroundApplication.options);
		// A new listener is set on every bind, so a recycled row's button refers to the position
		// it now shows, not the one it was created for.
		hold.addCar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddBuyCar addDialog = new AddBuyCar(mList.get(position));
				addDialog.showAddBuyCar(mContext);
			}
		});
		return convertView;
	}

	class ViewHolder{
		ImageView productPhoto;
		ImageView lodaderPhoto;
		TextView productName;
		TextView productPrice;
		TextView addCar;
		String imgUri;
		MyImageLoader loader;
	}
	
	/**
	 * Loads one image at a given ImageSize for a ViewHolder, playing the animation drawable of the
	 * holder's lodaderPhoto while the request runs.
	 */
	public class MyImageLoader {
		private ViewHolder mHold;
		private String imageurl;
		private ImageSize imagesize;
		private AnimationDrawable draw;

		/**
		 * This overload must run before the no-argument one: it stores the target and size, then
		 * casts lodaderPhoto's drawable to AnimationDrawable. The cast throws ClassCastException
		 * if the layout gives that view another kind of drawable.
		 */
		public void setImageView(ViewHolder hold, String imageurl,
				ImageSize imagesize) {
			this.mHold = hold;
			this.imageurl = imageurl;
			this.imagesize = imagesize;
			draw = (AnimationDrawable) hold.lodaderPhoto.getDrawable();
			setImageView();
		}

		/**
		 * 动画的开始与停止
		 * @param start
		 *            true开始播放，false停止播放
		 */
		private void startAnimation(boolean start) {
			// Each call acts only on a state change. Stopping a running animation hides the
			// loading view and shows the photo; if the animation is already stopped, visibility is
			// left as it is.
			if (start == false) {
				if (draw.isRunning()) {
					draw.stop();
					mHold.lodaderPhoto.setVisibility(ImageView.GONE);
					mHold.productPhoto.setVisibility(ImageView.VISIBLE);
				}
			} else {
				if (!draw.isRunning()) {
					draw.stop();
					draw.start();
					mHold.lodaderPhoto.setVisibility(ImageView.VISIBLE);
					mHold.productPhoto.setVisibility(ImageView.GONE);
				}
			}
		}

		/**
		 * 设置图片
		 */
		public void setImageView() {
			// loadImage fetches without a target view, so the listener applies the bitmap itself;
			// a failed or cancelled load leaves the loading animation showing because neither
			// callback stops it.
			imageLoader.loadImage(imageurl, imagesize,AroundApplication.options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(
								String imageUri, View view) {
							startAnimation(true);
						}

						@Override
						public void onLoadingFailed(
								String imageUri, View view,
								FailReason failReason) {}
						@Override
						public void onLoadingComplete(
								String imageUri, View view,
								Bitmap loadedImage) {
							startAnimation(false);
							// The bitmap is set only when the photo view's tag equals this URI, so
							// a row recycled for another image while the load ran keeps that
							// image.
							if (imageUri.equals(mHold.productPhoto.getTag())) {
								mHold.productPhoto.setImageBitmap(loadedImage);
							}
						}

						@Override
						public void onLoadingCancelled(
								String imageUri, View view) {
						}
					});
		}
	}
}
