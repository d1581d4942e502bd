/*
 * Lists the saved credit cards from BaseLoginInfo, with an add button that opens
 * EditCreditCardActivity and a delete action on each row. A row marked for local delete is removed
 * at once; any other row is removed only after a ManagerCreditCardAsync request with action "3"
 * succeeds. Edit-screen results 101, 102 and 103 add, modify or remove cards in the adapter, and
 * each change sets isChange. When the screen was opened with ISFROMSELECT, leaving it returns
 * result 2574 so the selection screen refreshes.
 */
package com.galvalix.common.activity.userInfo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalix.common.R;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.adapter.CreditCardAdapter;
import com.galvalix.common.asyncTask.ManagerCreditCardAsync;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.entry.CreditCard;
import com.galvalix.common.utils.DrawableTools;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.widget.BaseTitleBar;
import com.mikepenz.ionicons_typeface_library.Ionicons;

import java.util.List;

/**
 * 管理信用卡列表
 */

public class MagrCreditCardActivity extends CompanyBaseActivity {

    /**
     * Intent extra key. When true, changes are reported back to the opener with result code 2574
     * on exit.
     */
    public static final String  ISFROMSELECT="IS_FROM_SELECT";
    private List<CreditCard> creditCardList;
    private CreditCardAdapter creditCardAdapter;
    private TextView tvNoResult;
    /**
     * Set by every add, edit or delete. Together with isFromSelect it decides the exit result.
     */
    private boolean isChange;
    private boolean isFromSelect;
    /**
     * The id and default flag of the last row whose delete was tapped. onTaskSucceed uses them
     * because the task reports only its params.
     */
    private String ccid;
    private boolean isDefault;
    private boolean mIsLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_listview);
        mIsLogin = getIntent().getBooleanExtra("isLogin",false);
        isFromSelect = getIntent().getBooleanExtra(ISFROMSELECT, false);
        initView();
    }

    private void initView () {
        createTitleBar(getString(R.string.my_credit_card));

        int iconColor = getResources().getColor(R.color.defaultWhite);
        // Builds a white add glyph, then gives it a square of top_bar_right_drawable pixels so it
        // fits the title bar's right slot.
        Drawable drawable = DrawableTools.getIconsDrawable(this, Ionicons.Icon.ion_android_add, iconColor);
        int width = getResources().getDimensionPixelOffset(R.dimen.top_bar_right_drawable);
        drawable.setBounds(0,0,width,width);
        setThemeMode();
        titleBar.setRightImageDrawable(drawable);
        titleBar.setTitleBarOnClickListener(new BaseTitleBar.OnTitleBarClickListener() {
            @Override
            public void rightClick() {
                Intent intent  = new Intent(MagrCreditCardActivity.this,EditCreditCardActivity.class);
                // Request code 1. The edit screen replies with 101, 102 or 103, which
                // onActivityResult handles.
                intent.putExtra("MANAGER_TYPE",1);
                intent.putExtra("CAN_SELECT_SAVE",true);
                intent.putExtra("isLogin",mIsLogin);
                startActivityForResult(intent,1);
            }

            @Override
            public void leftClick() {
                // Result 2574 is set only when the screen was opened for selection and something
                // changed.
                if(isFromSelect && isChange)
                    setResult(2574);
                finish();
            }
        });
        creditCardList = BaseLoginInfo.getInstance().getCreditCardList(this);
        creditCardAdapter = new CreditCardAdapter(this, creditCardList,mIsLogin);
        creditCardAdapter.setOnDeleteClickListener(new CreditCardAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(String cid,boolean isDefault,boolean isLocalDelete) {
                MagrCreditCardActivity.this.ccid = cid;
                MagrCreditCardActivity.this.isDefault = isDefault;
                // A local delete removes the row right away with no server call. Otherwise the row
                // stays until onTaskSucceed sees action "3".
                if(isLocalDelete){
                    isChange=true;
                    MagrCreditCardActivity.this.creditCardAdapter.deleteCreditCard(ccid,MagrCreditCardActivity.this.isDefault);
                    showNoResult();
                }else{
                    ManagerCreditCardAsync async = new ManagerCreditCardAsync(MagrCreditCardActivity.this, "3", cid);
                    asynTaskBeforeSend(async);
                }
            }
        });
        ListView listView = (ListView) findViewById(R.id.listView);
        // Must be looked up before showNoResult below, which sets this view's visibility.
        tvNoResult = (TextView) findViewById(R.id.noResult);
        if(LanguageUtils.isChinese()){
            tvNoResult.setText(R.string.noData_zh);
        }else{
            tvNoResult.setText(R.string.noData_en);
        }
        showNoResult();
        listView.setAdapter(creditCardAdapter);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acting only when the repeat count is 0 lets a held back key finish the screen just once.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&event.getRepeatCount() == 0) {
            if(isFromSelect && isChange)
                setResult(2574);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the adapter's count, so it reflects the cards the adapter has added or removed rather
     * than the creditCardList field.
     */
    private void showNoResult() {
        if (creditCardAdapter.getCount() != 0){
            tvNoResult.setVisibility(View.GONE);
        }else{
            tvNoResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent skips every case, so a cancelled edit changes nothing.
        if (data != null)
            switch (resultCode) {
                case 101://新增信用卡
                    isChange = true;
                    CreditCard creditCard = (CreditCard) data.getSerializableExtra("MANAGER_CREDIT_CARD");
                    creditCardAdapter.addCreditCard(creditCard);
                    showNoResult();
                    break;
                case 102://修改信用卡
                    isChange = true;
                    creditCard = (CreditCard) data.getSerializableExtra("MANAGER_CREDIT_CARD");
                    creditCardAdapter.setModifyCreditCard(creditCard);
                    showNoResult();
                    break;
                case 103://删除信用卡
                    isChange = true;
                    // Note the order: the extra named DELETE_CREDIT_CARD_ID is passed first and
                    // DEFAULT_CREDIT_CARD_ID second, as (deleted id, default id).
                    String cid = data.getStringExtra("DEFAULT_CREDIT_CARD_ID");
                    String did = data.getStringExtra("DELETE_CREDIT_CARD_ID");
                    creditCardAdapter.deleteCreditCard(did, cid);
                    showNoResult();
                    break;
            }
    }

    @Override
    public boolean onTaskSucceed(int flag, String... params) {
        // Acts only when the base class accepts the result and exactly two params arrive.
        // params[1] holds the action code sent with the task.
        if (super.onTaskSucceed(flag, params) && params.length == 2) {
            if ("3".equals(params[1])) {
                isChange = true;
                creditCardAdapter.deleteCreditCard(ccid,isDefault);
                showNoResult();
            }
            return true;
        }
        return false;
    }

}
