/*
 * Connects an activity's layout views to its fields and click handler, and later undoes that. The
 * constructor looks up each view by resource ID in a source view and assigns it to a field on the
 * target activity. It also attaches a debounced click listener to the three rows and the confirm
 * button, and all four forward to the activity's single onViewClicked method. Those clickable
 * views are also kept in this object's own fields, so unbind can remove their listeners after it
 * has nulled every view field on the activity.
 */
package com.galvalix.common.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvalix.common.R;

public class SecurityVerifyStepOneActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value afterwards marks the binding as
   * already released.
   */
  private SecurityVerifyStepOneActivity target;

  /**
   * Kept only so unbind can detach the listener from this row; the next three fields follow the
   * same pattern.
   */
  private View rlFirstView;

  private View rlSecondView;

  private View rlThirdView;

  private View btnConfirmView;

  public SecurityVerifyStepOneActivity_ViewBinding(SecurityVerifyStepOneActivity target) {
    // Uses the window's decor view as the search root, so IDs anywhere in the activity's content
    // are found; setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public SecurityVerifyStepOneActivity_ViewBinding(final SecurityVerifyStepOneActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the ID is absent or the view is not a
    // RadioButton. A layout change that drops or retypes a view therefore shows up at binding
    // time, not at first use.
    target.rbFirst = Utils.findRequiredViewAsType(source, R.id.rb_first, "field 'rbFirst'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.rl_first, "field 'rlFirst' and method 'onViewClicked'");
    target.rlFirst = Utils.castView(view, R.id.rl_first, "field 'rlFirst'", RelativeLayout.class);
    rlFirstView = view;
    // The listener forwards the clicked view itself, so onViewClicked has to tell the three rows
    // and the button apart by the view it receives, for example by its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rbSecond = Utils.findRequiredViewAsType(source, R.id.rb_second, "field 'rbSecond'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.rl_second, "field 'rlSecond' and method 'onViewClicked'");
    target.rlSecond = Utils.castView(view, R.id.rl_second, "field 'rlSecond'", RelativeLayout.class);
    rlSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rbThird = Utils.findRequiredViewAsType(source, R.id.rb_third, "field 'rbThird'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.rl_third, "field 'rlThird' and method 'onViewClicked'");
    target.rlThird = Utils.castView(view, R.id.rl_third, "field 'rlThird'", RelativeLayout.class);
    rlThirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The confirm button shares the same onViewClicked handler as the three rows.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    target.mTvAttentionTitle = Utils.findRequiredViewAsType(source, R.id.tv_attention_title, "field 'mTvAttentionTitle'", TextView.class);
    target.mTvChooseTitle = Utils.findRequiredViewAsType(source, R.id.tv_choose_title, "field 'mTvChooseTitle'", TextView.class);
    target.mTvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'mTvFirst'", TextView.class);
    target.mTvFirstDetail = Utils.findRequiredViewAsType(source, R.id.tv_first_detail, "field 'mTvFirstDetail'", TextView.class);
    target.mTvThird = Utils.findRequiredViewAsType(source, R.id.tv_third, "field 'mTvThird'", TextView.class);
    target.mTvThirdDetail = Utils.findRequiredViewAsType(source, R.id.tv_third_detail, "field 'mTvThirdDetail'", TextView.class);
    target.mTvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mTvSecond'", TextView.class);
    target.mTvSecondDetail = Utils.findRequiredViewAsType(source, R.id.tv_second_detail, "field 'mTvSecondDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    SecurityVerifyStepOneActivity target = this.target;
    // A second call throws instead of doing nothing, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbFirst = null;
    target.rlFirst = null;
    target.rbSecond = null;
    target.rlSecond = null;
    target.rbThird = null;
    target.rlThird = null;
    target.btnConfirm = null;
    target.tvAttention = null;
    target.mTvAttentionTitle = null;
    target.mTvChooseTitle = null;
    target.mTvFirst = null;
    target.mTvFirstDetail = null;
    target.mTvThird = null;
    target.mTvThirdDetail = null;
    target.mTvSecond = null;
    target.mTvSecondDetail = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so these views
    // no longer reference it after unbinding.
    rlFirstView.setOnClickListener(null);
    rlFirstView = null;
    rlSecondView.setOnClickListener(null);
    rlSecondView = null;
    rlThirdView.setOnClickListener(null);
    rlThirdView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
