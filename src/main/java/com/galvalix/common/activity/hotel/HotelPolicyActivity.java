/*
 * Shows a hotel's cancellation policy, taken as HTML text from the POLICY_KEY Intent extra.
 * onCreate calls initView to find the views and set zh or en headings, then initData, which sets
 * the title, reduces the HTML to the list items that MatchHtmlElementAttrValue returns for "li",
 * and shows them one per line. The special remarks section is always hidden. initView must run
 * first because initData writes into the views it looks up.
 */
package com.galvalix.common.activity.hotel;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalix.common.R;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.MatchHtmlElementAttrValue;

import java.util.List;

public class HotelPolicyActivity extends CompanyBaseActivity{

    private LinearLayout mLl_special_remarks;//special remarks:
    private LinearLayout mLl_cancellation_policies;
    private TextView policy_tv_text;
    /**
     * Callers put the policy HTML under this key when starting the activity.
     */
    public static final String POLICY_KEY="policy_key";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_hotel_policy);
        initView();
        initData();
    }


    public void initData() {
        Resources resources=getResources();
        createTitleBar(LanguageUtils.isChinese()?  resources.getString(R.string.terms_and_conditions_zh) : resources.getString(R.string.terms_and_conditions_en));
        Intent intent=getIntent();
        String jsString=intent.getStringExtra(POLICY_KEY);

        mLl_cancellation_policies.setVisibility(View.VISIBLE);
        // The items become one line each, with no trailing newline: ["A", "B", "C"] becomes
        // "A\nB\nC", and an empty list leaves the text empty.
        List<String> ul= MatchHtmlElementAttrValue.match(jsString,"li");
        StringBuffer collect=new StringBuffer();
        for (int i=0;i<ul.size();i++){
            // The last item is appended without a separator and ends the loop.
            if (i==ul.size()-1){
                collect.append(ul.get(i));
                break;
            }
            collect.append(ul.get(i)).append("\n");
        }
        policy_tv_text.setText(collect);

        // Hidden unconditionally, so only the cancellation section is ever visible.
        mLl_special_remarks.setVisibility(View.GONE);
    }

    public void initView(){
        policy_tv_text=(TextView)findViewById(R.id.policy_tv_text);
        mLl_special_remarks=(LinearLayout)findViewById(R.id.ll_special_remarks);
        mLl_cancellation_policies=(LinearLayout)findViewById(R.id.ll_cancellation_policies);

        TextView tvCan,tvSit;
        tvCan=(TextView)findViewById(R.id.tv_cancellation_policies);
        tvSit=(TextView)findViewById(R.id.tv_special_remarks_title);
        if (LanguageUtils.isChinese()){
            tvCan.setText(getString(R.string.hotel_cancellation_policies_zh));
            tvSit.setText(getString(R.string.special_remarks_zh));
        }else {
            tvCan.setText(getString(R.string.hotel_cancellation_policies_en));
            tvSit.setText(getString(R.string.special_remarks_en));
        }
    }
}
