package com.telvifen.mfpma;

import static com.telvifen.mfpma.TestSupport.*;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvifen.mfpma.contents.DBProvider;
import com.telvifen.mfpma.entities.Ville;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest extends ServerTest {

	private static int count(String table) {
		SQLiteDatabase db = DBProvider.getInstance(app()).myDbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT count(*) FROM " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/** Runs SplashScreen until it opens the next screen. */
	private static void start() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		for (int i = 0; i < 200 && nextStarted(splash) == null; i++) {
			advance(500);
			pause(50);
		}
	}

	@Test
	public void bundledFileIsCopiedAndRead() {
		DBProvider provider = DBProvider.getInstance(app()).open();
		setLang("ar");
		java.util.List<Ville> villes = provider.getVilles();
		assertFalse(villes.isEmpty());
		for (Ville v : villes)
			assertEquals(provider.getVilleById(v.getIdVille()).getLibelle(), v.getLibelle());
		assertFalse(provider.getRegions().isEmpty());
		assertTrue(provider.getCibles().isEmpty());
		assertTrue(provider.getRubriques().isEmpty());
	}

	@Test
	public void startRefreshesProceduresOnlyWhenOlderThanTenDays() throws Exception {
		start();
		int procedures = count("Procedure");
		assertTrue(procedures > 0);
		assertTrue(count("Rubrique") > 0);
		assertTrue(count("Cible") > 0);
		long last = app().getSharedPreferences("AUTH", 0).getLong("LastUpdate", 0);
		assertTrue(Calendar.getInstance().getTimeInMillis() - last < 60000);

		// Within ten days the start does not fetch: emptied tables stay empty.
		DBProvider.getInstance(app()).myDbHelper.getWritableDatabase().delete("Procedure", null, null);
		start();
		assertEquals(0, count("Procedure"));

		// Eleven days later it fetches again.
		app().getSharedPreferences("AUTH", 0).edit().putLong("LastUpdate", last - 11L * 24 * 3600 * 1000).commit();
		start();
		assertEquals(procedures, count("Procedure"));
	}
}
