/*
 * Shows one product's detail screen: it reads a product id from the launching intent, sends a
 * browse record, and fetches the product, merchant, comment topics, liked products and hot
 * products in one background request. When that request returns, showDataOnScreen fills the image
 * pager, text fields, comment list and up to four thumbnails in each product strip. initView must
 * run first because getDataFromService, showDataOnScreen and addListeners all use the views it
 * looks up. getDataFromService must also run before sendAddBrowseInfo, because it sets mProductId.
 * Tapping a thumbnail relaunches this activity for that product and closes the current one.
 * Comment topics are held in two lists: the full server list and at most six of them shown in the
 * expandable list.
 */
package com.xa.bwaround.activity;

import com.xa.bwaround.utils.Constants;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.asynctask.BrowseAsyncTask;
import com.xa.bwaround.asynctask.FavoriteAsyncTask;
import com.xa.bwaround.asynctask.ProductListAsyncTask;
import com.xa.bwaround.customview.AroundFrameLayout;
import com.xa.bwaround.customview.AroundFrameLayout.OnResizeListener;
import com.xa.bwaround.entity.ShareEntity;
import com.xa.bwaround.entity.business.Merchant;
import com.xa.bwaround.entity.business.Product;
import com.xa.bwaround.entity.feedback.Comment;
import com.xa.bwaround.entity.feedback.Praise;
import com.xa.bwaround.entity.feedback.Topic;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.sharecode.Share;
import com.xa.bwaround.utils.AroundSetting;
import com.xa.bwaround.utils.AroundUtilToast;
import com.xa.bwaround.utils.AroundUtils;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.ScreenShot;
import com.xa.bwaround.utils.dialog.AddBuyCar;
import com.xa.bwaround.utils.dialog.CommentDialog;
import com.xa.bwaround.utils.network.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情界面
 * 
 */
public class ProductInfoActivity extends BaseActivity {

	private ActionBar mActionBar;
	private TextView mMiaoShuArrow;
	private TextView mProductServiceText, mAddressText;
	/**
	 * True while the short description text is showing; each tap on the arrow in MyListener flips
	 * it and swaps the short text for the scrollable full text.
	 */
	private boolean mMiaoShuFlag = true;
	private TextView mShowCall;
	private RadioGroup mGroup;
	private LinearLayout mServiceLayout, mAddressLayotu, mMiaoshuLayout;
	/**
	 * Indexes 0, 1 and 2 match the radioButtonPosition values set by the tab listener, so
	 * updataRadioButtonTextColor can colour the selected tab by index.
	 */
	private RadioButton[] radios = new RadioButton[3];
	private RadioButton radioButton_miaoshu;
	private ArrayList<String> listImageView;
	private MyPagerAdapter mMyPagerAdapter;
	/**
	 * Holds the five dot indicators in page order, so dot i is highlighted when pager page i is
	 * selected.
	 */
	private ArrayList<ImageView> pointList = new ArrayList<ImageView>();
	private ViewPager mViewPager;
	private ImageView mPoint0, mPoint1, mPoint2, mPoint3, mPoint4;
	private TextView mCountPingLun;
	private RelativeLayout mLoveRelayout0, mLoveRelayout1, mLoveRelayout2,
			mLoveRelayout3;
	/**
	 * Updated by onPageSelected and passed to GoodsPricuteActivity, so the full-screen viewer
	 * opens on the page the user was looking at.
	 */
	protected int currentPagerPosition;
	private TextView mMiaoShuBomttonText, mMiaoShuTopText;
	private ScrollView scro;
	private ScrollView mMiaoShuBomtton;
	private ImageView mOtherPricuter1;
	private ImageView mOtherPricuter2;
	private ImageView mOtherPricuter3;
	private ImageView mOtherPricuter4;
	// 商品图像显示的更多
	private ImageView mMorePricuter1;
	private ImageView mMorePricuter2;
	private ImageView mMorePricuter3;
	private ImageView mMorePricuter4;
	protected boolean isShowMore;
	private ImageLoader imageLoader;
	private ImageView mToTop;
	private TextView mAddShopCar;
	private DoListener doListener;
	private MyListener listener;
	private TextView productName; // 产品的名称
	private TextView productSellerCount; // 成交量
	private TextView productDistance; // 距离
	private TextView productSellerName; // 卖家名称
	private TextView mPrice; // 价格
	private TextView mOldPrice; // 老价格
	private ScrollView serviceSV;
	private ScrollView addressSV;
	private ProgressBar progress;
	private RelativeLayout mPingLun;

	/**
	 * Intent extra key read into pricutePosition in getDataFromService, defaulting to 0 when
	 * absent.
	 */
	public static String GOODSPRICUTE = "goodsPricute";
	/**
	 * Set from the top of the window's visible frame on every focus change and handed to the
	 * comment dialog; it stays 0 until the window first gains focus.
	 */
	int statusBarHeight;
	private int pricutePosition;
	private AroundSetting mSetting;
	private String mProductId;
	private Share mShare;
	private Product mProduct;
	private ArrayList<Praise> praisesList;
	private ArrayList<Product> hotsList;
	private ArrayList<Product> likesList;
	private ArrayList<Topic> topicsList;
	private RelativeLayout mMoreRelayout0, mMoreRelayout1, mMoreRelayout2,
			mMoreRelayout3;
	private Merchant mMerchant;
	/**
	 * Full topic list from the server; the count label uses its size, while the adapter shows the
	 * capped copy in list.
	 */
	protected ArrayList<Topic> listStart;
	protected Topic groupTopic;
	private ExpandableListView expandlistview;
	private ProductInfoActivity context;
	protected ArrayList<Topic> list;
	private CommentAdapter adapter;
	protected boolean isSuccess;
	/**
	 * Four image slots each; slot i shows hotsList (more) or likesList (other) entry i, and
	 * DoListener uses the same index when a slot is tapped.
	 */
	private ArrayList<ImageView> morePricuterList;
	private ArrayList<ImageView> otherPricuterList;
	private int width;
	private int height;
	private RelativeLayout bottom;

