/*
 * Base for the app's activities that sets the title bar logo after the parent builds the bar: the
 * CN logo when LanguageUtils reports Chinese, the EN logo otherwise.
 */
package com.quarevel.main;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.mvp.IPresenter;
import com.galvalix.common.utils.LanguageUtils;

public abstract class BaseActivity<P extends IPresenter> extends CompanyBaseActivity<P> {

    public void createTitleBarShowLogo() {
        super.createTitleBarShowLogo();
        if (LanguageUtils.isChinese()) {
            titleBar.setLogo(R.drawable.home_icon_cn_bar);
        } else {
            titleBar.setLogo(R.drawable.home_icon_en_bar);
        }
    }

}
