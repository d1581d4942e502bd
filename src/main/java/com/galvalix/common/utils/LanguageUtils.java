package com.galvalix.common.utils;

import android.content.Context;

import com.galvalix.common.config.CompanyConfig;
import com.zeugmasolutions.localehelper.LocaleHelper;

import java.util.Locale;

public class LanguageUtils {

    public static final String LANGUAGE = "language";
    public static final String ENGLISH = Locale.ENGLISH.getLanguage();
    public static final String CHINA = Locale.CHINA.getLanguage();


    /**
     * Reads the locale LocaleHelper currently holds. True only for QuareVel builds whose locale
     * language is Chinese.
     */
    public static boolean isChinese() {
        String language = LanguageUtils.getLanguageSP(CustomApplication.getAppContext());
        return CHINA.equals(language);
    }

    public static String getLanguageSP(Context context) {
        return matchedLanguage(LocaleHelper.INSTANCE.getLocale(context).getLanguage());
    }

    public static void setLanguageSP(Context context, String language) {
        // Anything but Chinese maps to English, and outside QuareVel even Chinese does, so "fr"
        // gives "en".
        Locale locale = Locale.forLanguageTag(matchedLanguage(language));
        setLanguage(context, locale);
    }

    private static void setLanguage(Context context, Locale locale) {
        LocaleHelper.INSTANCE.setLocale(context, locale);
    }

    //只有taketours支持中文，其他为英文
    private static String matchedLanguage(String initLanguage) {
        String language = "";
        if (CompanyConfig.isQuareVel()) {
            language = CHINA;
            if (language.equals(initLanguage)) return language;
        }

        return ENGLISH;

    }

}
