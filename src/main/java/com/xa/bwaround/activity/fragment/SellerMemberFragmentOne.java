/*
 * Shows a grid of products in a fragment and opens a product detail screen when one is tapped. The
 * scroll view and product list arrive through the constructor and are kept in fields. onCreate
 * fetches the shared ImageLoader, which onCreateView then uses for both the scroll listener and
 * the adapter. onCreateView inflates the layout, wires the grid, fills it from the list and
 * attaches the click handler.
 */
package com.xa.bwaround.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.xa.bwaround.R;
import com.xa.bwaround.activity.ProductInfoActivity;
import com.xa.bwaround.adapter.MySellerMemberFragmentOneAdapter;
import com.xa.bwaround.customview.CustomScrollView;
import com.xa.bwaround.entity.business.Product;
import com.xa.bwaround.utils.Lg;

import java.util.ArrayList;

/**
 * 会员专区 fragment one
 */
@SuppressLint("ValidFragment")
public class SellerMemberFragmentOne extends Fragment {
	private GridView mShowGv;		//商品展示GV
	private ImageLoader imageLoader;
	private ArrayList<Product> mProductList;
	private CustomScrollView mLineLayout;
	
	/**
	 * The adapter and the click handler both read this same list, so a grid position always
	 * indexes it directly.
	 */
	public SellerMemberFragmentOne(CustomScrollView lineLayout, ArrayList<Product> productList) {
		mLineLayout = lineLayout;
		mProductList = productList;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Lg.e("info", "onCreate--->");
		// Fetched here because onCreateView, which runs after onCreate, passes it to the scroll
		// listener and the adapter.
		imageLoader = ImageLoader.getInstance();	
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sellermemberfragment, null);
		mShowGv = (GridView)view.findViewById(R.id.sellermember_productshow_gv);
		// The two true flags pause image loading while the grid is being scrolled and while it is
		// flung.
		mShowGv.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
		mShowGv.setSelection(0);
		mLineLayout.setGridView(mShowGv);
		setData();
		addListeners();
		return view;
	}


	/**
	 * 添加监听器
	 */
	private void addListeners() {
		mShowGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), ProductInfoActivity.class);
				intent.putExtra(ProductInfoActivity.GOODSPRICUTE, 0);
				// Position comes from the adapter built over mProductList, so position 3 reads the
				// fourth product here.
				intent.putExtra("productId", mProductList.get(position).getProductId());
				// The whole Product goes in as an extra, which putExtra accepts only for
				// Serializable or Parcelable types.
				intent.putExtra("product", mProductList.get(position));
				getActivity().startActivity(intent);
			}
		});
	}


	/**
	 * 填充数据
	 */
	private void setData() {
		MySellerMemberFragmentOneAdapter adapter = new MySellerMemberFragmentOneAdapter(getActivity(), mProductList, imageLoader);
		mShowGv.setAdapter(adapter);
	}
}
