/*
 * Builds and runs a purchase dialog for one Product: the user picks a specification, quantity,
 * delivery method, date and time, sees a running price, and then either adds the item to the
 * shopping cart or goes to pay. showAddBuyCar must be called first, since it sets the context and
 * the views that every click handler uses. Choices are kept in fields (shuXingP, mYear to mMinute,
 * the TextView texts) and read back by addProductToShopCar, which sends a code-plus-map request
 * through ChooseAsyncTask. The async result goes to showResult, whose outcome depends on isPay,
 * set by whichever submit button was pressed.
 */
package com.xa.bwaround.utils.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.R;
import com.xa.bwaround.activity.ShoppingCarActivity;
import com.xa.bwaround.asynctask.ChooseAsyncTask;
import com.xa.bwaround.entity.business.Product;
import com.xa.bwaround.entity.business.Specification;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.utils.AroundSetting;
import com.xa.bwaround.utils.AroundUtilToast;
import com.xa.bwaround.utils.Constants;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.network.NetworkUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AddBuyCar implements View.OnClickListener{

	private Context context;
	private AlertDialog dialog;
	private TextView mSelectProduct;
	private TextView mRiQi;
	private TextView mTime;
	private TextView mCount;
	private LinearLayout mCusmotLayout;
	private TextView btn_send_product_select;
	private TextView tv_product_price;
	private Button btn_add_shoppingcar;
	private Button btn_immediate_payment;
	/**
	 * Quantity labels loaded from R.array.product_count in showCount; the list-item click parses
	 * the chosen one as a BigDecimal.
	 */
	String[] productCountStrings;
	private ArrayList<String> shuXingList;
	private ArrayList<String> select_list ;
	private List<Specification> list_spec;
	private Product product;
	private Dialog dialog_sp;
	private ListView listView_sp;
	private String typeString;
	private AlertDialog dial;
	private String delivery;
	protected RadioButton rb;
	private ProgressDialog pd;
	private LayoutInflater inflater;
	/**
	 * Index into list_spec of the chosen specification; it stays 0 until one is picked, so price
	 * and specificationId default to the first specification when any exist.
	 */
	private int shuXingP;
	/**
	 * Set by the submit button just before addProductToShopCar, so showResult knows whether to
	 * open the cart screen or only show a toast.
	 */
	private boolean isPay = false;
	private AroundSetting mSetting;
	/**
	 * Date and time picked in showDate and showTiem; mMonth is zero-based as delivered by
	 * DatePicker, which is what Calendar.set in getLongTime expects.
	 */
	int mYear,mMonth,mDay,mHour,mMinute;
	/**
	 * Stores the product, loads the settings and the two delivery labels; list_spec.size() is
	 * called here, so the product must return a non-null specification list.
	 */
	public AddBuyCar(Product product) {
		this.product = product;
		//应用程序设置
		mSetting = AroundApplication.getSettings();

		select_list = new ArrayList<String>();
		select_list.add("自提");
		select_list.add("送货上门");
		list_spec = product.getSpecifications();
		Lg.e("info", "getSpecificationsSIZE===="+list_spec.size());
	}
	public Dialog showAddBuyCar(Context context){
		// Assigned before setListener runs, because setListener inflates the delivery chooser from
		// this context.
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.addbuycar_dialog, null);
		mSelectProduct = (TextView) view.findViewById(R.id.btn_select_product_select);
		mRiQi = (TextView) view.findViewById(R.id.addbuycar_dialog_riqi_tv);
		mTime = (TextView) view.findViewById(R.id.addbuycar_dialog_time_tv);
		mCount = (TextView) view.findViewById(R.id.addbuycar_shuliang_tv);
		mCusmotLayout = (LinearLayout) view.findViewById(R.id.addbuycar_dialog_custom_shuxing_linelayout);
		btn_send_product_select = (TextView) view.findViewById(R.id.btn_send_product_select);
		tv_product_price = (TextView) view.findViewById(R.id.tv_product_price);
		btn_add_shoppingcar = (Button) view.findViewById(R.id.btn_add_shoppingcar);
		btn_immediate_payment = (Button) view.findViewById(R.id.btn_immediate_payment);
		setListener();



		dialog = new AlertDialog.Builder(context).create();
		// The content view is set on the window after show(), replacing the standard AlertDialog
		// layout with the inflated one.
		dialog.show();
		Window window = dialog.getWindow();

		window.setContentView(view);
		window.setGravity(Gravity.CENTER);
		// Touches outside are ignored; showResult dismisses the dialog once a request returns a
		// result.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	private void setListener(){
		btn_send_product_select.setOnClickListener(this);
		btn_add_shoppingcar.setOnClickListener(this);
		btn_immediate_payment.setOnClickListener(this);
		mRiQi.setOnClickListener(this);
		mTime.setOnClickListener(this);
		mCount.setOnClickListener(this);
		mSelectProduct.setOnClickListener(this);
		// The delivery chooser is built once here and shown on demand from onClick; rb tracks the
		// last checked button so the confirm button can copy its label into
		// btn_send_product_select.
		final View view = LayoutInflater.from(context).inflate(R.layout.add_shopping_car, null);
		RadioGroup group = (RadioGroup)view.findViewById(R.id.radioGroup1);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
			    //根据ID获取RadioButton的实例
				rb = (RadioButton) view.findViewById(radioButtonId);
			}
		});
		android.app.AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setView(view).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dial.dismiss();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// If nothing was checked, the label keeps its previous text, and the submit checks
				// treat an empty label as no choice.
				if(rb!=null){
					btn_send_product_select.setText(rb.getText().toString());
				}
			}
		});
		dial = b.create();
		dial.setTitle("选择提货方式");
		dial .setCanceledOnTouchOutside(true);
	}
	
	/**
	 * One list dialog serves both the specification and quantity pickers; typeString, set by the
	 * caller just before, decides how an item click is interpreted.
	 */
	private void createDialog(ArrayList<String> list){
		MySelectAdapter selectAdapter = new MySelectAdapter(list);
		View view = LayoutInflater.from(context).inflate(R.layout.add_buycar_select_sp_dialog, null);
		listView_sp = (ListView) view.findViewById(R.id.listView_sp);
		listView_sp.setAdapter(selectAdapter);
		android.app.AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setView(view);
		b.setTitle("请选择");
		dialog_sp = b.create();
		dialog_sp.show();
		listView_sp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BigDecimal count;
				BigDecimal money;
				// Quantity chosen: price = quantity × price of the current specification, or the
				// product's getOprice() when it has none. E.g. "3" with 12.50 shows "37.50元",
				// since BigDecimal keeps the operands' scale.
				if("count".equals(typeString)){
					mCount.setText(productCountStrings[position]);
					 count = new BigDecimal(productCountStrings[position]);
					 if(list_spec.size()>0){
						 money = list_spec.get(shuXingP).getMoney();
					 }else{
						 money = product.getOprice();
					 }
					
					tv_product_price.setText(count.multiply(money)+"元");
				}else if("shuxing".equals(typeString)){
					shuXingP = position;
					mSelectProduct.setText(shuXingList.get(position));
					String trim = mCount.getText().toString().trim();
					 count = new BigDecimal(0);
					if(trim!=null && !trim.equals("")){
						count = new BigDecimal(Integer.parseInt(trim));
					}
					if(list_spec.size()>0){
						money = list_spec.get(shuXingP).getMoney();
					}else{
						money = product.getOprice();
					}
					tv_product_price.setText(count.multiply(money)+"元");
				}
				dialog_sp.dismiss();
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		// Every action first requires a non-empty stored user id; otherwise only a login prompt is
		// shown.
		String userId = mSetting.getUserId();
		if(userId != null && !userId.equals("")){
			switch (view.getId()) {
			case R.id.btn_select_product_select:
				showProductShuXing();
				
				break;
			case R.id.btn_send_product_select :
				
				dial.show();
				break;
			case R.id.addbuycar_shuliang_tv:
				showCount();
				
				break;
			case R.id.addbuycar_dialog_riqi_tv:
				showDate();
				break;
			case R.id.addbuycar_dialog_time_tv:
				showTiem();
				break;
			case R.id.btn_add_shoppingcar:
				// Fields are checked in a fixed order (delivery, quantity, date, time) and only
				// the first empty one is reported.
				if (TextUtils.isEmpty(btn_send_product_select.getText().toString().trim())) {
					Toast.makeText(context, "请选择提货方式", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(mCount.getText().toString().trim())) {
					Toast.makeText(context, "请选择商品数量", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(mRiQi.getText().toString().trim())) {
					Toast.makeText(context, "请选择日期", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(mTime.getText().toString().trim())) {
					Toast.makeText(context, "请选择时间", Toast.LENGTH_SHORT).show();
				}else{
					isPay = false;
					addProductToShopCar();
				}
				break;
			case R.id.btn_immediate_payment:
				if (TextUtils.isEmpty(btn_send_product_select.getText().toString().trim())) {
					Toast.makeText(context, "请选择提货方式", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(mCount.getText().toString().trim())) {
					Toast.makeText(context, "请选择商品数量", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(mRiQi.getText().toString().trim())) {
					Toast.makeText(context, "请选择日期", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(mTime.getText().toString().trim())) {
					Toast.makeText(context, "请选择时间", Toast.LENGTH_SHORT).show();
				}else{
					isPay = true;
					addProductToShopCar();
				}
				
				break;
			}
		}else{
			AroundUtilToast.showStringToast(context, "请先登录");
		}
		
	}
	
	/**
	 * Rebuilds the specification names from list_spec on each call; with no specifications the
	 * picker list is empty.
	 */
	private void showProductShuXing(){
		//得到属性个数
		int size = list_spec.size();
		shuXingList = new ArrayList<String>();
		for(int i=0;i<size;i++){
			shuXingList.add(list_spec.get(i).getName());
		}
		//定制一个dialog
		typeString = "shuxing";
		createDialog(shuXingList);
	}
	
	/**
	 * Reloads the quantity labels on each call and marks the next list click as a quantity choice.
	 */
	private void showCount(){
		productCountStrings = context.getResources().getStringArray(R.array.product_count);
		int size = productCountStrings.length;
		ArrayList<String> list = new ArrayList<String>();
		for(int i=0;i<size;i++){
			list.add(productCountStrings[i]);
		}
		typeString = "count";
		createDialog(list);
	}

	private void addProductToShopCar(){
		// Maps the displayed delivery label to the constant the request sends.
		if("自提".equals(btn_send_product_select.getText().toString().trim())){
			delivery = Constants.ZITI;
		}else if("送货上门".equals(btn_send_product_select.getText().toString().trim())){
			delivery = Constants.SONGHUOSHANGMEN;
		}
		ArrayList<Object> list = new ArrayList<Object>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId",AroundApplication.getSettings().getUserId());
		map.put("productId",product.getProductId());
		// Sends "0" when the product has no specifications, otherwise the id of the entry at
		// shuXingP.
		map.put("specificationId",list_spec.size()==0?0+"":list_spec.get(shuXingP).getId()+"");
		map.put("count", mCount.getText().toString().trim());
		map.put("delivery", delivery);
		map.put("time", getLongTime()+"");
		// Request list layout: the code string first, then the parameter map; onPostExecute
		// matches the same code string before calling showResult.
		list.add("add_product_to_shopcar");
		list.add(map);
		if(NetworkUtil.isNetworkAvailable()){
			allRequestAsync(list);
		}else{
			Toast.makeText(context, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Combines the picked date and time into epoch milliseconds in the default time zone; seconds
	 * and milliseconds keep the current time's values, since Calendar.set with five fields does
	 * not clear them.
	 */
	private long getLongTime(){
		Calendar c = Calendar.getInstance();    
		c.set(mYear, mMonth,mDay , mHour, mMinute);   
		return c.getTimeInMillis();
	}
	
	/**
	 * 异步请求开始
	 */
	private void allRequestAsync(ArrayList<Object> list){
		try {
			new ChooseAsyncTask(){
				protected void onPreExecute() {
					showDialog("拼命提交中...");

				};

				// The result is handled only while dialog is non-null and still showing, and only
				// then is the progress dialog closed.
				protected void onPostExecute(Object result) {
					if (null != dialog&& dialog.isShowing()) {
						String codeString = getCodeString();
						Lg.e("info","codeString--->"+codeString);
						if("add_product_to_shopcar".equals(codeString)){
							showResult(result);
						}
						closeDialog();
					}
				}
			}.execute(list);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 请求加入购物车后的数据
	 */
	protected void showResult(Object result) {
		// A null result leaves the purchase dialog open with no message. Success needs a non-null
		// bean with isSuccess() true and code "200"; the dialog is dismissed after either outcome.
		if (result != null) {
			ActionJsonBean isSuccess=(ActionJsonBean)result;
				if (null!=isSuccess && isSuccess.isSuccess()&&isSuccess.getCode().equals("200")) {
					if(isPay){
						Intent intent = new Intent(context,ShoppingCarActivity.class);
						context.startActivity(intent);
					}else{
						AroundUtilToast.showStringToast(context, isSuccess.getMessage());
					}
				}else{
					if(isPay){
						Toast.makeText(context, "系统忙碌，请稍后再试……", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "加入购物车失败……", Toast.LENGTH_SHORT).show();
					}
				}
				dialog.dismiss();
			}
		}
	/**
	 * Opens on today's date; onDateSet stores the raw values and displays the month plus one, e.g.
	 * monthOfYear 0 shows as month 1.
	 */
	private void showDate(){
		final Calendar c = Calendar.getInstance();
		DatePickerDialog datePicker = new DatePickerDialog(context, 
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, 
							int monthOfYear, int dayOfMonth) {
						mYear = year;
						// Calendar months are zero-based
						mMonth = monthOfYear;
						mDay = dayOfMonth;
						mRiQi.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
					}
				}, 
				c.get(Calendar.YEAR),   // 传入年份
				c.get(Calendar.MONTH),  // 传入月份
				c.get(Calendar.DAY_OF_MONTH)// 传入天数
				);
		datePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				Lg.i("info", "onCancel--->");
			}
		});
		datePicker.show();
	}

	private void showTiem(){
		final Calendar c = Calendar.getInstance();
		TimePickerDialog timePick = new TimePickerDialog(context, 
				new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						mHour = hourOfDay;
						mMinute = minute;
						// Minutes are not zero-padded, so 9:05 displays as "9 : 5".
						mTime.setText(hourOfDay+" : "+minute);
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
		timePick.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				Lg.i("info", "onCancel--->");
			}
		});
		timePick.show();
	}
	private void createTypeView(){
		LayoutInflater inflater = LayoutInflater.from(context);
		for(int i=0;i<3;i++){
			View _view = inflater.inflate(R.layout.add_buycar_dialog_cusmotlayout, null);
			TextView textView = (TextView) _view.findViewById(R.id.addbuycar_cusmot_view_text_tv);
			TextView contextView = (TextView) _view.findViewById(R.id.addbuycar_cusmot_view_context_tv);
			textView.setText("颜色：");
			contextView.setTag(i);
			contextView.setOnClickListener(new MyListeners());
		}
	}
	class MyListeners  implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int position = (Integer)v.getTag();

		}

	}
	class HoldView{
		private TextView tv_name;
	}
	/**
	 * Shows each string in one TextView, reusing convertView through a HoldView stored in its tag;
	 * getItemId is 0 for every row.
	 */
	class MySelectAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private List<String> list;
		public MySelectAdapter(List<String> list){
			this.list = list;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			HoldView hold;
			if(view == null){
				hold = new HoldView();
				view = inflater.inflate(R.layout.add_buycar_select_sp, null);
				hold.tv_name = (TextView) view.findViewById(R.id.tv_select_sp);
				view.setTag(hold);
			}
			hold = (HoldView) view.getTag();

			hold.tv_name.setText(list.get(position));
			return view;
		}

	}
	/**
	 * Shows a progress dialog that the back key can cancel but outside touches cannot, then swaps
	 * its content for the loading layout carrying the same message.
	 */
	private void showDialog(String mess) {
		pd = new ProgressDialog(context);
		pd.setMessage(mess);
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(true);
		pd.show();
		inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_process_dialog_anim, null);
		TextView tipTextView = (TextView) v.findViewById(R.id.progreess_text);
		tipTextView.setText(mess);
		pd.setContentView(v);
	}
	/**
	 * 关闭加载
	 */
	public void closeDialog() {
		// Clearing pd makes repeated calls harmless.
		if (null != pd) {
			pd.dismiss();
			pd = null;
		}

	}
}
