/*
 * Reads rubrique records from the local SQLite database reached through DBProvider's shared
 * helper, filtering by the language code stored under "lang" in the "AUTH" preferences (default
 * "fr"). Lookups either walk a link table first, CibleRubrique for a cible or TypeRubrique for
 * type id 3, or select directly by id, parent or libelle. Matching rows have their idRubrique,
 * libelle, visible, rubriqueParent and locale columns copied into Rubrique objects. Top-level
 * lists select rows whose rubriqueParent is 0, and child lists select rows whose rubriqueParent
 * equals a given id.
 */
package com.telvifen.mfpma.contents;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;

import com.telvifen.mfpma.entities.Rubrique;

import java.util.ArrayList;
import java.util.List;

public class RubriqueProvider {
	/**
	 * Column and table names shared by the queries below.
	 */
	private static final String LOCALE = "locale";
	private static final String TYPE_RUBRIQUE = "TypeRubrique";
	private static final String FAQ_RUBRIQUE = "RubriqueFaq";
	private static final String IDRUBRIQUE = "idRubrique";
	private static final String RUBRIQUE_PARENT = "rubriqueParent";
	private static final String LIBELLE = "libelle";

	private static final String RUBRIQUE = "Rubrique";
	private static final String VISIBLE = "visible";
	private static final String CIBLE_RUBRIQUE = "CibleRubrique";
	
	
	/**
	 * Returns the visible top-level rubriques in the current language that have visibleSurAccueil
	 * set and are linked to idCible through CibleRubrique, sorted by ordre. For cible 2 and
	 * language "fr", the subquery keeps only ids that appear in CibleRubrique rows with idCible 2.
	 */
	public static ArrayList<Rubrique> getRubriquesOfCible(Context cont, int idCible) {
		SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper.getReadableDatabase();
		SharedPreferences prefs = cont.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = prefs.getString("lang", "fr");
		ArrayList<Rubrique> list = new ArrayList<Rubrique>();
		String where = "r." + VISIBLE + "=1" + " AND r." + LOCALE + "='"+ lang + "' " + "AND r." + RUBRIQUE_PARENT+ "=" + 0 + " AND r.visibleSurAccueil=1"; 
		String sql = "SELECT * FROM Rubrique r WHERE " 
		+ where + " AND r.idRubrique IN ( "
		+ "SELECT c.idRubrique " 
		+ "FROM CibleRubrique c " 
		+ "WHERE c.idCible = " + idCible
		+ ")" +" ORDER BY ordre";

		Cursor c = db.rawQuery(sql, null);

		if (c != null) {
			if (c.moveToFirst()) {
				do {
					Rubrique rubrique = new Rubrique();
					rubrique.setIdRubrique(c.getInt(c.getColumnIndex(IDRUBRIQUE)));
					rubrique.setLibelle(c.getString(c.getColumnIndex(LIBELLE)));
					rubrique.setVisible(c.getInt(c.getColumnIndex(VISIBLE)));
					rubrique.setRubriqueParent(c.getInt(c.getColumnIndex(RUBRIQUE_PARENT)));
					rubrique.setLocale(c.getString(c.getColumnIndex(LOCALE)));
					list.add(rubrique);
				} while (c.moveToNext());
			}
			c.close();
		}
		return list;
	}
	
