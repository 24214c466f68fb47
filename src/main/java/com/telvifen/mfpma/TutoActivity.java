/*
 * Shows a tutorial image in the saved language. On the first visit it moves on to MainActivity
 * after four seconds and records in the shared "AUTH" preferences that the tutorial was seen.
 */
package com.telvifen.mfpma;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;

public class TutoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuto);
		String lang = getSharedPreferences("AUTH", MODE_PRIVATE).getString(
				"lang", "fr");
		// Any saved language other than "fr" shows the Arabic image.
		if (lang.equals("fr"))
			((ImageView) findViewById(R.id.tuto))
					.setBackgroundResource(R.drawable.bg_tuto_fr);
		else
			((ImageView) findViewById(R.id.tuto))
					.setBackgroundResource(R.drawable.bg_tuto_ar);

	}


	@Override
	protected void onStart() {
		super.onStart();
		boolean tuto=getSharedPreferences("AUTH", MODE_PRIVATE).getBoolean(
				"tuto",false);
		// Once the "tuto" flag is set the timer is not started, and the screen stays until the
		// user leaves it.
		if(!tuto)
		timer.start();
	}

	
	private CountDownTimer timer = new CountDownTimer(4000, 500) {

		@Override
		public void onTick(long arg0) {
		}

		@Override
		public void onFinish() {
			// commit writes the flag synchronously before navigating, so later visits skip the
			// countdown.
			getSharedPreferences("AUTH", MODE_PRIVATE).edit().putBoolean("tuto", true).commit();
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(i);
			finish();
		}

	};
	@Override
	protected void onPause() {
		super.onPause();
		// Because the timer is cancelled here and restarted in onStart, each return to the screen
		// waits the full four seconds again.
		if(timer!=null)
		timer.cancel();
	}

}
