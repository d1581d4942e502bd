package com.galvalix.common.mvp;

/**
 * Actions a presenter may call on its attached view.
 */
public interface IView {

    void showLoading();//显示等待

    void hideLoading();//隐藏等待

    void showMessage(String message);//显示消息

    void killMyself();//退出当前
}
