/*
 * First step of an order's security check. Order details arrive as intent extras. An attention
 * notice and three option rows are then filled in English or Chinese. Tapping a row sets
 * selectPosition, and confirm acts on it. Option 0 opens SecurityVerifyActivity with the details.
 * Option 1 returns result 25 at once. Option 2 voids the order through a web request and returns
 * 25 only when that request succeeds. The back key does not close the screen.
 */
package com.galvalix.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvalix.common.R;
import com.galvalix.common.utils.CompanyPropertyUtil;
import com.galvalix.common.utils.GetHttpResultTool;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.webservice.VoidOrder;

import java.lang.reflect.InvocationTargetException;

public class SecurityVerifyStepOneActivity extends CompanyBaseActivity {
    /**
     * Extra key under which the chosen option index is passed back to the caller, or on to
     * SecurityVerifyActivity.
     */
    public static final String SELECTPOSITION = "selectPosition";
    @BindView(5315)
    RadioButton rbFirst;
    @BindView(5349)
    RelativeLayout rlFirst;
    @BindView(5317)
    RadioButton rbSecond;
    @BindView(5353)
    RelativeLayout rlSecond;
    @BindView(5318)
    RadioButton rbThird;
    @BindView(5355)
    RelativeLayout rlThird;
    @BindView(4714)
    Button btnConfirm;

    /**
     * -1 means no row has been chosen yet. Pressing confirm in that state matches no case in
     * gotoNext, so nothing happens.
     */
    private int selectPosition = -1;

    /**
     * Overwritten in onCreate by the intent extra, so it becomes null if the caller sends no
     * orderCode.
     */
    private String orderCode = "";
    private String total_charge;
    private String name_on_card;
    private String billing_address;
    private String travelerNames;
    private String user_email;

    @BindView(5550)
    TextView tvAttention;
    @BindView(5551)
    TextView mTvAttentionTitle;
    @BindView(5560)
    TextView mTvChooseTitle;
    @BindView(5580)
    TextView mTvFirst;
    @BindView(5581)
    TextView mTvFirstDetail;
    @BindView(5608)
    TextView mTvSecond;
    @BindView(5609)
    TextView mTvSecondDetail;
    @BindView(5621)
    TextView mTvThird;
    @BindView(5622)
    TextView mTvThirdDetail;

