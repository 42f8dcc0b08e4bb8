/*
 * Lists a user's addresses and keeps a parallel list of checkbox flags with one entry per address
 * at the same index. Normal mode shows a tick on the default address. Tapping that tick records
 * the row and sends a "defaddress" request through AddressManageActivity. Once the request
 * returns, setDefAddress updates the default flags. Edit mode, turned on by setCheckBoxShow, shows
 * checkboxes instead, and their states are written into checkedList.
 */
package com.xa.bwaround.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xa.bwaround.R;
import com.xa.bwaround.activity.AddressManageActivity;
import com.xa.bwaround.entity.user.Address;
import com.xa.bwaround.utils.network.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressManageAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<Address> mList;
	/**
	 * Each mutator below keeps this list the same length as mList, so getView's
	 * checkedList.get(position) stays in range.
	 */
	private ArrayList<Boolean> checkedList = new ArrayList<Boolean>();
	boolean isCheckBoxShow = false;
	/**
	 * Position of the last tapped tick, read later by setDefAddress.
	 */
	private int delP;
	ViewHolder vh = null;
	
	public AddressManageAdapter(Context mContext, ArrayList<Address> mList){
		this.mContext = mContext;
		this.mList = mList;
		initChecked();
	}

	private void initChecked(){
		checkedList.clear();
		for(int i = 0; i < mList.size(); i++){
			checkedList.add(false);
		}
	}
	
	public ArrayList<Boolean> getCheckedList(){
		return checkedList;
	}
	
	public ArrayList<Address> getMainList(){
		return mList;
	}
	
	/**
	 * Removes the entry at the same index from both lists; it does not call notifyDataSetChanged
	 * itself.
	 */
	public void removeOne(int index){
		mList.remove(index);
		checkedList.remove(index);
	}
	
	public void initDel(){
		initChecked();
		notifyDataSetChanged();
	}

	public void addOne(Address aEntity){
		// The first address added to an empty list is made the default.
		if(mList.size() == 0){
			aEntity.setIsdefault(true);
		}
		mList.add(aEntity);
		checkedList.add(false);
		notifyDataSetChanged();
	}

	public void modifyOne(Address aEntity, int index){
		mList.set(index, aEntity);
		checkedList.set(index, false);
		notifyDataSetChanged();
	}

	public void setListData(ArrayList<Address> list) {
		// Appends rather than replaces, then resets every flag; for example, 2 existing plus 3 new
		// addresses gives 5 false flags.
		mList.addAll(list);
		initChecked();
		notifyDataSetChanged();
	}
	
	public void setCheckBoxShow(boolean isShow){
		isCheckBoxShow = isShow;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Address getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.addressmanage_item, null);
			vh.name = (TextView) convertView.findViewById(R.id.addressmanage_addressname_tv);
			vh.tel = (TextView) convertView.findViewById(R.id.addressmanage_addresstel_tv);
			vh.address = (TextView) convertView.findViewById(R.id.addressmanage_address_tv);
			vh.mCheckBox = (CheckBox) convertView.findViewById(R.id.addressmanage_checkbox_cb);
			vh.duiGou = (ImageView) convertView.findViewById(R.id.addressmanage_duigou_img);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.name.setText(mList.get(position).getUserName());
		vh.tel.setText(mList.get(position).getPhone());
		// Joined with dashes in the order province-city-county-detail.
		vh.address.setText(mList.get(position).getProvince() + "-" + mList.get(position).getCity() + "-" + mList.get(position).getCounty() + "-" + mList.get(position).getDetail());
		// drop the recycled row's listener so setChecked does not update another position
		vh.mCheckBox.setOnCheckedChangeListener(null);
		if(isCheckBoxShow){
			vh.duiGou.setVisibility(View.GONE);
			vh.mCheckBox.setVisibility(View.VISIBLE);
			vh.mCheckBox.setChecked(checkedList.get(position));
		}else{
			vh.mCheckBox.setVisibility(View.GONE);
			vh.duiGou.setVisibility(View.VISIBLE);
			if(mList.get(position).isIsdefault()){
				vh.duiGou.setImageResource(R.drawable.input_duigou);
			}else{
				// Resource 0 clears the tick image while the view stays visible and clickable.
				vh.duiGou.setImageResource(0);
			}
		}
		
		// Captures this call's position, so each flag write lands on the row currently shown.
		vh.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkedList.set(position, true);
				}else{
					checkedList.set(position, false);
				}
			}
		});
		
		vh.duiGou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Remembered so that setDefAddress knows which row to change when the response
				// arrives.
				delP = position;
				ArrayList<Object> param = new ArrayList<Object>();
				HashMap<String, String> value = new HashMap<String, String>();
				value.put("addressId", mList.get(position).getAddressId());
				// The request list holds the command name first and then a map carrying the
				// addressId.
				param.add("defaddress");
				param.add(value);
				// The cast below requires mContext to be an AddressManageActivity; when offline,
				// only a toast is shown and nothing is sent.
				if(NetworkUtil.isNetworkAvailable()){
					((AddressManageActivity)mContext).allRequestAsync(param);
				}else{
					Toast.makeText(mContext, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		return convertView;
	}


	public class ViewHolder{
		public TextView name;
		public TextView tel;
		public ImageView duiGou;
		public TextView address;
		public CheckBox mCheckBox;
	}
	
	/**
	 * Toggles the remembered row and clears every other row. For example, if row 0 is the default
	 * and row 2 was tapped, row 2 becomes the default and row 0 does not. Tapping the current
	 * default again leaves no row as the default.
	 */
	public void setDefAddress(){
		for(int i = 0; i < mList.size(); i++){
			if(i == delP){
				if(mList.get(i).isIsdefault()){
					mList.get(i).setIsdefault(false);
				}else{
					mList.get(i).setIsdefault(true);
				}
			}else{
				mList.get(i).setIsdefault(false);
			}
		}
		notifyDataSetChanged();
	}
}
