/*
 * Shows a user's favourites in one list, as either merchants or products. mType decides which of
 * two sub-layouts in the shared row layout is visible, and that sub-layout is filled from a
 * Merchant or a Product. changeListData swaps in a new list and type, while addMoreListData
 * appends to the list already held. A cancel click records its row in delP and, when the network
 * is available, calls cancleCollect, which sends the request through FavoriteAsyncTask. The
 * context must be a PersonAllCollect, since every task result closes that activity's dialog.
 */
package com.xa.bwaround.adapter;

import com.xa.bwaround.utils.Constants;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.R;
import com.xa.bwaround.activity.PersonAllCollect;
import com.xa.bwaround.asynctask.FavoriteAsyncTask;
import com.xa.bwaround.customview.CircleImageView;
import com.xa.bwaround.entity.business.Merchant;
import com.xa.bwaround.entity.business.Product;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.utils.AroundUtilToast;
import com.xa.bwaround.utils.network.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class PersonAllCollectAdapter extends BaseAdapter{

	/**
	 * Row of the latest cancel click. cancleCollect takes its item when the request starts, so a
	 * later click does not change which row a response removes.
	 */
	private int delP;//要删除的list中item的position
	/**
	 * Raw list whose elements must be Merchant when mType is "shop" and Product when it is
	 * "proudct"; getView casts each element to that class.
	 */
	private List items;
	private Context mContext;
	/**
	 * Only "shop" and "proudct" are matched in getView; with any other value neither branch runs,
	 * so a recycled row keeps the layout and data of its last binding.
	 */
	private String mType;// shop/product
	private ImageLoader mImageLoader;
	/**
	 * Built with no pattern, so dates follow the default locale's short date and time style.
	 */
	private SimpleDateFormat sf;
	
	public PersonAllCollectAdapter(Context context,List<? extends Object> list,String type) {
		mContext = context;
		items = list;
		mType = type;
		mImageLoader = ImageLoader.getInstance();
		sf = new SimpleDateFormat();
	}
	
	/**
	 * Replaces the held list object, so later appends and removals act on this new list.
	 */
	public void changeListData(List<? extends Object> list,String type){
		mType = type;
		items = list;
		notifyDataSetChanged();
	}
	
	public void addMoreListData(List<? extends Object> list,String type){
		mType = type;
		// Appends into the list object last given to the constructor or to changeListData, so the
		// caller's list grows too. The type given here applies to all rows, including the earlier
		// ones.
		items.addAll(list);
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hold;
		if(convertView == null){
			hold = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.personallcollect_item, null);
			//获取item整体布局对象
			hold.mShopLayout = (LinearLayout) convertView.findViewById(R.id.personallcollect_shop_item_linelayout);
			hold.mProductLayout = (LinearLayout) convertView.findViewById(R.id.personallcollect_product_item_linelayout);
			//获取item中shop对象
			hold.shopPhoto = (CircleImageView) convertView.findViewById(R.id.personallcollect_shop_item_shopphoto);
			hold.shopName = (TextView) convertView.findViewById(R.id.personallcollect_shop_item_shopname);
			hold.shopAddress = (TextView) convertView.findViewById(R.id.personallcollect_shop_item_shopaddress);
			hold.shopProfile = (TextView) convertView.findViewById(R.id.personallcollect_shop_item_text);
			hold.shopCancle = (TextView) convertView.findViewById(R.id.personallcollect_shop_item_cancelcollect);
			//获取item中product对象
			hold.productPhoto = (ImageView) convertView.findViewById(R.id.personallcollect_productphoto_img);
			hold.productName = (TextView) convertView.findViewById(R.id.personallcollect_product_item_productname);
			hold.productShopName = (TextView) convertView.findViewById(R.id.personallcollectr_product_shopname_tv);
			hold.productCount = (TextView) convertView.findViewById(R.id.personallcollectr_product_count_tv);
			hold.productPrice = (TextView) convertView.findViewById(R.id.personallcollectr_product_price_tv);
			hold.productTime = (TextView) convertView.findViewById(R.id.personallcollectr_product_time_tv);
			hold.productXingHao = (TextView) convertView.findViewById(R.id.personallcollectr_product_xinghao_tv);
			hold.productColor = (TextView) convertView.findViewById(R.id.personallcollectr_product_color_tv);
			hold.productSize = (TextView) convertView.findViewById(R.id.personallcollectr_product_size_tv);
			hold.productCancle = (TextView) convertView.findViewById(R.id.personallcollect_product_canclecollect_tv);
			hold.createTime = (TextView) convertView.findViewById(R.id.personallcollect_shop_item_createtime);
			//设置tag
			convertView.setTag(hold);
		}else{
			hold = (ViewHolder) convertView.getTag();
		}
		// The type is tested on every bind because both sub-layouts live in every row, and an
		// earlier binding may have hidden either one.
		if("shop".equals(mType)){
			hold.mShopLayout.setVisibility(View.VISIBLE);
			hold.mProductLayout.setVisibility(View.GONE);
			//赋值商店
			hold.shopName.setText(((Merchant)items.get(position)).getMerchantName());
			hold.shopAddress.setText(((Merchant)items.get(position)).getAddress());
			// DateFormat.format accepts a Date or a Number of milliseconds, so getCreateTime must
			// return one of these.
			hold.createTime.setText(sf.format((((Merchant)items.get(position)).getCreateTime())));
			hold.shopProfile.setText(((Merchant)items.get(position)).getProfile());
			mImageLoader.displayImage(Constants.SERVER_URL + Constants.COMMON_MATERIAL+((Merchant)items.get(position)).getIcon(), hold.shopPhoto, AroundApplication.options);
			hold.shopCancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The click stores its own row in delP before the network check, so
					// cancleCollect reads the row just tapped.
					delP = position;
					if(NetworkUtil.isNetworkAvailable()){
						// The key names the merchant cancel request; the user id and merchant id
						// follow in the order FavoriteAsyncTask receives them.
						cancleCollect("canclefavoritemerchant", AroundApplication.getSettings().getUserId(), ((Merchant)items.get(position)).getMerchantId());
					}else{
						Toast.makeText(mContext, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else if("proudct".equals(mType)){
			hold.mShopLayout.setVisibility(View.GONE);
			hold.mProductLayout.setVisibility(View.VISIBLE);
			//赋值商品
			hold.productName.setText(((Product)items.get(position)).getName());
			hold.productShopName.setText(((Product)items.get(position)).getSupplier());
			hold.productCount.setText(((Product)items.get(position)).getCount()+"");
			hold.productPrice.setText(((Product)items.get(position)).getOprice()+"");
			// Time, colour and size are cleared on every bind, so a recycled row never keeps
			// values from an earlier product.
			hold.productTime.setText("");
			// The first specification's name fills the model text; with no specifications the
			// field is cleared, so no stale model shows.
			if(((Product)items.get(position)).getSpecifications().size()>0){
				hold.productXingHao.setText(((Product)items.get(position)).getSpecifications().get(0).getName());
			}else{
				hold.productXingHao.setText("");
			}
			hold.productColor.setText("");
			hold.productSize.setText("");
			// An empty icon list passes null as the URI instead of calling get(0), which would
			// throw.
			mImageLoader.displayImage(((Product)items.get(position)).getIcons().isEmpty() ? null : Constants.SERVER_URL + Constants.COMMON_MATERIAL+((Product)items.get(position)).getIcons().get(0), hold.productPhoto, AroundApplication.options);
			hold.productCancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					delP = position;
					if(NetworkUtil.isNetworkAvailable()){
						((PersonAllCollect)mContext).showDialog("数据加载中……");
						cancleCollect("canclefavoriteproduct", AroundApplication.getSettings().getUserId(), ((Product)items.get(position)).getProductId());
					}else{
						Toast.makeText(mContext, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Runs the cancel request with key, user id and target id in that order. Only a successful
	 * result with code "200" removes the item that row delP held and shows the server message. Any
	 * other result leaves the list unchanged without notice.
	 */
	protected void cancleCollect(String key, String userId, String id) {
		// remove(delItem) later drops the first element equal to this object. So if row 0 is
		// removed while a cancel for delP 3 is in flight, the item moves to index 2 and is still
		// the one removed.
		final Object delItem = items.get(delP);
		FavoriteAsyncTask doFavorate = new FavoriteAsyncTask(){
			protected void onPostExecute(Object result) {
				((PersonAllCollect)mContext).closeDialog();
				if (result != null) {
					ActionJsonBean isSuccess = (ActionJsonBean) result;
					if (isSuccess != null && isSuccess.isSuccess()
							&& isSuccess.getCode().equals("200")) {
						items.remove(delItem);
						AroundUtilToast.showStringToast(mContext, isSuccess.getMessage());
						notifyDataSetChanged();
					}
				}
			}
			
		};
		doFavorate.execute(key,userId,id);
	}
	
	/**
	 * Holds the views of both sub-layouts for one row, because a recycled row can switch between
	 * shop and product binding.
	 */
	class ViewHolder{
		//item中整体的2个布局
		LinearLayout mShopLayout;
		LinearLayout mProductLayout;
		//item中shop的子view
		CircleImageView shopPhoto;
		TextView shopName;
		TextView createTime;
		TextView shopAddress;
		TextView shopProfile;
		TextView shopCancle;
		//item中product的子view
		ImageView productPhoto;
		TextView productName;
		TextView productShopName;
		TextView productCount;
		TextView productPrice;
		TextView productTime;
		TextView productXingHao;
		TextView productColor;
		TextView productSize;
		TextView productCancle;
	}
}
