package com.telvifen.mfpma;

import static com.telvifen.mfpma.TestSupport.*;
import static org.junit.Assert.*;

import com.telvifen.mfpma.contents.DBProvider;
import com.telvifen.mfpma.entities.Ville;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest extends ServerTest {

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
		runSplash();
		long procedures = count("Procedure");
		assertTrue(procedures > 0);
		assertTrue(count("Rubrique") > 0);
		assertTrue(count("Cible") > 0);
		long last = app().getSharedPreferences("AUTH", 0).getLong("LastUpdate", 0);
		assertTrue(Calendar.getInstance().getTimeInMillis() - last < 60000);

		// Within ten days the start does not fetch: emptied tables stay empty.
		DBProvider.getInstance(app()).myDbHelper.getWritableDatabase().delete("Procedure", null, null);
		runSplash();
		assertEquals(0, count("Procedure"));

		// Eleven days later it fetches again.
		app().getSharedPreferences("AUTH", 0).edit().putLong("LastUpdate", last - 11L * 24 * 3600 * 1000).commit();
		runSplash();
		assertEquals(procedures, count("Procedure"));
	}
}
