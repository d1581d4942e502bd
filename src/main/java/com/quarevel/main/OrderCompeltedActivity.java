/*
 * Shows the booking-finished screen and sends the user onward. onCreate reads the payment flag,
 * product type and order summary from intent extras and picks the "find other" button label.
 * setUpView then fills the message, icon and buttons, applying the verification extras last so
 * they override the payment message. onClick and the back key share one exit: they return to the
 * search screen if AppManager still holds it, otherwise to the main screen, and then finish. The
 * order-summary button opens OrderSummaryReviewActivity with the raw summary.
 */
package com.quarevel.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvalix.common.entry.ContactInfo;
import com.galvalix.common.tools.AppManager;
import com.quarevel.mvp.main.MainFragmentActivity;
import com.quarevel.search.SearchTourOrHotelActivity;
import com.quarevel.tools.QuareVelTools;

public class OrderCompeltedActivity extends BaseActivity implements View.OnClickListener {
    private TextView detail;
    private Button btnFindOther, btnOrderSummry;
    private String orderSummry;
    public String paymentAccepted, productType;
    /**
     * Intent extra keys; callers starting this activity must use these names.
     */
    public static final String PAYMENTACCEPTED = "payment_accepted_key";
    public static final String PRODUCT_TYPE_KEY = "prodct_type_key";
    public static final String ORDER_SUMMRY_KEY = "order_summry_key";
    public static final String ISFROMVERIFY = "isfromverify";
    public static final String VERIFYSUCESS = "verifysucess";
    public static final String ISVERIFYLATER = "isVerifyLater";
    /**
     * Button label chosen in onCreate from productType; it stays null for any product type other
     * than tour or hotel.
     */
    public String findOtherProductText;
    private TextView tvComplete;
    public static final String BOOKRESPONSE = "bookResponse";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_completed);
        // Fills the @BindView field mBookCompletedCheck through the generated binding class.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        paymentAccepted = intent.getStringExtra(PAYMENTACCEPTED);
        productType = intent.getStringExtra(PRODUCT_TYPE_KEY);
        orderSummry = intent.getStringExtra(ORDER_SUMMRY_KEY);
        // productType must be present, because a missing extra makes equals throw
        // NullPointerException.
        if (productType.equals("tour_product")) {
            findOtherProductText = QuareVelTools.getResourcesStringByResId(this, "find_other_tours");
        } else if (productType.equals("hotel_product")) {
            findOtherProductText = QuareVelTools.getResourcesStringByResId(this, "find_other_hotels");
        }
        setUpView();
    }

    private void setUpView() {
        detail = (TextView) findViewById(R.id.book_completed_detail);
        btnFindOther = (Button) findViewById(R.id.book_completed_findother);
        btnOrderSummry = (Button) findViewById(R.id.book_completed_ordersummry);
        mBookCompletedCheck = (ImageView) findViewById(R.id.book_completed_check);

        btnOrderSummry.setText(getResourcesStringByResId(this, "view_order_summary"));
        btnFindOther.setText(findOtherProductText);
        btnFindOther.setOnClickListener(this);
        btnOrderSummry.setOnClickListener(this);
        tvComplete = (TextView) findViewById(R.id.book_completed_has);
        // The summary button is made visible only when there is a summary to show; otherwise it
        // keeps the layout's visibility.
        if (!tools.isEmpty(orderSummry)) {
            btnOrderSummry.setVisibility(View.VISIBLE);
        }

        // Each verification extra defaults to false when absent, so a plain payment flow skips the
        // verification block below.
        Boolean isFromVerifyy = getIntent().getBooleanExtra(ISFROMVERIFY, false);
        Boolean isVerifySuccess = getIntent().getBooleanExtra(VERIFYSUCESS, false);
        Boolean isVerifyLater = getIntent().getBooleanExtra(ISVERIFYLATER, false);
        // Only the exact string "1" counts as accepted. It puts the contact email into the
        // please_check format string and then destroys the ContactInfo singleton, so the email
        // must be read before destroy. A format or lookup exception is printed and leaves the
        // detail text unchanged.
        if (!tools.isEmpty(paymentAccepted) && paymentAccepted.equals("1")) {
            try {
                String content = String.format(getResourcesStringByResId(this, "please_check"), ContactInfo.getInstance().getEmail());
                detail.setText(content);
                ContactInfo.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvComplete.setText(getResourcesIdByResId(this, "your_order_has"));
        } else {
            // Payment not accepted: show the manual-handling message and hide the "order has"
            // line.
            detail.setText(getResourcesIdByResId(this, "guest_account_manual"));
            findViewById(R.id.book_completed_has).setVisibility(View.GONE);
        }
        // Verification outcomes: success only swaps the message. Verify-later and failed
        // verification each replace the check icon, hide the "order has" line and the summary
        // button, and set their own message.
        if (isFromVerifyy) {
            if (isVerifySuccess) {
                detail.setText(getResourcesIdByResId(this, "after_do_verify"));
            } else {
                if (isVerifyLater) {
                    mBookCompletedCheck.setImageDrawable(getResources().getDrawable(R.drawable.img_remind_take));
                    findViewById(R.id.book_completed_has).setVisibility(View.GONE);
                    btnOrderSummry.setVisibility(View.GONE);
                    detail.setText(getResourcesIdByResId(this, "later_do_verify"));
                } else {
                    mBookCompletedCheck.setImageDrawable(getResources().getDrawable(R.drawable.img_error));
                    findViewById(R.id.book_completed_has).setVisibility(View.GONE);
                    btnOrderSummry.setVisibility(View.GONE);
                    detail.setText(getResourcesIdByResId(this, "after_quit_verify"));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.book_completed_findother:
                // SINGLE_TOP plus CLEAR_TOP reuses an existing target instance and closes the
                // activities above it instead of stacking a new copy; finish() then removes this
                // screen.
                if (AppManager.getInstance().containsActivity(SearchTourOrHotelActivity.class)) {
                    intent.setClass(OrderCompeltedActivity.this, SearchTourOrHotelActivity.class);
                } else {
                    intent.setClass(OrderCompeltedActivity.this, MainFragmentActivity.class);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.book_completed_ordersummry:
                intent.setClass(OrderCompeltedActivity.this, OrderSummaryReviewActivity.class);
                // There is no finish here, so pressing back from the summary returns to this
                // screen.
                intent.putExtra(OrderSummaryReviewActivity.ORDER_SUMMARY_KEY, orderSummry);
                startActivity(intent);
                break;
        }

    }

    /**
     * Assigned by the ButterKnife binding in onCreate and again by findViewById in setUpView; both
     * resolve the same view id.
     */
    @BindView(R.id.book_completed_check)
    ImageView mBookCompletedCheck;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is swallowed, so no options menu opens.
        if (keyCode == android.view.KeyEvent.KEYCODE_MENU) {
            return true;
        }
        // Back navigates the same way as the "find other" button instead of the default behaviour.
        // Only the first key-down is handled; back repeats are consumed, other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (AppManager.getInstance().containsActivity(SearchTourOrHotelActivity.class)) {
                intent.setClass(OrderCompeltedActivity.this, SearchTourOrHotelActivity.class);
            } else {
                intent.setClass(OrderCompeltedActivity.this, MainFragmentActivity.class);
            }
            startActivity(intent);
            finish();
            return true;
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
