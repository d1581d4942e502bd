/*
 * Tints an icon font glyph with this app's theme color by calling the parent class's
 * three-argument getIconsDrawable.
 */
package com.quarevel.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.mikepenz.iconics.typeface.IIcon;
import com.quarevel.main.R;

public class DrawableTools extends com.galvalix.common.utils.DrawableTools{
    public static Drawable getIconsDrawable(Context context, IIcon icon) {
        Drawable drawable = getIconsDrawable(context, icon, context.getResources()
                .getColor(R.color.themeColor));
        return drawable;
    }
}
