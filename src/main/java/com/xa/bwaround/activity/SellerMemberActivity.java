/*
 * Shows one merchant's profile header and that merchant's products split into category tabs, with
 * share and favorite actions in the action bar. onCreate starts three loads at once: a background
 * thread fetches the category list, and two SellerAsyncTask requests fetch all of the merchant's
 * products and the merchant's details. Categories and products land in mFenlei_list and mList on
 * the main thread. Whichever of the two arrives second calls arrangeData, which groups the
 * products by category name and builds one tab and one SellerMemberFragmentOne page per group. One
 * progress dialog covers both task requests and closes after the second of them returns.
 */
package com.xa.bwaround.activity;

import com.xa.bwaround.utils.Constants;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.R;
import com.xa.bwaround.activity.fragment.SellerMemberFragmentOne;
import com.xa.bwaround.asynctask.FavoriteAsyncTask;
import com.xa.bwaround.asynctask.SellerAsyncTask;
import com.xa.bwaround.biz.ProductBiz;
import com.xa.bwaround.customview.CircleImageView;
import com.xa.bwaround.customview.CustomScrollView;
import com.xa.bwaround.customview.PagerSlidingTabStrip;
import com.xa.bwaround.entity.ShareEntity;
import com.xa.bwaround.entity.business.Merchant;
import com.xa.bwaround.entity.business.Product;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.entity.system.Resource;
import com.xa.bwaround.sharecode.Share;
import com.xa.bwaround.utils.AroundSetting;
import com.xa.bwaround.utils.AroundUtilToast;
import com.xa.bwaround.utils.AroundUtils;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.ScreenShot;
import com.xa.bwaround.utils.network.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellerMemberActivity extends FragmentActivity {

	/**
	 * Intent extra key for the merchant id; the same key passes the id on to
	 * SellerJianJieActivity.
	 */
	public static final String MERCHANTID = "merchantId";

	/**
	 * Category resources (code and name) from the server; getTypeName looks each product's type up
	 * here.
	 */
	private ArrayList<Resource> mFenlei_list;
	/**
	 * Products grouped by category and index-aligned with fenLeiNameList: group i holds the
	 * products whose category name is fenLeiNameList.get(i).
	 */
	private ArrayList<ArrayList<Product>> mArrangeList;
	List<Fragment> list;

	/**
	 * The product request asks for page 1 with up to 9999 rows plus isall=true, so one request
	 * returns the whole catalogue and there is no further paging.
	 */
	private int mPage = 1;
	private int rows = 9999;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private ArrayList<String> fenLeiNameList;

	private GridView gv;

	private ArrayList<Product> mList;
	private ArrayList<Product> mProductList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The pages are built afresh from the server below, so the saved fragments (which have no
		// empty constructor) are not restored after a rotation or a restart of the process.
		super.onCreate(null);
		setContentView(R.layout.sellermember_activity);
		mSeeting = AroundApplication.getSettings();
		// getStringExtra gives null when the extra is absent; addFavoritesMerchant checks the id
		// before using it.
		merchantId = getIntent().getStringExtra(MERCHANTID);
		Lg.e("info", "merchantId--->" + merchantId);
		// The loads below run concurrently, but their results reach the main thread through its
		// message queue, so none is handled before onCreate returns and initView has found the
		// views.
		getFenLeiDataFromService();
		initView();
		getDataFromService();
		addListeners();
	}

	private void getFenLeiDataFromService() {
		// With no network the categories are never loaded, so arrangeData never runs and no tabs
		// appear.
		if (NetworkUtil.isNetworkAvailable()) {
			new Thread() {
				@Override
				public void run() {
					try {
						// The first call is the String overload and returns the result for
						// category code "2". Its ResultJsonBean result is not a String, so the
						// second call, on the main thread, goes to the Object overload, which
						// stores the list.
						final ResultJsonBean result = getFenLeiData("2");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								getFenLeiData(result);
							}
						});
					} catch (Exception e) {
						// On failure mFenlei_list stays null and the products are never grouped
						// into tabs.
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	private ResultJsonBean getFenLeiData(String key) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		ProductBiz productBiz = new ProductBiz();
		paramsMap.put("code", key);
		return productBiz.getFenLeiData(paramsMap);
	}

	/**
	 * Runs on the main thread. A null result or an empty list leaves mFenlei_list as it was.
	 */
	private void getFenLeiData(Object result) {
		if (result != null) {
			ResultJsonBean resultjson = (ResultJsonBean) result;
			final ArrayList<Resource> fenlei_list = (ArrayList<Resource>) resultjson
					.getResult();
			if (fenlei_list != null && fenlei_list.size() > 0) {
				Lg.i("info", "getfenlei_list--->" + fenlei_list.size());
				mFenlei_list = fenlei_list;
				// If the products are already in, this is the second arrival and must do the
				// grouping; otherwise showAllProducts does it when the products come.
				// runOnUiThread runs the action at once, since this is already the main thread.
				if (mList != null && mList.size() > 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							arrangeData();
						}
					});
				}

			}
		}
	}

	/**
	 * Groups mList in order of first appearance. For products typed A, B, A whose names are x, y,
	 * x, fenLeiNameList becomes [x, y] and mArrangeList becomes [[p0, p2], [p1]]. Products whose
	 * type matches no category all share one group named by the empty string. Both mList and
	 * mFenlei_list must be loaded before this runs.
	 */
	public void arrangeData() {
		mArrangeList = new ArrayList<ArrayList<Product>>();
		fenLeiNameList = new ArrayList<String>();
		int count = mList.size();
		Lg.e("info", "count--->" + count);
		for (int i = 0; i < count; i++) {
			String name = getTypeName(mList.get(i).getType());
			// The first product always opens a new group; each later one joins the group whose
			// name indexOf finds, or opens a new one.
			if (i == 0) {
				fenLeiNameList.add(name);
				ArrayList<Product> list = new ArrayList<Product>();
				list.add(mList.get(i));
				mArrangeList.add(list);
			} else {
				int p = fenLeiNameList.indexOf(name);
				if (p == -1) {
					fenLeiNameList.add(name);
					ArrayList<Product> list = new ArrayList<Product>();
					list.add(mList.get(i));
					mArrangeList.add(list);
				} else {
					ArrayList<Product> list = mArrangeList.get(p);
					list.add(mList.get(i));
				}
			}
		}
		Lg.e("info", "mArrangeListSIZE--->" + mArrangeList.size());
		tabstrip.setTabViewFactory(new ViewFactory());
		setAdapter();
	}

	/**
	 * Linear search over the categories; returns the name of the first category whose code equals
	 * type, or "" when none matches.
	 */
	public String getTypeName(String type) {
		String typeName = "";
		int count = mFenlei_list.size();
		for (int i = 0; i < count; i++) {
			if (type.equals(mFenlei_list.get(i).getCode())) {
				typeName = mFenlei_list.get(i).getName();
				break;
			}
		}
		return typeName;
	}

	private ProgressDialog dialog;
	private Merchant mSellertUser;
	private Share mShare;
	private CircleImageView mPhoto;
	private TextView mName, mNiceName, mRenZheng, mKM, mCity;
	private TextView mShopJianJie, mShopLianXi;

	private AroundSetting mSeeting;
	private String merchantId;
	private ActionBar mActionBar;

	private Handler mHandler = new Handler();

	/**
	 * Each request is a list whose first element is the request code, which SellerAsyncTask
	 * reports back through getCodeString. The rest are that request's arguments: the params map
	 * and merchant id, or just the merchant id.
	 */
	private void getDataFromService() {
		ArrayList<Object> list = new ArrayList<Object>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", mPage + "");
		map.put("rows", rows + "");
		map.put("isall", "true");
		list.add("seller_allproduct");
		list.add(map);
		list.add(merchantId);
		
		ArrayList<Object> infoList = new ArrayList<Object>();
		infoList.add("seller_info_find");
		infoList.add(merchantId);

		if (NetworkUtil.isNetworkAvailable()) {
			// One dialog covers both requests; with no network none is shown and nothing loads.
			showDialog("拼命提交中...");
			allRequestAsync(list);
			allRequestAsync(infoList);
		} else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Results are told apart by their request code, so one callback body serves both requests.
	 */
	private void allRequestAsync(ArrayList<Object> list) {
		new SellerAsyncTask() {
			@Override
			protected void onPostExecute(Object result) {
				String codeString = getCodeString();
				Lg.e("info", "codeString--->" + codeString);
				if ("seller_allproduct".equals(codeString)) {
					showAllProducts(result);
				}
				if ("seller_info_find".equals(codeString)) {
					showSellerInfo(result);
				}
				// the dialog is closed once both requests have returned
				if (isClose) {
					closeDialog();
					isClose = false;
				} else {
					isClose = true;
				}
			}
		}.execute(list);
	}
	
	/**
	 * Flips on each result: false after zero or two results, true after one, so the second result
	 * is the one that closes the dialog.
	 */
	private boolean isClose = false;

	protected void showSellerInfo(Object result) {
		if (result != null) {
			// The merchant record is kept for shareData, which refuses to share until it is set.
			mSellertUser = (Merchant) result;

			// The icon URL is the server root, then the material path, then the merchant's icon
			// name.
			imageLoader.displayImage(Constants.SERVER_URL + Constants.COMMON_MATERIAL
					+ mSellertUser.getIcon(), mPhoto,
					AroundApplication.options);

			mName.setText(mSellertUser.getShortName());
			mKM.setText("+123KM");
			mCity.setText("西安市");
		} else {
			Toast.makeText(this, "加载数据失败，请稍后再试……", Toast.LENGTH_SHORT).show();
		}
	}

	protected void showAllProducts(Object result) {
		if (result != null) {
			ResultJsonBean resultjson = (ResultJsonBean) result;
			// A null or empty list leaves the tabs unbuilt and shows a toast; mProductList gets
			// the same list reference.
			mList = (ArrayList<Product>) resultjson.getResult();
			if (mList != null && mList.size() > 0) {
				Lg.i("info", "mList.size--->" + mList.size());
				mProductList = mList;
				// Mirrors the check in getFenLeiData(Object): group only once the categories are
				// in too.
				if (mFenlei_list != null && mFenlei_list.size() > 0) {
					arrangeData();
				}
			} else {
				Toast.makeText(this, "店主还没有发布商品……", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "加载数据失败，请稍后再试……", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items are added without ids, so onOptionsItemSelected matches them by title; the titles
		// here and there must stay identical.
		menu.add("分享").setIcon(R.drawable.share_tubiao)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add("收藏").setIcon(R.drawable.shoucang_tubiao)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	private PagerSlidingTabStrip tabstrip;

	private void addListeners() {
		mShopLianXi.setOnClickListener(new MyListeners());
		mShopJianJie.setOnClickListener(new MyListeners());

		// Registered before any adapter exists; it only fires once setAdapter has attached the
		// pager. On each page switch, that page's grid scrolls back to its first item.
		tabstrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				gv = (GridView) adapter.getItem(position).getView().findViewById(
						R.id.sellermember_productshow_gv);
				gv.setSelection(0);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		tabstrip.setOnClickTabListener(new PagerSlidingTabStrip.OnClickTabListener() {

			@Override
			public void onClickTab(View tab, int position) {
			}
		});
	}

	class ViewFactory implements PagerSlidingTabStrip.TabViewFactory {

		@Override
		public void addTabs(ViewGroup tabHost, int defaultPosition) {
			// 10 dp converted to pixels for this screen and truncated to int; at a density of 2.0
			// that gives 20 px of padding on every side.
			final int padding = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
							.getDisplayMetrics());
			// One text tab per category name, in the same order as the pages built in setAdapter.
			for (int i = 0; i < fenLeiNameList.size(); i++) {
				final TextView tv = new TextView(SellerMemberActivity.this);
				tv.setText(fenLeiNameList.get(i));
				tv.setTextAppearance(SellerMemberActivity.this,
						R.style.text_slidingTabTitle);
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(padding, padding, padding, padding);
				tabHost.addView(tv, i);
			}
		}

	}

	private ViewPager mViewPager;
	private CustomScrollView mLineLayout;

	/**
	 * Builds one fragment per group, pairing fenLeiNameList.get(i) with mArrangeList.get(i); each
	 * fragment also gets the outer scroll view.
	 */
	private void setAdapter() {
		list = new ArrayList<Fragment>();
		for (int i = 0; i < fenLeiNameList.size(); i++) {
			list.add(new SellerMemberFragmentOne(mLineLayout, mArrangeList
					.get(i)));
		}
		adapter = new SellerMemberFragmentPageAdapter(
				getSupportFragmentManager(), list);
		mViewPager.setAdapter(adapter);

		// The strip is attached only after the pager has its adapter.
		tabstrip.setViewPager(mViewPager);
	}

	private void initView() {
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		mActionBar = getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("周围商家");
		imageLoader = ImageLoader.getInstance();
		mShare = new Share(this);
		mLineLayout = (CustomScrollView) findViewById(R.id.sellermember_custom_sellermemberlinelayout);

		mViewPager = (ViewPager) findViewById(R.id.sellermember_showpager_vp);
		tabstrip = (PagerSlidingTabStrip) findViewById(R.id.sellermember_tabstrip);

		mPhoto = (CircleImageView) findViewById(R.id.personcenter_userphoto_img);
		mName = (TextView) findViewById(R.id.personcenter_username_tv);
		mNiceName = (TextView) findViewById(R.id.personcenter_nicename_tv);
		mNiceName.setVisibility(View.GONE);

		mKM = (TextView) findViewById(R.id.personcenter_km_tv);
		mKM.setVisibility(View.GONE);
		mCity = (TextView) findViewById(R.id.personcenter_cityname_tv);
		mRenZheng = (TextView) findViewById(R.id.personcenter_renzheng_tv);
		mRenZheng.setBackgroundResource(R.drawable.sellercenteractivity_renzheng);
		mShopJianJie = (TextView) findViewById(R.id.member_headview_introduction); // 商家简介
		mShopLianXi = (TextView) findViewById(R.id.member_headview_lianxishangjia); // 联系商家
	}

	/**
	 * Replaces the dialog field with a new dialog that back can dismiss but a touch outside
	 * cannot. The custom layout is set after show and repeats the same text.
	 */
	public void showDialog(String text) {
		dialog = new ProgressDialog(this);
		dialog.setMessage(text);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.loading_process_dialog_anim, null);
		TextView textTv = (TextView) view.findViewById(R.id.progreess_text);
		textTv.setText(text);
		dialog.setContentView(view);
	}

	/**
	 * 关闭等待框
	 */
	public void closeDialog() {
		// Clearing the field makes a repeated call do nothing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	class MyListeners implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The introduction view opens the merchant's introduction screen and passes the
			// merchant id on.
			switch (v.getId()) {
			case R.id.member_headview_introduction: // 商家简介
				Intent intent = new Intent(SellerMemberActivity.this,
						SellerJianJieActivity.class);
				intent.putExtra(MERCHANTID, merchantId);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The share and favorite items return true without reaching the superclass. Every other
		// item, including home, which also finishes the activity, returns whatever the superclass
		// gives.
		boolean handled = true;
		if ("分享".equals(item.getTitle())) {
			shareData();
		} else if ("收藏".equals(item.getTitle())) {
			addFavoritesMerchant();
		} else {
			switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				break;
			}
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	private void shareData() {
		if (mSellertUser == null) {
			AroundUtilToast.showStringToast(this, "加载数据失败，请稍后再试……");
			return;
		}
		// Scrolls to the top and waits 300 ms before the screenshot so the capture shows the
		// header. The share then uses an image at a fixed path under external storage.
		mLineLayout.scrollTo(0, 0); // 滚动到最顶端
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ScreenShot.shoot(SellerMemberActivity.this);

				ShareEntity shareEntity = new ShareEntity();
				shareEntity.setContentText(mSellertUser.getMerchantName()
						+ "－－－来自周围APP的商家");
				shareEntity.setImgPath(Environment
						.getExternalStorageDirectory()
						+ "/imageloader/share/share.png");
				shareEntity.setTitle("周围APP");
				shareEntity.setTitleUrl("http://www.shop-share.example");
				shareEntity.setSite("周围APP");
				shareEntity.setSiteUrl("http://www.shop-share.example");
				mShare.showOnekeyshare(shareEntity);
			}
		}, 300);
	}

	/**
	 * 收藏商家
	 */
	private void addFavoritesMerchant() {
		// Needs a logged-in user id and a merchant id; when either is empty a toast is shown and
		// no request is made.
		String userId = mSeeting.getUserId();
		if (AroundUtils.stringIsNull(userId)) {
			AroundUtilToast.showStringToast(this, "请先登录");
		} else {
			if (AroundUtils.stringIsNull(merchantId)) {
				AroundUtilToast.showStringToast(this, "收藏失败");
			} else {
				// The task gets the request code, user id and merchant id in that order, and the
				// server's message is shown as the toast.
				new FavoriteAsyncTask() {
					@Override
					protected void onPostExecute(Object result) {
						if (result != null) {
							ActionJsonBean isSuccess = (ActionJsonBean) result;
							AroundUtilToast.showStringToast(
									SellerMemberActivity.this,
									isSuccess.getMessage());
						} else {
							AroundUtilToast.showStringToast(
									SellerMemberActivity.this, "收藏失败");
						}
					}
				}.execute("addfavoritemerchant", userId, merchantId);
			}
		}
	}

	// ------------------------------------内部适配器类---------------------------------

	private SellerMemberFragmentPageAdapter adapter;

	/**
	 * Pager adapter over a fixed list of fragments; FragmentPagerAdapter calls getItem only for
	 * pages not yet added to the fragment manager.
	 */
	class SellerMemberFragmentPageAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;

		public SellerMemberFragmentPageAdapter(FragmentManager fm) {
			super(fm);
		}

		public SellerMemberFragmentPageAdapter(FragmentManager fm,
				List<Fragment> list) {
			super(fm);
			this.fragments = list;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

}
