/*
 * Lists the saved credit cards so the user can pick one. Tapping a row returns that CreditCard
 * with result 2574. The right title button opens MagrCreditCardActivity for selection. When it
 * returns 2574, the list and the default id are reloaded from BaseLoginInfo, initCreditCard picks
 * the card to highlight, and isChange makes the back button return that card.
 */
package com.galvalix.common.activity.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalix.common.R;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.adapter.CreditCardSelectAdapter;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.entry.CreditCard;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.widget.BaseTitleBar;

import java.util.List;

/**
 * Function: 选择信用卡
 */
public class SelectCreditCardActivity extends CompanyBaseActivity {
    private List<CreditCard> creditCardList;
    private String ccid;
    private String defaultCCId;   // 默认信用卡id
    private CreditCardSelectAdapter adapter;
    private TextView tvNoResult;
    private CreditCard creditCard;
    private boolean isChange;
    /**
     * Intent extra key for the caller's current card id, used to choose the highlighted card after
     * a reload.
     */
    public  final static String SELECT_CCID="SELECT_CCID";
    public final static String SELECT_CREDITCARD="SELECT_CREDITCARD";
    private boolean mIsLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_listview);
        ccid =  getIntent().getStringExtra(SELECT_CCID);
        mIsLogin = getIntent().getBooleanExtra("isLogin",false);
        initView();
    }

    private void initView(){
        createTitleBar(getString(R.string.select_credit_card));
        tvNoResult = (TextView) findViewById(R.id.noResult);
        if(LanguageUtils.isChinese()){
            tvNoResult.setText(R.string.noData_zh);
            titleBar.setRightText(getString(R.string.manage_zh));
        }else{
            tvNoResult.setText(R.string.noData_en);
            titleBar.setRightText(getString(R.string.manage_en));
        }

        BaseLoginInfo info =BaseLoginInfo.getInstance();
        creditCardList =info.getCreditCardList(this);
        defaultCCId = info.getDefaultCreditCardId(this);
        // Depends only on the list, so it can run before the adapter is created.
        showNoResult();
        titleBar.setTitleBarOnClickListener(new BaseTitleBar.OnTitleBarClickListener() {
            @Override
            public void rightClick() {
                Intent intent = new Intent(SelectCreditCardActivity.this,MagrCreditCardActivity.class);
                intent.putExtra(MagrCreditCardActivity.ISFROMSELECT,true);
                intent.putExtra("isLogin",mIsLogin);
                startActivityForResult(intent,1);
            }

            @Override
            public void leftClick() {
                if(isChange){
                    // Returns the card chosen by initCreditCard. It is null if the reloaded list
                    // is empty.
                    setResult(2574,new Intent().putExtra(SELECT_CREDITCARD,creditCard));
                }
                finish();
            }
        });
        // Unlike the address adapter, the default id comes before the selected id here.
        adapter = new CreditCardSelectAdapter(this,creditCardList,defaultCCId,ccid);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the tapped card from the current creditCardList field.
                setResult(2574, new Intent().putExtra(SELECT_CREDITCARD,creditCardList.get(position)));
                finish();
            }
        });

    }

    /**
     * Picks the card to highlight. The first choice is the one whose id equals ccid, then the
     * default when defaultCCId is neither empty nor "0", then the first card. Without a ccid the
     * default still wins: ccid null and default "5" present selects card 5.
     */
    private void initCreditCard(){
        creditCard = null;
        if(!tools.isEmpty(creditCardList)){
            tvNoResult.setVisibility(View.GONE);
            for(CreditCard card:creditCardList){
                if(ccid != null && ccid.equals(card.getCreditCardId())){
                    creditCard = card;
                    break;
                }
            }
            if(creditCard==null){
                if("0".equals(defaultCCId)||TextUtils.isEmpty(defaultCCId)){
                    creditCard = creditCardList.get(0);
                }else{
                    for(CreditCard card:creditCardList){
                        if(defaultCCId.equals(card.getCreditCardId())){
                            creditCard = card;
                            break;
                        }
                    }
                    // A default id that matches no card falls back to the first card.
                    if(creditCard==null)
                        creditCard = creditCardList.get(0);
                }

            }
            adapter.setSelectCCId(creditCard.getCreditCardId());

        }else{
            // An empty list leaves nothing selected, so leaving afterwards returns a null card.
            tvNoResult.setVisibility(View.VISIBLE);
            creditCard = null;
        }
    }

    private void showNoResult(){
        if(creditCardList!=null && creditCardList.size()!=0){
            tvNoResult.setVisibility(View.GONE);
        }else{
            tvNoResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only 2574 triggers a reload, which the manage screen sends only when its list changed.
        if (resultCode == 2574) {
            BaseLoginInfo info =BaseLoginInfo.getInstance();
            creditCardList =info.getCreditCardList(this);
            defaultCCId = info.getDefaultCreditCardId(this);
            initCreditCard();
            // Updates the adapter's default marker to the reloaded id before the list is redrawn.
            adapter.changeDefaultCCId(defaultCCId);
            findViewById(R.id.listView).setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            findViewById(R.id.listView).setVisibility(View.VISIBLE);
            // Makes the back button return the reselected card to the caller.
            isChange = true;
        }
    }
}
