/*
 * Shows a fixed set of drawable resources as 200 by 200 thumbnails, laid out with Gallery layout
 * parameters. All resources are decoded to full-size bitmaps once in the constructor and kept in
 * mBitmapList; getView then builds a new ImageView with a fresh thumbnail for each request.
 */
package com.xa.bwaround.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

public class ProductInfoImageAdapter extends BaseAdapter {

    /**
     * One decoded bitmap per resource id, in the same order as mImgIds.
     */
    private ArrayList<Bitmap> mBitmapList = new ArrayList<Bitmap>();

    private Context mContext;
    private Integer[] mImgIds;

    public ProductInfoImageAdapter(Context context, Integer[] imgIds) {
        super();
        this.mContext = context;
        this.mImgIds = imgIds;

        // Decoding happens up front, so getView only has to scale images already in memory.
        getBitmapList();
    }

    private void getBitmapList() {
        for (int i = 0; i < mImgIds.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), mImgIds[i]);
            mBitmapList.add(bitmap);
        }
    }

    @Override
    public int getCount() {
        return mImgIds.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is just its position; callers get no bitmap from here.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new ImageView is created on every call and convertView is not reused.
        ImageView image = new ImageView(mContext);

        // extractThumbnail scales and center-crops the stored bitmap to 200 by 200; this is
        // recomputed each time the item is shown.
        image.setImageBitmap(ThumbnailUtils.extractThumbnail(mBitmapList.get(position), 200, 200));

        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setAdjustViewBounds(true);
        // Gallery layout parameters are set, so the views are sized for a Gallery parent.
        image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));

        return image;
    }
}
