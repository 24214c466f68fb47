/*
 * At process start, picks the font asset for UtilsFont.overrideFont from the stored "lang". "ar"
 * in any letter case gets the Kufi font; every other value, or none, gets Roboto.
 */
package com.telvifen.mfpma;

import android.app.Application;
import android.content.SharedPreferences;

public class MfpmaApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences prefs = this.getSharedPreferences( "AUTH", MODE_PRIVATE);
		  
		if(prefs.getString("lang", "fr").equalsIgnoreCase("ar"))
		{
			UtilsFont.overrideFont(this,"SERIF", "fonts/DroidKufi-Regular.ttf");
		}
		else{
			UtilsFont.overrideFont(this,"SERIF", "fonts/Roboto-Regular.ttf");
		}
	}
}
