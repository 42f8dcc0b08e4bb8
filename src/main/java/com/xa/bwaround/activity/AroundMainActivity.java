/*
 * Shows the main product list and wires the side drawer, the category and sort popups, location,
 * QR scanning and head-photo upload around it. On create it reads the screen size and may start a
 * polling service for logged-in merchants. It then starts location lookup, builds views, listeners
 * and the adapter, and loads page 1 of products. Every product load goes through allRequestAsync,
 * which sends the current sort code mPaiXu and category typeCode and routes the result by request
 * code to the first-load, refresh or load-more handler. Category data arrives from two background
 * requests and is merged on the main thread into the two-column category popup.
 */
package com.xa.bwaround.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.adapter.AroundActivityAdapter;
import com.xa.bwaround.asynctask.PersonAsyncTask;
import com.xa.bwaround.asynctask.ProductListAsyncTask;
import com.xa.bwaround.biz.ProductBiz;
import com.xa.bwaround.customview.DragLayout;
import com.xa.bwaround.entity.business.Product;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.entity.system.Resource;
import com.xa.bwaround.entity.user.ClientUser;
import com.xa.bwaround.panning.PanningActivity;
import com.xa.bwaround.service.TongZhiService;
import com.xa.bwaround.utils.AroundSetting;
import com.xa.bwaround.utils.AroundUtilToast;
import com.xa.bwaround.utils.Constants;
import com.xa.bwaround.utils.CreateUserPhoto;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.Tools;
import com.xa.bwaround.utils.location.GDLocation;
import com.xa.bwaround.utils.network.NetworkUtil;
import com.xa.bwaround.view.pulllistview.XListView;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements IXListViewListener so that the list's pull-down and pull-up gestures call onRefresh
 * and onLoadMore.
 */
public class AroundMainActivity extends BaseActivity implements XListView.IXListViewListener{

	/**
	 * Passed as the last argument of allRequestAsync; only onCreate sends IS_FIRST, and every
	 * later reload, refresh and load-more sends NO_FIRST.
	 */
	public static String IS_FIRST="isFirst";
	public static String NO_FIRST="noFirst";
	/**
	 * The first BACK press sets this and a Timer clears it 2500 ms later; see backProcess.
	 */
	private boolean mBackPressedBefore;  //标识BACK键是否第一次被按下
	private ImageLoader imageLoader;
	private ImageView iv_icon, iv_bottom,mSearch;
	private DragLayout dl;
	private XListView mListView;
	private AroundActivityAdapter adapter;


	/**
	 * The same list object is handed to the adapter in setAdapter, and onRestart reads its size to
	 * decide whether to reload.
	 */
	private ArrayList<Product> mProductList=new ArrayList<Product>();
	/**
	 * Assigned in onCreate and returned by getInstance; MyListener also uses it as the Context for
	 * some intents.
	 */
	private static AroundMainActivity Instance;


	private RelativeLayout tv_shopCar,tv_home,tv_myOrder,tv_myGold,tv_notif,tv_setting,tv_feedback;
	
	private TextView mCity,mUserName,textView_home;

	private Button floating_button;


	/**
	 * Screen size in pixels from the default display, passed to the adapter in setAdapter.
	 */
	private int height,width;
	private DisplayMetrics metric;
	private RelativeLayout customActionBar,relativelayout_fenlei,relativelayout_paixu;
	private TextView tv_fenlei,tv_paixu;
	private AroundSetting mSetting;
	
	private CreateUserPhoto mUserHeadPhoto;

	private ImageView imageView;
	

	/**
	 * The left list shows level-one category names; the right list shows the level-two names of
	 * the row last picked on the left.
	 */
	private ListView leftClassifyLv,righClassifytLv;

	private TextView mZuiJinR,mPingJiaGaoR,mJiaGeDiR,mJiaGeGaoR,mRenQiGaoR,mFaBuR;     //排序PopWindow布局的控件
	private PopupWindow mLeftPopWindow,mRightPopWindow;
	/**
	 * One name per level-one category, in the order the server returned them.
	 */
	private ArrayList<String> mLeftPopLeftData;
	/**
	 * Parallel to mLeftPopLeftData: inner list i holds the names of the level-two items whose type
	 * equals the code of level-one item i.
	 */
	private ArrayList<ArrayList<String>> mLeftPopRightData;

	private ArrayAdapter<String> mLPLAdapter,mLPRAdapter;

	/**
	 * mPaiXu is the sort code "0" to "5" set by PopWindowsListener and restored from settings in
	 * initView; an empty typeCode sends no category filter.
	 */
	private String mPaiXu="0",typeCode="";

	/**
	 * Set by a left-list click and used by a right-list click to index both mLeftPopRightData and
	 * fenlei_twoArrayList.
	 */
	protected int leftPopListPos;   //leftPop选中的listView item position

	/**
	 * Level-one Resource objects, kept so setFenLeiDataForTwo can match their codes.
	 */
	private ArrayList<Resource> fenlei_oneArrayList;
	/**
	 * Built in the same loop as mLeftPopRightData, so [i][j] here is the Resource behind the name
	 * at [i][j] there.
	 */
	private ArrayList<ArrayList<Resource>> fenlei_twoArrayList;
	/**
	 * Raw level-two list, kept until the level-one list is there to group it against.
	 */
	private ArrayList<Resource> twoResourceList;

	/**
	 * Becomes true once level two has arrived, so a later level-one result knows it must run the
	 * merge itself.
	 */
	private boolean isFenLeiTwoFinish=false;

