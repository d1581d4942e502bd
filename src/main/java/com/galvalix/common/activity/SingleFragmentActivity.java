/*
 * Hosts one fragment of type T in a fixed container and reuses it after the activity is recreated.
 * onCreate sets the layout, obtains or creates the fragment, and then adds the status bar view to
 * the root layout. Subclasses supply the fragment through createSingleFragment and may adjust it
 * in configureSingleFragment.
 */
package com.galvalix.common.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galvalix.common.R;
import com.galvalix.common.utils.StatusBarUtils;

public abstract class SingleFragmentActivity<T extends Fragment> extends CompanyBaseActivity {

    private LinearLayout linearLayout;

    protected T singleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // Must follow setContentView, because the fragment container is part of that layout.
        initSingleFragment();

        linearLayout = (LinearLayout) findViewById(R.id.fragment_ll);
        StatusBarUtils.addStatusView(linearLayout, this);
    }

    protected void initSingleFragment() {
        FragmentManager fm = getSupportFragmentManager();

        // After recreation the FragmentManager has already restored the fragment into the
        // container, so it is reused here instead of being added twice. The cast to T is
        // unchecked.
        singleFragment = (T) fm.findFragmentById(R.id.fragment_container);
        if (singleFragment == null) {
            singleFragment = createSingleFragment();

            // A subclass may return null. In that case nothing is added, and singleFragment is
            // still null when configureSingleFragment runs.
            if (singleFragment != null) {
                fm.beginTransaction().add(R.id.fragment_container, singleFragment).commit();
            }
        }

        configureSingleFragment();

    }

    protected abstract T createSingleFragment();

    protected void configureSingleFragment() {
    }

}
