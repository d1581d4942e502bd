// Stand-in for the Ionicons typeface of the Iconics library: the few icons the app draws, mapped
// to matching glyphs of a bundled DejaVu Sans copy (assets/fonts/ionicons.ttf).
package com.mikepenz.ionicons_typeface_library;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class Ionicons implements ITypeface {

    private static final String TTF_FILE = "fonts/ionicons.ttf";

    private static Typeface typeface;
    private static HashMap<String, Character> characters;

    /**
     * key is an icon name such as "ion_android_add" ("ion-android-add" also works).
     */
    @Override
    public IIcon getIcon(String key) {
        return Icon.valueOf(key.replace('-', '_'));
    }

    @Override
    public synchronized HashMap<String, Character> getCharacters() {
        if (characters == null) {
            HashMap<String, Character> map = new HashMap<>();
            for (Icon icon : Icon.values()) {
                map.put(icon.name(), icon.character);
            }
            characters = map;
        }
        return characters;
    }

    @Override
    public String getMappingPrefix() {
        return "ion";
    }

    @Override
    public String getFontName() {
        return "Ionicons";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getIconCount() {
        return Icon.values().length;
    }

    @Override
    public Collection<String> getIcons() {
        List<String> names = new ArrayList<>();
        for (Icon icon : Icon.values()) {
            names.add(icon.name());
        }
        return names;
    }

    @Override
    public String getAuthor() {
        return "DejaVu fonts";
    }

    @Override
    public String getUrl() {
        return "https://dejavu-fonts.github.io/";
    }

    @Override
    public String getDescription() {
        return "Add, close and checkmark icons drawn with DejaVu Sans glyphs.";
    }

    @Override
    public String getLicense() {
        return "DejaVu Fonts License";
    }

    @Override
    public String getLicenseUrl() {
        return "https://dejavu-fonts.github.io/License.html";
    }

    /**
     * The bundled font, loaded once; null when the asset cannot be read, which makes Iconics
     * fall back to the default typeface.
     */
    @Override
    public Typeface getTypeface(Context context) {
        synchronized (Ionicons.class) {
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), TTF_FILE);
                } catch (RuntimeException e) {
                    Log.w("Ionicons", "cannot load " + TTF_FILE, e);
                    return null;
                }
            }
            return typeface;
        }
    }

    /**
     * Only four icons exist, drawn from DejaVu Sans characters in the bundled font, whereas the
     * library's enum lists the whole Ionicons set from its own font file; getIcon with any other
     * name throws IllegalArgumentException from valueOf, and getIconCount and getIcons report just
     * these four.
     */
    public enum Icon implements IIcon {
        ion_android_add('\u002b'),
        ion_android_close('\u2715'),
        ion_checkmark('\u2713'),
        ion_checkmark_round('\u2714');

        private static ITypeface iconTypeface;

        final char character;

        Icon(char character) {
            this.character = character;
        }

        @Override
        public String getFormattedName() {
            return "{" + name() + "}";
        }

        @Override
        public char getCharacter() {
            return character;
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public ITypeface getTypeface() {
            synchronized (Icon.class) {
                if (iconTypeface == null) {
                    iconTypeface = new Ionicons();
                }
                return iconTypeface;
            }
        }
    }
}
