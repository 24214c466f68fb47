/*
 * Reads FAQ entries from the local SQLite database, always limited to the language stored under
 * "lang" in the "AUTH" preferences, with "fr" as the default. Each static method gets a readable
 * database from the DBProvider singleton and queries the Faq table in one of several ways: by
 * category link, by procedure link, by the consultation list, by a single id or by a list of ids.
 * It then copies the same eight columns of each matching row into a new Faq object.
 */
package com.telvifen.mfpma.contents;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;

import com.telvifen.mfpma.entities.Faq;

import java.util.ArrayList;
import java.util.List;

public class FaqProvider {

	/**
	 * Table whose idFaq values drive getFrequentFaq; its row order, not the Faq table's, sets the
	 * order of that method's result.
	 */
	private static final String FAQCONSULTATION = "FaqConsultation";
	private static final String FAQ = "Faq";
	/**
	 * Link table pairing idFaq with idRubrique, read through the subquery in getFaqforRubrique.
	 */
	private static final String FAQ_RUBRIQUE = "RubriqueFaq";

	/**
	 * Returns the FAQs linked to one category in the user's language, sorted by question.
	 */
	public static ArrayList<Faq> getFaqforRubrique(Context cont, int idRubrique) {
		SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper.getReadableDatabase();
		SharedPreferences prefs = cont.getSharedPreferences("AUTH",
				Context.MODE_PRIVATE);


		String lang = prefs.getString("lang", "fr");
		ArrayList<Faq> list = new ArrayList<Faq>();
		// Entries linked to the category but lacking a row in this locale are left out.
		String where = " f.locale='" + lang + "' ";

		// With lang "fr" and idRubrique 4, this selects Faq rows with locale 'fr' whose idFaq
		// appears in a RubriqueFaq row with idRubrique = 4, ordered by question.
		String sql = "SELECT * FROM " + FAQ + " f" + " WHERE " + where
				+ " AND f.idFaq"
				+ " IN ( SELECT r.idFaq FROM "
				+ FAQ_RUBRIQUE + " r WHERE r.idRubrique"
				+ " = " + idRubrique + ")" + " ORDER BY question ASC";

		Cursor c = db.rawQuery(sql, null);

		if (c != null) {

			// moveToFirst returns false on an empty result, so no matching rows gives an empty
			// list rather than null.
			if (c.moveToFirst()) {

				while (!c.isAfterLast()) {

					Faq faq = new Faq();
					faq.setIdFaq(c.getInt(c.getColumnIndex("idFaq")));
					faq.setQuestion(c.getString(c.getColumnIndex("question")));
					faq.setReponse(c.getString(c.getColumnIndex("reponse")));
					faq.setLocale(c.getString(c.getColumnIndex("locale")));
					faq.setDateCreation(c.getString(c
							.getColumnIndex("dateCreation")));
					faq.setDateValidation(c.getString(c
							.getColumnIndex("dateValidation")));
					faq.setDatePublication(c.getString(c
							.getColumnIndex("datePublication")));
					faq.setVisible(c.getInt(c.getColumnIndex("visible")));
					list.add(faq);

					c.moveToNext();
				}

			}
			c.close();
		}

		return list;

	}

	/**
	 * Works in two passes: it first collects every idFaq from the consultation table, then loads
	 * each id's Faq row in the current language.
	 */
	public static ArrayList<Faq> getFrequentFaq(Context cont) {
		SQLiteDatabase db;
		Cursor cursor;
		int limit;

		db = DBProvider.getInstance(cont).myDbHelper.getReadableDatabase();

		SharedPreferences prefs = cont.getSharedPreferences("AUTH",Context.MODE_PRIVATE);

		String lang = prefs.getString("lang", "fr");

		ArrayList<Faq> list = new ArrayList<Faq>();

		cursor = db.query(FAQCONSULTATION, null, null, null, null, null,
				"question ASC");

		// All ids are gathered and the first cursor is closed before the per-id queries, so only
		// one cursor is open at a time.
		List<Integer> ids_Faq = new ArrayList<Integer>();

		if (cursor != null && cursor.moveToFirst()) {

			while (!cursor.isAfterLast()) {

				ids_Faq.add(cursor.getInt(cursor.getColumnIndex("idFaq")));

				cursor.moveToNext();
			}
		}
		cursor.close();

		limit = 0;

		// Each id is queried separately, so the output follows the consultation table's order, and
		// an id repeated there yields the same Faq twice.
		for (int i = 0; i < ids_Faq.size(); i++) {

			String where = "idFaq=" + String.valueOf(ids_Faq.get(i))
					+ " AND locale='" + lang + "' ";

			Cursor c = db.query(FAQ, null, where, null, null,
					null, "question ASC");

			if (c != null) {

				// at most 50 consulted entries are returned
				if (limit < 50) {

					// limit grows only when the id has a row in the current language, so ids
					// without a translation don't use up any of the 50 places. After the 50th
					// match the loop still queries the remaining ids but adds nothing.
					if (c.moveToFirst()) {

						limit++;

						Faq faq = new Faq();
						faq.setIdFaq(c.getInt(c.getColumnIndex("idFaq")));
						faq.setQuestion(c.getString(c.getColumnIndex("question")));
						faq.setReponse(c.getString(c.getColumnIndex("reponse")));
						faq.setLocale(c.getString(c.getColumnIndex("locale")));
						faq.setDateCreation(c.getString(c.getColumnIndex("dateCreation")));
						faq.setDateValidation(c.getString(c.getColumnIndex("dateValidation")));
						faq.setDatePublication(c.getString(c.getColumnIndex("datePublication")));
						faq.setVisible(c.getInt(c.getColumnIndex("visible")));
						
						list.add(faq);

					}
				}
				c.close();
			}

		}

		return list;
	}

