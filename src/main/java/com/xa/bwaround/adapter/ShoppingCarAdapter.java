/*
 * Backs a shopping-cart list that shows the items of several trolleys as one flat list, with a
 * header drawn on the first item of each trolley group. setListData flattens the groups and builds
 * per-item lists (trolley id, merchant name, selection flag) and per-group lists (size, selection
 * flag, trolley id), plus the head positions. Every per-item list must stay index-aligned with
 * mChildData, and every per-group list with trolleyIdList, or the lookups go wrong. Row clicks
 * either change the selection locally or send a delete or count-change request through
 * ChooseAsyncTask. When the response arrives, the adapter edits its own lists, redraws and sends
 * message 1 to the handler it was given.
 */
package com.xa.bwaround.adapter;

import com.xa.bwaround.utils.Constants;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.asynctask.ChooseAsyncTask;
import com.xa.bwaround.entity.choose.Choose;
import com.xa.bwaround.entity.choose.ChooseTrolley;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.utils.AroundUtilToast;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.Tools;
import com.xa.bwaround.utils.network.NetworkUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ShoppingCarAdapter extends BaseAdapter {

	/**
	 * One trolley id per group, in group order; indexOf on this list turns a trolley id into a
	 * group index.
	 */
	private ArrayList<String> trolleyIdList;

	private Context mContext;
	// Trolley id of every item, parallel to mChildData
	private ArrayList<String> trolleyIdsList;
	private ArrayList<String> companyNameList;// Merchant name of every item, parallel to mChildData
	/**
	 * All items of all groups, flattened in group order. This is the caller's own list object, so
	 * clearing and refilling it in setListData changes the caller's list too.
	 */
	private ArrayList<Choose> mChildData;
	/**
	 * Item count of each group, index-aligned with trolleyIdList and isSelectGroupList;
	 * headPositionList is derived from it.
	 */
	private ArrayList<Integer> startDataList;
	/**
	 * Selection flag per item, index-aligned with mChildData.
	 */
	private ArrayList<Boolean> isSelectList;
	private ArrayList<Boolean> isSelectGroupList;
	/**
	 * List position of the first item of each group, rebuilt by initDatasList whenever the group
	 * sizes change.
	 */
	private ArrayList<Integer> headPositionList;

	private ImageLoader imageLoader;
	/**
	 * Group index of the item last toggled on its own; -1 before any toggle.
	 */
	int itemGroupIndex = -1;
	boolean selectFlag = true;
	/**
	 * Receives an empty message with what 1 after each successful count change or delete.
	 */
	private Handler mHandler;

	public ShoppingCarAdapter(Context context,
			ArrayList<Choose> childrenInfo, Handler handler) {
		this.mHandler = handler;
		this.mContext = context;
		this.mChildData = childrenInfo;
		imageLoader = ImageLoader.getInstance();

		// These stay empty until setListData. If the passed list already holds items, setListData
		// must run before rows are drawn, because getView reads companyNameList by position.
		trolleyIdList = new ArrayList<>();
		trolleyIdsList = new ArrayList<>();
		companyNameList = new ArrayList<>();
		isSelectList = new ArrayList<>();
		isSelectGroupList = new ArrayList<>();
		startDataList = new ArrayList<>();
		headPositionList = new ArrayList<>();												
	}

	/**
	 * Replaces the cart. For every group, records its size, an unselected group flag and its
	 * trolley id. For every item it records the trolley id and merchant name, so these stay
	 * index-aligned with the items appended to mChildData.
	 */
	public void setListData(ArrayList<ChooseTrolley> chooseTrolleyList) {
		// All six lists are cleared together so the rebuilt indexes line up; isSelectList and
		// headPositionList are rebuilt by the two init calls after the loop.
		this.mChildData.clear();
		startDataList.clear();
		isSelectGroupList.clear();
		trolleyIdList.clear();
		trolleyIdsList.clear();
		companyNameList.clear();
		int size = chooseTrolleyList.size();
		for (int i = 0; i < size; i++) {
			// For two groups with 2 and 3 items and trolley ids A and B, this gives startDataList
			// [2, 3] and trolleyIdsList [A, A, B, B, B].
			startDataList.add(chooseTrolleyList.get(i).getChooses().size());
			isSelectGroupList.add(false);
			this.mChildData.addAll(chooseTrolleyList.get(i).getChooses());
			trolleyIdList.add(chooseTrolleyList.get(i).getTrolleyId());
			for (int j = 0; j < chooseTrolleyList.get(i).getChooses().size(); j++) {
				trolleyIdsList.add(chooseTrolleyList.get(i).getTrolleyId());
				companyNameList.add(chooseTrolleyList.get(i).getMerchantName());
			}
		}
		Log.w("info", "isSelectGroupListSIZE--->" + isSelectGroupList.size());
		Log.w("info", "mChildDataSIZE--->" + mChildData.size());

		Log.w("info", "startDataList--->"
				+ Arrays.toString(startDataList.toArray()));
		Log.w("info", "startDataListSIZE--->" + startDataList.size());
		// Order matters: head positions and item flags are built from the lists just filled, and
		// only then is the view refreshed.
		initDatasList(startDataList);
		initSelectList();
		this.notifyDataSetChanged();
	}

	// Computes the list position of the first item of every group
	private void initDatasList(ArrayList<Integer> groupSizeList) {

		headPositionList.clear();
		// Running totals: sizes [2, 3, 1] give [2, 5, 6]. Each head is the previous total, so the
		// heads are [0, 2, 5]. A group with no items gets the same head as the group after it.
		ArrayList<Integer> totalCountList = new ArrayList<>();
		int totalCount = 0;
		int size = groupSizeList.size();
		for (int i = 0; i < size; i++) {

			if (i == 0) {
				totalCount = groupSizeList.get(i);
			} else {
				totalCount += groupSizeList.get(i);
			}
			totalCountList.add(totalCount);
		}
		size = totalCountList.size();
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				headPositionList.add(i);
			} else {
				headPositionList.add(totalCountList.get(i - 1));
			}
		}
		Log.w("info", "headPositionList--->"
				+ Arrays.toString(headPositionList.toArray()));
		Log.w("info", "headPositionListSIZE--->" + headPositionList.size());
	}

	private void initSelectList() {
		// One false flag per item, so every setListData starts with nothing selected.
		isSelectList.clear();
		int size = mChildData.size();
		for (int i = 0; i < size; i++) {
			isSelectList.add(false);
		}
	}

	/**
	 * Returns the adapter's own list, not a copy, so changes made by the caller affect the
	 * adapter.
	 */
	public ArrayList<String> getTrolleyIdList() {

		return trolleyIdList;
	}

	/**
	 * The adapter's own list of group flags, so a caller holding it sees later toggles.
	 */
	public ArrayList<Boolean> getSelectGroupList() {
		return isSelectGroupList;
	}

	/**
	 * Returns [total count, total money] as strings, summed over every item, not only the selected
	 * ones. With no items the money stays null, and so does the second entry.
	 */
	public ArrayList<String> getAllProductCountAndMoney(){
		// money starts null and the first item seeds it, so later items are always added onto an
		// existing value. count is an int, and the compound assignment narrows each long item
		// count; counts 2 and 3 give "5".
		BigDecimal money = null;
		int count=0;
		ArrayList<String> list = new ArrayList<>();
		int size = mChildData.size();
		for(int i=0;i<size;i++){
			if(i==0){
				money = Tools.chengFa(mChildData.get(i).getOprice(),(int) mChildData.get(i).getCount());
			}else{
				money = Tools.jiaFa(money, Tools.chengFa(mChildData.get(i).getOprice(),(int) mChildData.get(i).getCount()));
			}
			count += mChildData.get(i).getCount();
		}
		list.add(count+"");
		list.add(money==null?null:money+"");
		return list;
	}
	
	/**
	 * Marks every item of the given group as selected or not selected.
	 * 
	 * @param p
	 *            group index
	 * @param isSelec
	 */
	private void setSelectList(int p, boolean isSelec) {
		// Items are matched by trolley id rather than by head position, so every item of group p
		// is set wherever it sits. The refresh then redraws the check images.
		String trolleyIdString = trolleyIdList.get(p);

		int size = isSelectList.size();
		for (int j = 0; j < size; j++) {
			if (trolleyIdString.equals(trolleyIdsList.get(j))) {
				isSelectList.set(j, isSelec);
				Lg.i("info", "change====>" + j);
			}

		}
		notifyDataSetChanged();
	}

	// Allows at most one selected group and requires at least one selected item
	private boolean checkDelSelection() {
		// With more than one group flagged, a toast is shown and false is returned before the
		// items are checked. With no item flagged, the second toast is shown.
		int size2 = isSelectGroupList.size();
		int j = 0;
		for (int i = 0; i < size2; i++) {
			if (isSelectGroupList.get(i)) {
				j++;
				if (j > 1) {
					Toast.makeText(mContext, "\u4e00\u6b21\u53ea\u80fd\u5220\u9664\u4e00\u7ec4\u5546\u54c1\u2026\u2026", Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}

		int size = isSelectList.size();
		for (int i = 0; i < size; i++) {
			if (isSelectList.get(i)) {
				return true;
			}
		}
		Toast.makeText(mContext, "\u8bf7\u9009\u62e9\u8981\u5220\u9664\u7684\u5546\u54c1\u2026\u2026", Toast.LENGTH_SHORT).show();
		return false;
	}

	// Returns true if the selected items belong to more than one trolley
	private boolean isMoreThanOneTrolley() {
		// The first selected item's trolley id becomes the reference; i only records that it has
		// been taken. Example: with trolleyIdsList [A, A, B] and items 0 and 2 selected, the
		// result is true.
		String firstTrolleyId = "";
		int i = 0;
		int size = isSelectList.size();
		for (int j = 0; j < size; j++) {
			if (isSelectList.get(j)) {
				if (i == 0) {
					firstTrolleyId = trolleyIdsList.get(j);
					i++;
				} else {
					if (!firstTrolleyId.equals(trolleyIdsList.get(j))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		// One row per item; a group header is drawn inside its first item's row, not as a separate
		// row.
		return mChildData.size();
	}

	@Override
	public Object getItem(int position) {
		return mChildData.get(position);
	}

	@Override     
	public long getItemId(int position) {
		// Every row reports id 0, so item ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup p) {

		ViewHolder holder = null;
		// A new row is inflated and its views are looked up once; recycled rows reuse the holder
		// stored in the tag.
		if (v == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(mContext).inflate(
					R.layout.shoppingcar_childrendata_item, null);

			holder.zhanWei = v
					.findViewById(R.id.shoppingcar_childrendate_item_zhanwei_relayout);
			holder.up = (ImageView) v
					.findViewById(R.id.shoppingcar_childrendate_item_huabian_up_img);
			holder.down = (ImageView) v
					.findViewById(R.id.shoppingcar_childrendate_item_huabian_down_img);
			holder.headView = (RelativeLayout) v
					.findViewById(R.id.shoppingcar_childrendate_item_headview_relayout);

			holder.jia = (RelativeLayout) v
					.findViewById(R.id.shoppingcar_count_jia_relayout);
			holder.jian = (RelativeLayout) v
					.findViewById(R.id.shoppingcar_count_jian_relayout);
			holder.productInfo = (TextView) v
					.findViewById(R.id.shoppingcar_childrendate_item_shuoming_tv);
			holder.count = (TextView) v
					.findViewById(R.id.shoppingcar_count_tv);
			holder.companyName = (TextView) v
					.findViewById(R.id.shoppingcar_companyname_tv);
			holder.delTv = (TextView) v
					.findViewById(R.id.shoppingcar_del_tv);
			holder.danJia = (TextView) v
					.findViewById(R.id.shoppingcar_childrendate_item_danjia_tv);
			holder.money = (TextView) v
					.findViewById(R.id.shoppingcar_item_money_tv);
			holder.delImageView = (ImageView) v
					.findViewById(R.id.shoppingcar_childrendate_item_selectimg_img);
			holder.delImageLayout = (RelativeLayout) v
					.findViewById(R.id.shoppingcar_childrendate_item_selectimg_relayout);
			holder.delGroup = (RelativeLayout) v
					.findViewById(R.id.shoppingcar_childrendate_item_selectgroup_relayout);
			holder.delbtn = (ImageView) v
					.findViewById(R.id.shoppingcar_childrendate_item_selectbtn_img);
			holder.img = (ImageView) v
					.findViewById(R.id.shoppingcar_item_productphoto_img);

			holder.loader = new MyImageLoader();
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Recycled rows keep their old visibility, so every decoration is reset to GONE first and
		// then turned on only for head rows and the last row.
		if (position != 0) {
			holder.zhanWei.setVisibility(View.GONE);
			holder.up.setVisibility(View.GONE);
			holder.headView.setVisibility(View.GONE);
			holder.down.setVisibility(View.GONE);
			for (int i = 0; i < headPositionList.size(); i++) {
				if (position == headPositionList.get(i)) {
					holder.up.setVisibility(View.VISIBLE);
					holder.headView.setVisibility(View.VISIBLE);
					holder.companyName.setText(companyNameList.get(position));
				}
			}
			if (position == mChildData.size() - 1) {
				holder.down.setVisibility(View.VISIBLE);
			}
		} else {
			// Position 0 is always a group head, so it shows the spacer and the header directly.
			// Its up image stays hidden, and its down image shows only when it is also the last
			// item.
			holder.zhanWei.setVisibility(View.VISIBLE);
			holder.up.setVisibility(View.GONE);
			holder.down.setVisibility(position == mChildData.size() - 1 ? View.VISIBLE : View.GONE);
			holder.headView.setVisibility(View.VISIBLE);
			holder.companyName.setText(companyNameList.get(position));
		}
		holder.productInfo.setText(mChildData.get(position).getProductName());
		holder.danJia.setText("\u5355\u4ef7\uff1a"
				+ mChildData.get(position).getOprice());
		holder.count.setText(""
				+ mChildData.get(position).getCount());
		holder.money.setText("\u00a5"
				+ Tools.chengFa(mChildData.get(position).getOprice(),
						mChildData.get(position).getCount()));
		// Item selection image
		if(isSelectList.size()!=0){
			// The size check above skips this while isSelectList is empty; otherwise the list must
			// hold one flag per item.
			if (isSelectList.get(position)) {
				holder.delImageView
						.setImageResource(R.drawable.curr_ico);
			} else {
				holder.delImageView
						.setImageResource(R.drawable.def_ico);
			}
		}
		// headGroupIndex is a group index only on a group's head row. The group check image is
		// updated only there.
		headGroupIndex=checkPostion(position);
		// Group selection image
		if(headGroupIndex!=-1){
			if (isSelectGroupList.get(headGroupIndex)) {
				holder.delbtn
						.setImageResource(R.drawable.check_curr);
			} else {
				holder.delbtn
						.setImageResource(R.drawable.check_def);
			}
		}
		// The URL is stored as the image view's tag before loading, so the completion callback can
		// compare against it after the row is rebound.
		String tempURL = Constants.SERVER_URL + Constants.COMMON_MATERIAL
				+ mChildData.get(position).getIcon();
		holder.img.setTag(tempURL);
		ImageSize mImageSize = new ImageSize(320, 480);
		holder.loader.setImageView(holder, tempURL, mImageSize);

		// poist records the row's current position. The click listeners read it through the holder
		// tag, so a recycled row acts on its new item.
		holder.poist = position;
		holder.jia.setTag(holder);
		holder.jian.setTag(holder);
		holder.delTv.setTag(holder);
		holder.delGroup.setTag(holder);
		holder.delImageLayout.setTag(holder);
		// New listeners are created on every bind. They hold no state of their own and read
		// everything from the tagged holder.
		holder.jia.setOnClickListener(new MyListeners());
		holder.jian.setOnClickListener(new MyListeners());
		holder.delTv.setOnClickListener(new MyListeners());
		holder.delImageLayout.setOnClickListener(new MyListeners());
		holder.delGroup.setOnClickListener(new MyListeners());
		return v;
	}

	/**
	 * Dispatches on the clicked view's id; all five clickable views carry the same holder as their
	 * tag.
	 */
	class MyListeners implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ViewHolder holder = (ViewHolder) v.getTag();
			// showModifyCountResult later applies whatever countTextView, count and modifyPosition
			// hold when the response arrives. A second click before then overwrites them.
			countTextView = holder.count;
			count = mChildData.get(holder.poist).getCount();
			switch (v.getId()) {
			case R.id.shoppingcar_childrendate_item_selectgroup_relayout:
				// Only head rows have a group index; a tap on the group area of any other row
				// returns here.
				int p = checkPostion(holder.poist);
				Lg.e("info", "p----->" + p);
				if (-1 == p) {
					return;
				}
				// Toggles the group flag and copies the new state to every item of the group.
				boolean isTrue = isSelectGroupList.get(p);
				if (isTrue) {
					isSelectGroupList.set(p, false);
					setSelectList(p, false);
				} else {
					isSelectGroupList.set(p, true);
					setSelectList(p, true);
				}
				break;
			case R.id.shoppingcar_del_tv:
				// A delete needs at most one flagged group, at least one flagged item, and every
				// flagged item in one trolley. The response handling updates the sizes of a single
				// trolley only.
				if (checkDelSelection()) {
					if(isMoreThanOneTrolley()){
						Toast.makeText(mContext, "\u8bf7\u60a8\u9009\u62e9\u540c\u4e00\u5bb6\u5546\u94fa\u7684\u5546\u54c1\u8fdb\u884c\u5220\u9664\u2026\u2026", Toast.LENGTH_SHORT).show();
					}else{
						delProductFromShopCar();
					}
				}
				break;
			case R.id.shoppingcar_childrendate_item_selectimg_relayout:
				// Toggling a single item clears its group selection
				itemGroupIndex = getGroupIndex(holder.poist);
				Lg.e("info", "_p=======" + itemGroupIndex);
				if (-1 != itemGroupIndex) {
					Lg.e("info",
							"isTrue====>"
									+ isSelectGroupList.get(itemGroupIndex));
					if (isSelectGroupList.get(itemGroupIndex)) {
						isSelectGroupList.set(itemGroupIndex, false);
					}
				}

				// Flips only this item; the other items of the group keep their flags.
				if (isSelectList.get(holder.poist)) {
					isSelectList
							.set(holder.poist,
									false);
				} else {
					isSelectList.set(holder.poist,
							true);
				}
				notifyDataSetChanged();
				break;
			case R.id.shoppingcar_count_jia_relayout:
				// With a non-negative count, each tap sends count plus one. Nothing changes
				// locally until the response arrives.
				if(count>=0){
					count++;
					modifyProductCountForSHopCar(holder.poist, count);
					
				}
				break;
			case R.id.shoppingcar_count_jian_relayout:
				// Decrements stop at 1: at count 1 only a toast is shown, so an item is removed
				// only through delete.
				if (count > 1) {
					count--;
					modifyProductCountForSHopCar(holder.poist, count);
				} else {
					Toast.makeText(mContext, "\u8bf7\u70b9\u51fb\u5220\u9664\u56fe\u6807\u5220\u9664", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	/**
	 * Item position of the last count change sent; showModifyCountResult writes the new count back
	 * to this item.
	 */
	private int modifyPosition;

	// Returns the group index if the position is the first item of a group, otherwise -1
	public int checkPostion(int position) {
		// Example: with heads [0, 2, 5], position 2 gives 1 and position 3 gives -1.
		return headPositionList.indexOf(position);

	}

	// Returns the group index of the item at the given position
	public int getGroupIndex(int position) {
		// Maps the item's trolley id back to its group; the result is -1 if that id is no longer
		// in trolleyIdList.
		return trolleyIdList.indexOf(trolleyIdsList.get(position));
	}

	/**
	 * Trolley targeted by the last delete request; showDelProductResult reads it again.
	 */
	String trolleyId;

	public void delProductFromShopCar() {
		// Reset to null so an earlier request's id is not reused. A flagged group takes
		// precedence; otherwise the first flagged item's trolley is used.
		trolleyId = null;
		for (int i = 0; i < isSelectGroupList.size(); i++) {
			if (isSelectGroupList.get(i)) {
				trolleyId = trolleyIdList.get(i);
			}
		}
		if (TextUtils.isEmpty(trolleyId)) {
			for (int i = 0; i < isSelectList.size(); i++) {
				if (isSelectList.get(i)) {
					trolleyId = trolleyIdsList.get(i);
					break;
				}
			}
		}
		Log.w("info", "trolleyId====>" + trolleyId);
		Log.w("info", "chooseId---->" + getChooseIds());
		// The request is a list of [request name, parameter map]. onPostExecute matches the task's
		// code string against these same names.
		ArrayList<Object> list = new ArrayList<>();
		HashMap<String, String> map = new HashMap<>();
		map.put("userId", AroundApplication.getSettings().getUserId());
		map.put("chooseId", getChooseIds());
		map.put("trolleyId", trolleyId);
		list.add("del_product_in_shopcar");
		list.add(map);
		// Without a network only a toast is shown, and no state changes.
		if(NetworkUtil.isNetworkAvailable()){
			allRequestAsync(list);
		}else{
			Toast.makeText(mContext, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", Toast.LENGTH_SHORT).show();
		}
	}

	public void modifyProductCountForSHopCar(int position, long count) {
		// Stored before sending so the response can find the item; a second request sent before
		// the first answer overwrites it.
		modifyPosition=position;
		ArrayList<Object> list = new ArrayList<>();
		HashMap<String, String> map = new HashMap<>();
		map.put("userId", AroundApplication.getSettings().getUserId());
		map.put("trolleyId", trolleyIdsList.get(position));
		map.put("chooseId", mChildData.get(position).getChooseId());
		map.put("count", "" + count);
		list.add("modify_product_count_in_shopcar");
		list.add(map);
		if(NetworkUtil.isNetworkAvailable()){
			allRequestAsync(list);
		}else{
			Toast.makeText(mContext, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs one request on ChooseAsyncTask, showing a progress dialog before it and closing the
	 * dialog after it. mContext must be a BaseActivity for the dialog calls.
	 */
	private void allRequestAsync(ArrayList<Object> list) {

		try {
			new ChooseAsyncTask() {

				@Override
				protected void onPreExecute() {
					((BaseActivity) mContext).showDialog("\u62fc\u547d\u63d0\u4ea4\u4e2d...");
				}

				@Override
				protected void onPostExecute(Object result) {
					String codeString = getCodeString();
					Lg.e("info", "codeString--->" + codeString);
					((BaseActivity) mContext).closeDialog();
					// Any code string other than the two request names only closes the dialog.
					if ("del_product_in_shopcar".equals(codeString)) {
						showDelProductResult(result);
					}
					if ("modify_product_count_in_shopcar"
							.equals(codeString)) {
						showModifyCountResult(result);
					}
				}
			}.execute(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showModifyCountResult(Object result) {
		// A null result or a failed response leaves the local count unchanged; success needs
		// isSuccess and code "200".
		if (result != null) {

			ActionJsonBean isSuccess = (ActionJsonBean) result;
			if (isSuccess != null && isSuccess.isSuccess()
					&& isSuccess.getCode().equals("200")) {
				AroundUtilToast.showStringToast(mContext,
						isSuccess.getMessage());
				// count here is the field set by the click, already incremented or decremented.
				countTextView.setText(""+count);
				mChildData.get(modifyPosition).setCount(count);
				ShoppingCarAdapter.this.notifyDataSetChanged();
				mHandler.sendEmptyMessage(1);
			} else {
				Toast.makeText(mContext, "\u4fee\u6539\u6570\u91cf\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected void showDelProductResult(Object result) {
		if (result != null) {
			ActionJsonBean isSuccess = (ActionJsonBean) result;
			if (isSuccess != null && isSuccess.isSuccess()
					&& isSuccess.getCode().equals("200")) {
				AroundUtilToast.showStringToast(mContext,
						isSuccess.getMessage());
				
				// Removes flagged items from all four per-item lists together, which keeps them
				// aligned. i is stepped back after each removal because the next item shifts into
				// index i. Example: flags [true, true, false] remove index 0 twice and leave the
				// third item.
				for (int i = 0; i < isSelectList.size(); i++) {
					if (isSelectList.get(i)) {
						mChildData.remove(i);
						isSelectList.remove(i);
						trolleyIdsList.remove(i);
						companyNameList.remove(i);
						i--;
					}
				}
					// Group lists are fixed after the item lists, because changeStartData counts
					// the items of trolleyId still left in trolleyIdsList.
					changeStartData(trolleyId);
				Lg.e("info", "mChildData===>" + mChildData.size());
				Lg.e("info", "isSelectList===>" + mChildData.size());
				Lg.e("info", "trolleyIdsList===>" + trolleyIdsList.size());
				Lg.e("info", "companyNameList===>" + companyNameList.size());
				Lg.e("info", "isSelectGroupList===>" + isSelectGroupList.size());
				ShoppingCarAdapter.this.notifyDataSetChanged();
				mHandler.sendEmptyMessage(1);
			} else {
				Toast.makeText(mContext, "\u5220\u9664\u5546\u54c1\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// Updates the group sizes after items of the given trolley were deleted
	private void changeStartData(String trolleyId) {
		// Counts the remaining items of the trolley. Example: with sizes [2, 3], deleting one item
		// of the second trolley gives [2, 2]. Deleting both items of the first removes that group
		// from all three group lists, and the heads become [0].
		int i=0;
		int count = 0;
		int size = trolleyIdsList.size();
		while(i<size){
			if(trolleyId.equals(trolleyIdsList.get(i))){
			count++;
			}
			i++;
		}
		int deltrolleyIdPOSTION = trolleyIdList.indexOf(trolleyId);
		Log.w("info", "deltrolleyIdPOSTION--->" + deltrolleyIdPOSTION);

		if (count != 0) {
			startDataList.set(deltrolleyIdPOSTION, count);
			initDatasList(startDataList);
		} else {

			startDataList.remove(deltrolleyIdPOSTION);
			isSelectGroupList.remove(deltrolleyIdPOSTION);
			trolleyIdList.remove(deltrolleyIdPOSTION);
			initDatasList(startDataList);
		}

	}

	private String getChooseIds() {
		// Joins the choose ids of flagged items with commas and strips the trailing comma, so ids
		// x and y give "x,y". Delete is sent only after checkDelSelection has found a flagged
		// item, so there is always a comma to strip.
		StringBuffer sb = new StringBuffer();
		int size = isSelectList.size();
		for (int j = 0; j < size; j++) {
			if (isSelectList.get(j)) {
				sb.append(mChildData.get(j).getChooseId());
				sb.append(",");
			}
		}
		String string = sb.deleteCharAt(sb.length() - 1).toString();
		Lg.e("info", "ChooseIds----->" + string);
		return string;
	}

	class ViewHolder {
		/**
		 * Position bound to this row by the latest getView.
		 */
		int poist;
		TextView productInfo;
		ImageView up;
		ImageView down;
		ImageView img;
		ImageView delbtn;
		ImageView delImageView;
		TextView delTv;
		RelativeLayout delGroup;
		RelativeLayout delImageLayout;
		RelativeLayout jia;
		RelativeLayout jian;
		RelativeLayout headView;
		View zhanWei;
		TextView count;
		TextView money;
		TextView danJia;
		TextView companyName;
		MyImageLoader loader;
	}
	/**
	 * Shared across rows: the click handler sets countTextView and count, and
	 * showModifyCountResult reads them.
	 */
	private TextView countTextView;
	long count;
	/**
	 * Set by getView for each bound row; -1 unless the row is a group head.
	 */
	int headGroupIndex;
	/**
	 * One per row holder. Each call replaces the holder, URL and size, then starts a new load
	 * through the shared ImageLoader.
	 */
	public class MyImageLoader {

		private ViewHolder mHold;
		private String imageurl;
		private ImageSize imagesize;

		public void setImageView(ViewHolder hold, String url,
				ImageSize mImageSize) {
			this.mHold = hold;
			this.imageurl = url;
			this.imagesize = mImageSize;
			setImageView();
		}

		public void setImageView() {

			imageLoader.loadImage(imageurl, imagesize, AroundApplication.options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// Shows the launcher icon while loading; failed or cancelled loads
							// leave it in place.
							mHold.img.setImageResource(R.drawable.ic_launcher);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Skip results for a recycled row that now shows another image
							if(!imageUri.equals(mHold.img.getTag())){
								return;
							}
							mHold.img.setImageBitmap(loadedImage);

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
		}
	}

}
