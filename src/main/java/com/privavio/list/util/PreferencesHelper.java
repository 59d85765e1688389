/*
 * Singleton over the "simplist_pref" shared preferences that stores user settings: first launch
 * flag, color and font theme indexes, vibrator, ringtone and shake switches, list title and
 * hide-checked flag. Each getter reads with a fixed default and each setter writes with commit,
 * which finishes the write before returning. The context, preferences and color table sit in
 * static fields set by the first getInstance call. Font indexes resolve to typefaces through
 * TypefaceCache.
 */
package com.privavio.list.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;

import com.privavio.list.appgratis.R;

public class PreferencesHelper {
	private static int defaultColorThemeIndex = 0;
	/**
	 * Loaded from the color_themes resource array; getCurrentThemeColor indexes it with the stored
	 * theme index.
	 */
	private static int[] colorThemes;
	private static int defaultFontThemeIndex = 0;
	private static PreferencesHelper instance;
	private static Context appContext;
	private static SharedPreferences prefs;
	
	/**
	 * FONT_NAMES and FONT_PATHS run in parallel: one font index picks both the shown name and the
	 * asset path, so they must keep the same order and length.
	 */
	public static String[] FONT_NAMES = {"Default",
		"Abscissa",
		"Sans-Light-Regular",
		"Roman-Medium-Regular",
		"Action Man",
		"AnkeHand",
		"Janda Quick Note",
		"Arezzo-Italic",
		"Sans-Medium-Regular",
		"Beautiful Every Time",
		"Boston-Bold",
		"Caduceus",
		"CambridgeSerial-Xbold-Regular",
		"Cedarville Pnkfun 1 Print",
		"Charrington Roughened",
		"Chronicles of a Hero",
		"Dead Hardy",
		"Dipper MF",
		"Drummon",
		"Eager Naturalist",
		"Elfar Normal G98",
		"MelbourneSerial-Bold",
		"OrnitonsSerial-Medium-Regular",
		"Torcing Away 2000",
		"Typeecanoe",
		"Typo"};
	
	/**
	 * The first entry is null, which TypefaceCache turns into Typeface.DEFAULT.
	 */
	public static String[] FONT_PATHS = {null, 
		"fonts/Abscissa.ttf", 
		"fonts/A750-Sans-Light-Regular.ttf",
		"fonts/A850-Roman-Medium-Regular.ttf",
		"fonts/Action Man.ttf",
		"fonts/AnkeHand.ttf",
		"fonts/JandaQuickNote.ttf",
		"fonts/Arezzo-Italic.ttf",
		"fonts/B691-Sans-Medium-Regular.ttf",
		"fonts/Beautiful Every Time.ttf",
		"fonts/Boston-Bold.ttf",
		"fonts/Caduceus.ttf",
		"fonts/CambridgeSerial-Xbold-Regular.ttf",
		"fonts/Cedarville Pnkfun 1 Print.ttf",
		"fonts/Charrington Roughened.ttf",
		"fonts/Chronicles of a Hero.ttf",
		"fonts/Dead Hardy.ttf",
		"fonts/Dipper MF.ttf",
		"fonts/Drummon.ttf",
		"fonts/Eager Naturalist.ttf",
		"fonts/Elfar Normal G98.ttf",
		"fonts/MelbourneSerial-Bold.ttf",
		"fonts/OrnitonsSerial-Medium-Regular.ttf",
		"fonts/Torcing Away 2000.ttf",
		"fonts/Typeecanoe.ttf",
		"fonts/Typo.ttf",
		};
	
	public static PreferencesHelper getInstance(Context context) {
		if (instance == null) {
			// Only the first caller's context is kept; contexts passed in later calls are ignored.
			instance = new PreferencesHelper(context);
		}
		
  	return instance;
  }
	
	private PreferencesHelper(Context context) {
		appContext = context;
		prefs = appContext.getApplicationContext().getSharedPreferences(PreferencesHelper.PREF_NAME, Context.MODE_PRIVATE);
		// The theme colors are read once here; a stored index must stay within this array or
		// getCurrentThemeColor throws.
		colorThemes = context.getResources().getIntArray(R.array.color_themes);
	}
	
