/*
 * Looks up every view DestinationSearchActivity uses by id, starting from a given root, and
 * assigns each straight into a field of the activity; unbind later sets all of them back to null.
 * The two constructors differ only in the root, the one-argument form starting from the window's
 * decor view. The lookups run in a fixed order, and the first missing id or mismatched type aborts
 * construction with ButterKnife's IllegalStateException, leaving the fields after it unset.
 */
package com.quarevel.mvp.destination;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.galvalix.common.widget.MyLetterListView;
import com.quarevel.main.R;

public class DestinationSearchActivity_ViewBinding implements Unbinder {
    /**
     * Set once in the constructor and cleared by unbind; a null value means the bindings are gone.
     */
    private DestinationSearchActivity target;

    public DestinationSearchActivity_ViewBinding(DestinationSearchActivity target) {
        // Requires setContentView to have run, since the decor view must already contain the
        // layout for the required lookups to succeed.
        this(target, target.getWindow().getDecorView());
    }

    public DestinationSearchActivity_ViewBinding(DestinationSearchActivity target, View source) {
        // Each field receives exactly the type named in its lookup, so the activity's field must
        // be declared as that type or a supertype and be visible from this package.
        this.target = target;

        // Each quoted string only labels the field in ButterKnife's error message when the lookup
        // fails; it plays no part in finding the view.
        target.rootFL = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_root, "field 'rootFL'", FrameLayout.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_cl, "field 'coordinatorLayout'", CoordinatorLayout.class);

        target.topLL = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_top_LL, "field 'topLL'", LinearLayout.class);
        target.searchET = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_et, "field 'searchET'", EditText.class);
        target.cancelTV = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_cancel, "field 'cancelTV'", TextView.class);

        target.searchRV = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_search_rv, "field 'searchRV'", RecyclerView.class);
        target.noSearchResultTV = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_no_result_tv, "field 'noSearchResultTV'", TextView.class);
        target.clearIV = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_clear_iv, "field 'clearIV'", ImageView.class);

        target.currentLocationLL = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_current_ll, "field 'currentLocationLL'", LinearLayout.class);
        target.currentLocationItemLL = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_current_item_ll, "field 'currentLocationItemLL'", LinearLayout.class);
        target.currentLocationTV = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_current_tv, "field 'currentLocationTV'", TextView.class);
        target.currentProgressBar = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_current_pb, "field 'currentProgressBar'", ProgressBar.class);
        // Uses the untyped findRequiredView, so currentAnimationView is held as a plain View
        // whatever its widget class.
        target.currentAnimationView = Utils.findRequiredView(source, R.id.activity_destination_search_current_animation_view, "field 'currentAnimationView'");

        target.departureSelectedLL = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_departure_selected_ll, "field 'departureSelectedLL'", LinearLayout.class);
        target.departureSelectedTV = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_departure_selected_tv, "field 'departureSelectedTV'", TextView.class);

        target.recentLL = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_recent_ll, "field 'recentLL'", LinearLayout.class);
        target.recentRV = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_recent_rv, "field 'recentRV'", RecyclerView.class);
        target.deleteRecentIV = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_recent_iv, "field 'deleteRecentIV'", ImageView.class);

        target.allDestinationRL = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_all_destination_rl, "field 'allDestinationRL'", RelativeLayout.class);
        target.destinationRV = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_all_destination_rv, "field 'destinationRV'", RecyclerView.class);
        // MyLetterListView comes from com.galvalix.common.widget and is bound here the same way as
        // the framework views.
        target.myLetterListView = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_letter_lv, "field 'myLetterListView'", MyLetterListView.class);

        // TabLayout is the Material Components class named in the imports, so a layout using
        // another tab widget under this id would fail the type check.
        target.destinationTL = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_country_tl, "field 'destinationTL'", TabLayout.class);
        target.contentTitleTV = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_destination_title, "field 'contentTitleTV'", TextView.class);

        target.numTV = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_selected_num_tv, "field 'numTV'", TextView.class);
        target.selectNumTV = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_num, "field 'selectNumTV'", TextView.class);

        target.completeTV = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_bottom_complete_tv, "field 'completeTV'", TextView.class);
        // selectedView is also bound untyped, the second of the two plain View fields.
        target.selectedView = Utils.findRequiredView(source, R.id.activity_destination_search_bottom_select_v, "field 'selectedView'");
        target.bottomEarthIV = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_bottom_iv, "field 'bottomEarthIV'", ImageView.class);
        target.bottomSelectedRL = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_bottom_selected_rl, "field 'bottomSelectedRL'", RelativeLayout.class);
        // The lookup creates and attaches nothing; it only finds windowParentFL among views
        // already inflated under the same root as the rest.
        target.windowParentFL = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_window_fl, "field 'windowParentFL'", FrameLayout.class);

        target.selectedRL = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_select_rl, "field 'selectedRL'", RelativeLayout.class);
        target.selectedTitleTV = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_select_title, "field 'selectedTitleTV'", TextView.class);
        target.selectedRV = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_select_rv, "field 'selectedRV'", RecyclerView.class);
        target.deleteSelectIV = Utils.findRequiredViewAsType(source, R.id.activity_destination_search_select_iv, "field 'deleteSelectIV'", ImageView.class);
    }

    /**
     * Clears all 34 fields set by the constructor; a field added there must get a matching null
     * here, or the activity keeps that view after unbind.
     */
    @Override
    public void unbind() {
        DestinationSearchActivity target = this.target;
        // A second unbind throws rather than silently doing nothing, because the first call
        // already dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The local copy keeps the activity reachable for the clearing below while the binding
        // itself lets go of it at once.
        this.target = null;

        // The clearing order mirrors the lookup order, which keeps the two lists easy to compare;
        // the order itself has no effect.
        target.rootFL = null;
        target.coordinatorLayout = null;

        target.topLL = null;
        target.searchET = null;
        target.cancelTV = null;

        target.searchRV = null;
        target.noSearchResultTV = null;
        target.clearIV = null;

        target.currentLocationLL = null;
        target.currentLocationItemLL = null;
        target.currentLocationTV = null;
        target.currentProgressBar = null;
        target.currentAnimationView = null;

        target.departureSelectedLL = null;
        target.departureSelectedTV = null;

        target.recentLL = null;
        target.recentRV = null;
        target.deleteRecentIV = null;

        target.allDestinationRL = null;
        target.destinationRV = null;
        target.myLetterListView = null;

        target.destinationTL = null;
        target.contentTitleTV = null;

        target.numTV = null;
        target.selectNumTV = null;

        target.completeTV = null;
        target.selectedView = null;
        target.bottomEarthIV = null;
        target.bottomSelectedRL = null;
        target.windowParentFL = null;

        target.selectedRL = null;
        target.selectedTitleTV = null;
        target.selectedRV = null;
        target.deleteSelectIV = null;
    }
}