	/**
	 * The call order matters: views are looked up first, then the product id is read and the fetch
	 * started, then the browse record is sent using that id, and listeners are attached last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productinfo_activity);
		// 获取屏幕尺寸
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		height = metric.heightPixels; // 屏幕高度（像素）
		initView();
		getDataFromService();
		// 发送商品浏览记录
		sendAddBrowseInfo();
		addListeners();
	}

	/**
	 * 发送商品浏览记录
	 */
	private void sendAddBrowseInfo() {
		// The task gets a two-item list: a request key first, then the parameter map.
		// onPostExecute acts only when getCodeString() equals that same key.
		ArrayList<Object> _list = new ArrayList<Object>();
		HashMap<String, String> _map = new HashMap<String, String>();
		_map.put("userId", AroundApplication.getSettings().getUserId());
		_map.put("productId", mProductId);
		_list.add("add_browse_key");
		_list.add(_map);
		// With no network the browse record is simply skipped; the user sees nothing.
		if (NetworkUtil.isNetworkAvailable()) {
			getBrowseRequesstAsync(_list);
		}

	}

	/**
	 * 添加浏览记录
	 * 
	 * @param _list
	 */
	private void getBrowseRequesstAsync(ArrayList<Object> _list) {
		// The try covers only building and starting the task; onPostExecute runs later on the UI
		// thread, outside this block.
		try {
			new BrowseAsyncTask() {
				@Override
				protected void onPostExecute(Object result) {
					String codeString = getCodeString();
					Lg.e("info", "codeString--->" + codeString);
					if ("add_browse_key".equals(codeString)) {
						if (result != null) {
							ActionJsonBean isSuccess = (ActionJsonBean) result;
							// A browse counts as recorded only when the success flag is set and
							// the code string equals "200". Any other outcome is silently ignored.
							if (isSuccess != null && isSuccess.isSuccess()
									&& isSuccess.getCode().equals("200")) {
								Lg.e("info", "浏览记录已生成……");
							}
						}
					}
				}
			}.execute(_list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getDataFromService() {
		// CommentAdapter builds its inflater from this context, so it must be set before
		// showDataOnScreen creates the adapter.
		context=this;
		list=new ArrayList<Topic>();
		// Defaults to 0 when the launching intent has no GOODSPRICUTE extra.
		pricutePosition = getIntent().getIntExtra(GOODSPRICUTE, 0);
		mSetting = AroundApplication.getSettings();

		// Null when the extra is missing; the value is passed unchanged to the fetch, the browse
		// record and the comment dialog.
		mProductId = getIntent().getStringExtra("productId");
		Lg.e("into", "mProductId--->" + mProductId);
		if (NetworkUtil.isNetworkAvailable()) {
			// The progress dialog opened here is closed in allRequestAsync's onPostExecute,
			// whether or not a result came back.
			showDialog("拼命提交中...");
			
			allRequestAsync("product_info_find", mProductId);
		} else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs only from the fetch callback on the UI thread; each section checks its own data, so a
	 * missing product, merchant or list just leaves that part of the screen at its layout
	 * defaults.
	 */
	private void showDataOnScreen() {
		listImageView = new ArrayList<String>();
		// The null check sits in the loop condition, so with no product the list stays empty and
		// the pager gets zero pages. For icons ["a.jpg", "b.jpg"] it produces two URLs of the form
		// SERVER_URL + COMMON_MATERIAL + "a.jpg".
		for (int i = 0; mProduct != null && i < mProduct.getIcons().size(); i++) {
			String imgUri = Constants.SERVER_URL + Constants.COMMON_MATERIAL
					+ mProduct.getIcons().get(i);
			listImageView.add(imgUri);
		}
		// A new adapter is set even when the list is empty, which clears any earlier pages.
		setPhotoShowAdapter();

		// 产品信息
		if (mProduct != null) {
			productName.setText(mProduct.getName());
			// Concatenating with "" makes a String, so the text overload of setText is used rather
			// than the resource-id overload.
			productSellerCount.setText(mProduct.getSalecount() + "");
			// The distance is shown with a leading "+" and a trailing "m"; for example, 350
			// becomes "+350m".
			productDistance.setText("+" + mProduct.getDistance() + "m");
			productSellerName.setText(mProduct.getMerchantName());
			// The same remark fills both the short view and the expanded view of the description.
			mMiaoShuTopText.setText(mProduct.getRemark());
			mMiaoShuBomttonText.setText(mProduct.getRemark());
			mProductServiceText.setText(mProduct.getService());
			mPrice.setText("￥" + mProduct.getOprice());
			mOldPrice.setText("￥" + mProduct.getQuote());
		}
		// 商家信息
		if (mMerchant != null) {
			mAddressText.setText(mMerchant.getAddress());
		}

		// 评论区
		if (listStart != null&&listStart.size()>0) {
			mCountPingLun
					.setText(new StringBuilder(String.valueOf(listStart.size()))
							.append(" 条评论").toString());
			getSixComment();
			// The adapter reads the shared field list that getSixComment has just filled.
			adapter = new CommentAdapter();
			expandlistview.setAdapter(adapter);
		}
		
		// 热门商品，最多显示4个
		if (hotsList != null&&hotsList.size()>0) {
			Lg.e("info", "hotsListSize--->" + hotsList.size());
			Lg.e("info", "morePricuterListSize--->" + morePricuterList.size());
			// Capped at four because there are only four image slots and four containers. For
			// example, seven hot products give 4 slots, and two give 2, leaving slots 2 and 3 at
			// their layout visibility.
			int size=hotsList.size()>4 ? 4 : hotsList.size();
			for (int i = 0; i <size ; i++) {
					// Only the first icon of each product is used as its thumbnail.
					imageLoader
							.displayImage(Constants.SERVER_URL + Constants.COMMON_MATERIAL
									+ hotsList.get(i).getIcons().get(0),
									morePricuterList.get(i),
									AroundApplication.options);
					// Each container is made visible only once its slot has an image, so unused
					// slots never appear.
					switch (i) {
					case 0:
						mMoreRelayout0.setVisibility(View.VISIBLE);
						break;
					case 1:
						mMoreRelayout1.setVisibility(View.VISIBLE);
						break;
					case 2:
						mMoreRelayout2.setVisibility(View.VISIBLE);
						break;
					case 3:
						mMoreRelayout3.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
			}
		}

		// Same pattern as the hot strip, but it uses likesList, otherPricuterList and the love
		// containers.
		if (likesList != null&&likesList.size()>0) {
			Lg.e("info", "likesListSize--->" + likesList.size());
			Lg.e("info", "otherPricuterListSize--->" + otherPricuterList.size());
			int size=likesList.size()>4 ? 4 : likesList.size();
			for (int i = 0; i < size; i++) {

					imageLoader
							.displayImage(Constants.SERVER_URL + Constants.COMMON_MATERIAL
									+ likesList.get(i).getIcons().get(0),
									otherPricuterList.get(i),
									AroundApplication.options);
					switch (i) {
					case 0:
						mLoveRelayout0.setVisibility(View.VISIBLE);
						break;
					case 1:
						mLoveRelayout1.setVisibility(View.VISIBLE);
						break;
					case 2:
						mLoveRelayout2.setVisibility(View.VISIBLE);
						break;
					case 3:
						mLoveRelayout3.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					
				}
			}
		}
	}

	/**
	 * The callback expects the result to be a map with keys "product", "merchant", "topics",
	 * "praises", "likes" and "hots". A missing key leaves that field null, which showDataOnScreen
	 * tolerates.
	 */
	private void allRequestAsync(String key, String productId) {
		new ProductListAsyncTask() {
			@Override
			protected void onPostExecute(Object result) {

				if (result != null) {
					// Only the product_info_find key is unpacked; a non-null result for any other
					// key only closes the dialog.
					if ("product_info_find".equals(key)) {
						@SuppressWarnings("unchecked")
						Map<String, Object> map = (Map<String, Object>) result;
						Lg.e("info", "mapSize--->" + map.size());
						mProduct = (Product) map.get("product");
						mMerchant = (Merchant) map.get("merchant");
						listStart =(ArrayList<Topic>) map.get("topics");
						praisesList = (ArrayList<Praise>) map.get("praises");
						likesList = (ArrayList<Product>) map.get("likes");
						hotsList = (ArrayList<Product>) map.get("hots");
						showDataOnScreen();
					}

				} else {
					Toast.makeText(ProductInfoActivity.this, "加载数据失败，请稍后再试……",
							Toast.LENGTH_SHORT).show();
				}
				// Closing the dialog here covers both branches, so the progress dialog from
				// getDataFromService goes away once any result arrives.
				closeDialog();
			}
		}.execute(key, productId);
	}

	/**
	 * Gives a ListView the full height of all its rows so it can sit inside a ScrollView. Each row
	 * is measured with measure(0, 0), an unspecified size spec, and dividers are added between
	 * rows. For example, three 100px rows with a 2px divider give 300 + 2 × 2 = 304.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}

	/**
	 * 设置评论
	 */
	private void getSixComment() {
		// Clearing first means repeated calls never duplicate rows. Nine topics copy indexes 0 to
		// 5, and four topics copy all four. The caller has already checked that listStart is
		// non-null and non-empty.
		list.clear();
		if (listStart.size() > 6) {
			for (int i = 0; i < 6; i++) {
				list.add(listStart.get(i));
			}
		} else {
			for (int i = 0; i < listStart.size(); i++) {
				list.add(listStart.get(i));
			}
		}
	}

	/**
	 * 监听器
	 */
	private void addListeners() {
		// The two shared listeners are created once and tell views apart by id, so they can be
		// registered on many views.
		if (listener == null) {
			listener = new MyListener();
		}
		if (doListener == null) {
			doListener = new DoListener();
		}
		// 点击爱喜欢的商品时，进入此商品的详情界面；
		mLoveRelayout0.setOnClickListener(doListener);
		mLoveRelayout1.setOnClickListener(doListener);
		mLoveRelayout2.setOnClickListener(doListener);
		mLoveRelayout3.setOnClickListener(doListener);
		// 点击收到关注的商品列表中的产品，进入此商品的详情界面；
		mMoreRelayout0.setOnClickListener(doListener);
		mMoreRelayout1.setOnClickListener(doListener);
		mMoreRelayout2.setOnClickListener(doListener);
		mMoreRelayout3.setOnClickListener(doListener);
		// 拨打电话
		mShowCall.setOnClickListener(listener);
		// 产品描述箭头事件
		mMiaoShuArrow.setOnClickListener(listener);
		// 置顶
		mToTop.setOnClickListener(listener);
		// 进入商家详情
		productSellerName.setOnClickListener(listener);
		// 加入购物车
		mAddShopCar.setOnClickListener(listener);
		// 进入评论区的监听
		mPingLun.setOnClickListener(listener);

		// 产品描述区域内部事件
		mMiaoShuBomtton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		// Exactly one of the three content layouts is visible at a time, and the checked tab's
		// index is recorded for recolouring.
		mGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			private int radioButtonPosition;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.productinfo_changeg_miaoshu_rb:
					mServiceLayout.setVisibility(View.GONE);
					mAddressLayotu.setVisibility(View.GONE);
					mMiaoshuLayout.setVisibility(View.VISIBLE);
					radioButtonPosition = 0;
					break;
				case R.id.productinfo_changeg_service_rb:
					mServiceLayout.setVisibility(View.VISIBLE);
					mAddressLayotu.setVisibility(View.GONE);
					mMiaoshuLayout.setVisibility(View.GONE);
					radioButtonPosition = 1;
					break;
				case R.id.productinfo_changeg_address_rb:
					mServiceLayout.setVisibility(View.GONE);
					mAddressLayotu.setVisibility(View.VISIBLE);
					mMiaoshuLayout.setVisibility(View.GONE);
					radioButtonPosition = 2;
					break;
				}
				updataRadioButtonTextColor();
			}

			// The selected tab gets the opaque blue ARGB colour 0xff2182D4; the other tabs get
			// opaque black.
			private void updataRadioButtonTextColor() {
				for (int i = 0; i < radios.length; i++) {
					if (i == radioButtonPosition) {
						radios[i].setTextColor(0xff2182D4);
					} else {
						radios[i].setTextColor(0xff000000);
					}
				}
			}
		});
		// Blocks parent interception from the first event so horizontal swipes stay with the
		// pager, and releases it on finger up. A tap is recognised only when the up coordinates
		// exactly equal the down coordinates; any movement counts as a swipe.
		mViewPager.setOnTouchListener(new OnTouchListener() {
			private float downPointX, downPointY;
			private float upPointX, upPointY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// ACTION_MASK strips the pointer-index bits so multi-touch actions compare cleanly
				// with DOWN and UP.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					downPointX = event.getX();
					downPointY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					upPointX = event.getX();
					upPointY = event.getY();
					boolean isSingleTap = upPointX == downPointX
							& upPointY == downPointY;
					if (isSingleTap) {
						// The viewer receives the current page index and the whole URL list built
						// in showDataOnScreen.
						Intent intent = new Intent(ProductInfoActivity.this,
								GoodsPricuteActivity.class);
						intent.putExtra(
								GoodsPricuteActivity.GOODSPRICUTEPOSITION,
								currentPagerPosition);
						intent.putStringArrayListExtra("pricutelist",
								listImageView);
						startActivity(intent);
					}

					break;
				default:
					break;
				}
				return false;
			}
		});

