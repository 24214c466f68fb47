/*
 * Lets the user pick Arabic or French, then moves on to either the tutorial or the main screen.
 * Both image click handlers follow the same sequence. They write isFirstTime=false and the
 * language code into the "AUTH" preferences, then pass the matching font asset to
 * UtilsFont.overrideFont and show the selected image. Next they choose the activity to start from
 * the stored "tuto" flag, log a Flurry event and finish, so Back does not return to this screen.
 */
package com.telvifen.mfpma;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

public class ChoixLangue extends Activity {

	private ImageView arabe;
	private ImageView francais;
	private boolean tuto = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choix_langue);
		
		arabe = (ImageView) findViewById(R.id.choix_langue_arabe);
		
		francais = (ImageView) findViewById(R.id.choix_langue_francais);
		
		final SharedPreferences prefs = getSharedPreferences("AUTH", MODE_PRIVATE);
		
		tuto = prefs.getBoolean("tuto", false);
		
		arabe.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// commit() writes synchronously, so "lang" is stored before MainActivity reads it
				// in its onCreate.
				prefs.edit().putBoolean("isFirstTime", false).commit();
				prefs.edit().putString("lang", "ar").commit();
				UtilsFont.overrideFont(ChoixLangue.this,"SERIF", "fonts/DroidKufi-Regular.ttf");
				
				arabe.setImageResource(R.drawable.arabe_selected);
				
				// An absent or false "tuto" sends the user to TutoActivity first; true goes
				// straight to MainActivity.
				if (!getSharedPreferences("AUTH", MODE_PRIVATE).getBoolean("tuto", false)) {
					Intent i = new Intent(getApplicationContext(),TutoActivity.class);
					startActivity(i);
				} else {
					Intent i = new Intent(getApplicationContext(),MainActivity.class);
					startActivity(i);
				}

				FlurryAgent.logEvent("Choix_Langue_ar");
				finish();
			}
		});
		francais.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				prefs.edit().putBoolean("isFirstTime", false).commit();
				prefs.edit().putString("lang", "fr").commit();
				UtilsFont.overrideFont(ChoixLangue.this,"SERIF", "fonts/Roboto-Regular.ttf");
				
				francais.setImageResource(R.drawable.francais_selected);
				
				if (!getSharedPreferences("AUTH", MODE_PRIVATE).getBoolean("tuto", false)) {
					Intent i = new Intent(getApplicationContext(),TutoActivity.class);
					startActivity(i);
				} else {
					Intent i = new Intent(getApplicationContext(),MainActivity.class);
					startActivity(i);
				}

				FlurryAgent.logEvent("Choix_Langue_fr");
				finish();
			}
		});
	}

}