	/**
	 * Returns null when no row matches both the id and the language; if several match, only the
	 * first is read.
	 */
	public static Faq getFaq(FragmentActivity activity, int id_faq) {

		SQLiteDatabase db;
		Cursor c;
		Faq faq = null;

		db = DBProvider.getInstance(activity).myDbHelper.getReadableDatabase();

		SharedPreferences prefs = activity.getSharedPreferences("AUTH",Context.MODE_PRIVATE);

		String lang = prefs.getString("lang", "fr");

		String where = "idFaq=" + id_faq + " AND locale='" + lang + "' ";

		c = db.query(FAQ, null, where, null, null, null,null);

		if (c != null && c.moveToFirst()) {
			
			faq = new Faq();
			
			faq.setIdFaq(c.getInt(c.getColumnIndex("idFaq")));
			faq.setQuestion(c.getString(c.getColumnIndex("question")));
			faq.setReponse(c.getString(c.getColumnIndex("reponse")));
			faq.setLocale(c.getString(c.getColumnIndex("locale")));
			faq.setDateCreation(c.getString(c.getColumnIndex("dateCreation")));
			faq.setDateValidation(c.getString(c.getColumnIndex("dateValidation")));
			faq.setDatePublication(c.getString(c.getColumnIndex("datePublication")));
			faq.setVisible(c.getInt(c.getColumnIndex("visible")));
			
		}
		c.close();

		return faq;
	}

	/**
	 * Loads the Faq rows whose ids are in listIds and whose locale matches the user's language, in
	 * one query.
	 */
	public static ArrayList<Faq> getFaqByIds(FragmentActivity activity,
			int[] listIds) {
		ArrayList<Faq> faqs = new ArrayList<Faq>();
		SQLiteDatabase db;
		Cursor c;

		db = DBProvider.getInstance(activity).myDbHelper.getReadableDatabase();
		SharedPreferences prefs = activity.getSharedPreferences("AUTH",
				Context.MODE_PRIVATE);
		String lang = prefs.getString("lang", "fr");
		String ids = "";
		String separator = ",";
		// Joins the ids with commas and leaves the separator off the last one, so {3, 7, 9}
		// becomes "3,7,9".
		for (int i = 0; i < listIds.length; i++) {
			if (i == (listIds.length) -1){
				separator = "";
			}
			ids += listIds[i]+""+separator;
		}
		// Results come back sorted by question rather than in listIds order, and an id given twice
		// still matches its row only once.
		String where = "idFaq in ("+ids+") AND locale='" + lang + "' ";
		c = db.query(FAQ, null, where, null, null, null,
				"question ASC");

		if (c != null && c.moveToFirst()) {
			while (!c.isAfterLast()) {
				Faq faq = new Faq();
				faq.setIdFaq(c.getInt(c.getColumnIndex("idFaq")));
				faq.setQuestion(c.getString(c.getColumnIndex("question")));
				faq.setReponse(c.getString(c.getColumnIndex("reponse")));
				faq.setLocale(c.getString(c.getColumnIndex("locale")));
				faq.setDateCreation(c.getString(c.getColumnIndex("dateCreation")));
				faq.setDateValidation(c.getString(c.getColumnIndex("dateValidation")));
				faq.setDatePublication(c.getString(c.getColumnIndex("datePublication")));
				faq.setVisible(c.getInt(c.getColumnIndex("visible")));
				faqs.add(faq);
				c.moveToNext();
			}
		}
		c.close();

		return faqs;
	}
	
	/**
	 * Same as getFaqforRubrique, but the link table is FaqProcedure, keyed by idProcedure.
	 */
	public static ArrayList<Faq> getFaqforProcedure(Context cont, int idProcedure) {
		SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper.getReadableDatabase();
		SharedPreferences prefs = cont.getSharedPreferences("AUTH",
				Context.MODE_PRIVATE);


		String lang = prefs.getString("lang", "fr");
		ArrayList<Faq> list = new ArrayList<Faq>();
		String where = " f.locale='" + lang + "' ";

		String sql = "SELECT * FROM " + FAQ + " f" + " WHERE " + where
				+ " AND f.idFaq"
				+ " IN ( SELECT r.idFaq FROM "
				+ "FaqProcedure r WHERE r.idProcedure"
				+ " = " + idProcedure + ")" + " ORDER BY question ASC";

		Cursor c = db.rawQuery(sql, null);

		if (c != null) {

			if (c.moveToFirst()) {

				while (!c.isAfterLast()) {

					Faq faq = new Faq();
					faq.setIdFaq(c.getInt(c.getColumnIndex("idFaq")));
					faq.setQuestion(c.getString(c.getColumnIndex("question")));
					faq.setReponse(c.getString(c.getColumnIndex("reponse")));
					faq.setLocale(c.getString(c.getColumnIndex("locale")));
					faq.setDateCreation(c.getString(c
							.getColumnIndex("dateCreation")));
					faq.setDateValidation(c.getString(c
							.getColumnIndex("dateValidation")));
					faq.setDatePublication(c.getString(c
							.getColumnIndex("datePublication")));
					faq.setVisible(c.getInt(c.getColumnIndex("visible")));
					list.add(faq);

					c.moveToNext();
				}

			}
			c.close();
		}

		return list;

	}
}
