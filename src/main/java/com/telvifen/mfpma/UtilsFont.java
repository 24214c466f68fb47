package com.telvifen.mfpma;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Puts an asset font into one of Typeface's static fields (here always "SERIF"), so text styled
 * with that family takes the chosen language's font.
 */
public class UtilsFont {

	/**
	 * Errors (missing asset, unknown or unwritable field) are logged and the old font stays.
	 */
	public static void overrideFont(Context context, String staticTypefaceFieldName,
			String fontAssetName) {
		try {
			final Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
			final Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
			field.setAccessible(true);
			field.set(null, typeface);
		} catch (Exception e) {
			Log.e("UtilsFont", "overrideFont " + staticTypefaceFieldName + " " + fontAssetName + ": " + e);
		}
	}

}
