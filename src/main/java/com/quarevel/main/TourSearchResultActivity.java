/*
 * Shows a paged list of tour search results and lets the user open a tour's details, refine with a
 * filter screen or load more pages from the list footer. onCreate reads the intent flags; initView
 * may turn the URL parameters into TourSearchData selections (doTask); initDate copies those
 * selections into a freshly reset SearchTourParam, builds the header text and records the route in
 * the database in the background; setupView then starts the first request. fillData sends
 * SearchTourParam to the server, and its callback parses the reply and updates the shared list,
 * title and end-of-data footer on the UI thread. Paging state is `page` plus the page number held
 * in SearchTourParam, and the search singletons are destroyed on back or when entering from the
 * home page.
 */
package com.quarevel.main;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvalix.common.api.ServerManager;
import com.galvalix.common.rx.RxUtil;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.GetHttpResultTool;
import com.galvalix.common.utils.HotelUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.UIUtil;
import com.galvalix.common.widget.PullToRefreshView;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.quarevel.entry.FilterTourInstance;
import com.quarevel.entry.FilterTourParam;
import com.quarevel.entry.Place;
import com.quarevel.entry.SearchTourParam;
import com.quarevel.entry.TourBean;
import com.quarevel.entry.TourDataManager;
import com.quarevel.entry.TourProductEntry;
import com.quarevel.entry.TourResult;
import com.quarevel.entry.TourSearchData;
import com.quarevel.entry.xmlModel.SearchTour;
import com.quarevel.entry.xmlModel.TourProductResponse;
import com.quarevel.search.SearchTourOrHotelActivity;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.util.DBHelper;
import com.quarevel.util.SearchDataHelper;
import com.aldenex.common.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TourSearchResultActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Request code for FilterTourActivity; onActivityResult reacts only when this code comes back
	 * together with result code 2578.
	 */
	public static final int TOUR_TILTER_CODE = 207;
	private ProductAdapter adapter = null;
	/**
	 * One-based number of the last requested page: onFooterRefresh raises it, a failed or error
	 * reply for a page above 1 lowers it again, and a filter result resets it to 1.
	 */
	private int page = 1;
	/**
	 * The same list instance is handed to ProductAdapter, so clearing it here and appending
	 * through addDates both act on one list.
	 */
	private List<TourProductEntry> productList;
	private TextView tvNoResult;
	/**
	 * Last parsed server reply; if parsing fails it keeps the previous reply, which setTourTitle
	 * and the end-of-data check then read.
	 */
	private TourResult tourResult;
	private ListView productListView;
	private TextView tvNoMoreData;
	/**
	 * When true, initDate is skipped (SearchTourParam is used as it already stands), the filter
	 * singletons are destroyed and the edit bar stays hidden.
	 */
	private boolean isHomePage = false;
	/** 是否是从webView跳转过来的标志参数 */
	private boolean mIsWebView;
	/**
	 * Raw query string from the launching intent, split into key/value pairs in doTask.
	 */
	private String urlParamsStr;
	private LinearLayout ll_tk_edit;
	private RelativeLayout rl_tk_edit;
	private PullToRefreshView pullToRefreshView;
	private LinearLayout ll_other;
	private TextView tv_duration_and_depart;
	private ImageView mIv_edit;
	private double screenWith;
	/**
	 * Side of the square product image in pixels, derived from the screen width in onCreate.
	 */
	private int width;
	/** true为已加载完全部数据 */
	private boolean isNoMoreData = false;
	/**
	 * Header fragments built in initDate and joined in a language-dependent order.
	 */
	private String str_depart,str_duration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		ButterKnife.bind(this);
		findViewById(R.id.rl_edit).setVisibility(View.GONE);
		screenWith = UIUtil.getScreenWidth(this);
		// The image side scales with the screen, e.g. a 1080-pixel screen gives (int)(1080 / 378.0
		// * 117) = 334 pixels.
		width = (int) (screenWith / 378d * 117);
		// If reading the extras throws, the trace is printed and the flags keep their defaults
		// (false, null).
		try {
			Intent intent = getIntent();
			isHomePage = intent.getBooleanExtra("isHomePage", false);
			mIsWebView = intent.getBooleanExtra("isWebView", false);
			urlParamsStr = intent.getStringExtra("urlParams");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// initView must run first: it finds tv_duration_and_depart, which initDate writes, and its
		// doTask call fills TourSearchData before initDate reads it.
		initView();

		if (isHomePage) {
			FilterTourInstance.destroy();
			FilterTourParam.destroy();
		} else {
			initDate();
		}
		// setupView comes last because it issues the first request with the parameters prepared
		// above.
		setupView();
	}

	private void initView() {
		ll_tk_edit = (LinearLayout) findViewById(R.id.ll_tk_edit);
		rl_tk_edit = (RelativeLayout) findViewById(R.id.rl_tk_edit);
		ll_other = (LinearLayout) findViewById(R.id.ll_other);
		tv_duration_and_depart = (TextView) findViewById(R.id.tv_duration_and_depart);
		mIv_edit = (ImageView) findViewById(R.id.iv_tk_edit);

		Drawable d = CompanyUtils.getFontDrawable(getResources().getColor(
				R.color.themeColor), 20, this, FontAwesome.Icon.faw_edit);
		mIv_edit.setImageDrawable(d);
		if (mIsWebView) {
			ll_tk_edit.setVisibility(View.VISIBLE);
			doTask();
		} else {
			ll_tk_edit.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps URL parameters onto TourSearchData: duration, the set of selected destinations and the
	 * departure place, resolving names or IDs against TourDataManager's loaded tour data.
	 */
	private void doTask() {
		Map<String, Object> urlParamsMap = CompanyUtils
				.getUrlParams(urlParamsStr);
		TourSearchData tourSearchData = TourSearchData.getInstance();

		String duration = null;
		String destination = null;
		String depart = null;
		Map<String, String> selectedDestsMap = new HashMap<>();
		// Key precedence: "days" over "duration", "destinations" over "destination", and
		// "departure" over "dep_ids" over "depart".
		if (urlParamsMap.get("days") == null) {
			duration = (String) urlParamsMap.get("duration");
		} else {
			duration = (String) urlParamsMap.get("days");
		}
		if (urlParamsMap.get("destinations") == null) {
			destination = (String) urlParamsMap.get("destination");
		} else {
			destination = (String) urlParamsMap.get("destinations");
		}
		if (urlParamsMap.get("departure") != null) {
			depart = (String) urlParamsMap.get("departure");
		} else if (urlParamsMap.get("dep_ids") != null) {
			depart = (String) urlParamsMap.get("dep_ids");
		} else {
			depart = (String) urlParamsMap.get("depart");
		}

		// A missing duration leaves any earlier TourSearchData duration in place.
		if (duration != null) {
			tourSearchData.setDuration(duration);
		}
		if (destination != null) {
			// Destinations are resolved only when tour data is loaded; with an empty map the
			// previous selection is left untouched.
			if (!TourDataManager.getInstance().getAllTourMap().isEmpty()) {
				String[] destStrings = destination.split(";");
				// The first token decides how all tokens are read: for "12;34" both are looked up
				// as keys in getAllTourMap, while for "Paris;12" both are compared with bean
				// names.
				if (!Utils.isInteger(destStrings[0])) {
					// 没有id只有名字
					for (String s : destStrings) {
						// Linear scan of the destination list; the first bean whose name matches
						// wins and names with no match are dropped.
						Iterator<TourBean> iterator = TourDataManager
								.getInstance().getDestinationData().iterator();
						while (iterator.hasNext()) {
							TourBean bean = iterator.next();
							if (s.equals(bean.getName())) {
								selectedDestsMap.put(bean.getId(),
										bean.getName());
								break;
							}
						}
					}

				} else {
					// 有id，且在数据中有
					for (String s : destStrings) {
						TourBean bean = TourDataManager.getInstance()
								.getAllTourMap().get(s);
						if (bean != null) {
							selectedDestsMap.put(bean.getId(), bean.getName());
						}
					}
				}
				// Replaces the selection even when nothing matched, leaving an empty map.
				tourSearchData.setSelectedDestsMap(selectedDestsMap);
			}

		}
		if (depart != null) {
			if (!TourDataManager.getInstance().getAllTourMap().isEmpty()) {
				Place place = null;
				// Same name-or-ID rule as for destinations; if nothing matches, place stays null
				// and the stored departure is cleared.
				if (!Utils.isInteger(depart)) {
					// 没有id只有名字
					Iterator<TourBean> iterator = TourDataManager.getInstance()
							.getDestinationData().iterator();
					while (iterator.hasNext()) {
						TourBean bean = iterator.next();
						if (depart.equals(bean.getName())) {
							place = new Place(bean.getName(), bean.getId());
							break;
						}
					}

				} else {
					// 有id，且在数据中有
					TourBean bean = TourDataManager.getInstance()
							.getAllTourMap().get(depart);
					if (bean != null) {
						place = new Place(bean.getName(), bean.getId());
					}
				}
				tourSearchData.setSelectedDepartPalce(place);
			}
		}

	}

	/**
	 * Rebuilds the request from scratch: the search singletons are destroyed, the new
	 * SearchTourParam is filled from TourSearchData, and the header line is composed.
	 */
	private void initDate() {

		FilterTourInstance.destroy();
		SearchTourParam.destroy();
		FilterTourParam.destroy();
		SearchTourParam searchAbstractTourParam = SearchTourParam.getInstance();
		// Clears the five search fields even if the fresh instance already holds values.
		setTourParamEmpty(searchAbstractTourParam);
		// 设置搜索的条件
		TourSearchData searchData = TourSearchData.getInstance();
		String location = searchData.getLocationParams(searchData
				.getSelectedDestsMap());
		String duration = searchData.getDuration();
		String startDate = searchData.getStartDates();
		String keyWord = searchData.getSelectedKeyWords();

		if (!tools.isEmpty(location)) {
			searchAbstractTourParam.setDestinations(location);
		}

		// A departure counts only with a non-empty name; a null place ID is sent as an empty
		// string.
		if (searchData.getSelectedDepartPalce() != null
				&& searchData.getSelectedDepartPalce().getPlaceName() != null
				&& !searchData.getSelectedDepartPalce().getPlaceName()
						.equals("")) {
			searchAbstractTourParam.setDepartures(searchData
					.getSelectedDepartPalce().getPlaceID() != null ? searchData
					.getSelectedDepartPalce().getPlaceID() : "");
			// Only the text before the first comma is shown, e.g. "Paris, France" becomes "from
			// Paris;" (or the Chinese form).
			String[] str = searchData.getSelectedDepartPalce().getPlaceName()
					.split(",");
			str_depart = "from " + str[0] + ";";
			if (LanguageUtils.isChinese()) {
				str_depart = "从" + str[0] + "出发";
			}
		}else{
			str_depart = "";
		}

		// "1" takes the singular form; e.g. "3" gives "3 Days Tours ", while no duration gives
		// "Tours" or its Chinese text.
		if (!tools.isEmpty(duration)) {
			searchAbstractTourParam.setDuractions(duration);
			if(duration.equals("1"))
				str_duration = duration +" Day Tours ";
			else
				str_duration = duration +" Days Tours ";
			if (LanguageUtils.isChinese()) {
				str_duration = duration + "天旅游团";
			}
		}else{
			if (LanguageUtils.isChinese()) {
				str_duration = "不限天数";
			}else{
				str_duration = "Tours";
			}
			
		}

		// Chinese puts departure before duration; other languages put duration first.
		if (LanguageUtils.isChinese()) {
			tv_duration_and_depart.setText(str_depart+" "+str_duration);
		}else{
			tv_duration_and_depart.setText(str_duration+" "+str_depart);
		}
		
		if (!tools.isEmpty(keyWord)) {
			searchAbstractTourParam.setKeyWords(keyWord);
		}
		if (!tools.isEmpty(startDate)) {
			searchAbstractTourParam.setStartDates(startDate);
		}
		// Page numbers are kept as strings; the first request asks for page "1".
		searchAbstractTourParam.setPageNumber("1");
		// Runs after the selections are final so the saved route matches the search being sent.
		saveRecentlyRouteToDB();
	}

	private void setupView() {
		// The edit bar is shown for any entry except from the home page.
		if (!isHomePage) {
			rl_tk_edit.setVisibility(View.VISIBLE);
		}
		createTitleBar("");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullView);
		// Pull-down refresh is off; only the footer "load more" pull is active.
		pullToRefreshView.setHasRefresh(false);
		pullToRefreshView.setOnFooterRefreshListener(this);
		productListView = (ListView) findViewById(R.id.listView);
		tvNoResult = (TextView) findViewById(R.id.noResult);
		tvNoResult.setText(getResourcesStringByResId(this, "noTours"));
		// Footer row added once all results are loaded and removed again in onActivityResult.
		tvNoMoreData = (TextView) LayoutInflater.from(this).inflate(
				android.R.layout.simple_list_item_1, null);
		tvNoMoreData.setBackgroundColor(Color.WHITE);
		tvNoMoreData.setGravity(Gravity.CENTER);
		tvNoMoreData.setTextSize(13);
		tvNoMoreData.setText(getResourcesStringByResId(this, "no_more_data"));

		setTitleBarRightDrawable(CommunityMaterial.Icon.cmd_filter_outline);
		// The filter icon opens FilterTourActivity, which refuses when no results are listed.
		titleBar.setOnTitleBarRightClickListener(this::GotoFilterTourActivity);
		
		// The edit bar reopens the search screen with a flag marking the web-view route.
		ll_tk_edit.setOnClickListener(v -> {
			Intent intent = new Intent(this, SearchTourOrHotelActivity.class);
			intent.putExtra("isWebViewToTours", true);
			startActivity(intent);

		});
		productList = new ArrayList<TourProductEntry>();
		adapter = new ProductAdapter(productList);

		productListView.setOnItemClickListener(this);
		productListView.setAdapter(adapter);
		// 加载数据
		asynTaskBeforeSend();
		fillData(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The end-of-data footer sits at position productList.size(); a tap on it has no product
		// to open.
		if (position == productList.size()) {
			return;
		}
		TourProductEntry productDatas = productList.get(position);
		// 跳转到详情
		Intent intent = new Intent();
		intent.setClass(this, TourDetailActivity.class);
		Bundle bundle = new Bundle();
		// The product goes to TourDetailActivity as a Serializable extra.
		bundle.putSerializable("product", productDatas);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	/**
	 * Adapter over the activity's shared product list; rows reuse recycled views through
	 * ViewProductHolder.
	 */
	public class ProductAdapter extends BaseAdapter {

		private List<TourProductEntry> dates;

		/**
		 * This constructor leaves dates null, so getCount reports 0 until a list exists.
		 */
		public ProductAdapter() {
			strTourCode = getResourcesStringByResId(
					TourSearchResultActivity.this, "tour_code")
					+ ":";
		}

		ProductAdapter(List<TourProductEntry> dates_) {
			dates = dates_;
			strTourCode = getResourcesStringByResId(
					TourSearchResultActivity.this, "tour_code")
					+ ": ";
		}

		/**
		 * Appends a page of results and redraws; a null page is ignored.
		 */
		void addDates(List<TourProductEntry> dates_) {
			if (dates_ == null) {
				return;
			}
			dates.addAll(dates_);
			notifyDataSetChanged();
		}

		private String strTourCode;

		@Override
		public int getCount() {
			return dates == null ? 0 : dates.size();
		}

		@Override
		public Object getItem(int position) {
			return dates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds or recycles a row; every optional element's visibility is set in both branches
		 * because a recycled row keeps the previous product's state.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewProductHolder holder;
			if (convertView == null) {
				view = LayoutInflater.from(TourSearchResultActivity.this)
						.inflate(R.layout.product_item, null);
				TextView productNameText = (TextView) view
						.findViewById(R.id.tour_item_product_name);
				ImageView productImage = (ImageView) view
						.findViewById(R.id.tour_item_product_image);
				RelativeLayout rl_image_detail = (RelativeLayout) view
						.findViewById(R.id.rl_image_detail);
				ImageView iv_banner_deals = (ImageView) view
						.findViewById(R.id.iv_banner_deals);
				// The image and its frame are square at `width`, and the deals banner is 78% of
				// it, e.g. 334 gives 260 pixels.
				productImage.setLayoutParams(new RelativeLayout.LayoutParams(
						width, width));
				rl_image_detail.setLayoutParams(new RelativeLayout.LayoutParams(
						width, width));
				iv_banner_deals
						.setLayoutParams(new RelativeLayout.LayoutParams(
								(int) (width * 0.78), (int) (width * 0.78)));

				TextView promotionText = (TextView) view
						.findViewById(R.id.tour_item_promotion_text);
				TextView currencyText = (TextView) view
						.findViewById(R.id.tour_item_from_currency);
				TextView lowestPriceText = (TextView) view
						.findViewById(R.id.tour_item_lowest_price);
				TextView listPriceText = (TextView) view
						.findViewById(R.id.tour_item_list_price);
				TextView savePriceText = (TextView) view
						.findViewById(R.id.tour_item_save_price);
				LinearLayout rating_bar = (LinearLayout) view
						.findViewById(R.id.rating_bar);
				TextView reviews = (TextView) view.findViewById(R.id.reviews);
				TextView tourCode = (TextView) view.findViewById(R.id.tourCode);
				holder = new ViewProductHolder(productNameText, productImage,
						iv_banner_deals, promotionText, currencyText,
						lowestPriceText, listPriceText, savePriceText, reviews,
						tourCode, rating_bar);
				view.setTag(holder);

			} else {
				view = convertView;
				holder = (ViewProductHolder) view.getTag();
			}
			TourProductEntry product = null;
			int productListSize = dates.size();

			if (productListSize > 0) {
				product = dates.get(position);
			}
			// Reviews appear only for a non-empty count other than "0"; stars are removed first so
			// a recycled row does not stack old ones.
			if (product != null && !product.getReviewTotal().equals("")
					&& !product.getReviewTotal().equals("0")) {
				String end = getResourcesStringByResId(
						TourSearchResultActivity.this, "reviews");
				holder.reviews.setText(product.getReviewTotal() + end);
				holder.rating_bar.removeAllViews();
				DrawableTools.addStarImageViewToLL(holder.rating_bar,
						product.getStarRating(), TourSearchResultActivity.this,
						true, R.color.themeColor, R.dimen.space5);
				holder.reviews.setVisibility(View.VISIBLE);
				holder.rating_bar.setVisibility(View.VISIBLE);
			} else {
				holder.reviews.setVisibility(View.GONE);
				holder.rating_bar.setVisibility(View.GONE);
			}
			holder.tourCode.setText(strTourCode + product.getTourCode());
			// The image URL is the resource host plus the logo name, with a placeholder while
			// Glide loads it.
			if (holder.productImage != null
					&& product.getLogoName() != null) {
				Glide.with(TourSearchResultActivity.this)
						.load(ServerManager.getInstance().getBaseServer()
								.getQuareVelResHost() + product.getLogoName())
						.placeholder(R.drawable.image_place_holder)
						.into(holder.productImage);
			}
			if (product.isTodayDeal()) {
				holder.iv_banner_deals.setVisibility(View.VISIBLE);
			} else {
				holder.iv_banner_deals.setVisibility(View.GONE);
			}
			if (holder.productNameText != null
					&& product.getProductName() != null) {
				String productName = product.getProductName();
				holder.productNameText.setText(productName);
			}

			String promotions = QuareVelTools.getPromotionByProduct(
					TourSearchResultActivity.this, product);
			holder.promotionText.setText(promotions);

			// Currency label shown when a currency code exists; the Chinese price branch below
			// hides it again.
			if (product.getCurrencyCode() != null) {
				holder.currencyText.setText(QuareVelTools
						.getResourcesStringByResId(
								TourSearchResultActivity.this, "from_usd"));
				holder.currencyText.setVisibility(View.VISIBLE);
			} else {
				holder.currencyText.setVisibility(View.GONE);
			}

			// Chinese shows the price and the "from" label as colored HTML; other languages prefix
			// "$", e.g. "199" becomes "$199".
			if (product.getLowestPrice() != null
					&& !product.getLowestPrice().equals("")) {
				if (LanguageUtils.isChinese()) {
					holder.currencyText.setVisibility(View.GONE);
					holder.lowestPriceText.setText(Html
							.fromHtml("<font color='#F55F05'>"
									+ product.getLowestPrice()
									+ "</font><font color='#666666' size='16px'>"
									+ QuareVelTools.getResourcesStringByResId(
											TourSearchResultActivity.this,
											"from_usd") + "</font>"));
				} else {
					holder.lowestPriceText.setText("$"
							+ product.getLowestPrice());
				}

				holder.lowestPriceText.setVisibility(View.VISIBLE);
			} else {
				holder.lowestPriceText.setVisibility(View.GONE);
			}

			// List price is struck through and hidden when empty or "0".
			if (product.getListPrice() != null
					&& !product.getListPrice().equals("")
					&& !product.getListPrice().equals("0")) {
				holder.listPriceText.setText("$ " + product.getListPrice());
				holder.listPriceText.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				holder.listPriceText.setVisibility(View.VISIBLE);
			} else {
				holder.listPriceText.setVisibility(View.GONE);
			}

			if (product.getSavePrice() == null
					|| product.getSavePrice().equals("")) {
				holder.savePriceText.setVisibility(View.GONE);
			} else {
				String save = product.getSavePrice();
				// A value with "%" is appended after a space, e.g. "20%"; anything else gets " $",
				// e.g. "15" becomes " $15".
				if (save.indexOf("%") >= 0) {
					holder.savePriceText
							.setText((QuareVelTools
									.getResourcesStringByResId(
											TourSearchResultActivity.this,
											"save"))
									+ " " + save);
				} else {
					holder.savePriceText
							.setText((QuareVelTools
									.getResourcesStringByResId(
											TourSearchResultActivity.this,
											"save"))
									+ " $" + save);
				}

				holder.savePriceText.setVisibility(View.VISIBLE);
			}
			return view;
		}

		/**
		 * Holds a row's child views so recycled rows skip findViewById.
		 */
		public class ViewProductHolder {
			TextView productNameText;
			ImageView productImage;
			ImageView iv_banner_deals;
			TextView promotionText;
			TextView currencyText;
			TextView lowestPriceText;
			TextView listPriceText;
			TextView savePriceText;
			TextView reviews, tourCode;
			LinearLayout rating_bar;

			ViewProductHolder(TextView productNameText, ImageView productImage,
					ImageView iv_banner_deals, TextView promotionText,
					TextView currencyText, TextView lowestPriceText,
					TextView listPriceText, TextView savePriceText,
					TextView reviews, TextView tourCode,
					LinearLayout rating_bar) {

				this.productNameText = productNameText;
				this.productImage = productImage;
				this.iv_banner_deals = iv_banner_deals;
				this.promotionText = promotionText;
				this.currencyText = currencyText;
				this.lowestPriceText = lowestPriceText;
				this.listPriceText = listPriceText;
				this.savePriceText = savePriceText;
				this.reviews = reviews;
				this.tourCode = tourCode;
				this.rating_bar = rating_bar;
			}
		}

	}

	/**
	 * Records the current destinations and departure as recent routes off the main thread using
	 * RxUtil's schedulers; the emitted values and errors are ignored, and the disposable is
	 * registered with addDisposable.
	 */
	private void saveRecentlyRouteToDB() {
		Disposable disposable = Observable.create(new ObservableOnSubscribe<Object>() {

			@Override
			public void subscribe(ObservableEmitter<Object> e) throws Exception {
				if (TourSearchData.getInstance().getSelectedDestsMap() != null
						&& TourSearchData.getInstance().getSelectedDestsMap()
								.size() > 0) {
					// Joins keys and names with "/", e.g. {12→Paris, 34→Rome} gives "12/34" and
					// "Paris/Rome" once the leading slash is removed, in the map's iteration
					// order.
					StringBuilder stringBuilder = new StringBuilder();
					StringBuilder stringBuilder2 = new StringBuilder();
					Iterator<Map.Entry<String, String>> iterator = TourSearchData
							.getInstance().getSelectedDestsMap().entrySet()
							.iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, String> next = iterator.next();
						stringBuilder.append("/").append((String) next.getKey());
						stringBuilder2.append("/").append(
								(String) next.getValue());
					}
					List<ContentValues> valuesList = new ArrayList<>();
					ContentValues values = new ContentValues();
					values.put("key",
							stringBuilder.toString().replaceFirst("/", ""));
					values.put("name",
							stringBuilder2.toString().replaceFirst("/", ""));
					valuesList.add(values);

					// Deletes rows with the same name before inserting, so a route is stored once;
					// try-with-resources closes the helper.
					try (DBHelper helper = new DBHelper(
							TourSearchResultActivity.this)) {
						SearchDataHelper localHelper = new SearchDataHelper(
								helper, !LanguageUtils.isChinese());
						localHelper.deleteSameRecentlyTourRoute(
								"table_recently_destinations_route",
								stringBuilder2.toString().replaceFirst("/", ""));
						localHelper.insertList(
								"table_recently_destinations_route",
								valuesList);
					}
				}

				// The departure is stored the same way in its own table, keyed by place ID.
				Place place = TourSearchData.getInstance()
						.getSelectedDepartPalce();
				if (place != null) {
					List<ContentValues> valuesList = new ArrayList<>();
					ContentValues values = new ContentValues();
					values.put("key", place.getPlaceID());
					values.put("name", place.getPlaceName());
					valuesList.add(values);
					try (DBHelper helper = new DBHelper(
							TourSearchResultActivity.this)) {
						SearchDataHelper localHelper = new SearchDataHelper(
								helper, !LanguageUtils.isChinese());
						localHelper.deleteSameRecentlyTourRoute(
								"table_recently_departures_route",
								place.getPlaceName());
						localHelper.insertList(
								"table_recently_departures_route",
								valuesList);
					}
				}
			}
		}).compose(RxUtil.applySchedulers()).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object o) throws Exception {

			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {

			}
		});
		addDisposable(disposable);

	}

	/**
	 * Empties destinations, departures, duration, start dates and keywords; price, promotion and
	 * page number are not touched.
	 */
	public void setTourParamEmpty(SearchTourParam searchTourParam) {
		if (!tools.isEmpty(searchTourParam.getDestinations())) {
			searchTourParam.setDestinations("");
		}
		if (!tools.isEmpty(searchTourParam.getDepartures())) {
			searchTourParam.setDepartures("");
		}
		if (!tools.isEmpty(searchTourParam.getDuractions())) {
			searchTourParam.setDuractions("");
		}
		if (!tools.isEmpty(searchTourParam.getStartDates())) {
			searchTourParam.setStartDates("");
		}
		if (!tools.isEmpty(searchTourParam.getKeyWords())) {
			searchTourParam.setKeyWords("");
		}

	}

	// 按当前搜索条件请求数据
	public void fillData(boolean isRefresh) {
		// One-element array so the callback can set the flag from inside the anonymous class.
		final boolean[] errorFlag = { false };
		SearchTourParam searchTourParam = SearchTourParam.getInstance();
		String destination = searchTourParam.getDestinations();
		String depart = searchTourParam.getDepartures();
		String dates = searchTourParam.getStartDates();
		String dur = searchTourParam.getDuractions();
		String pro = searchTourParam.getPromotionType();
		String key = searchTourParam.getKeyWords();
		String number = searchTourParam.getPageNumber();
		String minPrice = searchTourParam.getMinPrice();
		String maxPrice = searchTourParam.getMaxPrice();
		// Builds the request from every SearchTourParam field, including the page number set by
		// the caller.
		SearchTour tours = new SearchTour(destination, depart, dur, dates, key,
				pro, number, minPrice, maxPrice);
		GetHttpResultTool getHttpResultTool = new GetHttpResultTool(tours);
		// Footer loads pass true and show no loading indicator.
		if (!isRefresh) {
			asynTaskBeforeSend();
		}
		getHttpResultTool.setCallback(new GetHttpResultTool.CallBack() {

			@Override
			public void success(Object obj) {
				String jsonString = (String) obj;
				// Captured before posting to the UI thread, so the UI step acts on the page this
				// reply belongs to.
				final int requestedPage = page;
				List<TourProductEntry> productList = null;
				// An empty reply or one containing "Error" counts as an error: a later page is
				// rolled back and setNoMatchResult will call connectServer.
				if (tools.isEmpty(jsonString) || jsonString.contains("Error")) {
					if (page > 1) {
						page--;
					}
					errorFlag[0] = true;
				} else {
					try {
						// Drops the first and last characters of the reply before parsing.
						jsonString = jsonString.substring(1,
								jsonString.length() - 1);
						Log.i("jsonString", "doInBackground:" + jsonString);
						tourResult = QuareVelTools.parseTourResult(jsonString);
						String temp = tourResult.getResultXml();
						// The <route> section of the result XML is converted into
						// TourProductResponse to get the products.
						String rouTour = AppTools.getXmlContent(temp, "<route>",
								"</route>");
						TourProductResponse temps = HotelUtils.toBean(rouTour,
								TourProductResponse.class);

						productList = temps.getProducts();
						QuareVelTools.processFilterTourParam(tourResult);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				final List<TourProductEntry> productListResult = productList;
				runOnUiThread(() -> {
					// Page 1 replaces the list (first load or after filtering); later pages close
					// the footer spinner.
					if (requestedPage == 1) {
						if (TourSearchResultActivity.this.productList != null) {
							TourSearchResultActivity.this.productList.clear();
						}
					} else {
						pullToRefreshView.onFooterRefreshComplete();
					}
					if (tools.isEmpty(productListResult)) {
						setNoMatchResult(errorFlag[0]);
					} else {
						adapter.addDates(productListResult);

						setTourTitle(TourSearchResultActivity.this.productList
								.size());
					}
					// Loading stops once the list size equals the server total, e.g. total "25"
					// with 25 rows; the end footer is added only past page 1.
					if (tourResult == null) {
					} else if (Integer.parseInt(tourResult.getTotal()) == TourSearchResultActivity.this.productList
							.size()) {// 加载完全部数据,不触发加载更多
						isNoMoreData = true;
						pullToRefreshView.setHasMore(false);
						if (page != 1) {
							productListView.addFooterView(tvNoMoreData);
						}
					}
					asynTaskComplete();
				});
			}

			@Override
			public void fail(Object obj) {
				// Failure rolls a later page back and closes the footer spinner so the same page
				// can be requested again.
				Log.i("", "fail:------> " + obj);
				runOnUiThread(() -> {
					if (page > 1) {
						page--;
						pullToRefreshView.onFooterRefreshComplete();
					}
					asynTaskComplete();
				});
			}
		});
		// The request is sent as a POST.
		getHttpResultTool.setPost(true);
		getHttpResultTool.execute();
	}

	/**
	 * An error reply triggers connectServer; an empty first page shows the "reslect" title and
	 * no-result text; an empty later page marks the end of data.
	 */
	private void setNoMatchResult(boolean error) {
		if (error) {
			connectServer();
			return;
		}
		if (page == 1) {
			titleBar.setTitleText(getResourcesStringByResId(this, "reslect"));
			tvNoResult.setVisibility(View.VISIBLE);
		} else {// 加载完全部数据,不触发加载更多
			isNoMoreData = true;
			pullToRefreshView.setHasMore(false);
			productListView.addFooterView(tvNoMoreData);
		}

	}

	public void GotoFilterTourActivity() {
		// Filtering needs results on screen; otherwise a short toast is shown instead.
		if (tools.isEmpty(productList)) {
			Toast.makeText(
					this,
					getResourcesStringByResId(TourSearchResultActivity.this,
							"invalid_operation"), Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent(this, FilterTourActivity.class);

		startActivityForResult(intent, TOUR_TILTER_CODE);
	}

	// 根据结果数量设置标题栏标题
	public void setTourTitle(int size) {
		// With no rows the title gets the "reslect" text; otherwise it shows the total label, the
		// server total and the tour label, separated by spaces.
		if (size == 0) {
			titleBar.setTitleText(getResourcesStringByResId(this, "reslect"));
			return;
		}else{
			String total = tourResult.getTotal();
			// Web-view searches also store the total in TourSearchData.
			if(mIsWebView){
				TourSearchData.getInstance().setMatchedTotal(total);
			}
			if (total != null) {
				String tourNum = getResources().getString(R.string.tour_num_en);
				String totalNum = getResources().getString(R.string.total_en);
				if (LanguageUtils.isChinese()) {
					tourNum = getResources().getString(R.string.tour_num_zh);
					totalNum = getResources().getString(R.string.total_zh);
					titleBar.setTitleText(totalNum + " " + total + " " + tourNum);
				} else {
					titleBar.setTitleText(totalNum + " " + total + " " + tourNum);
				}
			}
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Restarts the search at page 1, removes the end footer, re-enables load-more and
		// refetches; the page-1 reply clears the old rows.
		if (requestCode == TOUR_TILTER_CODE
				&& resultCode == 2578) {
			SearchTourParam.getInstance().setPageNumber("1");
			asynTaskBeforeSend();
			page = 1;
			tvNoResult.setVisibility(View.GONE);
			if (isNoMoreData) {
				productListView.removeFooterView(tvNoMoreData);
				isNoMoreData = false;
				pullToRefreshView.setHasMore(true);
			}
			fillData(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽菜单事件
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			// Back without key repeat finishes and destroys the filter and search parameter
			// singletons; TourSearchData is kept unless onDestroy clears it.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				finish();
				FilterTourInstance.destroy();
				SearchTourParam.destroy();
				FilterTourParam.destroy();
				super.onKeyDown(keyCode, event);
			}
		}
		// Back and menu presses are reported as handled.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// TourSearchData built from URL parameters is discarded with this screen.
		if (mIsWebView) {
			TourSearchData.destroy();

		}
	}

	@Override
	public boolean onTaskSucceed(int id, String... param) {
		return true;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView pullToRefreshView) {
		// The next page number is written into SearchTourParam before fillData(true) builds the
		// request from it.
		page = page + 1;// 新的一页
		SearchTourParam.getInstance().setPageNumber(page + "");
		fillData(true);
	}
}
