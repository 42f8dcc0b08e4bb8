/*
 * Shows a search screen whose action-bar SearchView runs product or shop searches and lists the
 * results. Each keystroke rebuilds a two-row suggestion cursor: row 0 searches products and row 1
 * searches shops. A typed submit or a suggestion click starts a SearchAsyncTask. Its onPostExecute
 * replaces the shared list and sets type together, then notifies SearchAdapter. Both SearchAdapter
 * and the item-click listener cast each row to Product when type is "0" and to Merchant otherwise,
 * so list and type must always change as a pair.
 */
package com.xa.bwaround.activity;

import com.xa.bwaround.utils.Constants;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.R;
import com.xa.bwaround.asynctask.SearchAsyncTask;
import com.xa.bwaround.entity.business.Merchant;
import com.xa.bwaround.entity.business.Product;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.utils.AroundUtils;

import java.util.ArrayList;

public class SearchActivity extends Activity implements SearchView.OnSuggestionListener {

	private static final String SCREEN_LABEL = "Search";
	/**
	 * CursorAdapter needs the "_id" column, and "suggest_text_1" is the column that bindView and
	 * onSuggestionClick read the label from.
	 */
	private static final String[] COLUMNS = { "_id", "suggest_text_1" };
	private ImageLoader imageLoader;
	private ListView listView;
	private SearchAdapter adapter;
	/**
	 * Backs both SearchAdapter and the item-click listener, and is replaced as a whole by each
	 * search reply rather than appended to.
	 */
	private ArrayList<Object> list;

