/*
 * Shows browsing-history entries as list rows, each with product name, price, view count and an
 * icon loaded through the ImageLoader singleton. The list passed in is held and appended to or
 * cleared in place, each change followed by a view refresh. Rows are recycled through a ViewHolder
 * stored as the view's tag.
 */
package com.xa.bwaround.adapter;

import com.xa.bwaround.utils.Constants;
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
import com.xa.bwaround.entity.record.BrowseProduct;

import java.util.ArrayList;

public class LookRecordAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<BrowseProduct> items;
	private ImageLoader imageLoader;
	public LookRecordAdapter(Context context,ArrayList<BrowseProduct> list){
		
		this.mContext = context;
		items = list;
		imageLoader = ImageLoader.getInstance();
		
		
	}
	//添加浏览记录
		public void setListData(ArrayList<BrowseProduct> list){
			
			// Appends rather than replaces, so passing the same records twice shows them twice.
			items.addAll(list);
			notifyDataSetChanged();
		}
		
		//删除所有数据
		  public void removeAllData(){
			  
			  items.clear();
			  notifyDataSetChanged();
		  }
	
	@Override
	public int getCount() {
		
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh=null;
		// Only a newly inflated row looks up its child views. A recycled row reuses the cached
		// holder.
		if (convertView==null) {

			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lookrecord_activity_item,null);
			vh.jieshao = (TextView) convertView.findViewById(R.id.lookrecord_product_jieshao_tv);
			vh.lookCount = (TextView) convertView.findViewById(R.id.lookrecord_lookcount_tv);
			vh.proudctImg = (ImageView) convertView.findViewById(R.id.lookrecord_product_photo_img);
			vh.productPrice = (TextView) convertView.findViewById(R.id.lookrecord_product_money_tv);
			
			
			convertView.setTag(vh);
		}else {
			
			vh = (ViewHolder) convertView.getTag();
			
		}
		vh.jieshao.setText(items.get(position).getProductName());
		vh.productPrice.setText("¥"+items.get(position).getOprice());
		// The view count is followed by a fixed suffix; for example, count 3 shows as "3次".
		vh.lookCount.setText(items.get(position).getCount()+"次");
		// displayImage ties the request to the ImageView, so the library replaces an older request
		// when a recycled row gets a new URI.
		imageLoader.displayImage(Constants.SERVER_URL + Constants.COMMON_MATERIAL+items.get(position).getIcon(), vh.proudctImg,AroundApplication.options);
		return convertView;
	}
	
	
	class ViewHolder{
		
		TextView jieshao;
		TextView lookCount;
		ImageView proudctImg;
		TextView productPrice;
	}
	
	
	
	

}
