/*
 * Builds FontAwesome icon drawables through the Iconics library, fills a LinearLayout with star
 * icons for a numeric score, and renders any Drawable into a Bitmap. For stars,
 * addStarImageViewToLL turns a dimension resource into dp, addStarImageViewToLLSize splits the
 * score into full, half and empty counts with one drawable of each kind, and addStar appends that
 * many ImageViews. Existing children are never removed, so a second call on one layout adds
 * another row.
 */
package com.galvalix.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvalix.common.R;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

public class DrawableTools {

    public static Drawable getIconsDrawable(Context context, IIcon icon, int color, int size){
        return new IconicsDrawable(context)
                .icon(icon)
                .color(color)
                .sizeDp(size);
    }

    public static Drawable getIconsDrawable(Context context, IIcon icon, int color){
        // getDimension returns pixels, so this overload sizes with sizePx while the other takes
        // dp.
        int size = (int)context.getResources().getDimension(R.dimen.space8);
        return new IconicsDrawable(context)
                .icon(icon)
                .color(color)
                .sizePx(size);
    }

    public static void addStarImageViewToLL(LinearLayout layout, String score, Context context, boolean hasEmpty, int color, int sizeDimen){
        // Dividing the pixel dimension by density gives dp for sizeDp: 24 px at density 2.0 gives
        // 12.
        int size = (int)(context.getResources().getDimension(sizeDimen) / context.getResources().getDisplayMetrics().density);
        addStarImageViewToLLSize(layout, score, context, hasEmpty, color, size);
    }

    public static void addStarImageViewToLLSize(LinearLayout layout, String score, Context context, boolean hasEmpty, int color, int size){
        // Non-numeric text throws NumberFormatException. A score of 3.5 gives 3 full, 1 half and 1
        // empty; 4.2 gives 4, 1 and 0. Above 5 the empty count is negative and addStar adds none.
        float tmpScore = Float.valueOf(score);
        int full_star_num = (int)tmpScore;
        int half_star_num = (int)Math.ceil(tmpScore - full_star_num);
        int empty_star_num = (int)(5 - Math.ceil(tmpScore));

        // color is a resource id, resolved here to one value shared by all three star drawables.
        int yellow = context.getResources().getColor(color);
        Drawable drawableFull = getIconsDrawable(context, FontAwesome.Icon.faw_star, yellow, size);
        Drawable drawableHalf = getIconsDrawable(context, FontAwesome.Icon.faw_star_half_o, yellow, size);
        Drawable drawableEmpty = getIconsDrawable(context, FontAwesome.Icon.faw_star_o, yellow, size);


        addStar(layout, full_star_num, context, drawableFull);
        addStar(layout, half_star_num, context, drawableHalf);
        if (hasEmpty){
            addStar(layout, empty_star_num, context, drawableEmpty);
        }
    }

    public static void addStar(LinearLayout layout, int num, Context context, Drawable drawable){
        // One LayoutParams and one Drawable instance are shared by every ImageView the loop adds.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < num; i++){
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageDrawable(drawable);
            layout.addView(imageView);
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable){
        if (drawable instanceof BitmapDrawable){
            BitmapDrawable drawable1 = (BitmapDrawable) drawable;
            if (drawable1.getBitmap() != null)
                return drawable1.getBitmap();
        }
        Bitmap bitmap;
        // Drawables with no intrinsic size, such as a plain color, get a 1x1 bitmap so
        // createBitmap receives positive dimensions.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0){
            bitmap = Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);
        }else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0,0,canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

}