	private SuggestionsAdapter mSuggestionsAdapter;
	SearchView mSearchView = null;
	/**
	 * "0" means the list holds Product rows and any other value means Merchant rows. It stays null
	 * until the first reply arrives, while the list is still empty.
	 */
	protected String type;
	/**
	 * A hint panel that is hidden once a search returns at least one row. Nothing here shows it
	 * again.
	 */
	private LinearLayout showView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		showView = (LinearLayout) findViewById(R.id.search_showtext_linelayout);
		// Must exist before the adapter is attached, because getCount reads its size straight
		// away.
		list=new ArrayList<Object>();
		listView = (ListView) findViewById(R.id.listview_search_result);
		adapter = new SearchAdapter();
		listView.setAdapter(adapter);
		setListener();
		getActionBar().setBackgroundDrawable( 
				getResources().getDrawable(R.drawable.ab_bg_black));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		imageLoader = ImageLoader.getInstance();
		// Passing (0, 0) turns off the opening animation. onPause does the same for the exit.
		overridePendingTransition(0, 0);

	}

	private void setListener() {
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=null;
				// The cast below is only valid because type is assigned in the same reply that
				// fills the list.
				if("0".equals(type)){
					intent=new Intent(SearchActivity.this,ProductInfoActivity.class);
					intent.putExtra(ProductInfoActivity.GOODSPRICUTE,  0);
					intent.putExtra("productId",  ((Product) list.get(position)).getProductId());
					intent.putExtra("product", ((Product) list.get(position)));
				}else{
					intent=new Intent(SearchActivity.this, SellerMemberActivity.class);
					intent.putExtra("merchantId", ((Merchant) list.get(position)).getMerchantId());
				}
				startActivity(intent);
				
			}});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only replaces the stored intent. No search is started from it here.
		setIntent(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.search, menu);
		MenuItem searchItem = menu
				.findItem(R.id.menu_searchactivity_search);

		if (searchItem != null) {
			SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
			SearchView searchView = (SearchView) searchItem.getActionView();
			// Kept in a field so the text listener and onSuggestionClick can reach the view after
			// this method returns.
			mSearchView = searchView;

			if (searchView != null) {

				searchView.setOnSuggestionListener(this);
				searchView.setQueryHint("商品/商铺（默认商品，可在设置中修改）");
				// Assumes current activity is the searchable activity
				searchView.setSearchableInfo(searchManager
						.getSearchableInfo(getComponentName()));
				// Opens the search field expanded, instead of as an icon.
				searchView.setIconified(false);

				searchView
						.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
							@Override
							public boolean onQueryTextSubmit(String query) {
								// The keyboard can only be hidden through a window token, and that
								// token comes from the focused view, hence the null check.
								if (getCurrentFocus() != null) {
									InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									manager.hideSoftInputFromWindow(
											getCurrentFocus().getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
								}
								
								// A typed submit always searches products; only a suggestion click
								// can pick shops. The type changes with the rows, when they arrive.
								new SearchAsyncTask(){

									@Override
									protected void onPostExecute(Object result) {
										// A null reply leaves the previous list and type
										// untouched.
										if(result!=null){
											ResultJsonBean searchResult=(ResultJsonBean) result;
											type="0";
											// A null result list becomes an empty list, so
											// getCount never reads a null list.
											list=searchResult.getResult()!=null ? (ArrayList<Object>) searchResult.getResult() : new ArrayList<Object>();
											if(list!=null&&list.size()>0){
												showView.setVisibility(View.GONE);
											}
											adapter.notifyDataSetChanged();
										}
									}}.execute(query,"0");

								Toast.makeText(SearchActivity.this,
										"You searched for: " + query,
										Toast.LENGTH_LONG).show();
								// Drops focus so the suggestion popup and cursor go away after
								// submitting.
								searchView.clearFocus();
								return true;
							}

							@Override
							public boolean onQueryTextChange(String newText) {
								// Offer a product search and a shop search for the typed text
								MatrixCursor cursor = new MatrixCursor(COLUMNS);
								// Row order matters: onSuggestionClick maps position 0 to a
								// product search and position 1 to a shop search.
								cursor.addRow(new String[] { "1",
										"查询商品  '" + newText + "'" }); 
								cursor.addRow(new String[] {
										"2",
										"查询商铺  '" + newText + "'" });

								// A new adapter is built on every keystroke, and onSuggestionClick
								// reads from whichever one is current.
								mSuggestionsAdapter = new SuggestionsAdapter(
										getActionBar().getThemedContext(),
										cursor);
								mSearchView
										.setSuggestionsAdapter(mSuggestionsAdapter);
								return true;
							}
						});

				// Setting this listener allows us to capture when the search is
				// closed
				searchView
						.setOnCloseListener(new SearchView.OnCloseListener() {

							@Override
							public boolean onClose() {
								// Closing the search view ends the whole activity.
								finish();
								return false;
							}
						});
			}
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (isFinishing()) {
			// Skips the exit animation only when leaving for good, not when the activity is merely
			// paused.
			overridePendingTransition(0, 0);

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Consumes taps on the search item so no further handling runs.
		if (item.getItemId() == R.id.menu_searchactivity_search) {
			return true;
		} else if (item.getItemId() == android.R.id.home) {
			finish();
			if (mSearchView != null) {
				AroundUtils.closeInput(this, mSearchView);
			}
			return super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		Toast.makeText(
				SearchActivity.this, "Suggestion clicked: "
						+ position, Toast.LENGTH_LONG)
				.show();
		// Returning false leaves the selection to the SearchView's default behaviour.
		return false;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		// The adapter returns its cursor moved to the clicked row.
		Cursor c = (Cursor) mSuggestionsAdapter.getItem(position);

		// Perform a search with the clicked suggestion
		String query = c.getString(c.getColumnIndex("suggest_text_1"));

		if (getCurrentFocus() != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		mSearchView.clearFocus();
		// The type changes with the rows, when they arrive.
		final String searchType;
		if (position == 0) {
			searchType = "0";
		} else {
			searchType = "1";
		}
		// Strip the suggestion prefix and the closing quote to get the typed text
		query= query.substring(7);
		query= query.substring(0, query.length()-1);
		Log.i("SearchLog", "query=="+query);
		Log.i("SearchLog", "type=="+searchType);
		new SearchAsyncTask(){

			@Override
			protected void onPostExecute(Object result) {
				if(result!=null){
					ResultJsonBean searchResult=(ResultJsonBean) result;
					type=searchType;
					list=searchResult.getResult()!=null ? (ArrayList<Object>) searchResult.getResult() : new ArrayList<Object>();
					if(list!=null&&list.size()>0){
						showView.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
				}
			}}.execute(query,searchType);
		Toast.makeText(
				SearchActivity.this, "Suggestion clicked: "
						+ query + searchType, Toast.LENGTH_LONG)
				.show();

		// Returning false lets the SearchView go on with its own handling of the click.
		return false;
	}

	/**
	 * Reads the outer list and type on every call, so calling notifyDataSetChanged after a reply
	 * swaps them is enough to redraw.
	 */
	class SearchAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public SearchAdapter() {
			inflater = LayoutInflater.from(SearchActivity.this);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every id is 0. The click listener works from position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHoler = null;
			// A recycled row already carries its ViewHold in its tag, so inflation and lookups
			// only happen for new rows.
			if (convertView == null) {
				viewHoler = new ViewHold();
				convertView = inflater.inflate(R.layout.search_listview_item,
						null);
				viewHoler.productImageview = (ImageView) convertView
						.findViewById(R.id.product_imageview);
				viewHoler.tv_name = (TextView) convertView
						.findViewById(R.id.product_name);
				viewHoler.tv_adress = (TextView) convertView
						.findViewById(R.id.product_adress);
				viewHoler.distance = (TextView) convertView.findViewById(R.id.product_distance);
						convertView.setTag(viewHoler);
			} else {
				viewHoler = (ViewHold) convertView.getTag();
			}
			// A product takes its image from the first entry of its icon list, while a merchant
			// has a single icon. Both URLs join the server base, the material path and the file
			// name.
			if ("0".equals(type)) {
				Product product = (Product) list.get(position);
				viewHoler.tv_name.setText(product.getName());
				viewHoler.tv_adress.setText(product.getMerchantName());
				String imgUri=Constants.SERVER_URL + Constants.COMMON_MATERIAL+product.getIcons().get(0);
				imageLoader.displayImage(imgUri, viewHoler.productImageview, AroundApplication.options);
			} else {
				Merchant merchant = (Merchant) list.get(position);
				viewHoler.tv_name.setText(merchant.getMerchantName());
				viewHoler.tv_adress.setText(merchant.getAddress());
				String imgUri=Constants.SERVER_URL + Constants.COMMON_MATERIAL+merchant.getIcon();
				imageLoader.displayImage(imgUri, viewHoler.productImageview,AroundApplication.options);
			}
			return convertView;
		}

	}
	 
	class ViewHold { 
		private ImageView productImageview;
		private TextView tv_name;
		private TextView tv_adress;
		private TextView distance;
	}

	/**
	 * Feeds the two suggestion rows from the MatrixCursor into the SearchView's dropdown.
	 */
	private class SuggestionsAdapter extends CursorAdapter {
		public SuggestionsAdapter(Context context, Cursor c) {
			super(context, c, 0);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			// The root of simple_list_item_1 is a TextView, which bindView casts the view to
			// directly.
			return inflater.inflate(android.R.layout.simple_list_item_1,
					parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView tv = (TextView) view;
			final int textIndex = cursor.getColumnIndex("suggest_text_1");
			tv.setText(cursor.getString(textIndex));
		}
	}
}
