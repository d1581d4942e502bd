/*
 * Shows one tour product's detail screen and fills it in two stages. The header (image, name,
 * code, prices, promotion lines, star rating) comes from a product record, which is either
 * serialized in the launch intent or, for home-page launches, read from the product block of the
 * server reply. The body sections come from an XML request sent with the tour code on an IO
 * thread; the reply's details block is parsed with XStream into a TourDetail on the main thread.
 * The fields product, tourDetail, code, reviewTotal, reviewsTitle and the section label strings
 * are shared between the loaders and the click handlers. findViews must run before either loader,
 * and the click handlers need the parsed TourDetail and the labels set by setDetailItem.
 */
package com.quarevel.main;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvalix.common.api.RetrofitManager;
import com.galvalix.common.api.ServerManager;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.downloadimage.ImageLoader;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.HotelUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.ToastUtil;
import com.galvalix.common.widget.MyExpandableTextView;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.quarevel.api.TTApiService;
import com.quarevel.entry.QuareVelLoginInfo;
import com.quarevel.entry.TourProductEntry;
import com.quarevel.entry.xmlModel.TourBusStop;
import com.quarevel.entry.xmlModel.TourDate;
import com.quarevel.entry.xmlModel.TourDetail;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.tools.QuareVelTools;
import com.aldenex.common.widget.CustomWebView;
import com.aldenex.common.widget.CustomXStream;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.ResponseBody;

/**
 * Views are bound in two ways: ButterKnife fills the annotated fields in onCreate, and findViews
 * fills the rest. The public handlers tourDetailItem and BookNow take a View argument, the
 * signature Android requires for handlers named in a layout's onClick attribute.
 */
public class TourDetailActivity extends BaseActivity {

    /**
     * HTML label for the customer reviews row. unit() builds it, adding the count in the theme
     * color when it is nonzero; setDetailItem falls back to the plain label if it is still null.
     */
    private StringBuffer reviewsTitle;

    /**
     * The four promotion-line views are filled only by the setPromotions, setDiscount,
     * setOfferEnds and setEarlyBooking helpers called from unit().
     */
    @BindView(R.id.early_booking_information)
    TextView mEarlyBookingInformation;
    @BindView(R.id.offer_ends_information)
    TextView mOfferEndsInformation;
    @BindView(R.id.discount_info_information)
    TextView mDiscountInfoInformation;
    @BindView(R.id.td_tv_promotions_information)
    TextView mTdTvPromotionsInformation;

    public ImageLoader imageLoader;
    /********
     * 控件区域
     */
    private TextView inclusion;
    private TextView exclusion;
    private TextView additional_note;
    private TextView confirmation;
    private TextView terms_conditions;

    private TextView tvParking;
    private TextView tvDeptAndReturn;
    private TextView redemption;
    private TextView customerReviews;

    /**
     * Fields without a binding annotation stay null until findViews runs.
     */
    TextView tvOfferEnds;
    TextView tvEarlyBooking;
    TextView td_tv_product;
    TextView td_tv_tourCode;
    TextView td_tv_currency;
    TextView td_tv_operates_on;
    TextView td_tv_depart;
    TextView td_tv_duration;
    TextView td_tv_lowestPrice;
    TextView td_tv_savePrice;
    TextView td_tv_listPrice;
    TextView td_tv_promotions;
    ImageView td_iv_image, iv_detail_banner_deals;
    TextView td_tv_discount;
    /**
     * The lowest price goes into a web view because the server value is an HTML table whose rows
     * are restyled before loading.
     */
    CustomWebView td_wv_lowestPrice;
    private TextView tour_itinerary;
    MyExpandableTextView expandHighlights;
    MyExpandableTextView expandRemarks;
    MyExpandableTextView expandPolicy;

    /**
     * The first row is shown whenever there are one or more promotion lines; the second only when
     * there are three or four.
     */
    @BindView(R.id.ll_discount_information_one_line)
    LinearLayout mLlDiscountInformationOneLine;
    @BindView(R.id.ll_discount_information_two_line)
    LinearLayout mLlDiscountInformationTwoLine;

