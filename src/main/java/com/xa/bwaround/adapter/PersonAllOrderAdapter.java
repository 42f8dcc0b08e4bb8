/*
 * Flattens a list of orders into one row per Choose item, and the first row of each order also
 * shows that order's header: number, state, total, freight and date. setListData appends orders
 * and rebuilds two lists together: chooseList holds every choose in order, and startList holds
 * running totals. getTruePositionForPosition uses those totals to map a row back to its order. In
 * "huo" mode, a delivered order's row offers 确认收货; the click sends the request through
 * PersonAsyncTask and, on code "200", removes the order and rebuilds both lists. The context must
 * be a BaseActivity for its dialog calls.
 */
package com.xa.bwaround.adapter;

import com.xa.bwaround.utils.Constants;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.asynctask.PersonAsyncTask;
import com.xa.bwaround.entity.choose.Choose;
import com.xa.bwaround.entity.choose.ChooseState;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.order.Order;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.network.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class PersonAllOrderAdapter extends BaseAdapter {

	/**
	 * This is the caller's list, not a copy; initList clears and refills it, so the caller sees
	 * the flattened chooses as well.
	 */
	private ArrayList<Choose> chooseList;
	private ArrayList<Order> items;
	/**
	 * Running totals of chooses. Orders with 2, 3 and 1 chooses give [2, 5, 6]: each entry is the
	 * row index where the next order begins, and the last entry equals getCount.
	 */
	private ArrayList<Integer> startList;
	private Context mContext;
	private ImageLoader imageLoader;
	private SimpleDateFormat format;
	/**
	 * "order" shows the state text in each row and "huo" shows the receipt control instead; any
	 * other value leaves both views as a recycled row had them.
	 */
	private String mType;// order/huo
	
	public PersonAllOrderAdapter(Context context, ArrayList<Choose> chooseList,
			String type) {
		this.mContext = context;
		this.chooseList = chooseList;
		this.mType = type;
		startList = new ArrayList<Integer>();
		items = new ArrayList<Order>();
		imageLoader = ImageLoader.getInstance();
		format = new SimpleDateFormat("yyyy-MM-dd");
	}
	
	public void setListData(ArrayList<Order> list){
		// New orders are appended to those already held, then the flat lists are rebuilt from all
		// of them, so this serves later pages as well as the first load.
		items.addAll(list);
		initList();
		notifyDataSetChanged();
	}

	private void initList(){
		startList.clear();
		chooseList.clear();
		int size = items.size();
		int sNumber = 0;
		for(int i = 0 ; i < size ; i++){
			// After order i is added, sNumber is the total number of chooses in orders 0 to i.
			chooseList.addAll(items.get(i).getChooses());
			if(i == 0){
				sNumber = items.get(i).getChooses().size();
			}else{
				sNumber = sNumber + items.get(i).getChooses().size();
			}
			startList.add(sNumber);
		}
		Lg.e("info", "chooseListSize--->"+chooseList.size());
		Lg.e("info", "startListSize--->"+startList.size());
		Lg.e("info", "itemsSize--->"+items.size());
	}
	
	@Override
	public int getCount() {
		return chooseList.size();
	}

	@Override
	public Object getItem(int position) {
		return chooseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 根据采购列表中的位置，得出订单中中的position
	 * @param p
	 * 		选购中的位置
	 * @return
	 * 		订单中中的position
	 */
	private int getTruePositionForPosition(int p){
		int truePosition = 0;
		int size = startList.size();
		// Returns the first order whose running total exceeds p. With [2, 5, 6], rows 0–1 map to
		// order 0, rows 2–4 to order 1 and row 5 to order 2. An order with no chooses repeats the
		// previous total and is skipped, and a p at or past the last total falls through to 0.
		for(int i = 0 ; i < size;i++){
			if(p < startList.get(i)){
				truePosition = i;
				break;
			}
		}
		return truePosition;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hold ;
		if(convertView == null){
			hold = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.personallorder_list_item, null);
			hold.headViewLayout = (RelativeLayout) convertView.findViewById(R.id.personallorder_item_headview_relayout);
			hold.shouHuo = (TextView) convertView.findViewById(R.id.personallorder_shouhuo_tv);
			hold.shopName = (TextView) convertView.findViewById(R.id.personallorder_item_shopname_tv);
			hold.orderNumber = (TextView) convertView.findViewById(R.id.personallorder_item_ordernumber_tv);
			hold.productName = (TextView) convertView.findViewById(R.id.personallorder_item_productname_tv);
			hold.productPhoto = (ImageView) convertView.findViewById(R.id.personallorder_item_productphoto_img);
			hold.orderType = (TextView) convertView.findViewById(R.id.personallorder_item_ordertype_tv);
			hold.allMoney = (TextView) convertView.findViewById(R.id.personallorder_item_order_allmoney_tv);
			hold.yunFei = (TextView) convertView.findViewById(R.id.personallorder_item_order_yunfei_tv);
			hold.createTime = (TextView) convertView.findViewById(R.id.personallorder_item_ordertime_tv);
			hold.productPrice = (TextView) convertView.findViewById(R.id.personallorder_item_productprice_tv);
			hold.productCount = (TextView) convertView.findViewById(R.id.personallorder_item_productcount_tv);
			hold.zhanWei = convertView.findViewById(R.id.personallorder_item_zhanweiview_v);
			hold.sendTime = (TextView) convertView.findViewById(R.id.personallorder_item_order_sendtiem_tv);
			convertView.setTag(hold);
		}else{
			hold = (ViewHolder) convertView.getTag();
		}
		if (position != 0) {
			/**
			 * 如果为订单的其他list，没有头布局；
			 * 						如果订单有多个，则在订单尾再相同显示占位布局
			 */
			hold.headViewLayout.setVisibility(View.GONE);
			hold.zhanWei.setVisibility(View.GONE);
			// A row begins an order when its position equals a running total. With [2, 5, 6], row
			// 2 matches the first entry and gets order 1's header, while row 3 stops at 3 < 5 and
			// gets no header.
			for (int i = 0; i< startList.size();i++) {
				if(position < startList.get(i)){
					break;
				}else if(position == startList.get(i)){
					hold.headViewLayout.setVisibility(View.VISIBLE);
					hold.orderNumber.setText(items.get(getTruePositionForPosition(position)).getOrderId());
					hold.orderType.setText(items.get(getTruePositionForPosition(position)).getState().getRemark());
					hold.allMoney.setText("¥"+items.get(getTruePositionForPosition(position)).getMoney());
					hold.yunFei.setText(items.get(getTruePositionForPosition(position)).getFreight()+"");
					hold.createTime.setText(format.format(items.get(getTruePositionForPosition(position)).getCreateTime()));
					hold.zhanWei.setVisibility(View.VISIBLE);
					break;
				}
			}
		}else if(position == 0){
			// Row 0 always belongs to the first order that has chooses, so its header is shown
			// without checking startList.
			hold.headViewLayout.setVisibility(View.VISIBLE);
			hold.orderNumber.setText(items.get(getTruePositionForPosition(position)).getOrderId());
			hold.orderType.setText(items.get(getTruePositionForPosition(position)).getState().getRemark());
			hold.allMoney.setText("¥"+items.get(getTruePositionForPosition(position)).getMoney());
			hold.yunFei.setText(items.get(getTruePositionForPosition(position)).getFreight()+"");
			hold.createTime.setText(format.format(items.get(getTruePositionForPosition(position)).getCreateTime()));
			hold.zhanWei.setVisibility(View.VISIBLE);
		}
		if("order".equals(mType)){
			hold.orderType.setVisibility(View.VISIBLE);
			hold.shouHuo.setVisibility(View.GONE);
		}else if("huo".equals(mType)){
			hold.orderType.setVisibility(View.GONE);
			hold.shouHuo.setVisibility(View.VISIBLE);
			// A recycled row may still hold a shipped order's listener; only 确认收货 gets one again.
			hold.shouHuo.setOnClickListener(null);
			// SUCCESS shows that the seller has not shipped and takes no click. DELIVER turns the
			// text into the receipt button, tagged with the holder so the listener can read the
			// row's pos.
			if(ChooseState.SUCCESS.equals(items.get(getTruePositionForPosition(position)).getState())){
				hold.shouHuo.setText("卖家未发货");
			}else if(ChooseState.DELIVER.equals(items.get(getTruePositionForPosition(position)).getState())){
				hold.shouHuo.setText("确认收货");
				hold.shouHuo.setTag(hold);
				hold.shouHuo.setOnClickListener(new MyListeners());
			}
		}
		hold.productName.setText(chooseList.get(position).getProductName());
		hold.productPrice.setText("¥"+chooseList.get(position).getMoney());
		hold.productCount.setText(chooseList.get(position).getCount()+"");
		// Every row shows its order's merchant name, even where the header is hidden.
		hold.shopName.setText(items.get(getTruePositionForPosition(position)).getMerchantName());
		imageLoader.displayImage(Constants.SERVER_URL + Constants.COMMON_MATERIAL+chooseList.get(position).getIcon(), hold.productPhoto, AroundApplication.options);
		// pos is rewritten on each bind, so a click on a recycled row uses the row it now shows.
		hold.pos = position;
		return convertView;
	}
   /**
    * Order index from the latest receipt click. The reply handler removes the order at this index,
    * so a second click before the first reply changes which order that reply removes.
    */
   int delP;
	class MyListeners implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// 确认收货
			ViewHolder holder = (ViewHolder) v.getTag();
			int p = holder.pos;
			// Maps the row to its order; for example, row 3 with [2, 5, 6] confirms order 1.
			delP = getTruePositionForPosition(p);
			if (NetworkUtil.isNetworkAvailable()) {
				((BaseActivity) mContext).showDialog("拼命提交中...");
				ArrayList<Object> list = new ArrayList<Object>();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userId", AroundApplication.getSettings().getUserId());
				map.put("orderIds", items.get(delP).getOrderId());
				// The request travels as a list: first the key string, which the task later
				// reports through getCodeString, then the parameter map.
				list.add("queren_getproduct_key");
				list.add(map);
				allRequestAsync(list);
			} else {
				Toast.makeText(mContext, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	/**
	 * 网络请求
	 * @param list
	 */
	private void allRequestAsync(ArrayList<Object> list) {
		PersonAsyncTask personTask = new PersonAsyncTask(){
			protected void onPostExecute(Object result) {
				// Only a reply for the receipt key is handled, but the dialog is closed for any
				// reply.
				String codeString = getCodeString();
				Lg.e("info", "codeString--->" + codeString);
				if ("queren_getproduct_key".equals(codeString)) {
					showResultonView(result);
				}
				((BaseActivity)mContext).closeDialog();
			}
		};
		personTask.execute(list);
	}
	
	protected void showResultonView(Object result) {
		if (result != null) {
			ActionJsonBean isSuccess = (ActionJsonBean) result;
			// Success needs both the flag and code "200"; a non-null failure shows a toast, and a
			// null result changes nothing.
			if (isSuccess != null && isSuccess.isSuccess()&& isSuccess.getCode().equals("200")) {
				// Removes the order by index, then rebuilds chooseList and startList so row
				// positions and order headers match the shorter order list.
				items.remove(delP);
				initList();
				notifyDataSetChanged();
			} else {
				Toast.makeText(mContext, "确认收货失败，请稍后在试！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
/**
 * Caches a row's views; pos is rewritten on each bind and read by MyListeners.
 */
class ViewHolder{
		RelativeLayout headViewLayout;
		TextView shopName;
		TextView orderNumber;
		TextView orderType;
		TextView allMoney;
		TextView yunFei;
		TextView createTime;
		ImageView productPhoto;
		TextView productName;
		TextView productPrice;
		TextView productCount;
		View zhanWei;
		TextView shouHuo;
		TextView sendTime;
		int pos;
	}
}
