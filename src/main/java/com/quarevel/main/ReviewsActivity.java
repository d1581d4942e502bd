/*
 * Shows a tour's reviews in a paged list and lets a signed-in user open the review form. onCreate
 * reads the tour code from the intent, falling back to the product id, along with the review total
 * and duration, and initView then sets the title and wires the edit button. initView either shows
 * a no-data message or starts loading page 1. Later pages load on footer pulls: each pull
 * increments page before its request, and the task callbacks append the results or roll page back
 * through setPage.
 */
package com.quarevel.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalix.common.utils.HotelUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.widget.BaseTitleBar;
import com.galvalix.common.widget.PullToRefreshView;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.quarevel.asynchronous.GetTourReviewsAsyncTask;
import com.quarevel.entry.QuareVelLoginInfo;
import com.quarevel.entry.xmlModel.Review;
import com.quarevel.entry.xmlModel.TourReviews;
import com.quarevel.tools.AppTools;
import com.quarevel.widget.adapter.ReviewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReviewsActivity extends BaseActivity implements
        PullToRefreshView.OnFooterRefreshListener {
    /**
     * Intent extra key for the review count shown in the title; a missing value reads as 0, which
     * hides the list unless isWebView is set.
     */
    public final static String REVIEWS_TOTAL = "REVIEWS_TOTAL";

    private PullToRefreshView pullView;
    private ListView listView;
    private ReviewAdapter adapter;
    /**
     * 1-based number of the last requested page; raised before each footer request and lowered by
     * setPage after a failed one, never below 1.
     */
    private int page = 1;
    private int reviewsTotal;
    private String code;
    /**
     * True only when the login singleton reports a session and a non-empty cookie string; decides
     * whether the edit button posts or asks to sign in first.
     */
    private boolean isLoggeded = false;
    private String accessToken;
    private String duration;
    private String productId;
    private String mStrReviews;
    private String mStrReview;
    private boolean mIsWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        findViewById(R.id.rl_edit).setVisibility(View.GONE);

        Intent intent = getIntent();
        reviewsTotal = intent.getIntExtra(REVIEWS_TOTAL, 0);

        mIsWebView = intent.getBooleanExtra("isWebView", false);
        code = intent.getStringExtra("TourCode");
        productId = intent.getStringExtra("product_id");
        // The tour code wins; product_id is used only when TourCode is absent or empty.
        if (TextUtils.isEmpty(code) && !TextUtils.isEmpty(productId)) {
            code = productId;
        }
        duration = intent.getStringExtra("DAYS");
        initView();
    }

    private void initView() {
        boolean isChinese = LanguageUtils.isChinese();
        if (isChinese) {
            mStrReviews = getString(R.string.Reviews_zh);
            // Chinese uses the same plural resource for both forms, while English keeps a singular
            // label for the zero count.
            mStrReview = getString(R.string.Reviews_zh);
        } else {
            mStrReviews = getString(R.string.Reviews_en);
            mStrReview = getString(R.string.Review_en);
        }
        // For a total of 12 the title is the plural label followed by " (12)"; for 0 it is the
        // singular label followed by " (0)".
        String strReview = reviewsTotal == 0 ? mStrReview + " (0)" : mStrReviews + " (" + reviewsTotal + ")";
        createTitleBar(strReview);

        setTitleBarRightDrawable(FontAwesome.Icon.faw_edit);
        QuareVelLoginInfo loginInfo = QuareVelLoginInfo.getInstance();
        if (loginInfo.isLoggedIn()) {
            accessToken = loginInfo.getCookie_string();
            if (!TextUtils.isEmpty(accessToken)) {
                isLoggeded = true;
            }
        }

        titleBar.setOnTitleBarRightClickListener(new BaseTitleBar.OnTitleBarRightClickListener() {
            @Override
            public void onClick() {
                if (isLoggeded) {
                    gotoPostReview();
                } else {
                    Intent intent = new Intent(ReviewsActivity.this, LogInActivity.class);
                    intent.putExtra("For Review", true);
                    // Request code 101 sends the user to sign in; onActivityResult reads the new
                    // token on RESULT_OK and opens the review form.
                    startActivityForResult(intent, 101);
                }
            }
        });

        // With no reviews and no web view flag, pullView, listView and adapter stay null and no
        // task starts, so the task callbacks that use pullView only run after the else branch
        // assigns it.
        if (reviewsTotal == 0 && !mIsWebView) {
            TextView textView = (TextView) this.findViewById(R.id.noResult);
            textView.setText(getResourcesStringByResId(this, "noData"));
            textView.setVisibility(View.VISIBLE);

        } else {
            pullView = (PullToRefreshView) findViewById(R.id.pullView);
            pullView.setOnFooterRefreshListener(this);
            // Only footer loading is wired; the header side is passed false.
            pullView.setHasRefresh(false);
            listView = (ListView) findViewById(R.id.listView);
            adapter = new ReviewAdapter(this, new ArrayList<Review>(), isChinese);
            listView.setAdapter(adapter);

            // The first page loads here without touching page, which is still 1; later pages come
            // from onFooterRefresh.
            asynTaskBeforeSend();
            new GetTourReviewsAsyncTask(this, code, page).execute();

        }

    }

    /**
     * Passes the tour code, the token and the duration as extras to PostReviewActivity.
     */
    private void gotoPostReview() {
        Intent intent = new Intent(ReviewsActivity.this, PostReviewActivity.class);
        intent.putExtra("TourCode", code);
        intent.putExtra("accessToken", accessToken);
        intent.putExtra("DAYS", duration);

        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The sign-in screen answers RESULT_OK once signed in, so the token is reread from the
        // login singleton before posting.
        if (resultCode == RESULT_OK) {
            QuareVelLoginInfo loginInfo = QuareVelLoginInfo.getInstance();
            accessToken = loginInfo.getCookie_string();
            isLoggeded = true;
            gotoPostReview();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        if (AppTools.isWiFi_3G(this)) {
            // Incremented before the request so the task asks for the next page, e.g. 1 becomes 2;
            // a failure undoes this through setPage. Without a connection page stays unchanged and
            // connectServer runs instead.
            page++;
            if (1 == page) {
                asynTaskBeforeSend();
            }
            new GetTourReviewsAsyncTask(this, code, page).execute();
        } else {
            connectServer();
        }
    }

    @Override
    public void onTaskFail(String... errorReason) {
        // Ends the footer spinner before any result handling, so it stops on failure too.
        pullView.onFooterRefreshComplete();
        super.onTaskFail(errorReason);
        // Undoes the page increment so the next pull asks for the same page again.
        setPage();
    }

    @Override
    public boolean onTaskSucceed(int taskId, String... results) {
        boolean isSuccess = true;
        pullView.onFooterRefreshComplete();
        // When the base class rejects the results, page is rolled back and false is returned
        // without parsing.
        if (super.onTaskSucceed(taskId, results)) {
            // A null bean means the response could not be turned into TourReviews, which also
            // rolls page back.
            TourReviews tourReviews = HotelUtils.toBean(results[0], TourReviews.class);
            isSuccess = tourReviews != null;
            if (!isSuccess) {
                setPage();
            }
            if (true == isSuccess) {
                List<Review> data = tourReviews.getReviews();
                // An empty review list makes the call report false.
                if (tools.isEmpty(data)) {
                    isSuccess = false;
                    TextView textView = (TextView) LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_1, null);
                    textView.setBackgroundColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(13);
                    textView.setText(getResourcesStringByResId(this, "no_more_data"));
                } else {
                    // The title switches to the server's total count, always with the plural
                    // label.
                    titleBar.setTitleText(mStrReviews + " (" + tourReviews.getTotal_count() + ")");
                    // New reviews are appended to those already shown, so pages accumulate in the
                    // list.
                    adapter.addDates(data);
                }
            }
        } else {
            setPage();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Steps page back by one after a failed load and clamps at 1: page 3 becomes 2, and page 1
     * stays 1.
     */
    private void setPage() {
        if (page > 1) {
            page--;
        } else {
            page = 1;
        }
    }

}