	private GDLocation gdLocation;
	private String mAddress,mAllAddress;
	/**
	 * Static and written by the location thread in getAddressFromDingWei; they stay null until
	 * that thread finishes.
	 */
	public static String mLatitude,mLongitude;

	private MyListener listener;
	private PopWindowsListener popuListener;
	
	/**
	 * This is the next page number for load-more, because page "1" is always fetched by the first
	 * load and by refresh. It advances only when a load-more returns items, so an empty or failed
	 * page is requested again with the same number. It goes back to 2 whenever a page "1" result
	 * (sort, category or refresh) replaces the list.
	 */
	private int mPager=2;
	/**
	 * Top of the window's visible frame, measured in onWindowFocusChanged and passed on to the
	 * adapter.
	 */
	private int statusBarHeight;

	/**
	 * Created on the main thread, so runnables posted by yanChiClose run there.
	 */
	private Handler handler = new Handler();
	private TextView tv_noimg;

	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView, or the framework throws;
		// here it comes even before super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		

		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width=metric.widthPixels;//屏幕宽度     
		height=metric.heightPixels;//屏幕高度
		imageLoader=ImageLoader.getInstance();
		mSetting=AroundApplication.getSettings();
   
		setContentView(R.layout.around_activity_main);
		// The polling service starts only when notifications are enabled in settings, and
		// startTongZhiService narrows this further to logged-in merchants.
		if(AroundApplication.getSettings().getAcceptNotif()){
			startTongZhiService();
		}
		startDingWei();

