/*
 * Binds destination search results, painting the first case-insensitive match of the current
 * keyword in red through an HTML font tag.
 */
package com.quarevel.mvp.destination;

import android.text.Html;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevel.entry.TourBean;
import com.quarevel.main.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @function 搜索结果列表的适配器
 */
public class DestinationSearchAdapter extends BaseQuickAdapter<TourBean, BaseViewHolder> {
    /**
     * Held lower-cased by setKeyWord; null or empty until then, which makes convert show plain
     * names.
     */
    private String keyWord;

    DestinationSearchAdapter(int layoutResId, List<TourBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TourBean item) {
        if (TextUtils.isEmpty(keyWord)) {
            helper.setText(R.id.item_destination_search_tv, item.getName());
        } else {
            // 将名称中匹配关键字的部分标红
            String name = item.getName();
            int index = item.getName().toLowerCase().indexOf(keyWord);
            int end = index + keyWord.length();
            // The slice is taken from the original name so its case is kept; for example name Bali
            // with keyword ba gives index 0, end 2 and temp Ba.
            String temp = item.getName().substring(index, end);
            // Quoting keeps regex characters in the name literal on both sides of replaceFirst.
            helper.setText(R.id.item_destination_search_tv, Html.fromHtml(name.replaceFirst(Pattern.quote(temp), Matcher.quoteReplacement("<font color='#FF0000'>" + temp + "</font>"))));
        }
    }

    void setKeyWord(String keyWord) {
        this.keyWord = keyWord.toLowerCase();
    }
}
