/*
 * Reads and writes procedure records and their forms in the local SQLite database reached through
 * DBProvider's shared helper. Every read takes the language code stored under "lang" in the "AUTH"
 * preferences, defaulting to "fr". Most reads keep only rows whose locale column matches that
 * code; the cross-language lookup instead goes through the ProcedureArabe mapping table. Cursor
 * rows are copied field by field into Procedure or Formulaire objects, and each cursor is closed
 * before the method returns. insertProcedure is the only writer: it turns JSON into a Procedure
 * and stores it as one row.
 */
package com.telvifen.mfpma.contents;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;

import com.telvifen.mfpma.entities.Formulaire;
import com.telvifen.mfpma.entities.Procedure;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ProceduresProvider {
	
	/**
	 * Link table joining rubriques to procedures; getProcedureForRubrique reads its idProcedure
	 * column for a given idRubrique.
	 */
	private static final String PROCEDURE_RUBRIQUE = "ProcedureRubrique";
	/**
	 * Main procedure table, used by the insert and by every lookup in this class.
	 */
	private static final String PROCEDURE = "Procedure";
	
	
	
	/**
	 * Parses procJson with Gson into a Procedure, copies its sixteen fields into columns of the
	 * same names, and inserts one row into the Procedure table.
	 */
	public static void insertProcedure(Context cont, String procJson) {
		Procedure procedure = new Gson().fromJson(procJson, Procedure.class);
		SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper.getReadableDatabase();
		ContentValues ct = new ContentValues();
		ct.put("idProcedure", procedure.getIdProcedure());
		ct.put("libelle", procedure.getLibelle());
		ct.put("description", procedure.getDescription());
		ct.put("demandeur", procedure.getDemandeur());
		ct.put("documentsExiges", procedure.getDocumentsExiges());
		ct.put("frais", procedure.getFrais());
		ct.put("lieuDeDepot", procedure.getLieuDeDepot());
		ct.put("lieuDeDelivrance", procedure.getLieuDeDelivrance());
		ct.put("delaiDeTraitement", procedure.getDelaiDeTraitement());
		ct.put("dureeDeValidite", procedure.getDureeDeValidite());
		ct.put("voiesDeReclamation", procedure.getVoiesDeReclamation());
		ct.put("contact", procedure.getContact());
		ct.put("source", procedure.getSource());
		ct.put("visible", procedure.getVisible());
		ct.put("etat", procedure.getEtat());
		ct.put("locale", procedure.getLocale());
		
		db.insert(PROCEDURE, null, ct);
		db.close();
	}
	
	/**
	 * Two-step lookup. It first collects every idProcedure linked to idRubrique in
	 * ProcedureRubrique, then loads only those procedures that are visible, in the current
	 * language and have etat 3, sorted by libelle.
	 */
	public static ArrayList<Procedure >getProcedureForRubrique(Context cont, int idRubrique) {
		SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper.getReadableDatabase();
		SharedPreferences prefs = cont.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = prefs.getString("lang", "fr");
		ArrayList<Procedure> list = new ArrayList<Procedure>();
		Cursor cursor = db.query(PROCEDURE_RUBRIQUE, null, "idRubrique=" + idRubrique, null, null, null, null);
		List<Integer> ids_Procedure = new ArrayList<Integer>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					ids_Procedure.add(cursor.getInt(cursor.getColumnIndex("idProcedure")));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		
		// Joins the collected ids with commas, so ids 4, 7 and 9 give "4,7,9". With no linked ids
		// the string stays empty and the clause becomes "idProcedure IN ()"; SQLite treats that as
		// matching no row, so an empty list is returned.
		String idsString = "";
		
		for (int i = 0; i < ids_Procedure.size(); i++) {
			if(i == 0)
				idsString += ids_Procedure.get(i);
			else
					idsString += (","+ids_Procedure.get(i));
		}
		
		// For the example above and language "fr", this yields: idProcedure IN (4,7,9) AND
		// visible=1 AND locale='fr' AND etat=3.
		String where = "idProcedure IN (" + idsString + ")" +" AND visible=1" +" AND locale='"+ lang + "' " + "AND etat=3" ; 
		Cursor c

		= db.query(PROCEDURE, null, where, null, null, null, "libelle ASC");
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					Procedure procedure = new Procedure();
					procedure.setIdProcedure(c.getInt(c.getColumnIndex("idProcedure")));
					procedure.setLibelle(c.getString(c.getColumnIndex("libelle")));
					procedure.setDescription(c.getString(c.getColumnIndex("description")));
					procedure.setDemandeur(c.getString(c.getColumnIndex("demandeur")));
					procedure.setDocumentsExiges(c.getString(c.getColumnIndex("documentsExiges")));
					procedure.setFrais(c.getString(c.getColumnIndex("frais")));
					procedure.setLieuDeDepot(c.getString(c.getColumnIndex("lieuDeDepot")));
					procedure.setLieuDeDelivrance(c.getString(c.getColumnIndex("lieuDeDelivrance")));
					procedure.setDelaiDeTraitement(c.getString(c.getColumnIndex("delaiDeTraitement")));
					procedure.setDureeDeValidite(c.getString(c.getColumnIndex("dureeDeValidite")));
					procedure.setVoiesDeReclamation(c.getString(c.getColumnIndex("voiesDeReclamation")));
					procedure.setContact(c.getString(c.getColumnIndex("contact")));
					procedure.setSource(c.getString(c.getColumnIndex("source")));
					procedure.setVisible(c.getInt(c.getColumnIndex("visible")));
					procedure.setEtat(c.getInt(c.getColumnIndex("etat")));
					procedure.setLocale(c.getString(c.getColumnIndex("locale")));
					list.add(procedure);
				} while (c.moveToNext());
			}
			c.close();
		}
		return list;
	}
	
	/**
	 * Returns the first row with this id in the current language, or null when there is none.
	 * Unlike the per-rubrique list, it does not check visible or etat.
	 */
	public static Procedure getProcedure(Context activity, int id_procedure) {
		SQLiteDatabase db = DBProvider.getInstance(activity).myDbHelper.getReadableDatabase();
		SharedPreferences prefs = activity.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = prefs.getString("lang", "fr");
		String where = "idProcedure=" + id_procedure +" AND locale='"+ lang + "'";
		Cursor c

				= db.query(PROCEDURE, null, where, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			Procedure procedure = new Procedure();
			procedure.setIdProcedure(c.getInt(c.getColumnIndex("idProcedure")));
			procedure.setLibelle(c.getString(c.getColumnIndex("libelle")));
			procedure.setDescription(c.getString(c.getColumnIndex("description")));
			procedure.setDemandeur(c.getString(c.getColumnIndex("demandeur")));
			procedure.setDocumentsExiges(c.getString(c.getColumnIndex("documentsExiges")));
			procedure.setFrais(c.getString(c.getColumnIndex("frais")));
			procedure.setLieuDeDepot(c.getString(c.getColumnIndex("lieuDeDepot")));
			procedure.setLieuDeDelivrance(c.getString(c.getColumnIndex("lieuDeDelivrance")));
			procedure.setDelaiDeTraitement(c.getString(c.getColumnIndex("delaiDeTraitement")));
			procedure.setDureeDeValidite(c.getString(c.getColumnIndex("dureeDeValidite")));
			procedure.setVoiesDeReclamation(c.getString(c.getColumnIndex("voiesDeReclamation")));
			procedure.setContact(c.getString(c.getColumnIndex("contact")));
			procedure.setSource(c.getString(c.getColumnIndex("source")));
			procedure.setVisible(c.getInt(c.getColumnIndex("visible")));
			procedure.setEtat(c.getInt(c.getColumnIndex("etat")));
			procedure.setLocale(c.getString(c.getColumnIndex("locale")));
			c.close();
			return procedure;
		} else {
			c.close();
			return null;
		}


	}

	
	/**
	 * Lists the forms in the current language whose idProcedure equals the given id. The subquery
	 * also requires that id to exist in the Procedure table, so forms of a procedure not stored
	 * locally come back as an empty list. No ORDER BY is given, so rows arrive in whatever order
	 * SQLite returns; the ordre column is only copied into each Formulaire.
	 */
	public static  ArrayList<Formulaire> getFormulaire(Context cont,int idProcedure ){

		SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper.getReadableDatabase();
		SharedPreferences prefs = cont.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = prefs.getString("lang", "fr");
		ArrayList<Formulaire> list = new ArrayList<Formulaire>();
		String where = " f.locale='"+ lang + "' " ;
		String sql = "SELECT * FROM Formulaire f WHERE " 
		+ where + " AND f.idProcedure IN ( "
		+ "SELECT p.idProcedure " 
		+ "FROM Procedure p " 
		+ "WHERE p.idProcedure = " + idProcedure
		+ ")";

		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					Formulaire formulaire = new Formulaire();
					formulaire.setIdFormulaire(c.getInt(c.getColumnIndex("idFormulaire")));
					formulaire.setDocument(c.getString(c.getColumnIndex("document")));
					formulaire.setOrdre(c.getInt(c.getColumnIndex("ordre")));
					formulaire.setLocale(c.getString(c.getColumnIndex("locale")));
					formulaire.setLibelle(c.getString(c.getColumnIndex("libelle")));
					formulaire.setFormulaireEnLigne(c.getString(c.getColumnIndex("formulaireEnLigne")));
					list.add(formulaire);
				} while (c.moveToNext());
			}
			c.close();
		}
		return list;

	}
	
	
	/**
	 * Finds the counterpart of a procedure in the other language via ProcedureArabe.
	 */
	public static Procedure getOtherProcedure(FragmentActivity activity,
			int idProcedure) {
		SQLiteDatabase db = DBProvider.getInstance(activity).myDbHelper.getReadableDatabase();
		SharedPreferences prefs = activity.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = prefs.getString("lang", "fr");
		// The direction of the mapping depends on the language. With "fr", the given id is matched
		// against idProcedure and the row's idProcedureArabe is loaded; any other language matches
		// idProcedureArabe and loads idProcedure. With a mapping row (12, 40), language "fr" and
		// id 12 load procedure 40, while another language and id 40 load procedure 12.
		String where = "";
		if(lang.equals("fr"))
		{
			where = "idProcedure = ( SELECT p.idProcedureArabe "+"FROM ProcedureArabe p";
			where += " WHERE p.idProcedure ="+ idProcedure +")";
		}else
		{
			where = "idProcedure = ( SELECT p.idProcedure "+"FROM ProcedureArabe p";
			where += " WHERE p.idProcedureArabe ="+ idProcedure +")";
		}		
		
		// The outer query has no locale filter, so the counterpart is found whatever its locale
		// column holds. If the subquery finds no mapping row, idProcedure is compared with NULL,
		// nothing matches, and the method returns null.
		Cursor c

		= db.query(PROCEDURE, null, where, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			Procedure procedure = new Procedure();
			procedure.setIdProcedure(c.getInt(c.getColumnIndex("idProcedure")));
			procedure.setLibelle(c.getString(c.getColumnIndex("libelle")));
			procedure.setDescription(c.getString(c.getColumnIndex("description")));
			procedure.setDemandeur(c.getString(c.getColumnIndex("demandeur")));
			procedure.setDocumentsExiges(c.getString(c.getColumnIndex("documentsExiges")));
			procedure.setFrais(c.getString(c.getColumnIndex("frais")));
			procedure.setLieuDeDepot(c.getString(c.getColumnIndex("lieuDeDepot")));
			procedure.setLieuDeDelivrance(c.getString(c.getColumnIndex("lieuDeDelivrance")));
			procedure.setDelaiDeTraitement(c.getString(c.getColumnIndex("delaiDeTraitement")));
			procedure.setDureeDeValidite(c.getString(c.getColumnIndex("dureeDeValidite")));
			procedure.setVoiesDeReclamation(c.getString(c.getColumnIndex("voiesDeReclamation")));
			procedure.setContact(c.getString(c.getColumnIndex("contact")));
			procedure.setSource(c.getString(c.getColumnIndex("source")));
			procedure.setVisible(c.getInt(c.getColumnIndex("visible")));
			procedure.setEtat(c.getInt(c.getColumnIndex("etat")));
			procedure.setLocale(c.getString(c.getColumnIndex("locale")));
			c.close();
			return procedure;
		} else {
			c.close();
			return null;
		}

	}


}
