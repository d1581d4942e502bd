/*
 * Collects three images for one order (the credit card's front, a photo ID and a drawn signature),
 * uploads each to the server, then submits the upload results in one verification request and
 * finishes with result 556. A picture taken with the camera, or a signature returned from
 * SignatureActivity, is stored in its SecurityBitmap and uploaded at once; an UploadSubscriber
 * writes the short response body into that slot's success string. Confirm re-uploads only slots
 * whose string is still empty and, once all three are filled, calls confirmUpload. Positions 0, 2
 * and 3 name the front, photo ID and signature slots alike in cameraPosition, mPendingUploads and
 * setPositionSucess. Deleting a picture recycles its bitmap, disposes its pending upload and
 * empties its string.
 */
package com.galvalix.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvalix.common.R;
import com.galvalix.common.api.ServerManager;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.SecurityBitmap;
import com.galvalix.common.rx.RxUtil;
import com.galvalix.common.utils.CompanyPropertyUtil;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.DrawableTools;
import com.galvalix.common.utils.GetHttpResultTool;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.NetErrorUtils;
import com.galvalix.common.utils.ToastUtil;
import com.galvalix.common.webservice.VerifyCreditCard;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.orhanobut.logger.Logger;
import com.aldenex.common.util.PermissionListener;
import com.aldenex.common.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.observers.DisposableObserver;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SecurityVerifyActivity extends CommonPermissionActivity implements PermissionListener {
    /**
     * Request codes for startActivityForResult; onActivityResult tells the camera result for the
     * card front (100) from the photo ID (400), and the signature screen's result (300) from both.
     */
    private static final int REQUEST_SCAN_FRONT = 100;
    private static final int REQUEST_SCAN_BACK = 200;
    private static final int REQUEST_SIGNATURE = 300;
    private static final int REQUEST_SCAN_ID = 400;
    @BindView(R.id.tv_verify_credit)
    TextView tvVerifyCredit;
    @BindView(R.id.tv_add_front)
    TextView tvAddFront;
    @BindView(R.id.tv_add_photo_id)
    TextView mTvAddPhotoId;
    @BindView(R.id.tv_add_signature)
    TextView mTvAddSignature;
    @BindView(R.id.tv_verify_id)
    TextView tvVerifyId;
    @BindView(R.id.tv_verify_signature)
    TextView tvVerifySignature;
    @BindView(R.id.tv_i_verify)
    TextView mTvIVerify;
    @BindView(R.id.ibtn_credit_front)
    ImageButton ibtnCreditFront;
    @BindView(R.id.iv_credit_front_default)
    ImageView ivCreditFrontDefault;
    @BindView(R.id.iv_credit_front)
    ImageView ivCreditFront;
    @BindView(R.id.ibtn_photo_id)
    ImageButton ibtnPhotoId;
    @BindView(R.id.iv_photo_id_default)
    ImageView ivPhotoIdDefault;
    @BindView(R.id.iv_photo_id)
    ImageView ivPhotoId;
    @BindView(R.id.ibtn_signature)
    ImageButton ibtnSignature;
    @BindView(R.id.iv_signature)
    ImageView ivSignature;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_terms)
    TextView mTvTerms;
    @BindView(R.id.tv_agreement_info)
    TextView mTvAgreementInfo;
    @BindView(R.id.tv_signature_date)
    TextView mTvSignatureDate;
    @BindView(R.id.ll_image_delete_credit_front)
    LinearLayout ll_image_delete_credit_front;
    @BindView(R.id.ll_image_delete_photo_id)
    LinearLayout ll_image_delete_photo_id;
    @BindView(R.id.ll_image_delete_signature)
    LinearLayout mLlImageDelete;
    @BindView(R.id.ll_verify_credit)
    LinearLayout llVerifyCredit;
    @BindView(R.id.ll_verify_id)
    LinearLayout llVerifyId;
    @BindView(R.id.ll_verify_signature)
    LinearLayout llVerifySignature;
    @BindView(R.id.tv_delete_credit_front)
    TextView mTvDeleteCreditFront;
    @BindView(R.id.tv_delete_photo_id)
    TextView mTvDeletePhotoId;
    @BindView(R.id.tv_delete_signature)
    TextView mTvDeleteSignature;
    @BindView(R.id.tv_card_holder_title)
    TextView mTvCardHolderTitle;


    @BindView(R.id.tv_information_orderid)
    TextView mTvInformationOrderid;
    @BindView(R.id.tv_information_charge)
    TextView mTvInformationCharge;
    @BindView(R.id.tv_information_name)
    TextView mTvInformationName;
    @BindView(R.id.tv_information_address)
    TextView mTvInformationAddress;

    private String strVerifyCredit;
    private String strAddFront;
    private String strAdd_photo_id;
    private String strVerifySignature;
    private String strVerify_id;
    private String strIVerify;
    private String strDelete;
    private String strTerms;
    private boolean isChinese;
    private String strAddSignature;
    private String sAgeFormatString;
    /**
     * One holder per image; a null bitmap marks an empty slot, which checkPicNull reports before
     * any submit.
     */
    private SecurityBitmap mSignatureBitmap = new SecurityBitmap();
    private SecurityBitmap mCreditFrontBitmap = new SecurityBitmap();
    private SecurityBitmap mPhotoIdBitmap = new SecurityBitmap();
    /**
     * Read from the launching Intent in onCreate and sent both as the order_code form field of
     * each upload and in the final VerifyCreditCard request.
     */
    private String orderCode = "";
    /**
     * Slot chosen by the last camera button pressed (0 for the front, 2 for the photo ID), kept
     * across the permission round trip so gotoCamera can pick the request code afterwards.
     */
    private int cameraPosition;
    /**
     * Empty string means this image has no recorded upload yet; any other value is the response
     * body of a successful upload and is passed as-is to confirmUpload.
     */
    private String mCreditFrontUploadSuccess = "";
    private String mPhotoIdUploadSuccess = "";
    private String mSignatureUploadSuccess = "";
    /**
     * Pending upload per slot position, so deleting a picture can dispose its in-flight upload
     * before its late result could refill the cleared success string; only indices 0, 2 and 3 are
     * written by the shown code.
     */
    private final DisposableObserver<?>[] mPendingUploads = new DisposableObserver<?>[4];
    private String webName;
    private String total_charge;
    private String name_on_card;
    private String billing_address;
    private String travelerNames;
    /**
     * Static and shared by every instance; formats today's date for the signature line, e.g.
     * 2024-03-05 style, with English digits whatever the device locale.
     */
    public static SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public static final int ACTIVITY_VERIFY_BACK_RESULT = 556;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_verify);
        ButterKnife.bind(this);
        // Each extra is null when the caller did not supply it, and the null then shows as the
        // text "null" in the information lines built by initView.
        orderCode = getIntent().getStringExtra("orderCode");
        total_charge = getIntent().getStringExtra("total_charge");
        name_on_card = getIntent().getStringExtra("name_on_card");
        billing_address = getIntent().getStringExtra("billing_address");
        travelerNames = getIntent().getStringExtra("travelerNames");

        // Decided once here; every label, toast and the terms text below branch on this flag for
        // the life of the screen.
        isChinese = LanguageUtils.isChinese();

        initView();
    }

    @Override
    protected String getPermissionType() {
        return "Camera";
    }

    /**
     * Fills every label in English or Chinese, makes two parts of the terms text clickable,
     * formats the agreement sentence and shows or hides the terms line depending on company
     * configuration.
     */
    private void initView() {
        Date time = new Date();
        String format = sdf3.format(time.getTime());
        createTitleBar(getString(R.string.security_verification));
        if (!isChinese) {
            mTvSignatureDate.setText("Date: " +format );
            mTvInformationOrderid.setText("● Order ID:" + orderCode);
            mTvInformationCharge.setText("● Amount to be charged in USD $" + total_charge);
            mTvInformationName.setText("● Traveler’s name: " + travelerNames);
            mTvInformationAddress.setText("● Credit card holder’s billing address: " + billing_address);
            mTvCardHolderTitle.setText("Card holder’s Signature:");
            btnConfirm.setText("Submit");
            strTerms = getResources().getString(R.string.tv_terms_en);
            SpannableString spanString = new SpannableString(strTerms);
            // The span bounds are fixed character offsets into the English terms resource, so
            // editing that string means updating these numbers; bounds past the string's end make
            // setSpan throw IndexOutOfBoundsException.
            spanString.setSpan(new TextClick("Agreement"),58,72,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(new TextClick("Policy"),88,118,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mTvTerms.setText(spanString);
            // Without LinkMovementMethod the TextView ignores taps, so the TextClick spans would
            // never get onClick.
            mTvTerms.setMovementMethod(LinkMovementMethod.getInstance());
            strAddFront = getResources().getString(R.string.add_front_side);
            strAdd_photo_id = getResources().getString(R.string.add_photo_id);
            strAddSignature = getResources().getString(R.string.add_signature);
            strVerifyCredit = getResources().getString(R.string.security_verify_credit);
            strVerify_id = getResources().getString(R.string.security_verify_id);
            strVerifySignature = getResources().getString(R.string.security_verify_signature);
            sAgeFormatString = getResources().getString(R.string.i_the_following_information);
            strIVerify = getResources().getString(R.string.tv_i_verify_en);
            strDelete = getResources().getString(R.string.delete_en);
        } else {
            mTvSignatureDate.setText("日期: " +format );
            mTvInformationOrderid.setText("● 订单号："+orderCode);
            mTvInformationCharge.setText("● 交易金额（美元）：$" + total_charge);
            mTvInformationName.setText("● 客人姓名："+ travelerNames);
            mTvInformationAddress.setText("● 持卡人账单地址： "+ billing_address);
            mTvCardHolderTitle.setText("请签名：");
            btnConfirm.setText("继续");

            strTerms = getResources().getString(R.string.tv_terms_zh);
            SpannableString spanString = new SpannableString(strTerms);
            // Separate offsets for the Chinese terms resource, which must be kept in step with
            // that string just as the English ones are.
            spanString.setSpan(new TextClick("Agreement"),23,27,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(new TextClick("Policy"),31,38,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mTvTerms.setText(spanString);
            mTvTerms.setMovementMethod(LinkMovementMethod.getInstance());
            strAddFront = getResources().getString(R.string.add_front_side_zh);
            strAdd_photo_id = getResources().getString(R.string.add_photo_id_zh);
            strAddSignature = getResources().getString(R.string.add_signature_zh);
            strVerifyCredit = getResources().getString(R.string.security_verify_credit_zh);
            strVerify_id = getResources().getString(R.string.security_verify_id_zh);
            strVerifySignature = getResources().getString(R.string.security_verify_signature_zh);
            sAgeFormatString = getResources().getString(R.string.i_the_following_information_zh);
            strIVerify = getResources().getString(R.string.tv_i_verify_zh);
            strDelete = getResources().getString(R.string.delete_zh);
        }

        // Each reflection failure from looking up the site name leaves webName as a fixed fallback
        // name, so the agreement sentence below always gets a value for its second argument.
        try {
            webName = CompanyPropertyUtil.getWebName(this);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            webName = "travel-site.example";
        } catch (InstantiationException e) {
            e.printStackTrace();
            webName = "travel-site.example";
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            webName = "travel-site.example";
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            webName = "travel-site.example";
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            webName = "travel-site.example";
        }
        // The format string takes two arguments in this order: the card holder's name, then the
        // site name.
        String strTerms = String.format(sAgeFormatString, name_on_card, webName);
        mTvAgreementInfo.setText(strTerms);
        tvVerifyCredit.setText(strVerifyCredit);
        tvAddFront.setText(strAddFront);
        mTvAddPhotoId.setText(strAdd_photo_id);
        tvVerifyId.setText(strVerify_id);
        tvVerifySignature.setText(strVerifySignature);
        mTvIVerify.setText(strIVerify);
        mTvAddSignature.setText(strAddSignature);
        mTvDeleteCreditFront.setText(strDelete);
        mTvDeletePhotoId.setText(strDelete);
        mTvDeleteSignature.setText(strDelete);
        // A single plus-circle icon in the theme colour at size 30 is shared by all three add
        // buttons.
        Drawable drawable = DrawableTools.getIconsDrawable(mContext, FontAwesome.Icon.faw_plus_circle, getResources().getColor(R.color.themeColor), 30);
        ibtnCreditFront.setImageDrawable(drawable);
        ibtnPhotoId.setImageDrawable(drawable);
        ibtnSignature.setImageDrawable(drawable);

        if (CompanyConfig.isQuareVel()){
            mTvTerms.setVisibility(View.GONE);
        }else {
            mTvTerms.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on Submit: stops with a toast if any image is missing, otherwise uploads in parallel
     * only the images with no recorded success and, when the merged stream ends, submits if all
     * three strings are filled. Example: front and signature uploaded on capture but photo ID
     * failed, so one task runs; if no task is left, merge completes at once and doOnTerminate
     * calls confirmUpload directly.
     */
    private void uploadFile() {
        if (checkPicNull()) return;
        List<Observable<String>> taskList = new ArrayList<>();
        if (mCreditFrontUploadSuccess.equals(""))
            taskList.add(uploadPicture(mCreditFrontBitmap));
        if (mPhotoIdUploadSuccess.equals(""))
            taskList.add(uploadPicture(mPhotoIdBitmap));
        if (mSignatureUploadSuccess.equals(""))
            taskList.add(uploadPicture(mSignatureBitmap));

        // Each emitted string is routed to a slot by substring: a response containing front_side
        // fills the front slot, photo_id the ID slot, signature the signature slot; an empty
        // string means that upload failed.
        DisposableObserver<String> disposableObserver = new DisposableObserver<String>() {
            @Override
            protected void onStart() {
                asynTaskBeforeSend();
            }

            @Override
            public void onNext(String s) {
                if (s.equals("")) {
                    if (!isChinese) {
                        ToastUtil.showShortToast("Upload failed. Please try again");
                    } else {
                        ToastUtil.showShortToast("上传失败，请重试");
                    }
                } else if (s.contains("front_side")) {
                    mCreditFrontUploadSuccess = s;

                } else if (s.contains("photo_id")) {
                    mPhotoIdUploadSuccess = s;
                } else if (s.contains("signature")) {
                    mSignatureUploadSuccess = s;
                }
                // asynTaskComplete is called once per emitted result, so with three uploads it
                // runs three times after the single asynTaskBeforeSend in onStart.
                asynTaskComplete();
            }

            @Override
            public void onError(Throwable e) {
                // Any upload error ends the merged stream, so uploads still running are cancelled
                // and doOnTerminate then sees at least one empty string and shows the failure
                // toast.
                asynTaskComplete();
                NetErrorUtils.showErrorMsg(SecurityVerifyActivity.this,e);
            }

            @Override
            public void onComplete() {

            }
        };
        // observeOn comes before doOnTerminate so the final check, the toast and confirmUpload all
        // run on the main thread.
        Observable.merge(taskList)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        // The all-three check runs after both onComplete and onError, making the
                        // decision to submit depend only on the three stored strings, not on how
                        // the stream ended.
                        if (mCreditFrontUploadSuccess.equals("") || mPhotoIdUploadSuccess.equals("") || mSignatureUploadSuccess.equals("")) {
                            if (!isChinese) {
                                ToastUtil.showShortToast("Upload failed. Please try again");
                            } else {
                                ToastUtil.showShortToast("上传失败，请重试");
                            }
                        } else {
                            confirmUpload();
                        }
                    }
                })
                .subscribe(disposableObserver);
        // Registered with the base activity so the subscription can be released together with the
        // activity's other disposables.
        addDisposable(disposableObserver);
    }

    /**
     * Returns true and shows a centred toast for the first missing image, checked in the order
     * front, photo ID, signature, so at most one message appears per tap.
     */
    private boolean checkPicNull() {
        if (mCreditFrontBitmap.getBitmap() == null) {
            if (!isChinese) {
                Utils.showCenterToast(this, "Please upload the front of your credit card!", Toast.LENGTH_SHORT);
            } else {
                Utils.showCenterToast(this, "请上传信用卡正面！", Toast.LENGTH_SHORT);
            }
            return true;
        }
        if (mPhotoIdBitmap.getBitmap() == null) {
            if (!isChinese) {
                Utils.showCenterToast(this, "Please upload your ID Card!", Toast.LENGTH_SHORT);
            } else {
                Utils.showCenterToast(this, "请上传ID Card！", Toast.LENGTH_SHORT);
            }
            return true;
        }
        if (mSignatureBitmap.getBitmap() == null) {
            if (!isChinese) {
                Utils.showCenterToast(this, "Please upload your signature!", Toast.LENGTH_SHORT);
            } else {
                Utils.showCenterToast(this, "请上传签名！", Toast.LENGTH_SHORT);
            }
            return true;
        }
        return false;
    }

    /**
     * Sends the order code and the three upload results as a VerifyCreditCard request through
     * GetHttpResultTool; on success the activity sets result 556 and closes, on failure it stays
     * open so the user can submit again.
     */
    private void confirmUpload() {
        VerifyCreditCard object = null;
        try {
            object = new VerifyCreditCard();
            object.setOrderCode(orderCode);
            object.setCardFront(mCreditFrontUploadSuccess);
            object.setPhotoId(mPhotoIdUploadSuccess);
            object.setSignature(mSignatureUploadSuccess);
            // The constructor and execute path can throw the reflection exceptions caught below;
            // each is only printed, leaving the screen open with no message.
            GetHttpResultTool getHttpResultTool = new GetHttpResultTool(object);
            getHttpResultTool.setTaskListener(this);
            getHttpResultTool.setCallback(new GetHttpResultTool.CallBack() {
                @Override
                public void success(final Object obj) {
                    Log.i("String", "success: "+ obj);
                    // The success callback may arrive off the main thread, so setResult and finish
                    // are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResult(ACTIVITY_VERIFY_BACK_RESULT);
                            finish();
                        }
                    });
                }

                @Override
                public void fail(Object e) {
                    // Non-Throwable failure values are ignored and show nothing to the user.
                    if (e instanceof Throwable)
                        NetErrorUtils.showErrorMsg(SecurityVerifyActivity.this, (Throwable) e);
                }
            });
            // Passes false to setPost; the request then goes out through execute.
            getHttpResultTool.setPost(false);
            getHttpResultTool.execute();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a cold Observable that, when subscribed, compresses the image, posts it as a
     * multipart form and emits one string: the response body when the call succeeds with a short
     * body, otherwise an empty string. Exceptions from compressing or from the network call reach
     * subscribers through onError.
     */
    private Observable uploadPicture(final SecurityBitmap mCreditFrontBitmap) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Signatures are encoded as lossless PNG (keeping transparency), everything else
                // as JPEG at quality 100; the file name and media type below must follow the same
                // choice.
                mCreditFrontBitmap.getBitmap().compress("signature".equals(mCreditFrontBitmap.getPicName()) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] byteArray = baos.toByteArray();
                // A new client with 30-second connect and read timeouts is built on every call;
                // execute() below blocks the thread the subscription runs on until the response
                // arrives or a timeout throws.
                OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                // The file name is a fresh 32-character hex UUID plus the matching extension, so
                // repeated uploads of the same slot never share a name.
                if(mCreditFrontBitmap.getPicName().equals("signature")){
                    builder.addFormDataPart("image_file", getUUID() + ".png", RequestBody.create(MediaType.parse("image/png"), byteArray));
                }else {
                    builder.addFormDataPart("image_file", getUUID() + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), byteArray));
                }

                // image_type carries the slot's picture name (front_side, photo_id or signature),
                // the same words uploadFile later searches for in the response.
                builder.addFormDataPart("order_code", orderCode);
                builder.addFormDataPart("image_type", mCreditFrontBitmap.getPicName());
                builder.addFormDataPart("type", "upload_ccv_image");

                String url = ServerManager.getInstance().getBaseServer().getCgiBin("ajax");
                RequestBody requestBody = builder.build();
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                Logger.d("请求地址 " + url);
                // An IOException or timeout here ends the stream with onError rather than an empty
                // string.
                Response response = okHttpClient.newCall(request).execute();
                Logger.d("响应码 " + response.code());
                // body().string() reads and closes the body, so only the failure branch needs an
                // explicit close.
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // Longer bodies are treated as a failed upload
                    if (responseBody.length() < 100) {
                        Logger.d("响应体 " + responseBody);
                        emitter.onNext(responseBody);
                    } else {
                        emitter.onNext("");
                    }
                } else {
                    response.close();
                    emitter.onNext("");
                }
                // Exactly one value is emitted before completion, so each upload counts as one
                // result in the merged stream of uploadFile.
                emitter.onComplete();
            }
        }).compose(RxUtil.<String>applySchedulersNewThread());
    }

    /**
     * Stores an upload result by slot position: 0 the front, 2 the photo ID, 3 the signature;
     * position 1 changes nothing.
     */
    private void setPositionSucess(String s, int position) {
        switch (position) {
            case 0:
                mCreditFrontUploadSuccess = s;
                break;
            case 1:
                break;
            case 2:
                mPhotoIdUploadSuccess = s;
                break;
            case 3:
                mSignatureUploadSuccess = s;
                break;
        }
    }

    /**
     * Disposes the slot's in-flight upload and empties its entry; with no pending upload it does
     * nothing.
     */
    private void cancelUpload(int position) {
        if (mPendingUploads[position] != null) {
            mPendingUploads[position].dispose();
            mPendingUploads[position] = null;
        }
    }

    /**
     * Random UUID without its four dashes, i.e. 32 hex characters.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * One handler for all seven bound views; the checks are independent ifs, and each view id
     * matches at most one of them.
     */
    @OnClick({R.id.ibtn_credit_front, R.id.ibtn_photo_id, R.id.ibtn_signature, R.id.ll_image_delete_signature,
            R.id.btn_confirm, R.id.ll_image_delete_credit_front, R.id.ll_image_delete_photo_id})
    public void onViewClicked(View view) {
        // Camera buttons record the target slot first, because the permission flow may leave the
        // activity and return through onActivityResult before gotoCamera reads it.
        if (view.getId() == R.id.ibtn_credit_front) {
            cameraPosition = 0;
            handleCameraPermission();
        }
        if (view.getId() == R.id.ibtn_photo_id) {
            cameraPosition = 2;
            handleCameraPermission();
        }
        if (view.getId() == R.id.ibtn_signature) {
            gotoSignature();
        }
        // Submit only starts uploads; the activity closes from confirmUpload's success callback.
        if (view.getId() == R.id.btn_confirm) {
            uploadFile();
        }

        // The order matters: recycling empties the bitmap so checkPicNull catches it, cancelling
        // first stops a late result from refilling the string, and the string is then cleared so
        // Submit uploads a new picture.
        if (view.getId() == R.id.ll_image_delete_credit_front) {
            destroyBitmap(mCreditFrontBitmap);
            cancelUpload(0);
            mCreditFrontUploadSuccess = "";
            ibtnCreditFront.setVisibility(View.VISIBLE);
            tvAddFront.setVisibility(View.VISIBLE);
            ll_image_delete_credit_front.setVisibility(View.GONE);
            ivCreditFrontDefault.setVisibility(View.VISIBLE);
            // Loading a transparent colour replaces the recycled bitmap in the ImageView so it is
            // never drawn again.
            Glide.with(this).load(R.color.transparency).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCreditFront);
        }
        if (view.getId() == R.id.ll_image_delete_photo_id) {
            destroyBitmap(mPhotoIdBitmap);
            cancelUpload(2);
            mPhotoIdUploadSuccess = "";
            ibtnPhotoId.setVisibility(View.VISIBLE);
            mTvAddPhotoId.setVisibility(View.VISIBLE);
            ll_image_delete_photo_id.setVisibility(View.GONE);
            ivPhotoIdDefault.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.color.transparency).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivPhotoId);
        }
        if (view.getId() == R.id.ll_image_delete_signature) {

            destroyBitmap(mSignatureBitmap);
            cancelUpload(3);
            mSignatureUploadSuccess = "";
            ibtnSignature.setVisibility(View.VISIBLE);
            mTvAddSignature.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.color.transparency).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivSignature);
            mLlImageDelete.setVisibility(View.GONE);
        }

    }

    /**
     * Handles three sources: the signature screen (bytes in a bitmap extra), the camera (a Bitmap
     * in the data extra) and the system settings page opened by the permission dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that come back without data, such as a cancelled screen, are ignored and change
        // no state, except the result from the settings page.
        if (data == null && requestCode != PERMISSION_START_ACTIVITY_REQUEST) {
            return;
        }
        // A signature result whose extra is missing, or whose bytes fail to decode, changes no
        // view and starts no upload.
        if (requestCode == REQUEST_SIGNATURE) {
            if (data.hasExtra("bitmap")) {
                byte[] bis = data.getByteArrayExtra("bitmap");
                // A new decode replaces the previous signature bitmap without recycling it.
                mSignatureBitmap.setBitmap(BitmapFactory.decodeByteArray(bis, 0, bis.length));
                mSignatureBitmap.setPicName("signature");
                // The decoded bitmap is re-encoded to PNG bytes only to hand Glide a byte array;
                // the upload encodes it again on its own.
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                if (mSignatureBitmap.getBitmap() != null) {
                    mSignatureBitmap.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, os);
                    byte[] bytes = os.toByteArray();
                    mSignatureBitmap.setUpLoad(false);
                    Glide.with(this).load(bytes).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivSignature);
                    ibtnSignature.setVisibility(View.GONE);
                    mTvAddSignature.setVisibility(View.GONE);
                    mLlImageDelete.setVisibility(View.VISIBLE);
                    // The upload starts as soon as the signature arrives, so by Submit the slot is
                    // often already filled and skipped.
                    DisposableObserver<String> subscriber = new UploadSubscriber(3);
                    uploadPicture(mSignatureBitmap).subscribe(subscriber);
                    mPendingUploads[3] = subscriber;
                    addDisposable(subscriber);
                }
            }
        }

        if (requestCode == REQUEST_SCAN_FRONT || requestCode == REQUEST_SCAN_ID) {
            // The camera's picture (its "data" extra) of the card's front or of the photo ID is
            // shown in its place and uploaded at once, as the signature is.
            boolean front = requestCode == REQUEST_SCAN_FRONT;
            // A null picture, for example when the camera returned data without this extra, leaves
            // the slot and its views unchanged.
            Bitmap picture = data.getParcelableExtra("data");
            if (picture != null) {
                // One branch serves both camera slots, with front selecting the card holder, the
                // picture name, the views and slot position 0 over the photo ID's 2.
                SecurityBitmap taken = front ? mCreditFrontBitmap : mPhotoIdBitmap;
                taken.setBitmap(picture);
                taken.setPicName(front ? "front_side" : "photo_id");
                Glide.with(this).load(picture).diskCacheStrategy(DiskCacheStrategy.NONE).into(front ? ivCreditFront : ivPhotoId);
                (front ? ibtnCreditFront : ibtnPhotoId).setVisibility(View.GONE);
                (front ? tvAddFront : mTvAddPhotoId).setVisibility(View.GONE);
                (front ? ivCreditFrontDefault : ivPhotoIdDefault).setVisibility(View.GONE);
                (front ? ll_image_delete_credit_front : ll_image_delete_photo_id).setVisibility(View.VISIBLE);
                // The subscriber is stored under the same position it writes to, so the matching
                // delete button can cancel exactly this upload.
                DisposableObserver<String> subscriber = new UploadSubscriber(front ? 0 : 2);
                uploadPicture(taken).subscribe(subscriber);
                mPendingUploads[front ? 0 : 2] = subscriber;
                addDisposable(subscriber);
            }
        }

        // Returning from the app's system settings page
        if (requestCode == PERMISSION_START_ACTIVITY_REQUEST) {
            // Coming back from settings, the camera is opened only if the permission is now
            // granted and the pending request was for the camera; cameraPosition still holds the
            // slot chosen before leaving.
            isPermissionok = true;
            if (isGranted() && mPermissionType.equals("Camera")) {
                gotoCamera();
            }
        }
    }

    /**
     * Sets the pending permission type before starting the base class's permission flow, which
     * answers through the PermissionListener methods below.
     */
    private void handleCameraPermission() {

        mPermissionType = "Camera";
        startPermissionCallBack();
    }


    /**
     * Opens the signature screen; its result arrives under REQUEST_SIGNATURE with the image as a
     * byte array extra named bitmap.
     */
    private void gotoSignature() {
        Intent intent = new Intent();
        intent.setClass(this, SignatureActivity.class);
        startActivityForResult(intent, REQUEST_SIGNATURE);
    }

    /**
     * Maps the remembered slot to a request code: 0 gives 100 and 2 gives 400; any other position
     * falls through with -1.
     */
    private void gotoCamera() {
        int requestCode = -1;
        switch (cameraPosition) {

            case 0:
                requestCode = REQUEST_SCAN_FRONT;
                break;
            case 2:
                requestCode = REQUEST_SCAN_ID;
                break;
        }
        CompanyUtils.getCardImage(this, requestCode);
    }

    /**
     * Recycles all three bitmaps after the base class has finished its own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyBitmap(mSignatureBitmap);
        destroyBitmap(mCreditFrontBitmap);
        destroyBitmap(mPhotoIdBitmap);
    }

    /**
     * Checks isRecycled first so a second call, for example delete followed by onDestroy, does
     * nothing rather than touching a recycled bitmap, then clears the reference so the slot reads
     * as empty.
     */
    private void destroyBitmap(SecurityBitmap mCreditFrontBitmap) {
        if (mCreditFrontBitmap.getBitmap() != null && !mCreditFrontBitmap.getBitmap().isRecycled()) {
            mCreditFrontBitmap.getBitmap().recycle();
            mCreditFrontBitmap.setBitmap(null);
        }
    }

    /**
     * Called when the permission is granted directly; the camera opens only for a pending camera
     * request.
     */
    @Override
    public void onRequestPermissionSuccess() {
        if (mPermissionType.equals("Camera")) {
            gotoCamera();
        }
    }

    @Override
    public void onRequestPermissionFailure() {
        AskForPermission();
    }

    /**
     * Opens this app's details page in system settings with a request code that onActivityResult
     * handles even when no data comes back.
     */
    @Override
    public void onPermissionClikSetting() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivityForResult(intent, PERMISSION_START_ACTIVITY_REQUEST);
    }

    @Override
    public void onPermissionClikCancel() {

    }

    /**
     * Supplies this activity as the listener for the base class's permission flow.
     */
    @Override
    protected PermissionListener getPermissionCallBack() {
        return this;
    }

    /**
     * Returns false to the base class from getfirstCreatePermission.
     */
    @Override
    protected boolean getfirstCreatePermission() {
        return false;
    }

    /**
     * Records a single slot's upload by position: a non-empty result is stored, an empty one
     * leaves any earlier value in place, and an error clears the slot so Submit uploads it again.
     */
    private class UploadSubscriber extends DisposableObserver<String> {
        int position;

        public UploadSubscriber(int position) {
            this.position = position;
        }

        /**
         * An empty string marks a failed upload, so it is skipped instead of stored.
         */
        @Override
        public void onNext(String s) {
            if (!s.equals("")) {
                setPositionSucess(s, position);
            }
        }

        @Override
        public void onError(Throwable e) {
            setPositionSucess("", position);
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * Clickable part of the terms text; its key selects which page opens in CommonWebViewActivity.
     */
    private class TextClick extends ClickableSpan {
        private String str;
        TextClick(String str){
            this.str = str;
        }
        @Override
        public void onClick(View widget) {
            // With this company setting the links show as coloured text but open nothing.
            if(CompanyConfig.isCoachRun()){
                return;
            }
            Intent intent = new Intent(SecurityVerifyActivity.this,CommonWebViewActivity.class);
            // Each key opens a fixed page through the urlKey extra; any other key builds the
            // Intent but starts nothing.
            if(str.equals("Agreement")){
                intent.putExtra("urlKey","https://www.travel-site.example/useragreement/");
                startActivity(intent);
            }else if(str.equals("Policy")){
                intent.putExtra("urlKey","https://www.travel-site.example/busgeneralinfo/");
                startActivity(intent);
            }

        }

        /**
         * Sets only the colour and skips the superclass, so the link gets the theme colour and no
         * underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.themeColor));
        }
    }
}