	public Typeface getFontTypeface(Context context, int fontThemeIndex) {
		// Index 0 gives the null path and so the default typeface; a font that fails to load
		// yields null.
		return TypefaceCache.load(context, FONT_PATHS[fontThemeIndex]);
	}

	private static final String IS_FIRST_LAUNCH = "is_first_launch";
	public boolean isFirstLaunch() {
		// True until markFirstLaunchDone runs, which BackupHelper also calls after a restore.
		return prefs.getBoolean(IS_FIRST_LAUNCH, true);
	}
	public void markFirstLaunchDone() {
		prefs.edit().putBoolean(IS_FIRST_LAUNCH, false).commit();
	}
	
	private static final String COLOR_THEME_INDEX = "color_theme_index";
	public int getCurrentThemeColor() {
		int colorThemeIndex = prefs.getInt(COLOR_THEME_INDEX, defaultColorThemeIndex);
		Log.d("*** PreferencesHelper ***", "getCurrentThemeColor.colorThemeIndex=" + colorThemeIndex);
		return colorThemes[colorThemeIndex];
	}
	public void setColorThemeIndex(int colorThemeIndex) {
		prefs.edit().putInt(COLOR_THEME_INDEX, colorThemeIndex).commit();
	}
	
	
	private static final String FONT_THEME_INDEX = "font_theme_index";
	public Typeface getCurrentFont() {
		// Typeface テキストの書体を表すクラス
		int fontThemeIndex = prefs.getInt(FONT_THEME_INDEX, defaultFontThemeIndex);
		// The index defaults to 0, so a fresh install gets the default typeface.
		return getFontTypeface(appContext, fontThemeIndex);
	}
	
	public int getFontThemeIndex() {
		return prefs.getInt(FONT_THEME_INDEX, defaultFontThemeIndex);
	}
	
	public String getFontName() {
		int fontThemeIndex = prefs.getInt(FONT_THEME_INDEX, defaultFontThemeIndex);
		return FONT_NAMES[fontThemeIndex];
	}

	public Typeface setFontThemeIndex(int fontThemeIndex) {
		prefs.edit().putInt(FONT_THEME_INDEX, fontThemeIndex).commit();
		// Saves the index, then returns the typeface so the caller can apply it at once.
		return getFontTypeface(appContext, fontThemeIndex);
	}
	
	
	private static final String VIBRATOR_ON = "vibrator_on";
	public boolean isVibratorOn() {
		// Vibrator, ringtone and shake all default to on when never set.
		return prefs.getBoolean(VIBRATOR_ON, true);
	}
	public void setVibratorOn(boolean isOn) {
		prefs.edit().putBoolean(VIBRATOR_ON, isOn).commit();
	}
	
	
	private static final String RINGTONE_ON = "ringtone_on";
	public boolean isRingtoneOn() {
		return prefs.getBoolean(RINGTONE_ON, true);
	}
	public void setRingtoneOn(boolean isOn) {
		prefs.edit().putBoolean(RINGTONE_ON, isOn).commit();
	}
	
	private static final String SHAKE_ON = "shake_on";
	public boolean isShakeOn() {
		return prefs.getBoolean(SHAKE_ON, true);
	}
	public void setShakeOn(boolean isOn) {
		prefs.edit().putBoolean(SHAKE_ON, isOn).commit();
	}
	
	private static final String TITLE_TEXT = "title_text";
	public String getListTitle() {
		// Falls back to the actionbar_title string until a title is saved.
		return prefs.getString(TITLE_TEXT, appContext.getString(R.string.actionbar_title));
	}
	public void setListTitle(String titleText) {
		prefs.edit().putString(TITLE_TEXT, titleText).commit();
	}
	
	private static final String HIDE_CHECKED_LIST = "hide_checked_list";
	public boolean isHideChecked() {
		return prefs.getBoolean(HIDE_CHECKED_LIST, false);
	}
	public void setHideChecked(boolean isHide) {
		prefs.edit().putBoolean(HIDE_CHECKED_LIST, isHide).commit();
	}

	public static final String PREF_NAME = "simplist_pref";
	
  public int[] getColorThemes() {
	  return colorThemes;
  }
	
}