	/**
	 * Returns the children of idRubrique that are visible in the current language. No ORDER BY is
	 * given, so their order follows what SQLite returns.
	 */
	public static ArrayList<Rubrique> getSubRubriques(Context cont, int idRubrique) {
		SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper.getReadableDatabase();
		ArrayList<Rubrique> list = new ArrayList<Rubrique>();
		SharedPreferences prefs = cont.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = prefs.getString("lang", "fr");
		String where = VISIBLE + "=1" + " AND " + LOCALE + "='"+ lang + "' " + "AND " + RUBRIQUE_PARENT + "=" + idRubrique;
		Cursor c = db.query(RUBRIQUE, null, where, null, null, null, null);
		
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					Rubrique rubrique = new Rubrique();
					rubrique.setIdRubrique(c.getInt(c.getColumnIndex(IDRUBRIQUE)));
					rubrique.setLibelle(c.getString(c.getColumnIndex(LIBELLE)));
					rubrique.setVisible(c.getInt(c.getColumnIndex(VISIBLE)));
					rubrique.setRubriqueParent(c.getInt(c.getColumnIndex(RUBRIQUE_PARENT)));
					rubrique.setLocale(c.getString(c.getColumnIndex(LOCALE)));
					
					list.add(rubrique);
				} while (c.moveToNext());
			}
			c.close();
		} 
		return list;
	}
	
	/**
	 * Two steps: a distinct query grouped on idRubrique yields each rubrique id linked to idType 3
	 * once. Those ids are then loaded if they are visible, top-level and in the current language,
	 * sorted by ordre.
	 */
	public static ArrayList<Rubrique> getRubriqueFaq(Context cont) {
		SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper.getReadableDatabase();
		SharedPreferences prefs = cont.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = prefs.getString("lang", "fr");
		ArrayList<Rubrique> list = new ArrayList<Rubrique>();
		// Grouping on idRubrique collapses several TypeRubrique rows for the same rubrique into
		// one, so each id appears only once in the IN list.
		Cursor cursor = db.query(true, "TypeRubrique", null, "idType=3", null, "idRubrique", null, null, null);
		
		List<Integer> ids_Rubrique = new ArrayList<Integer>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					ids_Rubrique.add(cursor.getInt(cursor.getColumnIndex(IDRUBRIQUE)));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		
		String idsString = "";
		
		// Builds the IN list by joining ids with commas, so ids 3 and 8 give "3,8". An empty id
		// list leaves "IN ()", which SQLite matches against no row, so the result is empty.
		for (int i = 0; i < ids_Rubrique.size(); i++) {
			if(i == 0)
				idsString += ids_Rubrique.get(i);
			else
					idsString += (","+ids_Rubrique.get(i));
		}
		
		String where = IDRUBRIQUE + " IN ("+ idsString + ")" +" AND "+ VISIBLE + "=1" + " AND " + LOCALE + "='"+ lang + "' " + " "+" AND "+ RUBRIQUE_PARENT +"="+0 ; 
		Cursor c

		= db.query(RUBRIQUE, null, where, null, null, null, "ordre ASC");
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					Rubrique rubrique = new Rubrique();
					rubrique.setIdRubrique(c.getInt(c.getColumnIndex(IDRUBRIQUE)));
					rubrique.setLibelle(c.getString(c.getColumnIndex(LIBELLE)));
					rubrique.setVisible(c.getInt(c.getColumnIndex(VISIBLE)));
					rubrique.setRubriqueParent(c.getInt(c.getColumnIndex(RUBRIQUE_PARENT)));
					rubrique.setLocale(c.getString(c.getColumnIndex(LOCALE)));
					list.add(rubrique);
				} while (c.moveToNext());
			}
			c.close();
		}
		return list;
	}
	
	/**
	 * get rubriques using array of id
	 */

	public static ArrayList<Rubrique> getArrayRubriques(Context cont, int[] id_array, boolean parent) {
		// Issues one query per id, so the result keeps the order of id_array, skips ids with no
		// visible row in the current language, and repeats a rubrique whose id appears twice. For
		// example, {5, 9, 5} with 9 missing gives rubrique 5 twice. When parent is true, a row
		// must also be top-level to be kept.
		SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper.getReadableDatabase();
		ArrayList<Rubrique> list = new ArrayList<Rubrique>();
		SharedPreferences prefs = cont.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = prefs.getString("lang", "fr");
		for (int i = 0; i < id_array.length; i++) {
			String where = "";
			if (parent) {
				where =  "idRubrique=" + id_array[i] + " AND visible=1" + " AND locale='"+ lang + "' " + " AND rubriqueParent="+0 ;
			} else {
				where = "idRubrique=" + id_array[i] + " AND visible=1" + " AND locale='"+ lang + "' ";  
			}
			Cursor c

					= db.query(RUBRIQUE, null, where, null, null, null, null);
			if (c != null && c.moveToFirst()) {
				Rubrique rubrique = new Rubrique();
				rubrique.setIdRubrique(c.getInt(c.getColumnIndex(IDRUBRIQUE)));
				rubrique.setLibelle(c.getString(c.getColumnIndex(LIBELLE)));
				rubrique.setVisible(c.getInt(c.getColumnIndex(VISIBLE)));
				rubrique.setRubriqueParent(c.getInt(c.getColumnIndex(RUBRIQUE_PARENT)));
				rubrique.setLocale(c.getString(c.getColumnIndex(LOCALE)));
				list.add(rubrique);
			}
			c.close();
		}
		return list;
	}
	
	/**
	 * Returns the rubrique only when it is visible and in the current language; otherwise returns
	 * null.
	 */
	public static Rubrique getRubrique(Context activity, int id_rubrique) {
		SQLiteDatabase db = DBProvider.getInstance(activity).myDbHelper.getReadableDatabase();
		SharedPreferences prefs = activity.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = prefs.getString("lang", "fr");
		String where = "idRubrique=" + id_rubrique + " AND visible=1" + " AND locale='"+ lang + "' " ;
		Cursor c

				= db.query(RUBRIQUE, null, where, null, null, null, null);
		Rubrique rubrique;
		if (c != null && c.moveToFirst()) {
			rubrique = new Rubrique();
			rubrique.setIdRubrique(c.getInt(c.getColumnIndex(IDRUBRIQUE)));
			rubrique.setLibelle(c.getString(c.getColumnIndex(LIBELLE)));
			rubrique.setVisible(c.getInt(c.getColumnIndex(VISIBLE)));
			rubrique.setRubriqueParent(c.getInt(c.getColumnIndex(RUBRIQUE_PARENT)));
			rubrique.setLocale(c.getString(c.getColumnIndex(LOCALE)));
			
			c.close();
		} else {
			c.close();
			return null;
		}
		return rubrique;
	}
	
	public static ArrayList<Rubrique> getSubRubriqueForFaq(FragmentActivity activity) {
		
		SQLiteDatabase db = DBProvider.getInstance(activity).myDbHelper.getReadableDatabase();
		SharedPreferences prefs = activity.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = prefs.getString("lang", "fr");
		Cursor cursor = db.query(true, "TypeRubrique", null, "idType=3", null, "idRubrique", null, null, null);
		
		List<Integer> ids_Rubrique = new ArrayList<Integer>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					ids_Rubrique.add(cursor.getInt(cursor.getColumnIndex(IDRUBRIQUE)));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		
		String where = VISIBLE + "=1"+" AND "  + LOCALE + "='"+ lang + "'"+" ";
		Cursor c

		= db.query(RUBRIQUE, null, where, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			Rubrique rubrique = new Rubrique();
			rubrique.setIdRubrique(c.getInt(c.getColumnIndex(IDRUBRIQUE)));
			rubrique.setLibelle(c.getString(c.getColumnIndex(LIBELLE)));
			rubrique.setVisible(c.getInt(c.getColumnIndex(VISIBLE)));
			rubrique.setRubriqueParent(c.getInt(c.getColumnIndex(RUBRIQUE_PARENT)));
			rubrique.setLocale(c.getString(c.getColumnIndex(LOCALE)));
			
		} 
		c.close();
		return null;
	}
	
	/**
	 * Returns the id of the first visible rubrique in the current language whose libelle equals
	 * the argument, or 0 when none is found.
	 */
	public static int getRubriqueByLibelle(String libelle, FragmentActivity activity) {
		SQLiteDatabase db = DBProvider.getInstance(activity).myDbHelper.getReadableDatabase();
		SharedPreferences prefs = activity.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = prefs.getString("lang", "fr");
		// The libelle is passed as a bound ? argument rather than spliced into the text, so quotes
		// or other SQL characters in it are compared literally.
		String where = "libelle=? AND visible=1" + " AND locale='"+ lang + "' ";
		Cursor c

		= db.query(RUBRIQUE, null, where, new String[] { String.valueOf(libelle) }, null, null, null);
		Rubrique rubrique;
		if (c != null && c.moveToFirst()) {
			rubrique = new Rubrique();
			rubrique.setIdRubrique(c.getInt(c.getColumnIndex(IDRUBRIQUE)));
			rubrique.setLibelle(c.getString(c.getColumnIndex(LIBELLE)));
			rubrique.setVisible(c.getInt(c.getColumnIndex(VISIBLE)));
			rubrique.setRubriqueParent(c.getInt(c.getColumnIndex(RUBRIQUE_PARENT)));
			rubrique.setLocale(c.getString(c.getColumnIndex(LOCALE)));

			c.close();
		} else {
			c.close();
			return 0;
		}
		
		return rubrique.getIdRubrique();
	}

}