		// Set before any view is built, so listeners that use Instance as a Context always find
		// it.
		Instance = this;
		// Order matters: initView finds the views that setListener and setAdapter use, and the
		// adapter must exist before the page-1 result arrives.
		initDragLayout();
		initView();
		setListener();
		setAdapter();
		getDataFromService(IS_FIRST);

	}

	/**
	 * Starts the service only when a user id is stored and the user type is MERCHANT, and hands
	 * that user id to Tools.startPollingService.
	 */
	private void startTongZhiService() {
		if(!TextUtils.isEmpty(AroundApplication.getSettings().getUserId())){
			if("MERCHANT".equals(AroundApplication.getSettings().getUserTypt())){
				Tools.startPollingService(this, TongZhiService.class, Constants.TONG_ZHI_ACTION_STRING,AroundApplication.getSettings().getUserId());
			}
		}
	}

	/**
	 * Fetches level one (code "1") and level two (code "2") in parallel. getFenLeiData(Object)
	 * runs on the main thread and sorts out which result is which, not the order of arrival.
	 */
	private void getFenLeiDataFromService() {
		// With no network nothing is fetched, mLPLAdapter stays null, and the category button only
		// shows a toast.
		if(NetworkUtil.isNetworkAvailable()){
			new Thread(){
				@Override
				public void run() {
					try {
						// The request runs on this worker thread; the result is posted to the main
						// thread because handling it sets adapters on views.
						final ResultJsonBean resultjson=getFenLeiData("1");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								getFenLeiData(resultjson);
							}
						});
					} catch (Exception e) {
						// A failed request means that level never arrives, so the merge never runs
						// and the category popup stays unavailable.
						e.printStackTrace();
					}
				}
			}.start();

			new Thread(){
				@Override
				public void run() {
					try {
						final ResultJsonBean resultjson=getFenLeiData("2");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								getFenLeiData(resultjson);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}
	/**
	 * Builds a one-entry map {"code": key} and calls ProductBiz directly; it is called only from
	 * the worker threads above.
	 */
	private ResultJsonBean getFenLeiData(String key) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		ProductBiz productBiz = new ProductBiz();
		paramsMap.put("code", key);
		return productBiz.getFenLeiData(paramsMap);
	}

	/**
	 * Location is started only when the network is up; otherwise mAllAddress stays null and the
	 * city label shows the unknown-place text.
	 */
	private void startDingWei() {
		if(NetworkUtil.isNetworkAvailable()){
			gdLocation=new GDLocation(this);
			gdLocation.startLocation();
			getAddressFromDingWei();
		}
	}

	private void getAddressFromDingWei() {
		new Thread(){
			@Override
			public void run() {
				try {
					// Runs on its own thread and keeps rereading isRunLocation until it reports
					// false; only then are the location fields read.
					boolean flag=gdLocation.isRunLocation();
					Lg.e("info", "flag=====>"+flag);
					// 等待定位结束
					while(flag){
						flag=gdLocation.isRunLocation();
					}
					// The full address joins province, city, district and street from the location
					// map; the city label picks it up after the next product load finishes, in
					// allRequestAsync.
					AroundMainActivity.this.mAllAddress=gdLocation.getLocationData().get("province")+gdLocation.getLocationData().get("city")+
							gdLocation.getLocationData().get("district")+gdLocation.getLocationData().get("street");
					AroundMainActivity.this.mAddress=gdLocation.getLocationData().get("city");
					AroundMainActivity.mLatitude=gdLocation.getLocationData().get("latitude");
					AroundMainActivity.mLongitude=gdLocation.getLocationData().get("longitude");
					// The city and full address are also copied to static fields of
					// AroundApplication.
					AroundApplication.address=AroundMainActivity.this.mAddress;
					AroundApplication.allAddress=AroundMainActivity.this.mAllAddress;
					Lg.e("info", "mAddress====="+mAddress);

				} catch (Exception e) {
					// Any exception here leaves mAddress, mAllAddress and the coordinates unset.
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Always asks for page "1" with the current sort and category and shows a progress dialog that
	 * allRequestAsync's onPostExecute closes; without network only a toast appears and the list is
	 * unchanged.
	 */
	private void getDataFromService(String isFirst) {
		if(NetworkUtil.isNetworkAvailable()){
			this.showDialog("数据加载中……");
			allRequestAsync("listproduct", "1",mPaiXu,typeCode,isFirst);
		}else{
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * One MyListener instance is created lazily and shared by every drawer and header click
	 * target.
	 */
	private void setListener() {
		if(listener == null){
			listener = new MyListener();
		}
		
		mListView.setXListViewListener(this);
		iv_bottom.setOnClickListener(listener);
		tv_shopCar.setOnClickListener(listener);
		tv_home.setOnClickListener(listener);

		mUserName.setOnClickListener(listener);
		tv_myOrder.setOnClickListener(listener);
		tv_myGold.setOnClickListener(listener);
		tv_notif.setOnClickListener(listener);
		tv_setting.setOnClickListener(listener);
		tv_feedback.setOnClickListener(listener);
		floating_button.setOnClickListener(listener);
		iv_icon.setOnClickListener(listener);
		mSearch.setOnClickListener(listener);
	}

	public static AroundMainActivity getInstance() {
		return Instance;
	}

	/**
	 * The adapter gets the product list and the screen size before it is set on the list view.
	 */
	private void setAdapter() {
		adapter = new AroundActivityAdapter(this,mProductList,imageLoader);
		adapter.setWidthHeight(width,height);
		mListView.setAdapter(adapter);
	}



	/** 初始化DragLayout */
	private void initDragLayout() {
		dl = (DragLayout) findViewById(R.id.dl);

		// While dragging, the menu icon's alpha is 1 - percent, so at percent 0.25 it shows at
		// 0.75; closing the drawer plays the shake animation.
		dl.setDragListener(new DragLayout.DragListener() {
			@Override
			public void onOpen() {

			}

			@Override
			public void onClose() {
				shake();
			}

			// 拖动时图标渐隐
			@Override
			public void onDrag(float percent) {
				ViewHelper.setAlpha(iv_icon, 1-percent);
			}
		});

	}

	/**
	 * Only a null user id counts as logged out here. Otherwise the nickname is shown and the head
	 * image comes from the "loginInfo" intent extra's icon, prefixed with SERVER_URL and
	 * COMMON_MATERIAL; a missing extra or empty icon passes a null path to loadImage.
	 */
	private void setPersonInfoOnView() {
		if(AroundApplication.getSettings().getUserId()==null){
			mUserName.setText("登录");
			iv_bottom.setImageResource(R.drawable.user_head_photo);
		}else{
			mUserName.setText(AroundApplication.getSettings().getNickName());
			ClientUser clientUser=(ClientUser)getIntent().getSerializableExtra("loginInfo");
			Log.e("info", "clientUser is null ---<>"+(clientUser==null));
			if(clientUser==null){
				mUserHeadPhoto.loadImage(imageLoader,iv_bottom,null);
			}else{
					if(!TextUtils.isEmpty(clientUser.getIcon())){
						mUserHeadPhoto.loadImage(imageLoader,iv_bottom,Constants.SERVER_URL + Constants.COMMON_MATERIAL+clientUser.getIcon());
					}else{
						mUserHeadPhoto.loadImage(imageLoader,iv_bottom,null);
					}
				}
		}
	}


	/**
	 * The popup windows are built before getFenLeiDataFromService so its results can set adapters
	 * on their lists, and setPopWindowsListeners runs last because it registers on those views.
	 */
	private void initView() {
		setActionBarHeight();
		mUserHeadPhoto=new CreateUserPhoto(this);
		
		mSearch=(ImageView)findViewById(R.id.aroundactivity_search_img);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		iv_bottom=(ImageView) findViewById(R.id.iv_bottom);
		mListView=(XListView) findViewById(R.id.xListView);
		// Load-more stays off until a page-1 result with items turns it on in listProductView or
		// listProductRefreshView.
		mListView.setPullLoadEnable(false);//解决显示控件——>解决刚进来不加载

		// The two true flags make the image loader pause while the list scrolls and while it
		// flings.
		mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));

		tv_noimg = (TextView) findViewById(R.id.iv_noimg);
		floating_button=(Button) findViewById(R.id.button_floating_action);

		
		String userType=AroundApplication.getSettings().getUserTypt();
		// Merchants get no floating cart button.
		if("MERCHANT".equals(userType)){
			floating_button.setVisibility(View.GONE);
		}

		relativelayout_fenlei=(RelativeLayout) findViewById(R.id.main01_relativelayout_fenlei);
		relativelayout_paixu=(RelativeLayout) findViewById(R.id.main01_relativelayout_paixu);
		tv_fenlei=(TextView) findViewById(R.id.main01_tv_fenlei);
		tv_paixu=(TextView) findViewById(R.id.main01_tv_paixu);
		// Restores the last chosen sort label and code from settings, so the first load in
		// onCreate already uses the saved sort.
		tv_paixu.setText(mSetting.getMainActivitySort());
		mPaiXu=mSetting.getSort();
		imageView=(ImageView) findViewById(R.id.imageView3);
		setPopWindowsForFenLeiPaiXu(); //设置分类、排序的弹出窗口
		getFenLeiDataFromService();
		setPopWindowsListeners();

		tv_shopCar=(RelativeLayout) findViewById(R.id.menuleftfragment_shoppingcar_linelayout);
		tv_home=(RelativeLayout) findViewById(R.id.menuleftfragment_homepage_linelayout);
		textView_home=(TextView) findViewById(R.id.menuleftfragment_homepage_tv);
		tv_myOrder=(RelativeLayout) findViewById(R.id.menuleftfragment_order_linelayout);
		tv_myGold=(RelativeLayout) findViewById(R.id.menuleftfragment_mymoney_linearlayout);
		tv_notif=(RelativeLayout) findViewById(R.id.menuleftfragment_inform_linelayout);
		tv_setting=(RelativeLayout) findViewById(R.id.menuleftfragment_setting_linelayout);
		
		tv_feedback=(RelativeLayout)findViewById(R.id.menuleftfragment_feedback_linelayout);

		mUserName=(TextView) findViewById(R.id.menuleftfragment_username_tv);
		mCity=(TextView) findViewById(R.id.menuleftfragment_city_tv);
		setPersonInfoOnView();
		if("MERCHANT".equals(userType)){
			textView_home.setText("卖家中心");
		}
		
	}


	/**
	 * setFenLeiDataForTwo calls this only with at least one level-one entry, so group 0 exists;
	 * the right adapter starts empty and shows the first group's names.
	 */
	private void setPopWindowsAdapter() {
		try {
			mLPLAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,mLeftPopLeftData);
			leftClassifyLv.setAdapter(mLPLAdapter);

			mLPRAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,new ArrayList<String>());
			righClassifytLv.setAdapter(mLPRAdapter);
			mLPRAdapter.addAll(mLeftPopRightData.get(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The left popup is fixed at 300 dp converted with the screen density (at density 2.0 that is
	 * 600 px); the right popup wraps its content. Each gets a background and is made focusable and
	 * outside-touchable, so a tap outside closes it.
	 */
	private void setPopWindowsForFenLeiPaiXu() {
		//分类点击后的左pop
		View leftView=getLayoutInflater().inflate(R.layout.around_left_popwindow, null);
		leftClassifyLv=(ListView) leftView.findViewById(R.id.aroundactivity_leftpop_left_lv);
		righClassifytLv=(ListView) leftView.findViewById(R.id.aroundactivity_leftpop_right_lv);
		// The right column stays hidden until a left row is picked.
		righClassifytLv.setVisibility(View.GONE);
		mLeftPopWindow=new PopupWindow(leftView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mLeftPopWindow.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, metric));
		mLeftPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.touming));
		mLeftPopWindow.setAnimationStyle(R.style.LeftPopupAnimation);
		mLeftPopWindow.setOutsideTouchable(true);
		mLeftPopWindow.setFocusable(true);

		//排序点击后的右Pop
		View rightView=getLayoutInflater().inflate(R.layout.around_right_popwindow, null);
		mZuiJinR=(TextView) rightView.findViewById(R.id.around_right_pop_zuijin_tv);
		mPingJiaGaoR=(TextView) rightView.findViewById(R.id.around_right_pop_pingjiagao_tv);
		mJiaGeDiR=(TextView) rightView.findViewById(R.id.around_right_pop_jiagedi_tv);
		mJiaGeGaoR=(TextView) rightView.findViewById(R.id.around_right_pop_jiagegao_tv);
		mRenQiGaoR=(TextView) rightView.findViewById(R.id.around_right_pop_renqigao_tv);
		mFaBuR=(TextView) rightView.findViewById(R.id.around_right_pop_fabu_tv);
		mRightPopWindow=new PopupWindow(rightView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mRightPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mRightPopWindow.setAnimationStyle(R.style.PopupAnimation);
		mRightPopWindow.setOutsideTouchable(true);
		mRightPopWindow.setFocusable(true);
	}

	/**
	 * One PopWindowsListener handles both header buttons and all six sort labels.
	 */
	private void setPopWindowsListeners() {
		if(popuListener== null){
			popuListener= new PopWindowsListener();
		}
		relativelayout_fenlei.setOnClickListener(popuListener);
		relativelayout_paixu.setOnClickListener(popuListener);
		
		mZuiJinR.setOnClickListener(popuListener);
		mPingJiaGaoR.setOnClickListener(popuListener);
		mJiaGeDiR.setOnClickListener(popuListener);
		mJiaGeGaoR.setOnClickListener(popuListener);
		mRenQiGaoR.setOnClickListener(popuListener);
		mFaBuR.setOnClickListener(popuListener);
		// Replaces the right column with the picked group's names. The first time it becomes
		// visible, its rows fade in over 50 ms and slide down from one row height over 100 ms,
		// each row starting half an animation later than the one before.
		leftClassifyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mLPRAdapter.clear();
				mLPRAdapter.addAll(mLeftPopRightData.get(position));
				if(!righClassifytLv.isShown()){
					righClassifytLv.setVisibility(View.VISIBLE);
					AnimationSet set = new AnimationSet(true);
					Animation animation = new AlphaAnimation(0.0f, 1.0f);
					animation.setDuration(50);
					set.addAnimation(animation);
					Animation animation1 = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0.0f);
					animation1.setDuration(100);
					set.addAnimation(animation1);
					LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
					righClassifytLv.setLayoutAnimation(controller);
				}
				mLPRAdapter.notifyDataSetChanged();
				leftPopListPos=position;
			}
		});

		righClassifytLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The name and the Resource are read with the same two indexes, which line up
				// because both lists were built in the same merge loop.
				tv_fenlei.setText(mLeftPopRightData.get(leftPopListPos).get(position));
				typeCode=fenlei_twoArrayList.get(leftPopListPos).get(position).getCode();
				// When the picked item's code equals the catch-all text, typeCode is cleared so
				// the next request sends no category filter.
				if(typeCode.equals("默认全部")){
					typeCode="";
				}
				closeLeftPopWindow();
				// Reloads page 1 with the new category and the current sort.
				getDataFromService(NO_FIRST);
			}
		});
	}

	/**显示左侧分类的PopWindow*/
	private void showLeftPopWindow(View view) {
		// Acts as a toggle; each time it opens, the right column is hidden again so only the left
		// column shows.
		if(mLeftPopWindow.isShowing()){
			closeLeftPopWindow();
		}else{
			righClassifytLv.setVisibility(View.GONE);
			mLeftPopWindow.showAsDropDown(view,0,0);
		}
	}
	/**关闭左侧分类的PopWindow*/ 
	private void closeLeftPopWindow() {
		mLeftPopWindow.dismiss();
	}
	/**显示右侧排序的PopWindow*/
	private void showRightPopWindow(View view) {
		if(mRightPopWindow.isShowing()){
			mRightPopWindow.dismiss();
		}else{
			mRightPopWindow.showAsDropDown(view,0,0);
		}
	}

	/** 控制ActionBar高度 */
	private void setActionBarHeight() {
		// Reads the theme's action bar size in pixels, 0 if the attribute is missing, and gives
		// the custom title bar that height at full width.
		float h = obtainStyledAttributes(new int[] { android.R.attr.actionBarSize }).getDimension(0, 0);
		customActionBar = (RelativeLayout) findViewById(R.id.rl_title);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)h);
		customActionBar.setLayoutParams(params);
	}
	

	@Override
	protected void onResume() {
		super.onResume();

	}

	/** 模拟抖动效果 */
	private void shake() {
		iv_icon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = false;

		// BACK is consumed and handled by backProcess; every other key returns false without
		// calling super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.backProcess();
			flag = true;
			break;
		}
		return flag;
	}
	
	/**
	 * A second BACK within 2500 ms of the first exits the app and clears the image loader's memory
	 * and disk caches; otherwise it only shows a toast and arms the flag.
	 */
	private void backProcess(){
		
		if(mBackPressedBefore){
			AroundApplication.exit();
			imageLoader.clearMemoryCache();
			imageLoader.clearDiskCache();
		}else{
			mBackPressedBefore= true;

			AroundUtilToast.showStringToast(this, "再按一次BACK退出周围APP");
			Timer timer=new Timer();
			TimerTask task=new TimerTask() {
				@Override
				public void run() {
					mBackPressedBefore = false;
				}
			};
			timer.schedule(task, 2500);
		}
	}
	

	/**
	 * Asks for page "1" again; listProductRefreshView handles the result.
	 */
	@Override
	public void onRefresh() {//刷新listView
		allRequestAsync("listrefreshproduct", "1",mPaiXu,typeCode,NO_FIRST);
	}

	/**
	 * Sends the current mPager, so right after a page-1 load it asks for page "2".
	 */
	@Override
	public void onLoadMore() {//加载listView更多
		allRequestAsync("listmoreproduct", mPager+"",mPaiXu,typeCode,NO_FIRST);
	}

	/**
	 * The five strings reach the task in this order: request code, page, sort, category and
	 * first-load flag. The typeCode parameter hides the field, so the value sent is the field's
	 * value at call time.
	 */
	public void allRequestAsync(final String requestCode,String pagerCount, String paiXu,String typeCode,String isFirst) {
		new ProductListAsyncTask() {
			private String Code;
			@Override
			protected void onPreExecute() {
				// Stored so onPostExecute can route the result to the handler for this request.
				Code=requestCode;
			}

			@Override
			protected void onPostExecute(Object result) {
				// Runs on the main thread. It closes the dialog even for refresh and load-more,
				// which never open one, then routes the result by request code.
				AroundMainActivity.this.closeDialog();

				if ("listproduct".equals(Code)){

					listProductView(result);
				}else if ("listmoreproduct".equals(Code)) {

					listProductMoreView(result);
				}else if ("listrefreshproduct".equals(Code)) {

					listProductRefreshView(result);
				}
				// The city label is refreshed after every product load, because the address is
				// filled in later by the location thread.
				if(TextUtils.isEmpty(mAllAddress)){
					mCity.setText("未知地");
					Lg.e("info", "未知地---->");
				}else{
					mCity.setText(mAllAddress);
					Lg.e("info", "mAllAddress--->"+mAllAddress);
				}


			}
		}.execute(requestCode,pagerCount,paiXu,typeCode,isFirst);
	}
	/**
	 * A null result or an empty list is ignored. The level is decided by the first item's type:
	 * "product_types" means level one, anything else is taken as level two.
	 */
	private void getFenLeiData(Object result) {
		if (result != null) {
			ResultJsonBean resultjson = (ResultJsonBean) result;
			@SuppressWarnings("unchecked")
			ArrayList<Resource> fenlei_list = (ArrayList<Resource>) resultjson.getResult();
			if(fenlei_list != null&&fenlei_list.size()>0){
				Lg.i("info", "getfenlei_list--->"+fenlei_list.size());
				
				
				if(TextUtils.equals("product_types", fenlei_list.get(0).getType())){
					// If level one arrives first it is only stored; if level two arrived first,
					// the flag set below makes setFenLeiDataForOne run the merge.
					setFenLeiDataForOne(fenlei_list);
				}else{
					twoResourceList=fenlei_list;
					isFenLeiTwoFinish =true;
					setFenLeiDataForTwo();
				}

			}
		}
	}

	/**
	 * Returns early while level one is missing; setFenLeiDataForOne calls this again when level
	 * one arrives. For each level-one item it collects the level-two items whose type equals that
	 * item's code. For example, codes A and B with level-two types A, A and C give groups of two
	 * and zero, and the C item is dropped.
	 */
	private void setFenLeiDataForTwo() {

		if(fenlei_oneArrayList == null||fenlei_oneArrayList.size()==0){
			return;
		}
		fenlei_twoArrayList=new ArrayList<ArrayList<Resource>>();
		mLeftPopRightData=new ArrayList<ArrayList<String>>();

		for (Resource rc : fenlei_oneArrayList) {
			ArrayList<Resource> resourceList =new ArrayList<Resource>();
			ArrayList<String> nameList =new ArrayList<String>();
			for (Resource r : twoResourceList) {
				if(TextUtils.equals(rc.getCode(), r.getType())){
					nameList.add(r.getName());
					resourceList.add(r);
				}
			}
			mLeftPopRightData.add(nameList);
			fenlei_twoArrayList.add(resourceList);
		}
		// Both nested lists are built anew on each merge before the popup adapters are set.
		setPopWindowsAdapter();
	}

	/**
	 * The two classification requests run on separate threads and can finish in either order;
	 * their results are handled one at a time on the main thread. If level two has already
	 * arrived, the merge runs here. Otherwise it runs when level two arrives.
	 */
	private void setFenLeiDataForOne(ArrayList<Resource> fenlei_list) {
		
		fenlei_oneArrayList=fenlei_list;
		mLeftPopLeftData=new ArrayList<String>();
		
		
		for (Resource rc : fenlei_list) {
			mLeftPopLeftData.add(rc.getName());
		}
		if(isFenLeiTwoFinish){
			setFenLeiDataForTwo();
		}
	}


	/**
	 * With items, the list is handed to the adapter's rushListData, the page resets and load-more
	 * is enabled. With no items, a toast says there is nothing newer. A null result only stops the
	 * indicators. Every branch calls onLoad, so the pull-down header always stops.
	 */
	protected void listProductRefreshView(Object result) {
		if(result != null){//刷新按钮点击
			ResultJsonBean resultjson = (ResultJsonBean) result;
			@SuppressWarnings("unchecked")
			ArrayList<Product> listRefreshProduct = (ArrayList<Product>) resultjson.getResult();

			if(listRefreshProduct != null && listRefreshProduct.size()>0){
				adapter.rushListData(listRefreshProduct);
				mPager=2;
				mListView.setPullLoadEnable(true);
				onLoad();
			}else{
				onLoad();
				invalidateOptionsMenu();
				Toast.makeText(AroundMainActivity.this,"已是最新数据，请稍后再试……",Toast.LENGTH_SHORT).show();      
			}
		}else{
			onLoad();
		}
	}

	/**
	 * Items are appended and the page number advances. An empty page gets a toast, and a null
	 * result gets nothing extra. Every branch calls onLoad, so the load-more footer always stops.
	 */
	protected void listProductMoreView(Object result) {
		if(result != null){//最下面加载更多点击
			ResultJsonBean resultjson = (ResultJsonBean) result;
			@SuppressWarnings("unchecked")
			ArrayList<Product> listMoreProduct = (ArrayList<Product>) resultjson.getResult();

			if(listMoreProduct != null&&listMoreProduct.size()>0){
				adapter.addListData(listMoreProduct);
				mPager++;
				onLoad();
			}else{
				onLoad();
				Toast.makeText(AroundMainActivity.this,"没有更多数据，请稍后再试……",Toast.LENGTH_SHORT).show();
			}
		}else{
			onLoad();
		}
	}

	/**
	 * Handles the first load, sort changes, category changes and onRestart reloads. Items replace
	 * the whole list and reset paging. An empty or null result shows a failure toast and leaves
	 * the current list as it is.
	 */
	protected void listProductView(Object result) {
		if(result != null){
			ResultJsonBean resultjson = (ResultJsonBean) result;
			@SuppressWarnings("unchecked")
			ArrayList<Product> listProduct = (ArrayList<Product>) resultjson.getResult();

			if(listProduct != null&&listProduct.size()>0){
				adapter.cleanListData();
				adapter.addListData(listProduct);
				mPager=2;
				mListView.setPullLoadEnable(true);
			}else{
				Toast.makeText(AroundMainActivity.this,"加载数据失败，请稍后再试……",Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(AroundMainActivity.this,"加载数据失败，请稍后再试……",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Stops both indicators whichever one was running, and stamps the current local time as the
	 * refresh time.
	 */
	public void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());

	}

	/**
	 * The visible frame's top is read on every focus change and passed to the adapter each time.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		Rect frame = new Rect();
		dl.getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;
		adapter.setStatusBarHeight(statusBarHeight);

	}

	/**
	 * Closes the drawer only while the layout is shown.
	 */
	public void closeDragLayout(){
		if(dl.isShown()){
			dl.close();
		}
	}
	/**
	 * Closes the drawer 500 ms after a new screen is launched rather than at once.
	 */
	private void yanChiClose() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				closeDragLayout();
			}
		}, 500);
	}

	
	/**
	 * Code 0 is the QR scan that MyListener starts. Gallery (1) and camera (2) results go to
	 * cropImageUri at 500 x 500 with 3 as its last argument, matching case 3, which shows the
	 * cropped photo and uploads it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:  //扫描
			if (resultCode == RESULT_OK) {
				String scanResult = data.getStringExtra("result");
				showShaoMiaoDialog(scanResult);
				
			}
			
			break;
		case 1: //图库	
			// The gallery case checks only that data is present, not resultCode.
			if (data != null) {
				Uri orginalUri = data.getData();
				mUserHeadPhoto.cropImageUri(orginalUri, 500, 500, 3);
			}
			break;
		case 2:  //摄像头
			if (resultCode == RESULT_OK) {  
				File file=new File(Environment.getExternalStorageDirectory()+Constants.CLIENTPHOTO_TEMP_URI);
				Uri orginalUri=Uri.fromFile(file);
				mUserHeadPhoto.cropImageUri(orginalUri, 500, 500, 3);       
			} 
			break;
		case 3:
			// The crop case goes on only if the fixed head-photo file exists; the bitmap itself is
			// decoded from Constants.CLIENTPHOTO_URI.
			File _file=new File(Environment.getExternalStorageDirectory()+"/imageloader/photo/headphoto.png");
			if(_file.exists()){
				
				Bitmap myBitmap = mUserHeadPhoto.decodeUriAsBitmap(Uri.parse(Constants.CLIENTPHOTO_URI));
				iv_bottom.setImageBitmap(myBitmap);
				sendPhotoToService();
			}
			break;

		default:
			break;
		} 
		
	}
	
	

	/**
	 * Builds the list PersonAsyncTask gets: action name "edit_userphoto" first, then a map with
	 * the user id and the local file path.
	 */
	protected void sendPhotoToService() {
		if(NetworkUtil.isNetworkAvailable()){
			this.showDialog("数据提交中……");
			String imgUrl=Environment.getExternalStorageDirectory()+ Constants.CLIENTPHOTO+"headphoto.png";
			ArrayList<Object> list=new ArrayList<Object>();
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("userId",AroundApplication.getSettings().getUserId());
			map.put("file", imgUrl);
			list.add("edit_userphoto");
			list.add(map);
			personInfoRequestAsync(list);
		}else{
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * The toast appears only when the task's code string is "edit_userphoto", the result reports
	 * success and its code is "200"; any other outcome closes the dialog silently.
	 */
	private void personInfoRequestAsync(ArrayList<Object> list) {
		new PersonAsyncTask() {

			@Override
			protected void onPostExecute(Object result) {
				AroundMainActivity.this.closeDialog();
				String codeString = getCodeString();
				if("edit_userphoto".equals(codeString)&&result != null){
				
						ActionJsonBean isSuccess = (ActionJsonBean) result;
						if(isSuccess != null&&isSuccess.isSuccess()){
							if(isSuccess.getCode().equals("200")){
								AroundUtilToast.showStringToast(AroundMainActivity.this, isSuccess.getMessage());
							}
						}
					

				}
			}

		}.execute(list);
	}
	/**
	 * Set to "t" when the last scan was a mobile number; the dialog's confirm button reads it to
	 * choose dialing or browsing.
	 */
	String tOrn="";
	public void showShaoMiaoDialog(final String scanResult) {
		String msg;
		if(Tools.isMobileNO(scanResult)){
			msg=scanResult+"这是一个电话号码，是否要播打？";
			tOrn="t";
		}else{
			msg=scanResult;
			tOrn="";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("扫描结果：")
		.setMessage(msg)
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(TextUtils.equals("t", tOrn)){
					Uri uri = Uri.parse("tel:"+scanResult);  
					Intent intent = new Intent(); 
					intent.setAction(Intent.ACTION_DIAL);  
					intent.setData(uri);  
					startActivity(intent); 
				}else{
					Uri uri;
					
					if(scanResult.contains("http://")||scanResult.contains("https://")){
						uri=Uri.parse(scanResult);
					}else{
						uri=Uri.parse("http://"+scanResult); 
					}
					Intent intent = new Intent(); 
					intent.setAction(Intent.ACTION_VIEW);  
					intent.setData(uri);  
					startActivity(intent); 
				}
			}
		})
		.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
		.setCancelable(true);
		builder.show();
	}

	
	/**
	 * The list reloads only when it already holds products, so a screen whose first load failed is
	 * not reloaded here. User info and the adapter are refreshed either way.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if(mProductList.size() > 0){
			getDataFromService(NO_FIRST);
		}
		setPersonInfoOnView();
		String mainSort=tv_paixu.getText().toString().trim();
		tv_paixu.setText(mainSort);
		adapter.updataAdapter();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	//Listener

	class PopWindowsListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			String strPaiXu="";
			switch (v.getId()) {
			case R.id.main01_relativelayout_fenlei:
				// mLPLAdapter exists only after both category levels have arrived and been merged.
				if(mLPLAdapter==null){
					Toast.makeText(AroundMainActivity.this, "还没有分类……", Toast.LENGTH_SHORT).show();
					return;
				}
				showLeftPopWindow(relativelayout_fenlei);
				return;
			case R.id.main01_relativelayout_paixu:

				showRightPopWindow(relativelayout_paixu);
				return;
			case R.id.around_right_pop_zuijin_tv:
				strPaiXu=mZuiJinR.getText().toString().trim();	
				mPaiXu="0";
				break;
			case R.id.around_right_pop_pingjiagao_tv:
				strPaiXu=mPingJiaGaoR.getText().toString().trim();
				mPaiXu="1";
				break;
			case R.id.around_right_pop_jiagedi_tv:
				strPaiXu=mJiaGeDiR.getText().toString().trim();
				mPaiXu="2";
				break;
			case R.id.around_right_pop_jiagegao_tv:
				strPaiXu=mJiaGeGaoR.getText().toString().trim();
				mPaiXu="3";
				break;
			case R.id.around_right_pop_renqigao_tv:
				strPaiXu=mRenQiGaoR.getText().toString().trim();
				mPaiXu="4";
				break;
			case R.id.around_right_pop_fabu_tv:
				strPaiXu=mFaBuR.getText().toString().trim();
				mPaiXu="5";
				break;

			default:
				break;
			}
			tv_paixu.setText(strPaiXu);
			mSetting.setMainActivitySort(strPaiXu);
			mSetting.setSort(mPaiXu);
			mRightPopWindow.dismiss(); 
			getDataFromService(NO_FIRST);
		}

	}

	
	/**
	 * Handles the drawer menu, the head photo, the menu icon, search and the floating cart button.
	 * Some items also close the drawer after 500 ms through yanChiClose.
	 */
	class MyListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menuleftfragment_username_tv: //跳到"我的信息"
				// When not logged in, this opens the login screen. VISITOR users get their
				// personal info page, MERCHANT users the seller info page, and any other type
				// nothing.
				if (!Tools.isLogin(AroundMainActivity.this)) {
					startActivity(new Intent(AroundMainActivity.Instance, LoginActivity.class));
				} else {
					if(TextUtils.equals("VISITOR", AroundApplication.getSettings().getUserTypt())){
						startActivity(new Intent(AroundMainActivity.Instance, MyPersonalInformation.class));
					}else if(TextUtils.equals("MERCHANT", AroundApplication.getSettings().getUserTypt())){
						startActivity(new Intent(AroundMainActivity.Instance, SellerInfoActivity.class));
					}
				}
				
				break;
			case R.id.menuleftfragment_shoppingcar_linelayout:
				Toast.makeText(AroundMainActivity.this, "即将开启活动专区", Toast.LENGTH_SHORT).show();
				break;
			case R.id.menuleftfragment_homepage_linelayout:
				String tp=AroundApplication.getSettings().getUserTypt();
				// Only MERCHANT goes to the seller center; every other type, including none, goes
				// to the personal center.
				if("VISITOR".equals(tp)||"MEMBER".equals(tp)){
					startActivity(new Intent(AroundMainActivity.this, PersonCenterActivity.class));
				}else if("MERCHANT".equals(tp)){
					startActivity(new Intent(AroundMainActivity.this, SellerCenterActivity.class));
				}else{
					startActivity(new Intent(AroundMainActivity.this, PersonCenterActivity.class));
				}
				yanChiClose();
				break;
			case R.id.menuleftfragment_order_linelayout:
				Intent intent = new Intent(AroundMainActivity.this, PanningActivity.class);  
				startActivity(intent);
				yanChiClose();
				
				break;
			case R.id.menuleftfragment_mymoney_linearlayout: //扫一扫
				Intent openCameraIntent = new Intent(AroundMainActivity.this, CaptureActivity.class);  
				// Request code 0 sends the scan result to onActivityResult case 0.
				startActivityForResult(openCameraIntent, 0);
				break;
			case R.id.menuleftfragment_inform_linelayout: //"消息"页面
				// The message page opens only for a logged-in MERCHANT; everyone else gets the
				// same toast.
				if(!TextUtils.isEmpty(AroundApplication.getSettings().getUserId())){
					if("MERCHANT".equals(AroundApplication.getSettings().getUserTypt())){
						Intent tongZhiIntent = new Intent(AroundMainActivity.this, TongZhiActivity.class);
						startActivity(tongZhiIntent);
					}else{
						Toast.makeText(AroundMainActivity.this, "暂时只对商家开放……", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(AroundMainActivity.this, "暂时只对商家开放……", Toast.LENGTH_SHORT).show();
				}
				yanChiClose();
				break;
			case R.id.menuleftfragment_feedback_linelayout://"反馈"页面
				
				Intent feedbackIntent = new Intent(AroundMainActivity.this, FeedbackActivity.class);
				startActivity(feedbackIntent);
				yanChiClose();
				
				break;
			case R.id.menuleftfragment_setting_linelayout: //"设置"页面
				Intent settingIntent = new Intent(AroundMainActivity.this, SettingActivity.class);
				startActivity(settingIntent);
				yanChiClose();
				break;
			case R.id.iv_bottom:
				// A logged-in user picks a new head photo, and the result comes back through
				// onActivityResult; otherwise the login screen opens.
				if(Tools.isLogin(AroundMainActivity.this)){
					mUserHeadPhoto.seleterPhotoImage();
				}else{
					startActivity(new Intent(AroundMainActivity.Instance, LoginActivity.class));
				}
				break;
			case R.id.iv_icon:
				dl.open();
				break;
			case R.id.aroundactivity_search_img:
				startActivity(new Intent(AroundMainActivity.this, SearchActivity.class));
				break;
			case R.id.button_floating_action://去购物车
				Intent shoppingCarIntent = new Intent(AroundMainActivity.this, ShoppingCarActivity.class);  //购物车
				startActivity(shoppingCarIntent);

				break;	
			default:
				break;
			} 
		}
	}


}
