/*
 * Builds a reusable title bar with left, center and right slots, each able to show text or an
 * image, by inflating base_title_bar into this LinearLayout. Every constructor runs findViews,
 * which caches the child views, applies the theme background, white text and a back-arrow left
 * image, and wires the left and right click handlers. Setters update both a mirrored field and the
 * matching view. In each side slot, setting text hides the image and setting an image hides the
 * text, so the last call wins. Three listener types decide what a click does, and an unhandled
 * left click closes the host Activity.
 */
package com.galvalix.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalix.common.R;
import com.aldenex.common.util.Utils;

public class BaseTitleBar extends LinearLayout {

    /**
     * Used for inflation and resources, and by the default left click, which casts it to an
     * Activity.
     */
    private Context mContext;

    /**
     * These are cached once in findViews, and every setter uses them without null checks, so the
     * inflated layout must contain each id.
     */
    private View llTitleBar;
    private View viewLeft;
    private TextView tvLeft;
    private ImageView ivLeft;
    private View viewRight;
    private TextView tvRight;
    private ImageView ivRight;
    private View viewTitle;
    private TextView tvTitle;
    private ImageView ivCenter;

    private int titleBarBackground;
    /**
     * These flags record only the last setter call. They start false even though the views begin
     * visible as inflated, so the is... getters return false until the matching setter runs.
     */
    private boolean leftViewVisibility;
    private boolean leftTextViewVisibility;
    private boolean leftImageViewVisibility;
    private String leftText;
    private float leftTextSize;
    private int leftTextColor;
    private int leftImageDrawableId;
    private Drawable leftImageDrawable;
    private boolean rightViewVisibility;
    private boolean rightTextViewVisibility;
    private boolean rightImageViewVisibility;
    private String rightText;
    private float rightTextSize;
    private int rightTextColor;
    private int rightImageDrawableId;
    private Drawable rightImageDrawable;
    private boolean titleTextViewVisibility;
    private String titleText;
    private float titleTextSize;
    private int titleTextColor;

    /**
     * A slot-specific listener takes precedence over the combined onTitleBarClickListener for its
     * side.
     */
    private OnTitleBarLeftClickListener onTitleBarLeftClickListener;
    private OnTitleBarRightClickListener onTitleBarRightClickListener;

    /**
     * Public, so it can also be assigned directly, with the same effect as
     * setTitleBarOnClickListener.
     */
    public OnTitleBarClickListener onTitleBarClickListener;

    public BaseTitleBar(Context context) {
        super(context);
        mContext = context;
        findViews();
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        findViews();
    }

