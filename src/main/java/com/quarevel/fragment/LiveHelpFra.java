/*
 * Shows the help chat page in a web view without this fragment's toolbar, choosing the Chinese or
 * international page by the current app language. It injects a style that hides the header icon,
 * and removes the page's stored user on logout before the base logout handling.
 */
package com.quarevel.fragment;

import android.view.View;

import com.galvalix.common.entry.event.LogoutEvent;
import com.galvalix.common.fragment.BaseWebViewFragment;
import com.galvalix.common.utils.LanguageUtils;
import com.quarevel.main.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveHelpFra extends BaseWebViewFragment {

    @Override
    public String getTabTitle() {
        return null;
    }

    @Override
    protected String getLoadUrl() {
        if(LanguageUtils.isChinese())return "https://www.quarevel.cn/chat/live-cntaketours.html";
        else return "https://www.quarevel.com/chat/live-quarevel.html";
    }

    public static LiveHelpFra newInstance(){
        return new LiveHelpFra();
    }

    @Override
    public boolean needRefreshData() {
        return false;
    }

    @Override
    protected String getWebViewTitle() {
        return getString(R.string.help);
    }

    @Override
    protected void initData() {
        // Login is handled inside the page, and the fixed help title is used instead of the page
        // title.
        handleLoginInside = true;
        useWebTitle = false;
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public String getInjectedJavaScriptBeforeContentLoaded() {
        // Runs before page content loads and adds a style rule hiding .fa elements inside .header.
        return "var style = document.createElement('style');\n" +
                "style.setAttribute('style', 'text/css');\n" +
                "style.innerHTML = '.header>.fa{display:none;}';\n" +
                "document.head.appendChild(style);";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onLogoutEvent(LogoutEvent event) {
        // Clears the page's global-user entry from localStorage so the chat page no longer sees
        // the logged-out user.
        evaluateJavascript("window.localStorage.removeItem('global-user');");
        super.onLogoutEvent(event);
    }
}
