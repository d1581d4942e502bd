/*
 * Connects SecurityVerifyActivity to its layout. The constructor looks up each view by resource id
 * and stores it in the activity's fields. Clicks on seven of these views go to the activity's
 * single onViewClicked handler: the three image buttons, the confirm button and the three delete
 * containers. Those seven views are also kept in this object's own fields so that unbind can
 * detach their listeners later. After one unbind call, the activity's view fields are null and no
 * click reaches it; a second call throws.
 */
package com.galvalix.common.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvalix.common.R;

public class SecurityVerifyActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
     */
    private SecurityVerifyActivity target;

    /**
     * The seven clickable views, kept only so unbind can remove the listeners installed on them.
     * Each is non-null from construction until unbind.
     */
    private View creditFrontButtonView;
    private View photoIdButtonView;
    private View signatureButtonView;
    private View confirmButtonView;
    private View deleteCreditFrontView;
    private View deletePhotoIdView;
    private View deleteSignatureView;

    /**
     * Binds against the window's decor view, so every id is searched across the whole activity
     * window. The content view must already be set, or the required lookups find nothing and
     * throw.
     */
    public SecurityVerifyActivity_ViewBinding(SecurityVerifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required. A missing id, or a view of the wrong class, stops binding with an
     * exception whose message uses the description string, such as "field 'tvVerifyCredit'".
     * Fields are filled card by card (credit front, photo id, signature), then confirm, then the
     * delete rows and labels.
     */
    public SecurityVerifyActivity_ViewBinding(final SecurityVerifyActivity target, View source) {
        this.target = target;

        // Holds each clickable view between its lookup, its cast and its listener setup.
        View view;
        target.tvVerifyCredit = Utils.findRequiredViewAsType(source, R.id.tv_verify_credit, "field 'tvVerifyCredit'", TextView.class);
        target.ivCreditFront = Utils.findRequiredViewAsType(source, R.id.iv_credit_front, "field 'ivCreditFront'", ImageView.class);
        // Looked up as a plain View first because the same object fills the typed field and also
        // receives the listener. castView then checks that it is an ImageButton.
        view = Utils.findRequiredView(source, R.id.ibtn_credit_front, "field 'ibtnCreditFront' and method 'onViewClicked'");
        target.ibtnCreditFront = Utils.castView(view, R.id.ibtn_credit_front, "field 'ibtnCreditFront'", ImageButton.class);
        creditFrontButtonView = view;
        // All seven listeners forward to the same onViewClicked, which must tell the sources apart
        // by view id. The debouncing base class ignores a click that arrives before its posted
        // re-enable step has run on the main thread, so a quick double tap calls doClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llVerifyCredit = Utils.findRequiredViewAsType(source, R.id.ll_verify_credit, "field 'llVerifyCredit'", LinearLayout.class);
        target.tvVerifyId = Utils.findRequiredViewAsType(source, R.id.tv_verify_id, "field 'tvVerifyId'", TextView.class);
        target.ivPhotoId = Utils.findRequiredViewAsType(source, R.id.iv_photo_id, "field 'ivPhotoId'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ibtn_photo_id, "field 'ibtnPhotoId' and method 'onViewClicked'");
        target.ibtnPhotoId = Utils.castView(view, R.id.ibtn_photo_id, "field 'ibtnPhotoId'", ImageButton.class);
        photoIdButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llVerifyId = Utils.findRequiredViewAsType(source, R.id.ll_verify_id, "field 'llVerifyId'", LinearLayout.class);
        target.tvVerifySignature = Utils.findRequiredViewAsType(source, R.id.tv_verify_signature, "field 'tvVerifySignature'", TextView.class);
        target.ivSignature = Utils.findRequiredViewAsType(source, R.id.iv_signature, "field 'ivSignature'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ibtn_signature, "field 'ibtnSignature' and method 'onViewClicked'");
        target.ibtnSignature = Utils.castView(view, R.id.ibtn_signature, "field 'ibtnSignature'", ImageButton.class);
        signatureButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llVerifySignature = Utils.findRequiredViewAsType(source, R.id.ll_verify_signature, "field 'llVerifySignature'", LinearLayout.class);
        // Confirm is typed as Button rather than ImageButton, so the cast here checks for Button.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        confirmButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvAddPhotoId = Utils.findRequiredViewAsType(source, R.id.tv_add_photo_id, "field 'mTvAddPhotoId'", TextView.class);
        target.mTvAddSignature = Utils.findRequiredViewAsType(source, R.id.tv_add_signature, "field 'mTvAddSignature'", TextView.class);
        target.ivCreditFrontDefault = Utils.findRequiredViewAsType(source, R.id.iv_credit_front_default, "field 'ivCreditFrontDefault'", ImageView.class);
        target.tvAddFront = Utils.findRequiredViewAsType(source, R.id.tv_add_front, "field 'tvAddFront'", TextView.class);
        // Each delete control is a LinearLayout container with its own listener. A tap anywhere in
        // that row reaches onViewClicked with the container's id.
        view = Utils.findRequiredView(source, R.id.ll_image_delete_credit_front, "field 'll_image_delete_credit_front' and method 'onViewClicked'");
        target.ll_image_delete_credit_front = Utils.castView(view, R.id.ll_image_delete_credit_front, "field 'll_image_delete_credit_front'", LinearLayout.class);
        deleteCreditFrontView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivPhotoIdDefault = Utils.findRequiredViewAsType(source, R.id.iv_photo_id_default, "field 'ivPhotoIdDefault'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_image_delete_photo_id, "field 'll_image_delete_photo_id' and method 'onViewClicked'");
        target.ll_image_delete_photo_id = Utils.castView(view, R.id.ll_image_delete_photo_id, "field 'll_image_delete_photo_id'", LinearLayout.class);
        deletePhotoIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The signature delete row fills the field mLlImageDelete, and the description string
        // names that field. A failure message therefore mentions mLlImageDelete, not the id name.
        view = Utils.findRequiredView(source, R.id.ll_image_delete_signature, "field 'mLlImageDelete' and method 'onViewClicked'");
        target.mLlImageDelete = Utils.castView(view, R.id.ll_image_delete_signature, "field 'mLlImageDelete'", LinearLayout.class);
        deleteSignatureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The remaining labels are display-only and get no listener, so unbind only nulls them.
        target.mTvSignatureDate = Utils.findRequiredViewAsType(source, R.id.tv_signature_date, "field 'mTvSignatureDate'", TextView.class);
        target.mTvAgreementInfo = Utils.findRequiredViewAsType(source, R.id.tv_agreement_info, "field 'mTvAgreementInfo'", TextView.class);
        target.mTvInformationOrderid = Utils.findRequiredViewAsType(source, R.id.tv_information_orderid, "field 'mTvInformationOrderid'", TextView.class);
        target.mTvInformationCharge = Utils.findRequiredViewAsType(source, R.id.tv_information_charge, "field 'mTvInformationCharge'", TextView.class);
        target.mTvInformationName = Utils.findRequiredViewAsType(source, R.id.tv_information_name, "field 'mTvInformationName'", TextView.class);
        target.mTvInformationAddress = Utils.findRequiredViewAsType(source, R.id.tv_information_address, "field 'mTvInformationAddress'", TextView.class);
        target.mTvIVerify = Utils.findRequiredViewAsType(source, R.id.tv_i_verify, "field 'mTvIVerify'", TextView.class);
        target.mTvCardHolderTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_holder_title, "field 'mTvCardHolderTitle'", TextView.class);
        target.mTvDeleteCreditFront = Utils.findRequiredViewAsType(source, R.id.tv_delete_credit_front, "field 'mTvDeleteCreditFront'", TextView.class);
        target.mTvDeletePhotoId = Utils.findRequiredViewAsType(source, R.id.tv_delete_photo_id, "field 'mTvDeletePhotoId'", TextView.class);
        target.mTvDeleteSignature = Utils.findRequiredViewAsType(source, R.id.tv_delete_signature, "field 'mTvDeleteSignature'", TextView.class);
        target.mTvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'mTvTerms'", TextView.class);
    }

    @Override
    public void unbind() {
        SecurityVerifyActivity target = this.target;
        // A second call finds target already null and throws here. Without this check it would
        // fail later on the nulled listener fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the steps below, so the guard above trips on any later call even if a
        // step below throws.
        this.target = null;

        // Every field assigned in the constructor is nulled here. A newly bound field needs a
        // matching line, or its view stays referenced after unbind.
        target.tvVerifyCredit = null;
        target.ivCreditFront = null;
        target.ibtnCreditFront = null;
        target.llVerifyCredit = null;
        target.tvVerifyId = null;
        target.ivPhotoId = null;
        target.ibtnPhotoId = null;
        target.llVerifyId = null;
        target.tvVerifySignature = null;
        target.ivSignature = null;
        target.ibtnSignature = null;
        target.llVerifySignature = null;
        target.btnConfirm = null;
        target.mTvAddPhotoId = null;
        target.mTvAddSignature = null;
        target.ivCreditFrontDefault = null;
        target.tvAddFront = null;
        target.ll_image_delete_credit_front = null;
        target.ivPhotoIdDefault = null;
        target.ll_image_delete_photo_id = null;
        target.mLlImageDelete = null;
        target.mTvSignatureDate = null;
        target.mTvAgreementInfo = null;
        target.mTvInformationOrderid = null;
        target.mTvInformationCharge = null;
        target.mTvInformationName = null;
        target.mTvInformationAddress = null;
        target.mTvIVerify = null;
        target.mTvCardHolderTitle = null;
        target.mTvDeleteCreditFront = null;
        target.mTvDeletePhotoId = null;
        target.mTvDeleteSignature = null;
        target.mTvTerms = null;

        // Listeners are removed from the views themselves because the views may outlive this
        // binding. Each field is non-null here, since the constructor's required lookups would
        // otherwise have thrown.
        creditFrontButtonView.setOnClickListener(null);
        creditFrontButtonView = null;
        photoIdButtonView.setOnClickListener(null);
        photoIdButtonView = null;
        signatureButtonView.setOnClickListener(null);
        signatureButtonView = null;
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
        deleteCreditFrontView.setOnClickListener(null);
        deleteCreditFrontView = null;
        deletePhotoIdView.setOnClickListener(null);
        deletePhotoIdView = null;
        deleteSignatureView.setOnClickListener(null);
        deleteSignatureView = null;
    }
}