    public BaseTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        findViews();
    }

    private void findViews() {
        // Inflating with this as the root attaches the layout's children to the bar and returns
        // the bar itself, so the lookups below search the bar's own tree.
        View view = LayoutInflater.from(mContext).inflate(R.layout.base_title_bar, this);

        llTitleBar = view.findViewById(R.id.ll_title_bar);

        viewLeft = view.findViewById(R.id.view_left);
        tvLeft = (TextView) view.findViewById(R.id.tv_title_left);
        ivLeft = (ImageView) view.findViewById(R.id.iv_title_left);

        viewRight = view.findViewById(R.id.view_right);
        tvRight = (TextView) view.findViewById(R.id.tv_title_right);
        ivRight = (ImageView) view.findViewById(R.id.iv_title_right);

        viewTitle = view.findViewById(R.id.view_title);
        tvTitle = (TextView) view.findViewById(R.id.tv_title_center);
        ivCenter = (ImageView) view.findViewById(R.id.iv_title_center);

        Resources resources = mContext.getResources();

        // These are construction-time defaults, and callers override them with the setters
        // afterwards.
        setTitleBarBackground(resources.getColor(R.color.themeColor));

        int textColor = resources.getColor(R.color.defaultWhite);
        // The sides share this white default, but it is applied straight to the views, so
        // leftTextColor and rightTextColor stay 0 and getRightTextColor returns 0 until
        // setRightTextColor is called.
        setTitleTextColor(textColor);

        // Left & right text color
        tvLeft.setTextColor(textColor);
        tvRight.setTextColor(textColor);

        // Through setLeftImageDrawable, the left slot starts as a back arrow with its text view
        // GONE.
        setLeftImageDrawable(resources.getDrawable(R.drawable.icon_arrow_left_white));


        // Order: the left listener first, then the combined listener's leftClick, and otherwise
        // hide the soft keyboard and finish. That default path requires mContext to be an
        // Activity, or the cast throws ClassCastException.
        viewLeft.setOnClickListener(v -> {
            if (onTitleBarLeftClickListener != null) {
                onTitleBarLeftClickListener.onClick();
            } else if (onTitleBarClickListener != null) {
                onTitleBarClickListener.leftClick();
            } else {
                Utils.hideSoftKeyboard(mContext, viewLeft);
                ((Activity) mContext).finish();
            }
        });

        // The right side has no default action, so with neither listener set a click does nothing.
        viewRight.setOnClickListener(v -> {
            if (onTitleBarRightClickListener != null) {
                onTitleBarRightClickListener.onClick();
            } else if (onTitleBarClickListener != null) {
                onTitleBarClickListener.rightClick();
            }
        });
    }

    public int getTitleBarBackground() {
        return titleBarBackground;
    }

    public void setTitleBarBackground(int titleBarBackground) {
        this.titleBarBackground = titleBarBackground;
        // Paints the inner llTitleBar view, not this LinearLayout itself.
        llTitleBar.setBackgroundColor(titleBarBackground);
    }

    public boolean isLeftViewVisibility() {
        return leftViewVisibility;
    }

    public void setLeftViewVisibility(boolean leftViewVisibility) {
        this.leftViewVisibility = leftViewVisibility;
        // INVISIBLE rather than GONE keeps the left slot's width in the layout while hidden.
        viewLeft.setVisibility(leftViewVisibility ? VISIBLE : INVISIBLE);
    }

    public boolean isLeftTextViewVisibility() {
        return leftTextViewVisibility;
    }

    public void setLeftTextViewVisibility(boolean leftTextViewVisibility) {
        this.leftTextViewVisibility = leftTextViewVisibility;
        tvLeft.setVisibility(leftTextViewVisibility ? VISIBLE : INVISIBLE);
    }

    public boolean isLeftImageViewVisibility() {
        return leftImageViewVisibility;
    }

    public void setLeftImageViewVisibility(boolean leftImageViewVisibility) {
        this.leftImageViewVisibility = leftImageViewVisibility;
        ivLeft.setVisibility(leftImageViewVisibility ? VISIBLE : INVISIBLE);
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
        // A null string displays as empty text. The image is removed with GONE so the text takes
        // the slot.
        tvLeft.setText(leftText);
        tvLeft.setVisibility(VISIBLE);
        ivLeft.setVisibility(GONE);
    }

    public void setLeftTextSize(float leftTextSize) {
        this.leftTextSize = leftTextSize;
        // The size is in dp, not sp. For example, 16 gives 16dp whatever the user's font scale.
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, leftTextSize);
    }

    public void setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
        tvLeft.setTextColor(leftTextColor);
    }

    // 设置左侧为返回按钮
    public void setLeftDefaultDrawable() {
        // Restores the same back arrow the constructor sets.
        setLeftImageDrawable(getResources().getDrawable(R.drawable.icon_arrow_left_white));
    }

    // 设置左侧为关闭按钮
    public void setLeftCloseDrawable() {
        setLeftImageDrawable(getResources().getDrawable(R.drawable.close_white));
    }

    public void setLeftImageDrawable(int leftImageDrawableId) {
        this.leftImageDrawableId = leftImageDrawableId;
        ivLeft.setImageResource(leftImageDrawableId);
        ivLeft.setVisibility(VISIBLE);
        tvLeft.setVisibility(GONE);
    }

    public void setLeftImageDrawable(Drawable leftImageDrawable) {
        // A null drawable is ignored, and the current image and the text/image visibility stay as
        // they were.
        if (leftImageDrawable == null) {
            return;
        }
        this.leftImageDrawable = leftImageDrawable;
        ivLeft.setImageDrawable(leftImageDrawable);
        ivLeft.setVisibility(VISIBLE);
        tvLeft.setVisibility(GONE);
    }

    public void setLeftImageDrawableColor(int color) {
    }

    public boolean isRightViewVisibility() {
        return rightViewVisibility;
    }

    public void setRightViewVisibility(boolean rightViewVisibility) {
        this.rightViewVisibility = rightViewVisibility;
        viewRight.setVisibility(rightViewVisibility ? VISIBLE : INVISIBLE);
    }

    public void setRightViewClickable(boolean clickable) {
        // Passing false stops the right slot from handling taps, so neither right listener runs.
        // Visibility is unchanged.
        viewRight.setClickable(clickable);
    }

    public boolean isRightTextViewVisibility() {
        return rightTextViewVisibility;
    }

    public void setRightTextViewVisibility(boolean rightTextViewVisibility) {
        this.rightTextViewVisibility = rightTextViewVisibility;
        // The right side hides with GONE, unlike the left side's INVISIBLE, so a hidden right
        // child gives up its space.
        tvRight.setVisibility(rightTextViewVisibility ? VISIBLE : GONE);
    }

    public boolean isRightImageViewVisibility() {
        return rightImageViewVisibility;
    }

    public void setRightImageViewVisibility(boolean rightImageViewVisibility) {
        this.rightImageViewVisibility = rightImageViewVisibility;
        ivRight.setVisibility(rightImageViewVisibility ? VISIBLE : GONE);
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        tvRight.setText(rightText);
        tvRight.setVisibility(VISIBLE);
        ivRight.setVisibility(GONE);
    }

    public float getRightTextSize() {
        return rightTextSize;
    }

    public void setRightTextSize(float rightTextSize) {
        this.rightTextSize = rightTextSize;
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rightTextSize);
    }

    public int getRightTextColor() {
        return rightTextColor;
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        tvRight.setTextColor(rightTextColor);
    }

    public int getRightImageDrawableId() {
        return rightImageDrawableId;
    }

    public void setRightImageDrawable(int rightImageDrawableId) {
        this.rightImageDrawableId = rightImageDrawableId;
        ivRight.setImageResource(rightImageDrawableId);
        ivRight.setVisibility(VISIBLE);
        tvRight.setVisibility(GONE);
    }

    public Drawable getRightImageDrawable() {
        return rightImageDrawable;
    }

    public void setRightImageDrawable(Drawable rightImageDrawable) {
        // As on the left, null is ignored and the previous image is kept.
        if (rightImageDrawable == null) {
            return;
        }
        this.rightImageDrawable = rightImageDrawable;
        ivRight.setImageDrawable(rightImageDrawable);
        ivRight.setVisibility(VISIBLE);
        tvRight.setVisibility(GONE);
    }

    public boolean isTitleTextViewVisibility() {
        return titleTextViewVisibility;
    }

    public void setTitleTextViewVisibility(boolean titleTextViewVisibility) {
        this.titleTextViewVisibility = titleTextViewVisibility;
        tvTitle.setVisibility(titleTextViewVisibility ? VISIBLE : INVISIBLE);
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        // Null or empty text is ignored, so setTitleText("") leaves the old title showing. To hide
        // the title, use setTitleTextViewVisibility(false) or setLogoVisible(true).
        if (TextUtils.isEmpty(titleText)) {
            return;
        }
        tvTitle.setText(titleText);
        this.titleText = titleText;
        tvTitle.setText(titleText);
        tvTitle.setVisibility(View.VISIBLE);
        // Showing a title removes the center logo with GONE.
        ivCenter.setVisibility(View.GONE);
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        tvTitle.setTextColor(titleTextColor);
    }

    public void showImgLogo() {
        // GONE here frees the title's space, while setLogoVisible uses INVISIBLE, which keeps it.
        tvTitle.setVisibility(View.GONE);
        ivCenter.setVisibility(View.VISIBLE);
    }

    /**
     * Passing false makes the title visible even if no title text was ever set, leaving the center
     * blank.
     */
    public void setLogoVisible(boolean isVisible) {
        if (isVisible) {
            ivCenter.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.INVISIBLE);
        } else {
            ivCenter.setVisibility(View.INVISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setLogo(int resId) {
        // Only changes the image. Call showImgLogo or setLogoVisible(true) to actually display it.
        ivCenter.setImageResource(resId);
    }

    public void setLogo(Drawable drawable) {
        ivCenter.setImageDrawable(drawable);
    }

    public void setOnTitleBarBackClickListener(OnTitleBarLeftClickListener onTitleBarLeftClickListener) {
        // Despite the Back name, this sets the left-slot listener, which replaces both the
        // combined leftClick and the default finish.
        this.onTitleBarLeftClickListener = onTitleBarLeftClickListener;
    }

    public void setOnTitleBarRightClickListener(OnTitleBarRightClickListener onTitleBarRightClickListener) {
        this.onTitleBarRightClickListener = onTitleBarRightClickListener;
    }

    public void setTitleBarOnClickListener(OnTitleBarClickListener onTitleBarClickListener) {
        this.onTitleBarClickListener = onTitleBarClickListener;
    }

    /**
     * A marquee scrolls only when single-line, ellipsized with MARQUEE and selected, so all of
     * these are set together.
     */
    public void setTextMarquee(){
        if(tvTitle!=null){
            tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tvTitle.setSingleLine(true);
            tvTitle.setSelected(true);
            tvTitle.setFocusable(true);
            tvTitle.setFocusableInTouchMode(true);
        }
    }

    public interface OnTitleBarLeftClickListener {
        void onClick();
    }

    public interface OnTitleBarRightClickListener {
        void onClick();
    }

    /**
     * Consulted only for a side whose slot-specific listener is null.
     */
    public interface OnTitleBarClickListener {
        void leftClick();

        void rightClick();
    }
}
