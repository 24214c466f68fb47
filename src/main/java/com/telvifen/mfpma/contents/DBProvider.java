/*
 * Serves the app's reference data (procedures, rubriques, FAQs, cities, regions, organisations and
 * link tables) from a prebuilt SQLite file bundled as a raw resource. getInstance fixes DB_PATH
 * and builds one shared provider. Its constructor asks the single DatabaseHelper to copy the
 * bundled file into the database folder when no openable file is there, then opens it into the
 * static db field that every query reads. open() swaps that field for the helper's writable
 * connection and close() closes it, so queries work only between a successful open and a close.
 * Each reader walks a Cursor and copies columns by position into entity objects; the locale-aware
 * readers filter on the "lang" entry of the "AUTH" preferences, defaulting to "fr".
 */
package com.telvifen.mfpma.contents;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.entities.Administration;
import com.telvifen.mfpma.entities.Categorie;
import com.telvifen.mfpma.entities.Cible;
import com.telvifen.mfpma.entities.CibleRubrique;
import com.telvifen.mfpma.entities.Faq;
import com.telvifen.mfpma.entities.Grade;
import com.telvifen.mfpma.entities.Organisation;
import com.telvifen.mfpma.entities.Procedure;
import com.telvifen.mfpma.entities.ProcedureArabe;
import com.telvifen.mfpma.entities.ProcedureRubrique;
import com.telvifen.mfpma.entities.Region;
import com.telvifen.mfpma.entities.Rubrique;
import com.telvifen.mfpma.entities.RubriqueFaq;
import com.telvifen.mfpma.entities.Ville;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBProvider {

	/**
	 * Table names passed to query(); each reader's column indexes assume the column order these
	 * tables have in the bundled file.
	 */
	public final static String PROCEDURES = "Procedure";
	public final static String FAQ = "Faq";
	public final static String CIBLE = "Cible";
	public final static String ORGANISATION = "Organisation";
	public final static String REGION = "Region";
	public final static String VILLE = "Ville";
	public final static String RUBRIQUES = "Rubrique";
	public final static String ADMINISTRATION = "Administration";
	public final static String GRADE = "Grade";
	public final static String RUBRIQUE_FAQ = "RubriqueFaq";
	public final static String PROCEDURE_RUBRIQUE = "ProcedureRubrique";
	public final static String PROCEDURE_ARABE = "ProcedureArabe";
	public final static String CIBLE_RUBRIQUE = "CibleRubrique";


	/**
	 * Provider handed out by getInstance; the constructor is also public, and every instance
	 * shares the static db below.
	 */
	private static DBProvider instance;
	/**
	 * Database folder with a trailing separator, set on the first getInstance call; DatabaseHelper
	 * builds every file path as DB_PATH + DB_NAME, so it has to be set before the helper copies or
	 * opens the file.
	 */
	private static String DB_PATH;

	/**
	 * Used both as the SQLiteOpenHelper name and as the copy's file name, so the helper and the
	 * manual copy point at the same file.
	 */
	private static String DB_NAME = "dump.sqlite";
	private final Context context;
	public DatabaseHelper myDbHelper;
	/**
	 * One connection shared by every DBProvider, and written and closed directly by
	 * DatabaseHelper.openDataBase and DatabaseHelper.close.
	 */
	private static SQLiteDatabase db;


	public static DBProvider getInstance(Context context) {

		
		if (DBProvider.instance == null) {
			// getDatabasePath is used only to find the app's database folder: getParent drops the
			// file name and the separator is added back, so DB_PATH + DB_NAME is the full path.
			// This is set before the constructor runs because the constructor copies and opens the
			// file through that path.
			DB_PATH = context.getDatabasePath(DB_NAME).getParent() + File.separator;
			DBProvider.instance = new DBProvider(context);
		}
		// Later calls return the first instance and ignore the context they pass.
		return DBProvider.instance;
	}

	public DBProvider(Context context) {

		this.context = context;
		// All providers share one helper, which keeps the context it was first built with.
		myDbHelper = DatabaseHelper.getHelper(context);
		
		// Copies the bundled file only when none can be opened at DB_PATH + DB_NAME; this has to
		// come before openDataBase, which opens that same path.
		myDbHelper.createDataBase();
		
		// A failed open is swallowed, leaving db as it was (null on the first run), so open() must
		// set it before any query.
		try {
			myDbHelper.openDataBase();
		} catch (SQLException sqle) {
		}
		

	}

	/**
	 * Replaces the shared static db, so every instance reads through the latest connection, and
	 * closes the connection it replaces.
	 */
	public DBProvider open() {

		SQLiteDatabase opened = db;
		db = myDbHelper.getWritableDatabase();
		// The identity check keeps the connection just returned open when the helper hands back
		// the same object as before.
		if (opened != null && opened != db)
			opened.close();

		return this;
	}

	public void close() {

		// Closes the shared connection for every instance; query methods need another open()
		// afterwards.
		db.close();
	}

	/**
	 * Reads every Procedure row with no filter on locale, visibility or etat. Only the listed
	 * column positions are copied and the others are skipped, so a reordered or widened table in
	 * the bundled file shifts the fields.
	 */
	public ArrayList<Procedure> getProcedures() {

		ArrayList<Procedure> procedures = new ArrayList<Procedure>();

		Cursor cursor = db.query(PROCEDURES, null, null, null, null, null, null);
		cursor.moveToFirst();

		if (cursor != null) {
			// The cursor starts on the first row; on an empty result isAfterLast is already true
			// and the list comes back empty.
			while (!cursor.isAfterLast()) {

				Procedure procedure = new Procedure();

				procedure.setIdProcedure(cursor.getInt(0));
				procedure.setLibelle(cursor.getString(2));
				procedure.setDescription(cursor.getString(4));
				procedure.setDemandeur(cursor.getString(5));
				procedure.setFrais(cursor.getString(7));
				procedure.setLieuDeDepot(cursor.getString(8));
				procedure.setLieuDeDelivrance(cursor.getString(9));
				procedure.setDelaiDeTraitement(cursor.getString(10));
				procedure.setDureeDeValidite(cursor.getString(11));
				procedure.setVoiesDeReclamation(cursor.getString(12));
				procedure.setContact(cursor.getString(13));
				procedure.setSource(cursor.getString(15));
				procedure.setVisible(cursor.getInt(21));
				procedure.setEtat(cursor.getInt(22));
				procedure.setLocale(cursor.getString(24));
				procedures.add(procedure);

				cursor.moveToNext();
			}
		}

		cursor.close();

		return procedures;
	}

	/**
	 * Returns the top-level home-screen rubriques of type 1 for the current language, sorted by
	 * ordre.
	 */
	public ArrayList<Rubrique> getRubriques() {

		ArrayList<Rubrique> rubriques = new ArrayList<Rubrique>();

		String sql;
		
		String CONFIG = "AUTH";
		String LOCALE = "lang";
		SharedPreferences prefs = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		String lang = prefs.getString(LOCALE, "fr");
		
		// Keeps rows that are visible, in the chosen language, without a parent (rubriqueParent 0)
		// and flagged visibleSurAccueil; with the default language this part reads r.locale='fr'.
		String conditions = "r.visible=1 AND r.locale='"+lang+"' AND r.rubriqueParent=0 AND r.visibleSurAccueil=1";
		
		// SELECT * puts Rubrique's columns first because r is the first table of the join, so
		// indexes 0 to 6 below read Rubrique fields and the TypeRubrique columns after them are
		// ignored.
		sql = "SELECT * FROM Rubrique r JOIN TypeRubrique tr ON r.`idRubrique` = tr.`idRubrique`"+  
	           "WHERE "+ conditions +" AND idType = 1 ORDER BY ordre";
		
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		
		if (cursor != null) {
			while (!cursor.isAfterLast()) {

				Rubrique rubrique = new Rubrique();
				rubrique.setIdRubrique(cursor.getInt(0));
				rubrique.setLibelle(cursor.getString(1));
				// ordre is read as a double, so fractional orders keep their place in the sort.
				rubrique.setOrdre(cursor.getDouble(2));
				rubrique.setVisible(cursor.getInt(3));
				rubrique.setVisibleAccueil(cursor.getInt(4));
				rubrique.setRubriqueParent(cursor.getInt(5));
				rubrique.setLocale(cursor.getString(6));
				rubriques.add(rubrique);

				cursor.moveToNext();
			}
		}

		cursor.close();

		return rubriques;
	}

	/**
	 * Reads all Faq rows in every language, visible or not, with no filtering here.
	 */
	public ArrayList<Faq> getFaqs() {

		ArrayList<Faq> faqs = new ArrayList<Faq>();

		Cursor cursor = db.query(FAQ, null, null, null, null, null, null);
		cursor.moveToFirst();

		if (cursor != null) {
			while (!cursor.isAfterLast()) {

				Faq faq = new Faq();
				faq.setIdFaq(cursor.getInt(0));
				faq.setQuestion(cursor.getString(1));
				faq.setReponse(cursor.getString(2));
				faq.setLocale(cursor.getString(3));
				faq.setDateCreation(cursor.getString(4));
				faq.setDateValidation(cursor.getString(5));
				faq.setDatePublication(cursor.getString(6));
				faq.setVisible(cursor.getInt(7));

				faqs.add(faq);

				cursor.moveToNext();
			}
		}

		cursor.close();

		return faqs;
	}

	public ArrayList<Categorie> getCategories() {

		ArrayList<Categorie> categories = new ArrayList<Categorie>();

		Cursor cursor = db.query(FAQ, null, null, null, null, null, null);
		cursor.moveToFirst();

		if (cursor != null) {
			while (!cursor.isAfterLast()) {

				Categorie categorie = new Categorie();
				categorie.setIdCategorie(cursor.getInt(0));
				categorie.setLibelle(cursor.getString(1));
				categorie.setDescription(cursor.getString(2));
				categorie.setOrdre(cursor.getInt(3));
				categorie.setLocale(cursor.getString(4));
				categorie.setVisible(cursor.getInt(5));

				categories.add(categorie);

				cursor.moveToNext();
			}
		}

		cursor.close();

		return categories;
	}

	/**
	 * Returns only the Cible rows of the current language.
	 */
	public ArrayList<Cible> getCibles() {

		ArrayList<Cible> cibles = new ArrayList<Cible>();

		String CONFIG = "AUTH";
		String LOCALE = "lang";
		SharedPreferences prefs = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		String lang = prefs.getString(LOCALE, "fr");

		Cursor cursor = db.query(CIBLE, null, "Locale='" +lang+"'", null, null, null, null);
		cursor.moveToFirst();

		// This reader returns early on a null cursor, so the loop below needs no null guard.
		if (cursor == null) {
			return cibles;
		}

		while (!cursor.isAfterLast()) {

			Cible cible = new Cible();
			cible.setIdCible(cursor.getInt(0));
			cible.setLibelle(cursor.getString(1));
			cible.setVisible(cursor.getInt(2));
			cible.setLocale(cursor.getString(3));

			cibles.add(cible);

			cursor.moveToNext();
		}

		cursor.close();

		return cibles;
	}

	/**
	 * Reads every Organisation row in all languages; columns 0 to 15 are copied in order, and any
	 * later columns are ignored.
	 */
	public ArrayList<Organisation> getOrganisations() {

		ArrayList<Organisation> organisations = new ArrayList<Organisation>();

		Cursor cursor = db.query(ORGANISATION, null, null, null, null, null,
				null);
		
		cursor.moveToFirst();

		if (cursor != null) {
			while (!cursor.isAfterLast()) {

				Organisation organisation = new Organisation();

				organisation.setIdOrganisation(cursor.getInt(0));
				organisation.setNom(cursor.getString(1));
				organisation.setAdresse(cursor.getString(2));
				organisation.setPlanAcces(cursor.getString(3));
				organisation.setTel(cursor.getString(4));
				organisation.setFax(cursor.getString(5));
				organisation.setEmail(cursor.getString(6));
				// Related ids (assimilation, categorie, ville, parent) are kept as plain numbers;
				// no join resolves them here.
				organisation.setIdAssimilation(cursor.getInt(7));
				organisation.setIdCategorie(cursor.getInt(8));
				organisation.setIdVille(cursor.getInt(9));
				organisation.setOrganisationParent(cursor.getInt(10));
				organisation.setLocale(cursor.getString(11));
				organisation.setEtat(cursor.getInt(12));
				organisation.setDateCreation(cursor.getString(13));
				organisation.setDateValidation(cursor.getString(14));
				organisation.setDatePublication(cursor.getString(15));

				organisations.add(organisation);

				cursor.moveToNext();
			}
		}
		cursor.close();
		return organisations;
	}
	
	/**
	 * Returns the nom of the organisation with that id, or an empty string when no row matches.
	 * The column is found by name, so this method does not depend on column order.
	 */
	public String getOrganisationNom(int idOrganisation) {
		String organisationNom = "";
		
		Cursor cursor = db.query(ORGANISATION, null, "idOrganisation='"+idOrganisation +"'", null, null,
				null, null);

		if (cursor != null && cursor.moveToFirst()) {
            organisationNom = cursor.getString(cursor.getColumnIndex("nom"));
            }
		
		cursor.close();
		
		return organisationNom;
	}
	
	
	/**
	 * All cities of the current language, in whatever order SQLite returns them, since there is no
	 * ORDER BY.
	 */
	public ArrayList<Ville> getVilles() {
	
		ArrayList<Ville> villes = new ArrayList<Ville>();
		
		String CONFIG = "AUTH";
		String LOCALE = "lang";
		SharedPreferences prefs = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		String lang = prefs.getString(LOCALE, "fr");
		
		Cursor cursor = db.query(VILLE, null, "locale='" +lang+"'", null, null,
				null, null);
		cursor.moveToFirst();
		
		if (cursor!=null) {
			
			while(!cursor.isAfterLast()) {
				
				Ville ville = new Ville();
				ville.setIdVille(cursor.getInt(0));
				ville.setLibelle(cursor.getString(1));
				ville.setIdRegion(cursor.getInt(2));
				ville.setLocale(cursor.getString(3));
				
				villes.add(ville);
				
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		
		return villes;
	}
	
	
	/**
	 * Cities of the given region in the current language; an unknown region yields an empty list.
	 */
	public ArrayList<Ville> getVillesByRegion(int idRegion) {
		
		ArrayList<Ville> villes = new ArrayList<Ville>();
		
		String CONFIG = "AUTH";
		String LOCALE = "lang";
		SharedPreferences prefs = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		String lang = prefs.getString(LOCALE, "fr");
		
		Cursor cursor = db.query(VILLE, null, "idRegion=" +idRegion + " AND locale='" +lang+"'", null, null,
				null, null);
		cursor.moveToFirst();
		
		if (cursor!=null) {
			
			while(!cursor.isAfterLast()) {
				
				Ville ville = new Ville();
				ville.setIdVille(cursor.getInt(0));
				ville.setLibelle(cursor.getString(1));
				ville.setIdRegion(cursor.getInt(2));
				ville.setLocale(cursor.getString(3));
				
				villes.add(ville);
				
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		
		return villes;
	}
	
	/**
	 * Regions of the current language, each copied from columns 0 to 2.
	 */
	public ArrayList<Region> getRegions() {
		
		ArrayList<Region> regions = new ArrayList<Region>();
		
		String CONFIG = "AUTH";
		String LOCALE = "lang";
		SharedPreferences prefs = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		String lang = prefs.getString(LOCALE, "fr");
		
		Cursor cursor = db.query(REGION, null, "locale='" +lang+"'", null, null, null, null);
		cursor.moveToFirst();

		if (cursor == null) {
			return regions;
		}

		while (!cursor.isAfterLast()) {
	
			Region region = new Region();
			region.setIdRegion(cursor.getInt(0));
			region.setLibelle(cursor.getString(1));
			region.setLocale(cursor.getString(2));

			regions.add(region);

			cursor.moveToNext();
		}

		cursor.close();
	
		return regions;
	}
	
	/**
	 * Reads all Administration rows with no locale filter; both label columns, 1 and 2, are copied
	 * onto each object.
	 */
	public ArrayList <Administration> getAdministrations() {
		
		ArrayList <Administration >administrations = new ArrayList <Administration>();
		
		Cursor cursor = db.query(ADMINISTRATION, null, null, null, null, null, null);
		cursor.moveToFirst();
		
		if(cursor != null) {
			
			while(!cursor.isAfterLast()) {
			
				Administration admin = new Administration();
			
				admin.setIdAdministration(cursor.getInt(0));
				admin.setLibAdministrationAr(cursor.getString(1));
				admin.setLibAdministrationFr(cursor.getString(2));
				admin.setEstCollectivite(cursor.getInt(3));
				admin.setEstEtablissement(cursor.getInt(4));
				
				administrations.add(admin);
				
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		
		return administrations;
	}
	
	public ArrayList <Grade> getGrades(){
		
		ArrayList <Grade> grades = new ArrayList <Grade>();
		
		Cursor cursor = db.query(GRADE, null, null, null, null, null, null);
		cursor.moveToFirst();
		
		if (cursor != null) {
			
			while(!cursor.isAfterLast()) {
				
				Grade grade = new Grade();
				
				// codeGrade is read as a string at column 0, unlike the integer ids of the other
				// tables.
				grade.setCodeGrade(cursor.getString(0));
				grade.setLibGradeFr(cursor.getString(1));
				grade.setLibGradeAr(cursor.getString(2));
				grade.setEchelle(cursor.getInt(3));
				
				grades.add(grade);				
				
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		return grades;
		
	}
	
	/**
	 * Returns the whole link table between Faq and Rubrique ids, each row read as (own id, idFaq,
	 * idRubrique).
	 */
	public ArrayList <RubriqueFaq> getRubriqueFaq(){
		
		ArrayList <RubriqueFaq> rubriquefaq = new ArrayList <RubriqueFaq>();
		
		Cursor cursor = db.query(RUBRIQUE_FAQ, null, null, null, null, null, null);
		cursor.moveToFirst();
		
		if (cursor != null) {
			
			while(!cursor.isAfterLast()) {
				
				RubriqueFaq rub_faq = new RubriqueFaq();
				
				rub_faq.setIdRubriqueFaq(cursor.getInt(0));
				rub_faq.setIdFaq(cursor.getInt(1));
				rub_faq.setIdRubrique(cursor.getInt(2));
				
				rubriquefaq.add(rub_faq);
				
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		return rubriquefaq;
		
	}
	
	/**
	 * Returns the whole Procedure-to-Rubrique link table, each row read as (own id, idProcedure,
	 * idRubrique).
	 */
	public ArrayList <ProcedureRubrique> getProcedureRubrique(){
		
		ArrayList <ProcedureRubrique> procedure_rubriques = new ArrayList <ProcedureRubrique>();
		
		Cursor cursor = db.query (PROCEDURE_RUBRIQUE, null, null, null, null, null, null);
		cursor.moveToFirst();
		
		if (cursor != null) {
			
			while(!cursor.isAfterLast()) {
				
				ProcedureRubrique proc_rubrique = new ProcedureRubrique();
				
				proc_rubrique.setIdProcedureRubrique(cursor.getInt(0));
				proc_rubrique.setIdProcedure(cursor.getInt(1));
				proc_rubrique.setIdRubrique(cursor.getInt(2));
				
				procedure_rubriques.add(proc_rubrique);
				
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		return procedure_rubriques;
	}
	
	/**
	 * Returns the whole Cible-to-Rubrique link table, each row read as (own id, idCible,
	 * idRubrique).
	 */
	public ArrayList <CibleRubrique> getCibleRubrique(){
		
		ArrayList <CibleRubrique> cibles_rubriques = new ArrayList <CibleRubrique>();
		
		Cursor cursor = db.query (CIBLE_RUBRIQUE, null, null, null, null, null, null);
		cursor.moveToFirst();
		
		if (cursor != null) {
			
			while(!cursor.isAfterLast()){
				
				CibleRubrique cible_rubrique = new CibleRubrique();
				
				cible_rubrique.setIdCibleRubrique(cursor.getInt(0));
				cible_rubrique.setIdCible(cursor.getInt(1));
				cible_rubrique.setIdRubrique(cursor.getInt(2));
				
				cibles_rubriques.add(cible_rubrique);
				
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		return cibles_rubriques;
	}
	
	/**
	 * Each row links idProcedure (column 1) to idProcedureArabe (column 2); column 0 is the link
	 * row's own id.
	 */
	public ArrayList <ProcedureArabe> getProcedureArabe(){
		
		ArrayList <ProcedureArabe> proc_arabe = new ArrayList <ProcedureArabe>();
		
		Cursor cursor = db.query(PROCEDURE_ARABE, null, null, null, null, null, null);
		cursor.moveToFirst();
		
		if (cursor != null) {
			
			while(!cursor.isAfterLast()) {
				
				ProcedureArabe procedure_arabe = new ProcedureArabe();
				
				procedure_arabe.setIdLierProcedureArabe(cursor.getInt(0));
				procedure_arabe.setIdProcedure(cursor.getInt(1));
				procedure_arabe.setIdProcedureArabe(cursor.getInt(2));
				
				proc_arabe.add(procedure_arabe);
				
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		
		return proc_arabe;
	}
	
	/**
	 * Returns the idVille of the first city with that libelle in the current language, or 0 when
	 * none matches.
	 */
	public int getVilleByLibelle(String libelle) {
		
		String CONFIG = "AUTH";
		String LOCALE = "lang";
		SharedPreferences prefs = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		String lang = prefs.getString(LOCALE, "fr");
				
		// Uses bound arguments, so a libelle containing a quote is matched literally.
		Cursor cursor = db.query(VILLE, null, "libelle=? AND locale=?",
				new String[] { String.valueOf(libelle), lang }, null,
				null, null);
		cursor.moveToFirst();
		int idVille;
		
		if(cursor == null || !cursor.moveToFirst()) {
			
			if(!cursor.isClosed())
				cursor.close();
			
			idVille = 0;
			
		}
		else {
			
			// A full Ville is built only to read its id back.
			Ville ville = new Ville();
			ville.setIdVille(cursor.getInt(0));
			ville.setLibelle(cursor.getString(1));
			ville.setIdRegion(cursor.getInt(2));
			ville.setLocale(cursor.getString(3));
			
			cursor.close();
			
			idVille = ville.getIdVille();
		}
			
		return idVille;
	}
	
	
	/**
	 * Returns the matching Ville for the current language; an unknown id, or one with no row in
	 * that language, yields a fresh Ville on which no setter was called, not null.
	 */
	public Ville getVilleById(int id) {
		
		String CONFIG = "AUTH";
		String LOCALE = "lang";
		SharedPreferences prefs = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		String lang = prefs.getString(LOCALE, "fr");
		
		Cursor cursor = db.query(VILLE, 
				null, 
				"idVille=" +id + " AND locale='" +lang+"'", 
				null, null,
				null, null);
		
		Ville ville = new Ville();
		
		if(cursor != null && cursor.moveToFirst()) {
			
			ville.setIdVille(cursor.getInt(0));
			ville.setLibelle(cursor.getString(1));
			ville.setIdRegion(cursor.getInt(2));
			ville.setLocale(cursor.getString(3));
			
			cursor.close();						
		}
			
		else if(!cursor.isClosed()) {
			
			cursor.close();
		}
		
		return ville;
	}
	
	
	
	/**
	 * Reads the Organisation rows whose ids are in listIDs, with the same column mapping as
	 * getOrganisations.
	 */
	public ArrayList<Organisation> getHopitauxOrAcademiesOrDelegations(int [] listIDs) {
	
		ArrayList<Organisation> organisations = new ArrayList<Organisation>();
		
		// Builds one ? per id: {3, 7, 9} gives "?,?,?" with args {"3","7","9"}, so the values are
		// bound rather than spliced into the SQL.
		String ids = "";
		String[] args = new String[listIDs.length];
		for (int i = 0; i < listIDs.length; i++) {
			ids += (i == 0 ? "?" : ",?");
			args[i] = String.valueOf(listIDs[i]);
		}
		// There is no ORDER BY, so rows need not follow the order of listIDs, and a repeated id
		// still yields a single row.
		Cursor cursor = db.query(ORGANISATION, null, "idOrganisation IN (" + ids + ")", args, null, null, null);
		cursor.moveToFirst();
		
		if (cursor != null) {
			while(!cursor.isAfterLast()) {
				
				Organisation organisation = new Organisation();

				organisation.setIdOrganisation(cursor.getInt(0));
				organisation.setNom(cursor.getString(1));
				organisation.setAdresse(cursor.getString(2));
				organisation.setPlanAcces(cursor.getString(3));
				organisation.setTel(cursor.getString(4));
				organisation.setFax(cursor.getString(5));
				organisation.setEmail(cursor.getString(6));
				organisation.setIdAssimilation(cursor.getInt(7));
				organisation.setIdCategorie(cursor.getInt(8));
				organisation.setIdVille(cursor.getInt(9));
				organisation.setOrganisationParent(cursor.getInt(10));
				organisation.setLocale(cursor.getString(11));
				organisation.setEtat(cursor.getInt(12));
				organisation.setDateCreation(cursor.getString(13));
				organisation.setDateValidation(cursor.getString(14));
				organisation.setDatePublication(cursor.getString(15));
					
					organisations.add(organisation);
					
					cursor.moveToNext();
			}
		}
		cursor.close();
		return organisations;
		
	}
	
	/**
	 * Returns the libelle (column 1) of the region holding the given city, or null when the city
	 * or its region is missing. Neither table is filtered by locale, so when several Region rows
	 * match, the first one returned is used.
	 */
	public String getRegionDeVille(int id) {
		
		// select region via ville
		String where = "idRegion = (SELECT v.idRegion FROM Ville v WHERE v.idVille="+id+")";
		
		
		Cursor cursor = db.query(REGION, null, where, null, null, null, null);
		String nomRegion = null;
		
		if(cursor != null && cursor.moveToFirst())
			nomRegion = cursor.getString(1);
		
		if(!cursor.isClosed())
			cursor.close();
		
		return nomRegion;
	}

	
	/**
	 * Handles copying and opening the bundled file. One instance is shared through getHelper, and
	 * it writes the outer class's static db directly.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {

		Context context;

		private static DatabaseHelper instance;
		

		/**
		 * Synchronized so that concurrent first calls build a single helper; later calls ignore
		 * their context.
		 */
		public static synchronized DatabaseHelper getHelper(Context context) {

			if (DatabaseHelper.instance == null) {
				DatabaseHelper.instance = new DatabaseHelper(context);
				
			}
			
			return DatabaseHelper.instance;
		}

		public DatabaseHelper(Context context) {

			// Version 1 and the same file name as the copy, so getReadableDatabase and
			// getWritableDatabase open the copied file.
			super(context, DB_NAME, null, 1);

			this.context = context;

		}

		/**
		 * Left empty because the schema and data come from the copied file; if the helper runs
		 * these callbacks, they change nothing.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
		
		/**
		 * Copies the raw resource into DB_PATH + DB_NAME only when checkDataBase cannot open a
		 * file there. Once any openable file exists, later starts never copy again. Exceptions
		 * during the copy are only logged and not rethrown, so the caller sees no failure; the
		 * partly written file is deleted, so the next start copies again.
		 */
		public void createDataBase() {

			boolean dbExist = checkDataBase();

			if (dbExist) {
				// doing nothing - database already exist
			} else {

				// By calling this method and empty database will be created
				// into the default system path of your application
				// so we are gonna be able to overwrite that database with our
				// database.
				
				this.getReadableDatabase();

				try {
					// Open the bundled db as the input stream
					InputStream myInput = context.getResources().openRawResource(R.raw.mfpma3);

					// Same path the helper opens, since DB_PATH is the parent of
					// getDatabasePath(DB_NAME).
					String outFileName = DB_PATH + DB_NAME;

					// Open the empty db as the output stream
					OutputStream myOutput = new FileOutputStream(outFileName);

					// transfer byte to inputfile to outputfile
					byte[] buffer = new byte[2048];
					int length;

					// read returns -1 at the end of the stream, which ends the loop. Each pass
					// writes only the bytes read, so a short final chunk is copied exactly.
					while ((length = myInput.read(buffer)) > 0) {
						myOutput.write(buffer, 0, length);
					}

					// Close the streams
					myOutput.flush();
					myOutput.close();
					myInput.close();

				} catch (Exception e) {
					Log.e("sql eror", e.toString());
					new File(DB_PATH + DB_NAME).delete();
				}
			}
		}

		/**
		 * Answers whether a file at DB_PATH + DB_NAME opens as SQLite. It opens read-only, so a
		 * missing file is reported as false instead of being created, and it closes the probe
		 * connection before returning.
		 */
		private boolean checkDataBase() {

			SQLiteDatabase checkDB = null;

			try {

				String myPath = DB_PATH + DB_NAME;
				File DBFolder = new File(DB_PATH);

				// Creates only the last folder level, which the copy then writes into.
				if (!DBFolder.exists()) {
					DBFolder.mkdir();
				}

				checkDB = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS
								| SQLiteDatabase.OPEN_READONLY);

			} catch (SQLiteException e) {
				// A missing or unreadable file lands here and makes createDataBase copy the
				// bundled file.
				return false;
			}
			if (checkDB != null) {

				checkDB.close();
			}
			return checkDB != null;
		}

		private void copyDataBase() {
		}

		/**
		 * Opens the copied file read-write straight into DBProvider.db, apart from the helper's
		 * own connection; a missing or unopenable file throws SQLException to the caller.
		 */
		public void openDataBase() throws SQLException {

			// Open the database
			String myPath = DB_PATH + DB_NAME;
			db = SQLiteDatabase
					.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

		}

		@Override
		public synchronized void close() {

			// Closes the shared connection set by openDataBase or open() before the helper closes
			// its own.
			if (db != null)
				db.close();

			super.close();
		}

	}

}
