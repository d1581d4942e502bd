package com.galvalix.common.activity;

import android.view.KeyEvent;

import com.galvalix.common.fragment.BaseWebViewFragment;
import com.galvalix.common.fragment.CommonWebViewFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * A screen that shows one web-view fragment: the fragment class named by the subclass's type
 * argument (its bound where the subclass passes a type variable on), CommonWebViewFragment where
 * the subclass names none. Back goes back in the page before it closes the screen.
 */
public class BaseWebViewActivity<T extends BaseWebViewFragment> extends SingleFragmentActivity<T> {

    @SuppressWarnings("unchecked")
    @Override
    protected T createSingleFragment() {
        try {
            return (T) fragmentClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Class<?> fragmentClass() {
        for (Class<?> c = getClass(); c != BaseWebViewActivity.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof TypeVariable) {
                    argument = ((TypeVariable<?>) argument).getBounds()[0];
                }
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
            }
        }
        return CommonWebViewFragment.class;
    }

    /**
     * The page this screen shows, where the screen builds it itself; null leaves the fragment's
     * own page.
     */
    protected String getLoadUrl() {
        return null;
    }

    @Override
    protected void configureSingleFragment() {
        String url = getLoadUrl();
        if (url != null && singleFragment instanceof CommonWebViewFragment) {
            ((CommonWebViewFragment) singleFragment).setLoadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && singleFragment != null && singleFragment.goBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
