/*
 * Checks the database layer three ways: the bundled file is copied and read in Arabic, providers
 * read rows by id and write parsed JSON fields, and the splash start refetches procedures only
 * once the stored LastUpdate lies more than ten days back. Rows are written straight into the
 * helper's SQLite database, so each assertion reads data the test controls.
 */
package com.telvifen.mfpma;

import static com.telvifen.mfpma.TestSupport.*;
import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import com.telvifen.mfpma.contents.CibleProvider;
import com.telvifen.mfpma.contents.DBProvider;
import com.telvifen.mfpma.contents.ProceduresProvider;
import com.telvifen.mfpma.entities.Cible;
import com.telvifen.mfpma.entities.Organisation;
import com.telvifen.mfpma.entities.Ville;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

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
		// The bundled file ships with cities and regions but no cibles or rubriques; those arrive
		// with a start's fetch, as the third test shows.
		assertFalse(villes.isEmpty());
		for (Ville v : villes)
			assertEquals(provider.getVilleById(v.getIdVille()).getLibelle(), v.getLibelle());
		assertFalse(provider.getRegions().isEmpty());
		assertTrue(provider.getCibles().isEmpty());
		assertTrue(provider.getRubriques().isEmpty());
	}

	@Test
	public void providersReadRowsByIdAndWriteEveryField() {
		DBProvider provider = DBProvider.getInstance(app()).open();
		SQLiteDatabase db = provider.myDbHelper.getWritableDatabase();
		// Values go in column order; the 'fr' and the 1 come back below as locale and visible.
		db.execSQL("INSERT INTO Cible VALUES (1, 'Particuliers', 1, 'fr', '')");
		Cible cible = CibleProvider.getCibleById(app(), 1);
		assertEquals("fr", cible.getLocale());
		assertEquals(1, cible.getVisible());
		// An id with no row yields null, not an exception.
		assertNull(CibleProvider.getCibleById(app(), 2));

		db.execSQL("INSERT INTO Organisation (idOrganisation, nom) VALUES (1, 'A'), (2, 'B'), (3, 'C')");
		List<Integer> ids = new ArrayList<Integer>();
		// Only ids 1 and 3 are asked for, so row 2 must be left out and the order kept.
		for (Organisation o : provider.getHopitauxOrAcademiesOrDelegations(new int[] { 1, 3 }))
			ids.add(o.getIdOrganisation());
		assertEquals(Arrays.asList(1, 3), ids);

		// The JSON carries documentsExiges, which must survive the insert and come back through
		// getProcedure.
		ProceduresProvider.insertProcedure(app(), "{\"idProcedure\": 7, \"libelle\": \"Légalisation\", "
				+ "\"documentsExiges\": \"Copie de la CNIE\", \"visible\": 1, \"etat\": 3, \"locale\": \"fr\"}");
		assertEquals("Copie de la CNIE", ProceduresProvider.getProcedure(app(), 7).getDocumentsExiges());
	}

	@Test
	public void startRefreshesProceduresOnlyWhenOlderThanTenDays() throws Exception {
		runSplash();
		long procedures = count("Procedure");
		assertTrue(procedures > 0);
		assertTrue(count("Rubrique") > 0);
		assertTrue(count("Cible") > 0);
		// LastUpdate in the AUTH preferences holds the millis of the last fetch; right after a
		// start it must lie within a minute of now.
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