    /**
     * Texts chosen by language in initView. str_format and strSecondDetail_no_email are format
     * patterns, later filled with the contact details and the user's email.
     */
    private String str_format;
    private String strChooseTitle;
    private String strFirst;
    private String strSecond;
    private String strThird;
    private String strFirstDetail;
    private String strSecondDetail_no_email;
    private String strSecondDetail;
    private String strThirdDetail;
    private String strButton;
    private String attention;
    private String phoneNumber;
    private String shuttleEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_verify_step_one);
        ButterKnife.bind(this);
        // Each extra is read once here. All but user_email are forwarded by gotoNext for option 0;
        // only orderCode is used by quitOrder. user_email is only shown, never forwarded.
        orderCode = getIntent().getStringExtra("orderCode");
        total_charge = getIntent().getStringExtra("total_charge");
        name_on_card = getIntent().getStringExtra("name_on_card");
        billing_address = getIntent().getStringExtra("billing_address");
        travelerNames = getIntent().getStringExtra("travelerNames");
        user_email = getIntent().getStringExtra("user_email");

        // initView must run after ButterKnife.bind because it writes to the bound TextViews.
        initView();
    }

    private void initView() {
        createTitleBar(getString(R.string.security_verification));
        titleBar.setLeftViewVisibility(false);

        // Any non-Chinese locale gets the English texts. Both branches set the same fields, so the
        // code after the if/else works either way.
        if (!LanguageUtils.isChinese()) {
            str_format = getResources().getString(R.string.order_attention_en);
            mTvAttentionTitle.setText("Attention");
            strChooseTitle = "You can try these options:";
            strFirst = getResources().getString(R.string.order_attention_first_head);
            strSecond = getResources().getString(R.string.order_attention_second_head_en);
            strThird = getResources().getString(R.string.order_attention_third_head);
            strFirstDetail = getResources().getString(R.string.order_attention_first);
            strSecondDetail_no_email = getResources().getString(R.string.order_attention_second_en);
            strThirdDetail = getResources().getString(R.string.order_attention_third);
            strButton = "Continue";
        } else {
            str_format = getResources().getString(R.string.order_attention_zh);
            mTvAttentionTitle.setText("注意");
            strChooseTitle = "您有两个选择:";
            strFirst = getResources().getString(R.string.order_attention_first_head_zh);
            strSecond = getResources().getString(R.string.order_attention_second_head_zh);
            strThird = getResources().getString(R.string.order_attention_third_head_zh);
            strFirstDetail = getResources().getString(R.string.order_attention_first_zh);
            strSecondDetail_no_email = getResources().getString(R.string.order_attention_second_zh);
            strThirdDetail = getResources().getString(R.string.order_attention_third_zh);
            strButton = "继续";
        }
        // The lookups can throw reflection exceptions, which are only printed. The affected value
        // then stays null, and String.format writes a null argument as the text null.
        try {
            phoneNumber = CompanyPropertyUtil.getPhoneNumber(this);
            shuttleEmail = CompanyPropertyUtil.getShuttleEmail(this);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Phone number and email are passed to the pattern in that order. The result is parsed as
        // HTML, so markup in the resource string is rendered rather than shown.
        attention = String.format(str_format, phoneNumber, shuttleEmail);
        tvAttention.setText(Html.fromHtml(attention));
        mTvChooseTitle.setText(strChooseTitle);
        mTvFirst.setText(strFirst);
        mTvFirstDetail.setText(strFirstDetail);
        mTvSecond.setText(strSecond);
        // Formatted after the branches because the user's email is the same argument in both
        // languages.
        strSecondDetail = String.format(strSecondDetail_no_email, user_email);
        mTvSecondDetail.setText(strSecondDetail);
        mTvThird.setText(strThird);
        mTvThirdDetail.setText(strThirdDetail);
        btnConfirm.setText(strButton);
    }

    @Override
    public void onBackPressed() {
        // Back only dismisses a progress dialog that is showing. super is not called, so this
        // method never finishes the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissDialog();
        }
    }

    @OnClick({5349, 5353, 5355, 4714})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_first) {
            selectPosition = 0;
            reSetRadioButton();
        }
        if (id == R.id.rl_second) {
            selectPosition = 1;
            reSetRadioButton();
        }
        if (id == R.id.rl_third) {
            selectPosition = 2;
            reSetRadioButton();
        }
        if (id == R.id.btn_confirm) {
            gotoNext();
        }
    }

    /**
     * Checks exactly one radio button to match selectPosition, so the three buttons act as a
     * group. It is called only after selectPosition has been set to 0, 1 or 2.
     */
    private void reSetRadioButton() {
        switch (selectPosition) {
            case 0:
                rbFirst.setChecked(true);
                rbSecond.setChecked(false);
                rbThird.setChecked(false);
                break;
            case 1:
                rbFirst.setChecked(false);
                rbSecond.setChecked(true);
                rbThird.setChecked(false);
                break;
            case 2:
                rbFirst.setChecked(false);
                rbSecond.setChecked(false);
                rbThird.setChecked(true);
                break;
        }
    }

    private void gotoNext() {
        // The intent is built before the switch, but only option 0 starts it. Options 1 and 2 set
        // their own result and finish this screen.
        Intent intent = new Intent(this, SecurityVerifyActivity.class);
        intent.putExtra(SELECTPOSITION, selectPosition);
        switch (selectPosition) {
            case 0://Verify now.
                intent.putExtra("orderCode", orderCode);
                intent.putExtra("total_charge", total_charge);
                intent.putExtra("name_on_card", name_on_card);
                intent.putExtra("billing_address", billing_address);
                intent.putExtra("travelerNames", travelerNames);
                // Started with request code 556. onActivityResult reacts to the result code 556,
                // whatever the request code.
                startActivityForResult(intent, 556);
                break;
            case 1://Verify later.
                laterOrder();
                break;
            case 2://Cancel this order.
                quitOrder();
                break;
        }
    }

    /**
     * Reports option 1 to the caller with result code 25 and the chosen index, without contacting
     * the server.
     */
    private void laterOrder() {
        Intent intent = new Intent();
        intent.putExtra(SELECTPOSITION, selectPosition);
        setResult(25, intent);
        finish();
    }

    /**
     * Sends a void request for orderCode. The screen closes only from the success callback. On
     * failure it stays open with option 2 still selected, and confirm can be pressed again to
     * retry.
     */
    private void quitOrder() {
        try {
            VoidOrder voidOrder = new VoidOrder();
            voidOrder.setOrderCode(orderCode);
            GetHttpResultTool tool = new GetHttpResultTool(voidOrder);
            tool.setTaskListener(this);
            tool.setCallback(new GetHttpResultTool.CallBack() {
                @Override
                public void success(Object o) {
                    Log.i("String", "success: " + o);
                    // The callback may run off the main thread, so setResult and finish are posted
                    // to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra(SELECTPOSITION, selectPosition);
                            setResult(25, intent);
                            finish();
                        }
                    });
                }

                @Override
                public void fail(Object o) {
                    // A failed void is only logged. The user gets no feedback, and the screen
                    // stays open.
                    Log.i("", "fail:------> " + o);
                }
            });
            tool.setPost(false);
            tool.execute();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key without passing it to super. Only other keys get the default
        // handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 556 from a started activity closes this screen too, with result 25 and the
        // selected index, passing the outcome back to this screen's caller.
        if (resultCode == 556) {
            Intent intent = new Intent();
            intent.putExtra(SELECTPOSITION, selectPosition);
            setResult(25, intent);
            finish();
        }
    }
}