		// 图片翻页时更新指示点
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int index) {
				currentPagerPosition = index;
				for (int i = 0; i < pointList.size(); i++) {
					if (i == index) {
						pointList.get(i).setImageResource(
								R.drawable.point_shen);
					} else {
						pointList.get(i).setImageResource(
								R.drawable.point_qian);
					}
				}
			}
		});
		// 加入购物车
		mAddShopCar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mProduct == null) {
					AroundUtilToast.showStringToast(ProductInfoActivity.this, "加载数据失败，请稍后再试……");
					return;
				}
				AddBuyCar addDialog = new AddBuyCar(mProduct);
				addDialog.showAddBuyCar(ProductInfoActivity.this);
			}
		});

		// 滑动list
		addressSV.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;
			}
		});
		serviceSV.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Looks up every view and configures the action bar; it must run before any method that reads
	 * these fields.
	 */
	private void initView() {
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ab_bg_black));
		// 获得ActionBar对象
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("商品详情");
		// 分享
		mShare = new Share(this);
		imageLoader = ImageLoader.getInstance();
		mViewPager = (ViewPager) findViewById(R.id.productinfo_viewpager_vp);
		// 图片指示点

		mPoint0 = (ImageView) findViewById(R.id.productinfo_viewpager_point0_img);
		mPoint1 = (ImageView) findViewById(R.id.productinfo_viewpager_point1_img);
		mPoint2 = (ImageView) findViewById(R.id.productinfo_viewpager_point2_img);
		mPoint3 = (ImageView) findViewById(R.id.productinfo_viewpager_point3_img);
		mPoint4 = (ImageView) findViewById(R.id.productinfo_viewpager_point4_img);
		// Adding the dots in this order makes dot index equal page index for onPageSelected.
		pointList.add(mPoint0);
		pointList.add(mPoint1);
		pointList.add(mPoint2);
		pointList.add(mPoint3);
		pointList.add(mPoint4);

		scro = (ScrollView) findViewById(R.id.productinfo_product_scrollview);
		// scro must be assigned before this call, because the method configures it.
		disableAutoScrollToBottom(); // 禁止自动滑动到底部
		mGroup = (RadioGroup) findViewById(R.id.productinfo_changegroup_rgp);
		radios[0] = (RadioButton) findViewById(R.id.productinfo_changeg_miaoshu_rb);
		radios[1] = (RadioButton) findViewById(R.id.productinfo_changeg_service_rb);
		radios[2] = (RadioButton) findViewById(R.id.productinfo_changeg_address_rb);

		progress = (ProgressBar) findViewById(R.id.productinfo_progressBar);

		expandlistview = (ExpandableListView) findViewById(R.id.productinfo_expandlistview_comment);
		// Passing null removes the default expand arrow from the comment groups.
		expandlistview.setGroupIndicator(null);
		mCountPingLun = (TextView) findViewById(R.id.productinfo_count_pinglun_tv);
		mMiaoShuArrow = (TextView) findViewById(R.id.productinfo_change_miaoshu_arrow_tv);
		mMiaoShuTopText = (TextView) findViewById(R.id.productinfo_change_miaoshu_top_tv);
		mMiaoShuBomtton = (ScrollView) findViewById(R.id.productinfo_change_miaoshu_bomtton_sv);
		mMiaoShuBomttonText = (TextView) findViewById(R.id.productinfo_change_miaoshu_bomtton_tv);

		mServiceLayout = (LinearLayout) findViewById(R.id.productinfo_product_change_service_linelayout);
		mAddressLayotu = (LinearLayout) findViewById(R.id.productinfo_product_change_address_linelayout);
		mMiaoshuLayout = (LinearLayout) findViewById(R.id.productinfo_product_change_miaoshu_linelayout);

		mLoveRelayout0 = (RelativeLayout) findViewById(R.id.productinfo_product_love_relayout0);
		mLoveRelayout1 = (RelativeLayout) findViewById(R.id.productinfo_product_love_relayout1);
		mLoveRelayout2 = (RelativeLayout) findViewById(R.id.productinfo_product_love_relayout2);
		mLoveRelayout3 = (RelativeLayout) findViewById(R.id.productinfo_product_love_relayout3);

		mMoreRelayout0 = (RelativeLayout) findViewById(R.id.productinfo_product_more_relayout0);
		mMoreRelayout1 = (RelativeLayout) findViewById(R.id.productinfo_product_more_relayout1);
		mMoreRelayout2 = (RelativeLayout) findViewById(R.id.productinfo_product_more_relayout2);
		mMoreRelayout3 = (RelativeLayout) findViewById(R.id.productinfo_product_more_relayout3);
		mShowCall = (TextView) findViewById(R.id.productinfo_call_tv);
		mToTop = (ImageView) findViewById(R.id.productinfo_product_bottom_totop_img);
		// 产品信息
		productName = (TextView) findViewById(R.id.productinfo_product_name_tv);
		productSellerCount = (TextView) findViewById(R.id.productinfo_product_chengjiaoliang_count_tv);
		productDistance = (TextView) findViewById(R.id.productinfo_company_km_tv);
		productSellerName = (TextView) findViewById(R.id.productinfo_sellername_tv);
		mProductServiceText = (TextView) findViewById(R.id.productinfo_product_change_servicetext_tv);
		mAddressText = (TextView) findViewById(R.id.productinfo_product_change_address_text_tv);
		mPingLun = (RelativeLayout) findViewById(R.id.productinfo_pinglun_tv);

		otherPricuterList = new ArrayList<ImageView>();

		mOtherPricuter1 = (ImageView) findViewById(R.id.productinfo_product_other_1_img);
		otherPricuterList.add(mOtherPricuter1);
		mOtherPricuter2 = (ImageView) findViewById(R.id.productinfo_product_other_2_img);
		otherPricuterList.add(mOtherPricuter2);
		mOtherPricuter3 = (ImageView) findViewById(R.id.productinfo_product_other_3_img);
		otherPricuterList.add(mOtherPricuter3);
		mOtherPricuter4 = (ImageView) findViewById(R.id.productinfo_product_other_4_img);
		otherPricuterList.add(mOtherPricuter4);
		morePricuterList = new ArrayList<ImageView>();
		mMorePricuter1 = (ImageView) findViewById(R.id.productinfo_product_more_1_img);
		morePricuterList.add(mMorePricuter1);
		mMorePricuter2 = (ImageView) findViewById(R.id.productinfo_product_more_2_img);
		morePricuterList.add(mMorePricuter2);
		mMorePricuter3 = (ImageView) findViewById(R.id.productinfo_product_more_3_img);
		morePricuterList.add(mMorePricuter3);
		mMorePricuter4 = (ImageView) findViewById(R.id.productinfo_product_more_4_img);
		morePricuterList.add(mMorePricuter4);

		mAddShopCar = (TextView) findViewById(R.id.productinfo_product_bottom_addshopcar_tv);
		// 如果用户类型是商家，不显示加入购物车按钮
		String userType=AroundApplication.getSettings().getUserTypt();
		if("MERCHANT".equals(userType)){
			mAddShopCar.setVisibility(View.GONE);
		}
		
		
		addressSV = (ScrollView) findViewById(R.id.productinfo_product_change_address_text_sv);
		serviceSV = (ScrollView) findViewById(R.id.productinfo_product_change_servicetext_sv);

		mPrice = (TextView) findViewById(R.id.productinfo_product_bottom_price_tv);
		mOldPrice = (TextView) findViewById(R.id.productinfo_product_bottom_oldprice_tv);

		bottom = (RelativeLayout) findViewById(R.id.productinfo_bottom_relayout);

		AroundFrameLayout frameLayout = (AroundFrameLayout) findViewById(R.id.product_info_frame);
		// Any drop in frame height hides the bottom bar, and any other resize shows it again. For
		// example, going from 1800 to 1200 hides it, and going back shows it.
		frameLayout.setOnResizeListener(new OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				if (h < oldh)
					bottom.setVisibility(View.GONE);
				else
					bottom.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 禁止自动滑动到底部
	 */
	private void disableAutoScrollToBottom() {
		// Letting the ScrollView take focus before its children stops a focused child from pulling
		// the page down on layout; each touch also requests focus back to the ScrollView.
		scro.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		scro.setFocusable(true);
		scro.setFocusableInTouchMode(true);
		scro.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				return false;
			}
		});
	}

	/**
	 * 允许子控件自动滑动到底部
	 */
	@SuppressWarnings("unused")
	private void enableChildAutoScrollToBottom() {
		// Reverses every setting made by disableAutoScrollToBottom, including removing the touch
		// listener.
		scro.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		scro.setFocusable(false);
		scro.setFocusableInTouchMode(false);
		scro.setOnTouchListener(null);
	}

	public void showShopPhone() {
		// The dialog is shown before its window's content is replaced, so the views are found on
		// that window rather than through the builder.
		final AlertDialog ad = new AlertDialog.Builder(this).create();
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.productinfo_showcall_layout);
		final TextView phoneNumber = (TextView) window
				.findViewById(R.id.productinfo_showcall_phonenumber);
		if (mMerchant != null) {
			// Both a missing merchant and an empty phone number show the same placeholder text.
			if (!TextUtils.isEmpty(mMerchant.getPhone())) {
				phoneNumber.setText(mMerchant.getPhone());
			} else {
				phoneNumber.setText("商家暂未提供联系电话");
			}
		} else {
			phoneNumber.setText("商家暂未提供联系电话");
		}
		Button call = (Button) window.findViewById(R.id.productinfo_showcall_ok);
		Button cancle = (Button) window
				.findViewById(R.id.productinfo_showcall_clean);
		call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The placeholder text doubles as a marker: if the label still holds it, Call just
				// closes the dialog.
				if ("商家暂未提供联系电话".equals(phoneNumber.getText().toString())) {
					ad.cancel();
				} else {
					// ACTION_DIAL opens the dialer with the number filled in, without placing the
					// call.
					Intent calIntent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + phoneNumber.getText().toString()));
					startActivity(calIntent);
					ad.cancel();
				}
			}
		});
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.cancel();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items carry no ids; onOptionsItemSelected matches them by title, so the titles here and
		// there must stay identical.
		menu.add("分享").setIcon(R.drawable.share_tubiao).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add("收藏").setIcon(R.drawable.shoucang_tubiao).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Share and favourite return true directly; every other item, including Home after
		// finish(), goes through the superclass.
		boolean flag = true;
		if ("分享".equals(item.getTitle())) {
			shareInfoForOther();
		} else if ("收藏".equals(item.getTitle())) {
			addFavoriteProduct();
		} else {
			switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				break;
			}
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	/**
	 * 分享给其他人信息
	 */
	private void shareInfoForOther() {
		if (mProduct == null) {
			AroundUtilToast.showStringToast(this, "加载数据失败，请稍后再试……");
			return;
		}
		// Scrolling to the top before the screenshot makes the capture start at the top of the
		// page; the share entity then points at a fixed file under external storage.
		scro.scrollTo(0, 0);
		ScreenShot.shoot(this);
		ShareEntity shareEntity = new ShareEntity();
		shareEntity.setContentText(mProduct.getName() + "－－－来自周围APP的商品");
		shareEntity.setImgPath(Environment.getExternalStorageDirectory()
				+ "/imageloader/share/share.png");
		shareEntity.setTitle("周围APP");
		shareEntity.setTitleUrl("http://www.shop.example/");
		shareEntity.setSite("周围APP");
		shareEntity.setSiteUrl("http://www.shop.example/");
		mShare.showOnekeyshare(shareEntity);
	}

	/**
	 * 添加收藏
	 */
	private void addFavoriteProduct() {
		// Login is checked first, then whether a product id has loaded. The task receives an
		// action key, the user id and the product id, in that order.
		String userId = mSetting.getUserId();
		if (AroundUtils.stringIsNull(userId)) {
			AroundUtilToast.showStringToast(this, "请先登录");
		} else {
			if (mProduct == null || AroundUtils.stringIsNull(mProduct.getProductId())) {
				AroundUtilToast.showStringToast(this, "收藏失败");
			} else {
				new FavoriteAsyncTask() {
					@Override
					protected void onPostExecute(Object result) {
						if(result!=null){
							ActionJsonBean isSuccess=(ActionJsonBean)result;  
							// The server's message is shown whatever the outcome; only a null
							// result produces the local failure text.
							AroundUtilToast.showStringToast(ProductInfoActivity.this,isSuccess.getMessage());
						}else{
							AroundUtilToast.showStringToast(ProductInfoActivity.this,"收藏失败");
						}
						
					}
					
				}.execute("addfavoriteproduct",userId,mProduct.getProductId());
			}
		}
	}

	/**
	 * viewPager的adapter
	 */
	private void setPhotoShowAdapter() {
		// A fresh adapter is created on every call, so the pager always reflects the current
		// listImageView.
		mMyPagerAdapter = new MyPagerAdapter(listImageView);
		mViewPager.setAdapter(mMyPagerAdapter);
	}

	/**
	 * One page per image URL. Each page inflates a layout holding a loading animation and a photo
	 * view, and its image loads independently.
	 */
	class MyPagerAdapter extends PagerAdapter {
		private ArrayList<String> list;
		private ImageSize imageSize;

		public MyPagerAdapter(ArrayList<String> list) {
			this.list = list;
			// 限制图片大小
			imageSize = new ImageSize(320, 400);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its own view, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Inflated without a parent and then added to the container by hand, which is what the
			// pager expects from instantiateItem.
			View v = getLayoutInflater().inflate(
					R.layout.productinfo_viewpager_item, null);
			ImageView photoShow = (ImageView) v
					.findViewById(R.id.priductinfo_ivewpager_item_showPhoto_img);
			ImageView img_loder = (ImageView) v
					.findViewById(R.id.priductinfo_ivewpager_item_loading);
			MyImageLoader loader = new MyImageLoader(img_loder, photoShow,
					position);
			loader.setImageView();
			((ViewPager) container).addView(v);

			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
			System.gc();
		}

		/**
		 * Switches a page between its loading animation and its photo, following the image
		 * loader's callbacks.
		 */
		class MyImageLoader {
			private ImageView image_Loader;
			private AnimationDrawable draw;
			private int position;
			private ImageView photoShow;

			public MyImageLoader(ImageView image_loder, ImageView photoShow,
					int position) {
				this.image_Loader = image_loder;
				this.position = position;
				this.photoShow = photoShow;
				// The loading view's drawable must be an AnimationDrawable from the layout; any
				// other drawable makes this cast throw.
				this.draw = (AnimationDrawable) image_loder.getDrawable();
			}

			/**
			 * 控制动画
			 * 
			 * @param flag
			 */
			private void startAnimation(boolean flag) {
				// When flag is false and the animation is running, it stops and the photo replaces
				// the spinner. When flag is true and the animation is idle, it restarts and the
				// spinner replaces the photo.
				if (!flag) {
					if (draw.isRunning()) {
						draw.stop();
						image_Loader.setVisibility(View.GONE);
						photoShow.setVisibility(View.VISIBLE);
					}
				} else {
					if (!draw.isRunning()) {
						// Calling stop before start makes the animation restart from its first
						// frame.
						draw.stop();
						draw.start();
						image_Loader.setVisibility(View.VISIBLE);
						photoShow.setVisibility(View.GONE);
					}
				}
			}

			/**
			 * 下载图片
			 */
			public void setImageView() {

				// loadImage does not bind the bitmap to a view, so onLoadingComplete sets the
				// bitmap on photoShow itself.
				imageLoader.loadImage(list.get(position), imageSize,
						AroundApplication.options, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								// 启动动画
								startAnimation(true);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								// 停止动画，下载显示失败；
								startAnimation(false);

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// 停止动画，下载显示成功；
								startAnimation(false);
								photoShow.setImageBitmap(loadedImage);

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						});
			}
		}
	}

	/**
	 * Handles clicks for several views by id; every click is dispatched on the UI thread.
	 */
	class MyListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.productinfo_call_tv:
				showShopPhone();
				break;
			case R.id.productinfo_change_miaoshu_arrow_tv:
				if (mMiaoShuFlag) {
					// Rotates the arrow about its X axis from 0 to 180 over 250 ms and shows the
					// full text scroller in place of the short text. The else branch reverses both
					// changes.
					ObjectAnimator.ofFloat(mMiaoShuArrow, "rotationX", 0, 180)
							.setDuration(250).start();
					mMiaoShuTopText.setVisibility(View.GONE);
					// The expanded text is refreshed from the short text, trimmed, each time it
					// opens.
					mMiaoShuBomttonText.setText(mMiaoShuTopText.getText()
							.toString().trim());
					mMiaoShuBomtton.setVisibility(View.VISIBLE);
				} else {
					ObjectAnimator.ofFloat(mMiaoShuArrow, "rotationX", 180, 0)
							.setDuration(250).start();
					mMiaoShuTopText.setVisibility(View.VISIBLE);
					mMiaoShuBomtton.setVisibility(View.GONE);
				}
				mMiaoShuFlag = !mMiaoShuFlag;
				break;
			case R.id.productinfo_product_bottom_totop_img:
				scro.scrollTo(0, 0);
				break;
			case R.id.productinfo_sellername_tv:
				// Without a loaded product there is no merchant id, so the tap does nothing.
				if (mProduct == null) {
					break;
				}
				Intent intent = new Intent(ProductInfoActivity.this,
						SellerMemberActivity.class);
				intent.putExtra("merchantId", mProduct.getMerchantId());
				startActivity(intent);
				break;
			case R.id.productinfo_product_bottom_addshopcar_tv:
				AddBuyCar addDialog = new AddBuyCar(mProduct);
				addDialog.showAddBuyCar(ProductInfoActivity.this);
				break;
			case R.id.productinfo_pinglun_tv:
				final CommentDialog dialog = new CommentDialog(mProductId,ProductInfoActivity.this);
				// When the comment dialog is cancelled, the count label updates only if the dialog
				// reports a successful add and a list size other than -1.
				Dialog comment=dialog.showCommentDialog(new ArrayList<String>(), width, height,statusBarHeight);
				comment.setOnCancelListener(new OnCancelListener() {
					public void onCancel(DialogInterface dialogInterface){
					    if(dialog.getIsAddCommnetSuccess()&&dialog.getListSise()!=-1){
					    	mCountPingLun.setText(new StringBuilder(String.valueOf(dialog.getListSise())).append(" 条评论").toString());
					    }
					}    
				});  
				break;
			}
		}
	}

	/**
	 * Opens this same screen for the tapped related product, then finishes the current one so the
	 * back stack does not grow. The product id comes from likesList or hotsList at the slot's
	 * index.
	 */
	class DoListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ProductInfoActivity.this,
					ProductInfoActivity.class);
			// 利用标签切换
			switch (v.getId()) {
			// 您可能喜欢——产品——部分产品展示区
			case R.id.productinfo_product_love_relayout0:
				intent.putExtra("productId", likesList.get(0).getProductId());
				break;
			case R.id.productinfo_product_love_relayout1:
				intent.putExtra("productId", likesList.get(1).getProductId());
				break;
			case R.id.productinfo_product_love_relayout2:
				intent.putExtra("productId", likesList.get(2).getProductId());
				break;
			case R.id.productinfo_product_love_relayout3:
				intent.putExtra("productId", likesList.get(3).getProductId());
				break;
			// 点击“收到关注的”商品时，先获得商品id——然后转向商品详情界面；
			case R.id.productinfo_product_more_relayout0:
				intent.putExtra("productId", hotsList.get(0).getProductId());
				break;
			case R.id.productinfo_product_more_relayout1:
				intent.putExtra("productId", hotsList.get(1).getProductId());
				break;
			case R.id.productinfo_product_more_relayout2:
				intent.putExtra("productId", hotsList.get(2).getProductId());
				break;
			case R.id.productinfo_product_more_relayout3:
				intent.putExtra("productId", hotsList.get(3).getProductId());
				break;
			}
			// An id outside the cases still starts the new screen, but its intent has no productId
			// extra.
			startActivity(intent);
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * 记录状态栏高度
	 */
	  @Override
		public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			statusBarHeight = frame.top;
		}
	

	  /**
		 * 展开评论区列表适配器
		 * 
		 * 
		 */ 
		class CommentAdapter extends BaseExpandableListAdapter {
			

			private LayoutInflater inflater;

			public CommentAdapter() {
				// context is set in getDataFromService, which always runs before showDataOnScreen
				// creates this adapter.
				inflater = LayoutInflater.from(context);
			}

			public Comment getChild(int groupPosition, int childPosition) {
				return list.get(groupPosition).getComments().get(childPosition);
			}

			@Override
			public long getChildId(int groupPosition, int childPosition) {
				return 0;
			}

			@Override
			public View getChildView(final int groupPosition, final int childPosition,
					boolean isLastChild, View view, ViewGroup parent) {

				HoldView hold;
				// A new row is inflated only when there is no view to recycle; otherwise the
				// holder stored in its tag is reused.
				if (view == null) {
					view = inflater.inflate(R.layout.comment_dialog_child_item,
							null);
					hold = new HoldView();
					hold.imageView = (ImageView) view
							.findViewById(R.id.comment_user_photo);
					hold.textView_userName = (TextView) view
							.findViewById(R.id.tv_username);
					hold.textView_comment = (TextView) view
							.findViewById(R.id.tv_comment);
					view.setTag(hold);
				} else {
					hold = (HoldView) view.getTag();
				}
				final Comment com = getChild(groupPosition,
						childPosition);
				// An empty or null icon shows the default head image; otherwise the icon path is
				// appended to the server material URL.
				if(TextUtils.isEmpty(com.getIcon())){
					hold.imageView.setImageResource(R.drawable.user_head_photo);
				}else{
					imageLoader.displayImage(Constants.SERVER_URL + Constants.COMMON_MATERIAL+com.getIcon(), hold.imageView,AroundApplication.options);
				}
				
				hold.textView_userName.setText(com.getUserName());

				// A reply is shown as "@name:content"; for example, a reply to A saying hello
				// reads "@A:hello".
				if (com.getCommentuserName() != null) {
					hold.textView_comment.setText("@" + com.getCommentuserName()
							+ ":" + com.getContent());
				} else {
					hold.textView_comment.setText(com.getContent());
				}

				return view;
			}

			@Override
			public int getChildrenCount(int groupPosition) {
			
				
				return list.get(groupPosition).getComments().size();
			}

			@Override
			public Topic getGroup(int groupPosition) {
				return list.get(groupPosition);
			}

			@Override
			public int getGroupCount() {
				return list.size();
			}

			@Override
			public long getGroupId(int groupPosition) {
				return 0;
			}

			@Override
			public View getGroupView(final int groupPosition, boolean isExpanded,
					View view, ViewGroup parent) {

				HoldView hold;
				if (view == null) {
					view = inflater.inflate(R.layout.comment_dialog_group_item,
							null);
					hold = new HoldView();
					hold.item_linear = (LinearLayout) view
							.findViewById(R.id.group_item_linear);
					hold.imageView = (ImageView) view
							.findViewById(R.id.group_comment_user_photo);
					hold.textView_userName = (TextView) view
							.findViewById(R.id.group_tv_username);
					hold.textView_comment = (TextView) view
							.findViewById(R.id.group_tv_comment);
					hold.tv_topic_count = (TextView) view
							.findViewById(R.id.group_textview_topic_count);
					hold.tv_topic_huifu = (TextView) view
							.findViewById(R.id.group_tv_topic_huifub);
					// The reply label is hidden once, when the row is first inflated; recycled
					// rows keep it hidden because nothing shows it again.
					hold.tv_topic_huifu.setVisibility(View.GONE);
					view.setTag(hold);
				} else {
					hold = (HoldView) view.getTag();
				}
				hold.position = groupPosition;

				Topic topic = getGroup(groupPosition);
				if (topic != null) {
					hold.textView_userName.setText(topic.getUserName());
					hold.textView_comment.setText(topic.getContent());
					hold.tv_topic_count.setText("( " + topic.getCount()
							+ " )");
					// Only a null icon falls back to the default head image here, whereas child
					// rows also treat an empty icon as missing.
					if (topic.getIcon() == null) {
						hold.imageView
								.setImageResource(R.drawable.user_head_photo);
					} else {
						imageLoader.displayImage(Constants.SERVER_URL + Constants.COMMON_MATERIAL + topic.getIcon(), hold.imageView,AroundApplication.options);
					}
				}

				return view;
			}

			@Override
			public boolean hasStableIds() {
				return true;
			}

			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				return true;
			}
		}
		
		/**
		 * 展开评论列表的holder
		 * 
		 * 
		 */
		class HoldView {
			private ImageView imageView;
			private LinearLayout item_linear;
			private TextView textView_userName;
			private TextView textView_comment;
			private TextView tv_topic_count;
			private TextView tv_topic_huifu;
			private int position;
		}

}
