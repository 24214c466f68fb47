/*
 * Loads AdresseUtile entries from the ServiceEnligne table for the language stored under "lang" in
 * the "AUTH" preferences, with "fr" as the default. It keeps only rows with natureDeService 2 and
 * etat 3 and sorts them by intitule. Each row becomes an AdresseUtile holding its title and its
 * trimmed electronic reference.
 */
package com.telvifen.mfpma.contents;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvifen.mfpma.entities.AdresseUtile;

import java.util.ArrayList;

public class NumeroUtilesProvider {

	/**
	 * Column names read back from the cursor; ref must match the alias given in the SELECT.
	 */
	private static String intitule = "intitule";
	private static String ref = "referenceElectronique";
	
	public static ArrayList<AdresseUtile> getAdresseUtiles(Context cont) {
		
		SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper.getReadableDatabase();
		SharedPreferences prefs = cont.getSharedPreferences("AUTH",
				Context.MODE_PRIVATE);

		String lang = prefs.getString("lang", "fr");
		ArrayList<AdresseUtile> list = new ArrayList<AdresseUtile>();
		// The leading space keeps this text apart from WHERE in the concatenated SQL.
		String where = " locale='" + lang + "' AND natureDeService=2 AND etat =3";

		// Trimming in SQL and aliasing the result back to referenceElectronique lets
		// getColumnIndex(ref) find the trimmed value under the original column name.
		String sql = "SELECT intitule,trim(referenceElectronique) as referenceElectronique FROM ServiceEnligne WHERE"+where+" ORDER BY intitule ASC";

		Cursor c = db.rawQuery(sql, null);

		if (c != null) {

			if (c.moveToFirst()) {

				while (!c.isAfterLast()) {

					AdresseUtile adr = new AdresseUtile();
					adr.setIntitule(c.getString(c.getColumnIndex(intitule)));
					adr.setReferenceElectronique(c.getString(c.getColumnIndex(ref)));
					list.add(adr);
					
					c.moveToNext();
				}

			}
			c.close();
		}

		return list;

	}
}