    /********
     * 静态变量区域
     */
    public static final String Tour_ITINERARY_DATES = "tourItineraryDates";
    public static final String WEBVIEW_TITLE = "webviewTitle";
    public static final String WEBVIEW_DATA = "webviewData";
    public static final String BOTTOM_DC_DESCRIPTION = "bottom_dc_description";
    public static final String DC_DESCRIPTION = "dc_description";

    /************
     * 非静态变量区域
     *****************/
    private String sInclusion;
    private String sExclusion;
    private String sAdditional_note;
    private String sConfirmation;
    private String sTerms_conditions;
    private String sRedemption;
    /**
     * Comes from the launch extras, or from the product block of the reply on the home-page path;
     * it can stay null if that block fails to parse.
     */
    TourProductEntry product;
    /**
     * Null until onNext parses a non-empty details block; tourDetailItem and setDetailItem
     * dereference it.
     */
    private TourDetail tourDetail;
    /**
     * Read only by BookNow, to decide whether to add the product to the forwarded intent.
     */
    private boolean mIsWebView;
    /**
     * Starts as the intent's TourCode on the home-page path, and is then replaced by the product's
     * code in unit(); it is sent to the reviews screen.
     */
    private String code;
    private LinearLayout rating_bar;
    private TextView reviews;
    /**
     * Parsed from the product's review total text, with empty text counting as 0; it drives the
     * reviews row and is passed to ReviewsActivity.
     */
    private int reviewTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind and before findViews in getInitData, or
        // every view lookup returns nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_detail);
        createTitleBar(getResourcesStringByResId(this, "details"));
        ButterKnife.bind(this);
        getInitData();
    }

    /**
     * Picks the launch mode from the intent extras, then finds the views and starts the detail
     * request. If there is no usable product or code, nothing is requested and the layout stays as
     * inflated.
     */
    private void getInitData() {
        imageLoader = new ImageLoader(this, R.drawable.image_place_holder_big, true);
        Intent intent = getIntent();
        try {
            mIsWebView = intent.getBooleanExtra("isWebView", false);
            // A home-page launch carries only a tour code, so the request asks the server to
            // append the product data, and unit() runs later, from onNext.
            if (intent.getBooleanExtra("isHomePage", false)) {
                code = intent.getStringExtra("TourCode");
                findViews();
                getTourDetail(code, true);
            } else {//从产品列表点击进来的
                // A launch from the product list carries the whole product, so the header is
                // filled at once. Because the observer delivers on the main thread, onNext cannot
                // run until this method returns, so unit() has already set reviewsTitle when
                // setDetailItem runs.
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    product = (TourProductEntry) bundle.getSerializable("product");
                    if (null != product) {
                        findViews();
                        getTourDetail(product.getTourCode(), false);
                        unit();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves every view this activity reads and labels the book button; it has to run before
     * unit() or the network callback touch the views.
     */
    private void findViews() {
        td_iv_image = (ImageView) findViewById(R.id.td_iv_image);
        iv_detail_banner_deals = (ImageView) findViewById(R.id.iv_detail_banner_deals);
        td_tv_tourCode = (TextView) findViewById(R.id.td_tv_tourCode);
        td_tv_currency = (TextView) findViewById(R.id.td_tv_currency);
        td_tv_operates_on = (TextView) findViewById(R.id.td_tv_operates_on);
        td_tv_lowestPrice = (TextView) findViewById(R.id.td_tv_lowestPrice);
        td_tv_depart = (TextView) findViewById(R.id.td_tv_depart);
        td_tv_listPrice = (TextView) findViewById(R.id.td_tv_listPrice);
        td_tv_duration = (TextView) findViewById(R.id.td_tv_duration);
        td_tv_savePrice = (TextView) findViewById(R.id.td_tv_savePrice);
        td_tv_product = (TextView) findViewById(R.id.td_tv_productName);
        td_tv_promotions = (TextView) findViewById(R.id.td_tv_promotions);
        td_tv_discount = (TextView) findViewById(R.id.discount_info);
        tvOfferEnds = (TextView) findViewById(R.id.offer_ends);
        tvEarlyBooking = (TextView) findViewById(R.id.early_booking);
        // The header image width is -1 (MATCH_PARENT) and its height is a third of the screen
        // height; for example, a 1920 px tall screen gives a 640 px tall image.
        int hgh = AppTools.getScreenHeight(this);
        td_iv_image.setLayoutParams(new RelativeLayout.LayoutParams(-1, hgh / 3));
        td_wv_lowestPrice = (CustomWebView) findViewById(R.id.td_wv_lowestPrice);
        tour_itinerary = (TextView) findViewById(R.id.tour_itinerary);
        tvDeptAndReturn = (TextView) findViewById(R.id.tour_dept_return);
        tvParking = (TextView) findViewById(R.id.tour_parking);
        inclusion = (TextView) findViewById(R.id.inclusion);
        exclusion = (TextView) findViewById(R.id.exclusion);
        additional_note = (TextView) findViewById(R.id.additional_note);
        confirmation = (TextView) findViewById(R.id.confirmation);
        redemption = (TextView) findViewById(R.id.redemption);
        terms_conditions = (TextView) findViewById(R.id.terms_conditions);
        customerReviews = (TextView) findViewById(R.id.customer_reviews);
        Button bt_book_now = (Button) findViewById(R.id.td_bt_bookNow);
        bt_book_now.setText(getResourcesStringByResId(this, "book_now"));
        expandHighlights = (MyExpandableTextView) findViewById(R.id.expand_highlights);
        expandRemarks = (MyExpandableTextView) findViewById(R.id.expand_specialRemarks);
        expandPolicy = (MyExpandableTextView) findViewById(R.id.expand_pricingPolicy);
        rating_bar = (LinearLayout) findViewById(R.id.rating_bar);
        reviews = (TextView) findViewById(R.id.reviews);
    }

/*************************************
 * 数据请求处理
 ***************************/
    private void getTourDetail(String tourCode, final boolean homepage) {
        // Starts the loading state; both onError and onComplete end it with asynTaskComplete.
        asynTaskBeforeSend();
        String cookie_string = QuareVelLoginInfo.getInstance().getCookie_string();
        // Copies the shared web service config into a fresh LinkedHashMap, so the added keys do
        // not change that config. Insertion order is kept, so the config entries come first, then
        // cookie_string, tourCode, notReturnUnicode and, for the home page only, appendSearchData.
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>(CompanyConfig.getWebServiceConfig());
        dataMap.put("cookie_string", cookie_string);
        dataMap.put("tourCode", tourCode);
        dataMap.put("notReturnUnicode", "1");
        if (homepage) {
            dataMap.put("appendSearchData", "true");
        }
        String toSend = AppTools.getOneTierXml("TourDetails", dataMap);
        Observable<ResponseBody> observable = RetrofitManager.getInstance().getRetrofit().create(TTApiService.class).getTourDetail(toSend);
        // The request runs on the IO scheduler and the callbacks on the main thread, which is what
        // lets onNext touch views directly.
        observable = observable.subscribeOn(Schedulers.io());
        observable = observable.observeOn(AndroidSchedulers.mainThread());

        observable.subscribe(new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Hands the subscription to the activity's addDisposable so it can be tracked with
                // the activity's other subscriptions.
                addDisposable(d);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The bytes are decoded with the platform default charset.
                    byte[] respBytes = responseBody.bytes();
                    String response = new String(respBytes);
                    String detailXml = AppTools.getXmlContent(response, "<details>", "</details>");
                    // Image elements and their contents are removed from the details XML before it
                    // is parsed.
                    detailXml = AppTools.removeTagAndContent(detailXml, "img");
                    if (homepage) {
                        String productXml = AppTools.getXmlContent(response, "<product>", "</product>");
                        // Escapes every ampersand so the product fragment can be parsed as XML;
                        // for example, "A & B" becomes "A &amp; B".
                        productXml = productXml.replaceAll("&", "&amp;");
                        product = HotelUtils.toBean(productXml, TourProductEntry.class);
                        if (null != product) {
                            unit();
                        }
                    }
                    // Records the statistics event on both launch paths, once a product is known.
                    if (null != product) {
                        //统计推荐事件
                        String tourName = product.getProductName();
                        String tourCode = product.getTourCode();
                        QuareVelConfig.statisticalEvents(tourName, "Tour", tourCode);
                    }
                    // If the reply has no details block, no section is shown; onComplete still
                    // clears the loading state.
                    if (!tools.isEmpty(detailXml)) {
                        CustomXStream xStream = new CustomXStream();
                        // The aliases map the element names details, date and stop onto their
                        // classes, and map the dates, bus_stops and parking_stops elements onto
                        // the TourDetail fields of the same names.
                        CustomXStream.configure(xStream);
                        xStream.alias("details", TourDetail.class);
                        xStream.alias("date", TourDate.class);
                        xStream.aliasField("dates", TourDetail.class, "dates");
                        xStream.alias("stop", TourBusStop.class);
                        xStream.aliasField("bus_stops", TourDetail.class, "bus_stops");
                        xStream.aliasField("parking_stops", TourDetail.class, "parking_stops");
                        tourDetail = (TourDetail) xStream.fromXML(detailXml);
                        //Highlights
                        if (!tools.isEmpty(tourDetail.getHighlights())) {
                            expandHighlights.setVisibility(View.VISIBLE);
                            findViewById(R.id.cutoff2).setVisibility(View.VISIBLE);
                            expandHighlights.setText(AppTools.getHtmlTitle(getResourcesStringByResId(TourDetailActivity.this, "highlights") + ":") + tourDetail.getHighlights());
                        }
                        //Special Remarks
                        if (!tools.isEmpty(tourDetail.getSpecial_remarks())) {
                            expandRemarks.setVisibility(View.VISIBLE);
                            findViewById(R.id.cutoff3).setVisibility(View.VISIBLE);
                            expandRemarks.setText(AppTools.getHtmlTitle(getResourcesStringByResId(TourDetailActivity.this, "special_remarks") + ":") + tourDetail.getSpecial_remarks());
                        }
                        //lowest_price
                        if (!tools.isEmpty(tourDetail.getLowest_price())) {
                            // Adds a 13px font size to every table row; for example,
                            // "<tr><td>Adult</td></tr>" becomes "<tr
                            // style="font-size:13px;"><td>Adult</td></tr>".
                            String lowesPrice = tourDetail.getLowest_price().replace("<tr>", "<tr style=\"font-size:13px;\">");
                            // The HTML is loaded with an empty base URL and history URL, after a
                            // bold localized heading.
                            td_wv_lowestPrice.loadDataWithBaseURL("", "<p><font size=\"3\"><b>"
                                            + getResourcesStringByResId(TourDetailActivity.this, "priceing_detail") + ":</b></font></p>" + lowesPrice
                                    , "text/html", "utf-8", "");
                            td_wv_lowestPrice.setVisibility(View.VISIBLE);
                            findViewById(R.id.cutoff4).setVisibility(View.VISIBLE);
                        }
                        //Pricing Policy
                        if (!tools.isEmpty(tourDetail.getPricing_policy())) {
                            expandPolicy.setVisibility(View.VISIBLE);
                            findViewById(R.id.cutoff5).setVisibility(View.VISIBLE);
                            expandPolicy.setText(AppTools.getHtmlTitle(getResourcesStringByResId(TourDetailActivity.this, "price_policy") + ":") + tourDetail.getPricing_policy());
                        }
                        //标签的展示
                        setDetailItem();
                        // Returns the scroll view to the top once the new sections are visible.
                        ScrollView sv_sv = (ScrollView) findViewById(R.id.td_sv_sv);
                        sv_sv.smoothScrollTo(0, 0);
                    }
                } catch (IOException e) {
                    // A failure to read the body goes to the same handler as a network error,
                    // which only ends the loading state.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are not shown to the user; the screen keeps whatever was already filled.
                asynTaskComplete();
            }

            @Override
            public void onComplete() {
                asynTaskComplete();
            }
        });
    }

    /**
     * Fills the header from product, which must be non-null, and findViews must already have run.
     * It also sets code, reviewTotal and reviewsTitle, which later steps read.
     */
    private void unit() {
        //设置头部数据
        String url = ServerManager.getInstance().getBaseServer().getQuareVelResHost()
                + "640/" + product.getLogoName();
        Glide.with(QuareVelApplication.getAppContext()).load(url).placeholder(R.drawable.image_place_holder).into(td_iv_image);
        if (product.isTodayDeal()) {
            iv_detail_banner_deals.setVisibility(View.VISIBLE);
        } else {
            iv_detail_banner_deals.setVisibility(View.GONE);
        }
        String pm = product.getProductName();
        if (!tools.isEmpty(pm)) {
            td_tv_product.setText(pm);
        }
        code = product.getTourCode();
        if (!tools.isEmpty(code)) {
            // Each header line is a grey label from getLabel followed by the plain value, rendered
            // through Html.fromHtml; lines with an empty value keep their layout text.
            td_tv_tourCode.setText(Html.fromHtml(getLabel(getResourcesStringByResId(TourDetailActivity.this, "tour_code")
                    + ": ") + code));
        }
        String operates_on = product.getOperatesOn();
        if (!tools.isEmpty(operates_on)) {
            td_tv_operates_on.setText(Html.fromHtml(getLabel(getResourcesStringByResId(TourDetailActivity.this, "available")
                    + ": ") + operates_on));
        }
        String departs_from = product.getDeparts_from();
        if (!tools.isEmpty(departs_from)) {
            td_tv_depart.setText(Html.fromHtml(getLabel(getResourcesStringByResId(TourDetailActivity.this, "depart_from")
                    + ": ") + departs_from));
        }
        String duration = product.getDuration();
        if (!tools.isEmpty(duration)) {
            td_tv_duration.setText(Html.fromHtml(getLabel(getResourcesStringByResId(TourDetailActivity.this, "duration")
                    + ": ") + duration));
        }
        String lowest_price = product.getLowestPrice();
        if (!tools.isEmpty(lowest_price)) {
            // In Chinese the separate currency view is hidden and the price is followed by the
            // grey "from_usd" text in one field. Otherwise the currency view shows that text and
            // the price is shown as "$" + value, for example "$99".
            if (LanguageUtils.isChinese()) {
                // 中文
                td_tv_currency.setVisibility(View.GONE);
                td_tv_lowestPrice.setText(Html.fromHtml("<font size=\"17px\">" + lowest_price + "</font><font color='#9C9C9C'>"
                        + getResourcesStringByResId(TourDetailActivity.this, "from_usd") + "</font>"));
            } else {
                td_tv_currency.setText(getResourcesStringByResId(TourDetailActivity.this, "from_usd"));
                td_tv_lowestPrice.setText(Html.fromHtml("$") + lowest_price);
            }
        }
        String list_price = product.getListPrice();
        // setFlags replaces all paint flags with strike-through plus anti-aliasing, which draws
        // the list price crossed out.
        if (!tools.isEmpty(list_price)) {
            td_tv_listPrice.setText("$" + list_price);
            //中划线
            td_tv_listPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            td_tv_listPrice.setVisibility(View.GONE);
        }
        String save_price = product.getSavePrice();
        if (!tools.isEmpty(save_price)) {
            // A save value with "%" is shown as is; otherwise it gets a dollar sign. For example,
            // "20%" gives "<save>: 20%", and "15" gives "<save>: $15".
            if (product.getSavePrice().contains("%")) {
                td_tv_savePrice.setText(getResourcesStringByResId(TourDetailActivity.this, "save")
                        + ": " + save_price);
            } else {
                td_tv_savePrice.setText(getResourcesStringByResId(TourDetailActivity.this, "save")
                        + ": $" + save_price);
            }
        } else {
            td_tv_savePrice.setVisibility(View.GONE);
        }
        //获取促销 优惠信息
        String strPromotionInformation = QuareVelTools.getPromotionByProduct(this, product);
        if (!tools.isEmpty(strPromotionInformation)) {
            // The promotion text is split on newlines, and the number of lines picks how many
            // slots are filled, in the fixed order promotions, discount, offer ends, early
            // booking.
            String[] split = strPromotionInformation.split("\n");
            int below = split.length;
            // One line fills only promotions; two add discount; three add offer ends and show the
            // second row; four add early booking. More than four lines matches no case and shows
            // nothing, and so does text made only of newlines, because split then returns an empty
            // array.
            switch (below) {
                case 4:
                    setPromotions(split[0]);
                    setDiscount(split[1]);
                    setOfferEnds(split[2]);
                    setEarlyBooking(split[3]);
                    mLlDiscountInformationOneLine.setVisibility(View.VISIBLE);
                    mLlDiscountInformationTwoLine.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    setPromotions(split[0]);
                    setDiscount(split[1]);
                    setOfferEnds(split[2]);
                    mLlDiscountInformationOneLine.setVisibility(View.VISIBLE);
                    mLlDiscountInformationTwoLine.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    setPromotions(split[0]);
                    setDiscount(split[1]);
                    mLlDiscountInformationOneLine.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    setPromotions(split[0]);
                    mLlDiscountInformationOneLine.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // 设置评价
        String reviewtotal = product.getReviewTotal();
        if (TextUtils.isEmpty(reviewtotal)) {
            reviewTotal = 0;
        } else {
            // A non-numeric review total throws NumberFormatException out of unit().
            reviewTotal = Integer.valueOf(reviewtotal);
        }
        reviewsTitle = new StringBuffer();
        reviewsTitle.append(getResourcesStringByResId(TourDetailActivity.this, "customerReviews"));
        // With a count of 12, for example, the title gets " (12)" in the theme color, the reviews
        // view shows "12" followed by the localized reviews label, and the star bar is shown.
        if (0 != reviewTotal) {
            reviewsTitle.append("<font color='" + CompanyUtils.getHexString(getResources().getColor(R.color.themeColor)) + "'> (" + reviewTotal + ")</font>");
            reviews.setText(reviewTotal + getResourcesStringByResId(TourDetailActivity.this, "reviews"));
            reviews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the review count are forwarded to the customer reviews row through
                    // performClick.
                    customerReviews.performClick();
                }
            });
            rating_bar.setVisibility(View.VISIBLE);
            // Old stars are removed before new ones are added, so a repeated call does not stack
            // them.
            rating_bar.removeAllViews();
            DrawableTools.addStarImageViewToLL(rating_bar, product.getStarRating(), this, true, R.color.themeColor, R.dimen.space7);
        } else {
            reviews.setVisibility(View.GONE);
            rating_bar.setVisibility(View.GONE);
        }
    }

    /**
     * This is the only promotion helper that ignores empty text; the other three always set their
     * text and show their view.
     */
    private void setPromotions(String strPromotionInformation) {
        if (!tools.isEmpty(strPromotionInformation)) {
            mTdTvPromotionsInformation.setText(strPromotionInformation);
            mTdTvPromotionsInformation.setVisibility(View.VISIBLE);
        }
    }

    private void setDiscount(String strDiscountInformation) {
        mDiscountInfoInformation.setText(strDiscountInformation);
        mDiscountInfoInformation.setVisibility(View.VISIBLE);
    }

    private void setOfferEnds(String strOfferEndsInformation) {
        mOfferEndsInformation.setText(strOfferEndsInformation);
        mOfferEndsInformation.setVisibility(View.VISIBLE);
    }

    private void setEarlyBooking(String strEarlyBookingInformation) {
        mEarlyBookingInformation.setText(strEarlyBookingInformation);
        mEarlyBookingInformation.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the localized section labels into the shared fields, builds a right-pointing chevron
     * icon in the theme color, and shows each section row whose TourDetail content is non-empty.
     * The itinerary and customer reviews rows are always set up.
     */
    private void setDetailItem() {
        String Itinerary = getResourcesStringByResId(TourDetailActivity.this, "tour_itinerary");
        sInclusion = getResourcesStringByResId(TourDetailActivity.this, "inclusion");
        sExclusion = getResourcesStringByResId(TourDetailActivity.this, "exclusion");
        sAdditional_note = getResourcesStringByResId(TourDetailActivity.this, "additional_note");
        sConfirmation = getResourcesStringByResId(TourDetailActivity.this, "confirmation");
        sRedemption = getResourcesStringByResId(TourDetailActivity.this, "redemption");
        sTerms_conditions = getResourcesStringByResId(TourDetailActivity.this, "termsAndCondition");
        String departRetrun = getResourcesStringByResId(TourDetailActivity.this, "departure_return");
        String parking = getResourcesStringByResId(TourDetailActivity.this, "parking_info");
        Resources resources = getResources();
        int color = resources.getColor(R.color.themeColor);
        int size = (int) resources.getDimension(R.dimen.space5);

        // One chevron drawable instance is shared as the right-hand icon of every row.
        Drawable drawable = DrawableTools.getIconsDrawable(this
                , FontAwesome.Icon.faw_angle_right, color, size);
        tour_itinerary.setText(Itinerary);
        setDrawableBothSides(resources, R.drawable.tour_itinerary, tour_itinerary, drawable);

        if (!tools.isEmpty(tourDetail.getInclusion())) {
            inclusion.setText(sInclusion);
            setDrawableBothSides(resources, R.drawable.tour_inclusion, inclusion, drawable);
        }
        if (!tools.isEmpty(tourDetail.getBus_stops())) {
            tvDeptAndReturn.setText(departRetrun);
            setDrawableBothSides(resources, R.drawable.departure_return, tvDeptAndReturn, drawable);
        }
        if (!tools.isEmpty(tourDetail.getParking_stops())) {
            tvParking.setText(parking);
            setDrawableBothSides(resources, R.drawable.parking, tvParking, drawable);
        }

        if (!tools.isEmpty(tourDetail.getExclusion())) {
            exclusion.setText(sExclusion);
            setDrawableBothSides(resources, R.drawable.tour_exclusion, exclusion, drawable);
        }
        if (!tools.isEmpty(tourDetail.getAdditional_note())) {
            additional_note.setText(sAdditional_note);
            setDrawableBothSides(resources, R.drawable.note, additional_note, drawable);
        }
        if (!tools.isEmpty(tourDetail.getConfirmation())) {
            confirmation.setText(sConfirmation);
            setDrawableBothSides(resources, R.drawable.confirmation, confirmation, drawable);
        }
        if (!tools.isEmpty(tourDetail.getRedemption())) {
            redemption.setText(sRedemption);
            setDrawableBothSides(resources, R.drawable.redemption, redemption, drawable);
        }
        if (!tools.isEmpty(tourDetail.getTerms_and_condition())) {
            terms_conditions.setText(sTerms_conditions);
            setDrawableBothSides(resources, R.drawable.terms, terms_conditions, drawable);
        }
        // reviewsTitle is still null when unit() never ran, as on the home-page path when the
        // product block did not parse.
        if(null == reviewsTitle) {
            reviewsTitle = new StringBuffer();
            reviewsTitle.append(getResourcesStringByResId(TourDetailActivity.this, "customerReviews"));
        }
        // Rendered as HTML so the colored count built in unit() shows up.
        customerReviews.setText(Html.fromHtml(reviewsTitle.toString()));
        setDrawableBothSides(resources, R.drawable.customer_reviews
                , customerReviews, drawable);
    }

    /**
     * Puts a 12 x 18 dp icon on the left and the given drawable on the right, then makes the row
     * visible. setCompoundDrawables needs bounds already set, which is why setBounds is called on
     * the left icon first.
     */
    private void setDrawableBothSides(Resources res, int res_id
            , TextView textView, Drawable rightDraw) {
        Drawable left = res.getDrawable(res_id);
        left.setBounds(0, 0, CompanyUtils.dip2px(mContext, 12.0F), CompanyUtils.dip2px(mContext, 18.0F));
        textView.setCompoundDrawables(left, null, rightDraw, null);
        textView.setVisibility(View.VISIBLE);
    }

    /*********************
     * 每一个item的点击，包括：
     * Itinerary,inclusion,exclusion,depart, return,parking
     * ,additional_note,confirmation,redemption
     **********************/
    public void tourDetailItem(View v) {
        Intent intent = new Intent().setClass(this, WebViewActivity.class);
        switch (v.getId()) {
            case R.id.tour_itinerary:	//行程
                // A fresh intent replaces the default, and each itinerary extra is added only when
                // its value is non-empty.
                intent = new Intent().setClass(this, ItineraryDetailActivity.class);
                intent.putExtra("product", product);
                if (!tools.isEmpty(tourDetail.getBottom_dc_description())) {
                    intent.putExtra(BOTTOM_DC_DESCRIPTION,
                            tourDetail.getBottom_dc_description());
                }
                if (!tools.isEmpty(tourDetail.getDc_description())) {
                    intent.putExtra(DC_DESCRIPTION,
                            tourDetail.getDc_description());
                }
                if (!tools.isEmpty(tourDetail.getDates())) {
                    // The dates go as a Parcelable list under Tour_ITINERARY_DATES.
                    intent.putParcelableArrayListExtra(Tour_ITINERARY_DATES,
                            tourDetail.getDates());
                }
                break;
            case R.id.inclusion:	//包含
                intent.putExtra("product", product);
                intent.putExtra(WEBVIEW_TITLE, sInclusion);
                intent.putExtra(WEBVIEW_DATA, AppTools.getHtmlTitle(sInclusion + ":") + tourDetail.getInclusion());
                break;
            case R.id.exclusion:	//除外
                intent.putExtra("product", product);
                intent.putExtra(WEBVIEW_TITLE, sExclusion);
                intent.putExtra(WEBVIEW_DATA, AppTools.getHtmlTitle(sExclusion + ":") + tourDetail.getExclusion());
                break;
            case R.id.tour_dept_return:	//出发回家
                // The departure and return row sends the flag true with the stop note and the bus
                // stop list; the parking row sends false with the parking stop list.
                intent.setClass(this, StopActivity.class);
                intent.putExtra("STOP_DEPARTURE_RETURN", true);
                intent.putExtra("STOP_NOTE", tourDetail.getStop_note());
                intent.putExtra("STOP_LIST", tourDetail.getBus_stops());
                break;
            case R.id.tour_parking:
                intent.setClass(this, StopActivity.class);
                intent.putExtra("STOP_DEPARTURE_RETURN", false);
                intent.putExtra("PARKING_STOP_LIST", tourDetail.getParking_stops());
                break;
            case R.id.terms_conditions:	//条款和条件
                intent.putExtra("product", product);
                // The page title uses the "termsAndConditions" resource, while the heading uses
                // the "termsAndCondition" label held in sTerms_conditions.
                intent.putExtra(WEBVIEW_TITLE, getResourcesStringByResId(this, "termsAndConditions"));
                intent.putExtra(WEBVIEW_DATA, AppTools.getHtmlTitle(sTerms_conditions + ":") + tourDetail.getTerms_and_condition());
                break;
            case R.id.additional_note:	//额外注意事项
                intent.putExtra("product", product);
                intent.putExtra(WEBVIEW_TITLE, sAdditional_note);
                intent.putExtra(WEBVIEW_DATA, AppTools.getHtmlTitle(sAdditional_note + ":") + tourDetail.getAdditional_note());
                break;
            case R.id.confirmation:	//确认
                intent.putExtra("product", product);
                intent.putExtra(WEBVIEW_TITLE, sConfirmation);
                intent.putExtra(WEBVIEW_DATA, AppTools.getHtmlTitle(sConfirmation + ":") + tourDetail.getConfirmation());
                break;
            case R.id.redemption:	//兑换
                intent.putExtra("product", product);
                intent.putExtra(WEBVIEW_TITLE, sRedemption);
                intent.putExtra(WEBVIEW_DATA, AppTools.getHtmlTitle(sRedemption + ":") + tourDetail.getRedemption());
                break;
            case R.id.customer_reviews:	//顾客评价
                intent.setClass(TourDetailActivity.this, ReviewsActivity.class);
                intent.putExtra("REVIEWS_TOTAL", reviewTotal);
                // This is the only branch that checks product; on null it shows a toast and
                // returns without starting anything.
                if (null == product) {
                    ToastUtil.showShortToast("There is an abnormality in the current product. Please exit and try again.");
                    return;
                }
                intent.putExtra("DAYS", product.getDays());

                intent.putExtra("TourCode", code);
                break;
        }
        // An id matching no case still starts WebViewActivity, with no extras.
        startActivity(intent);
    }

    /**********************
     * 底部按钮点击监听事件
     **********************/
    public void BookNow(View view) {
        if (mIsWebView) {
            getIntent().putExtra("product", product);
        }
        getIntent().setClass(TourDetailActivity.this, TourOptionsBookNowActivity.class);
        startActivity(getIntent());
    }

    /**
     * Wraps text in a grey font tag, for use inside Html.fromHtml.
     */
    private String getLabel(String info) {
        return "<font color='#9C9C9C'>" + info + "</font>";
    }

}
