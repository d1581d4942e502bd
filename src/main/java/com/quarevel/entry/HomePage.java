/*
 * Caches the slide images and hot destination images separately for Chinese and English. Each
 * getter reloads its list from the shared preferences file, under a key named after the field,
 * whenever the cached list is null or empty. The setters change only the in-memory cache, and the
 * public getters choose the Chinese or English list from a flag.
 */
package com.quarevel.entry;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;

import java.util.List;

public class HomePage {
	private List<SlideImage> slideImagesListEN;
	private List<SlideImage> slideImagesListCN;
	private List<SlideImage> hotDesImagesListEN;
	private List<SlideImage> hotDesImagesListCN;
	private static HomePage instance;
	
	/**
	 * The instance is created on the first call and kept for the rest of the process.
	 */
	public static HomePage getInstance() {
		if (instance == null) {
			instance = new HomePage();
		}
		return instance;
	}

	/**
	 * true selects the Chinese list and false the English one.
	 */
	public List<SlideImage> getSlideImagesList(Context ctx,boolean isChinese) {
		if (isChinese) {
			return getSlideImagesCN(ctx);
		}else {
			return getSlideImagesEN(ctx);
		}
	}

	public List<SlideImage> getHotDesImagesList(Context ctx,boolean isChinese) {
		if (isChinese) {
			return getHotDesImagesListCN(ctx);
		}else {
			return getHotDesImagesListEN(ctx);
		}
	}
	
	private List<SlideImage> getSlideImagesCN(Context ctx) {
		// An empty list counts as not loaded, so a list set to empty is read again from
		// preferences on the next call; a missing key reads as an empty string before
		// AppTools.stringToList converts it.
		if (slideImagesListCN == null || slideImagesListCN.size() == 0) {
			SharedPreferences sp = ctx.getSharedPreferences(
					QuareVelConfig.PREFS_COMMON_NAME, 0);
			slideImagesListCN = AppTools.stringToList(sp.getString(
							"slideImagesListCN", ""));
		}
		return slideImagesListCN;
	}

	/**
	 * Changes only the in-memory cache; the value in preferences is left as it was.
	 */
	public void setSlideImagesListCN(List<SlideImage> slideImagesListCN) {
		this.slideImagesListCN = slideImagesListCN;
	}

	private List<SlideImage> getHotDesImagesListCN(Context ctx) {
		if (hotDesImagesListCN == null || hotDesImagesListCN.size() == 0) {
			SharedPreferences sp = ctx.getSharedPreferences(
					QuareVelConfig.PREFS_COMMON_NAME, 0);
			hotDesImagesListCN = AppTools.stringToList(sp.getString(
							"hotDesImagesListCN", ""));
		}
		return hotDesImagesListCN;
	}

	public void setHotDesImagesListCN(List<SlideImage> hotDesImagesListCN) {
		this.hotDesImagesListCN = hotDesImagesListCN;
	}

	private List<SlideImage> getHotDesImagesListEN(Context ctx) {
		if (hotDesImagesListEN == null || hotDesImagesListEN.size() == 0) {
			SharedPreferences sp = ctx.getSharedPreferences(
					QuareVelConfig.PREFS_COMMON_NAME, 0);
			hotDesImagesListEN = AppTools.stringToList(sp.getString(
							"hotDesImagesListEN", ""));
		}
		return hotDesImagesListEN;
	}
	

	public void setHotDesImagesListEN(List<SlideImage> hotDesImagesListEN) {
		this.hotDesImagesListEN = hotDesImagesListEN;
	}

	/**
	 * Public, unlike the other per-language getters, so callers can ask for the English list
	 * directly.
	 */
	public List<SlideImage> getSlideImagesEN(Context ctx) {
		if (slideImagesListEN == null || slideImagesListEN.size() == 0) {
			SharedPreferences sp = ctx.getSharedPreferences(
					QuareVelConfig.PREFS_COMMON_NAME, 0);
			slideImagesListEN = AppTools.stringToList(sp.getString(
					"slideImagesListEN", ""));
		}
		return slideImagesListEN;
	}
	
	public void setSlideImagesListEN(List<SlideImage> slideImagesListEN) {
		this.slideImagesListEN = slideImagesListEN;
	}
}
