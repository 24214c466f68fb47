/*
 * Reads the app's local SQLite content database and turns rows of the Organisation, Ville,
 * ServiceEnligne, Fonction, Poste and Responsable tables into entity objects or display strings.
 * Every static method gets a readable database from the DBProvider singleton through the given
 * Context. Most of them also read the user's language from the "AUTH" shared preferences (key
 * "lang", default "fr") and keep only rows whose locale column equals it. Each query on the
 * Organisation table also keeps only rows whose etat column is 3. The methods share no state
 * beyond that database and those preferences, so they can be called in any order.
 */
package com.telvifen.mfpma.contents;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;

import com.telvifen.mfpma.entities.Organisation;
import com.telvifen.mfpma.entities.Region;
import com.telvifen.mfpma.entities.Ville;

import java.util.ArrayList;
import java.util.List;

public class OrganisationProvider {

	/**
	 * Table and column names of the Organisation table, used both in WHERE clauses and to look up
	 * cursor columns by name. A rename in the schema must be mirrored here, or getColumnIndex
	 * returns -1 and the getters fail.
	 */
	private final static String ORGANISATION = "Organisation";
	private final static String IDORGANISATION = "idOrganisation";
	private final static String NOM = "nom";
	private final static String ADRESSE = "adresse";
	private final static String PLANACCES = "planAcces";
	private final static String CONTACT = "contact";
	private final static String TEL = "tel";
	private final static String FAX = "fax";
	private final static String ORDRE = "ordre";
	private final static String EMAIL = "email";
	private final static String IDASSIMILATION = "idAssimilation";
	private final static String IDCATEGORIE = "idCategorie";
	private final static String IDVILLE = "idVille";
	private final static String ORGANISATIONPARENT = "organisationParent";
	private final static String LOCALE = "locale";
	private final static String ETAT = "etat";
	private final static String DATE_CREATION = "dateCreation";
	private final static String DATE_VALIDATION = "dateValidation";
	private final static String DATE_PUBLICATION = "datePublication";
	
	/**
	 * Names for the city and region tables; LIBELLE is also the label column read from the
	 * Fonction table.
	 */
	private final static String VILLE = "Ville";
	private final static String REGION = "Region";
	private final static String LIBELLE = "libelle";
	private final static String IDREGION = "idRegion";
	
	/**
	 * SITE_INTERNET names the column that holds the web address of an online service row.
	 */
	private final static String SERVICESENLIGNE = "ServiceEnligne";
	private final static String SITE_INTERNET = "referenceElectronique";
	
	/**
	 * Tables linking an organisation to a job title and a named head: Poste rows carry
	 * idOrganisation, idFonction and idResponsable, which the subqueries below follow.
	 */
	private final static String FONCTION= "Fonction";
	private final static String RESPONSABLE= "Responsable";
	private final static String POSTE = "Poste";
	private final static String IDFONCTION = "idFonction";
	private final static String IDRESPONSABLE = "idResponsable";
	/**
	 * Kept separate from NOM even though the text is the same, because it names a column of the
	 * Responsable table rather than of Organisation.
	 */
	private final static String NOM_RESPONSABLE = "nom";
	private final static String PRENOM_RESPONSABLE = "prenom";
	private final static String PHOTO = "photo";
	
	/**
	 * Returns the top-level organisations (organisationParent is 0) of one category in the current
	 * language, ordered by ordre ascending. The result is an empty list, never null, when nothing
	 * matches.
	 */
	public static ArrayList<Organisation> getMinisteresInstitutions(Context cont, int choix)
	{
	
			SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper
					.getReadableDatabase();
			SharedPreferences sp = cont.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
			String lang = sp.getString("lang", "fr");
			
			// In Arabic the requested category number is shifted: choix 1 is queried as 2 and
			// choix 6 as 7; every other value is used unchanged. For example, choix 6 with lang
			// "ar" builds "idCategorie=7 AND ...".
			if(lang.equals("ar")){
				if(choix == 1)
					choix = 2;
				if(choix ==6)
					choix=7;
			}
			ArrayList<Organisation> list = new ArrayList<Organisation>();

			// The language is inlined in quotes, so with lang "fr" and choix 3 the clause reads
			// idCategorie=3 AND organisationParent=0 AND locale='fr' AND etat=3.
			String where = IDCATEGORIE + "=" + choix + " AND " + ORGANISATIONPARENT + "=0" + " AND " + LOCALE + "='"+lang+"' "+" AND " + ETAT + "=3";
			Cursor c = db.query(ORGANISATION, null, where, null, null, null,  " "+ ORDRE + " ASC");
			// moveToFirst is false on an empty result, so the loop is skipped and the empty list
			// is returned after closing the cursor.
			if (c != null && c.moveToFirst()) {
				while (!c.isAfterLast()) {
					Organisation organisation = new Organisation();
					organisation.setIdOrganisation(c.getInt(c.getColumnIndex(IDORGANISATION)));
					organisation.setNom(c.getString(c.getColumnIndex(NOM)));
					organisation.setAdresse(c.getString(c.getColumnIndex(ADRESSE)));
					organisation.setPlanAcces(c.getString(c.getColumnIndex(PLANACCES)));
					organisation.setContact(c.getString(c.getColumnIndex(CONTACT)));
					organisation.setTel(c.getString(c.getColumnIndex(TEL)));
					organisation.setFax(c.getString(c.getColumnIndex(FAX)));
					// ordre is read as a double, so sort keys such as 1.5 between 1 and 2 keep
					// their fraction.
					organisation.setOrdre(c.getDouble(c.getColumnIndex(ORDRE)));
					organisation.setEmail(c.getString(c.getColumnIndex(EMAIL)));
					organisation.setIdAssimilation(c.getInt(c.getColumnIndex(IDASSIMILATION)));
					organisation.setIdCategorie(c.getInt(c.getColumnIndex(IDCATEGORIE)));
					organisation.setIdVille(c.getInt(c.getColumnIndex(IDVILLE)));
					organisation.setOrganisationParent(c.getInt(c.getColumnIndex(ORGANISATIONPARENT)));
					organisation.setLocale(c.getString(c.getColumnIndex(LOCALE)));
					organisation.setEtat(c.getInt(c.getColumnIndex(ETAT)));
					organisation.setDateCreation(c.getString(c.getColumnIndex(DATE_CREATION)));
					organisation.setDateValidation(c.getString(c.getColumnIndex(DATE_VALIDATION)));
					organisation.setDatePublication(c.getString(c.getColumnIndex(DATE_PUBLICATION)));
					
					list.add(organisation);
					c.moveToNext();
				}
			c.close();
			return list;
			}
			
			c.close();
			return list;
	 }
	
	
	 /**
	  * Lists every city in the current language, in the order the database returns them, since no
	  * ORDER BY is given.
	  */
	 public static ArrayList<Ville> getNamesVilles(Context cont){
		
			SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper
					.getReadableDatabase();
			SharedPreferences sp = cont.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
			String lang = sp.getString("lang", "fr");
			ArrayList<Ville> list = new ArrayList<Ville>();

			String where = LOCALE + "='"+lang+"'";
			Cursor c = db.query(VILLE, null, where, null, null, null,  null);
			if (c != null && c.moveToFirst()) {
				while (!c.isAfterLast()) {
					Ville ville = new Ville();
					ville.setIdVille(c.getInt(c.getColumnIndex(IDVILLE)));
					ville.setIdRegion(c.getInt(c.getColumnIndex(IDREGION)));
					ville.setLibelle(c.getString(c.getColumnIndex(LIBELLE)));
					ville.setLocale(c.getString(c.getColumnIndex(LOCALE)));
					list.add(ville);
					c.moveToNext();
				}
			c.close();
			return list;
			}
			
			c.close();
			return list;
	}
	 
	    public static ArrayList<Region> getNamesRegions(Context cont){
		
		SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper
				.getReadableDatabase();
		SharedPreferences sp = cont.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = sp.getString("lang", "fr");
		ArrayList<Region> list = new ArrayList<Region>();

		String where = LOCALE + "='"+lang+"'";
		db.query(REGION, null, where, null, null, null,  null);
		return list;
}
	 
	/**
	 * Same mapping as getNamesVilles, narrowed to one region; an unknown idRegion simply yields an
	 * empty list.
	 */
	public static List<Ville> getVillesByRegion(Context cont, int idRegion){
		
			SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper
					.getReadableDatabase();
			SharedPreferences sp = cont.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
			String lang = sp.getString("lang", "fr");
			ArrayList<Ville> list = new ArrayList<Ville>();

			String where = LOCALE + "='"+lang+"' AND " + IDREGION + "="+idRegion;
			Cursor c = db.query(VILLE, null, where, null, null, null,  null);
			if (c != null && c.moveToFirst()) {
				while (!c.isAfterLast()) {
					Ville ville = new Ville();
					ville.setIdVille(c.getInt(c.getColumnIndex(IDVILLE)));
					ville.setIdRegion(c.getInt(c.getColumnIndex(IDREGION)));
					ville.setLibelle(c.getString(c.getColumnIndex(LIBELLE)));
					ville.setLocale(c.getString(c.getColumnIndex(LOCALE)));
					list.add(ville);
					c.moveToNext();
				}
			c.close();
			return list;
			}
			
			c.close();
			return list;
	}
	 
	/**
	 * Looks up one published organisation by id in the current language. It returns null when no
	 * row matches, for example when the row exists only in the other language. If several rows
	 * match, only the first after sorting by ordre is mapped.
	 */
	public static Organisation getOrganisationById(Context cont, int id_organisation){
		
		SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper
				.getReadableDatabase();
		SharedPreferences sp = cont.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = sp.getString("lang", "fr");

		String where = IDORGANISATION + "=" + id_organisation + " AND " + LOCALE + "='"+lang+"' "+" AND " + ETAT + "=3";
		Cursor c = db.query(ORGANISATION, null, where, null, null, null,  " "+ ORDRE + " ASC");
		Organisation organisation = null;
		if (c != null && c.moveToFirst()) {
			organisation = new Organisation();
			organisation.setIdOrganisation(c.getInt(c.getColumnIndex(IDORGANISATION)));
			organisation.setNom(c.getString(c.getColumnIndex(NOM)));
			organisation.setAdresse(c.getString(c.getColumnIndex(ADRESSE)));
			organisation.setPlanAcces(c.getString(c.getColumnIndex(PLANACCES)));
			organisation.setContact(c.getString(c.getColumnIndex(CONTACT)));
			organisation.setTel(c.getString(c.getColumnIndex(TEL)));
			organisation.setFax(c.getString(c.getColumnIndex(FAX)));
			organisation.setOrdre(c.getDouble(c.getColumnIndex(ORDRE)));
			organisation.setEmail(c.getString(c.getColumnIndex(EMAIL)));
			organisation.setIdAssimilation(c.getInt(c.getColumnIndex(IDASSIMILATION)));
			organisation.setIdCategorie(c.getInt(c.getColumnIndex(IDCATEGORIE)));
			organisation.setIdVille(c.getInt(c.getColumnIndex(IDVILLE)));
			organisation.setOrganisationParent(c.getInt(c.getColumnIndex(ORGANISATIONPARENT)));
			organisation.setLocale(c.getString(c.getColumnIndex(LOCALE)));
			organisation.setEtat(c.getInt(c.getColumnIndex(ETAT)));
			organisation.setDateCreation(c.getString(c.getColumnIndex(DATE_CREATION)));
			organisation.setDateValidation(c.getString(c.getColumnIndex(DATE_VALIDATION)));
			organisation.setDatePublication(c.getString(c.getColumnIndex(DATE_PUBLICATION)));
			
		}
		c.close();
		
		return organisation;
}
	 
	 
	/**
	 * Fetches several organisations at once with an IN clause, ordered by ordre rather than by the
	 * order of the given ids. Ids with no published row in the current language are simply absent
	 * from the result.
	 */
	public static ArrayList<Organisation> getOrganisationByIds(Context cont, int[] id_organisation)
	{
	
			ArrayList<Organisation> organisations = new ArrayList<Organisation>();
		
			SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper
					.getReadableDatabase();
			SharedPreferences sp = cont.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
			String lang = sp.getString("lang", "fr");
		
			// Joins the ids with commas and no trailing separator: the separator is cleared just
			// before the last element, so {4, 7, 9} gives "4,7,9" and a single id {5} gives "5".
			String ids = "";
			String separator = ",";
			for(int i=0; i < id_organisation.length; i++){
				if(i == id_organisation.length -1)
					separator = "";
				ids = ids+id_organisation[i]+separator;
			}

			String where = IDORGANISATION + " in (" + ids + ") AND " + LOCALE + "='"+lang+"' "+" AND " + ETAT + "=3";
			Cursor c = db.query(ORGANISATION, null, where, null, null, null,  " "+ ORDRE + " ASC");
			if (c != null && c.moveToFirst()) {
				while (!c.isAfterLast()) {
					Organisation organisation = new Organisation();
					organisation.setIdOrganisation(c.getInt(c.getColumnIndex(IDORGANISATION)));
					organisation.setNom(c.getString(c.getColumnIndex(NOM)));
					organisation.setAdresse(c.getString(c.getColumnIndex(ADRESSE)));
					organisation.setPlanAcces(c.getString(c.getColumnIndex(PLANACCES)));
					organisation.setContact(c.getString(c.getColumnIndex(CONTACT)));
					organisation.setTel(c.getString(c.getColumnIndex(TEL)));
					organisation.setFax(c.getString(c.getColumnIndex(FAX)));
					organisation.setOrdre(c.getDouble(c.getColumnIndex(ORDRE)));
					organisation.setEmail(c.getString(c.getColumnIndex(EMAIL)));
					organisation.setIdAssimilation(c.getInt(c.getColumnIndex(IDASSIMILATION)));
					organisation.setIdCategorie(c.getInt(c.getColumnIndex(IDCATEGORIE)));
					organisation.setIdVille(c.getInt(c.getColumnIndex(IDVILLE)));
					organisation.setOrganisationParent(c.getInt(c.getColumnIndex(ORGANISATIONPARENT)));
					organisation.setLocale(c.getString(c.getColumnIndex(LOCALE)));
					organisation.setEtat(c.getInt(c.getColumnIndex(ETAT)));
					organisation.setDateCreation(c.getString(c.getColumnIndex(DATE_CREATION)));
					organisation.setDateValidation(c.getString(c.getColumnIndex(DATE_VALIDATION)));
					organisation.setDatePublication(c.getString(c.getColumnIndex(DATE_PUBLICATION)));
					
					organisations.add(organisation);
					c.moveToNext();
				}
			c.close();
			return organisations;	
			}
			c.close();
			return 	organisations;
		
	}

			
	/**
	 * Returns the address of the online service with natureDeService 1 for the organisation,
	 * picking the row with the highest ordre. This query does not filter on the language.
	 */
	public static String getSiteInternet(Context cont, int idOrganisation){
		
			SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper
					.getReadableDatabase();
			
					String where = IDORGANISATION + "=" + idOrganisation + " AND natureDeService = 1";
					// LIMIT 1 is appended to the ordering text, so at most one row comes back: the
					// one with the largest ordre.
					Cursor c = db.query(SERVICESENLIGNE, null, where, null, null, null,  "ordre DESC LIMIT 1");
							
			if (c != null && c.moveToFirst()){
					// A stored text value of "null" is replaced by a fixed placeholder string for
					// display. When no service row exists the method returns a real null instead,
					// so callers must handle both.
					String siteInternet = "null".equals(c.getString(c.getColumnIndex(SITE_INTERNET))) ? "N\ufffdant" : c.getString(c.getColumnIndex(SITE_INTERNET));
					c.close();
					return siteInternet;
			}else{
					c.close();
					return null;
			}
					
	}

	/**
	 * Resolves the organisation's job title in two steps inside one SQL statement. The subquery
	 * finds the idFonction of its Poste row with etat 3, and the outer query reads that Fonction's
	 * libelle. In SQLite a scalar subquery uses only its first row, so when several posts match
	 * just one title is returned; null means no post or title was found.
	 */
	public static String getFonction(Context cont, int idOrganisation){
		
			SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper
					.getReadableDatabase();
					String where = IDFONCTION + " = (SELECT "+IDFONCTION+" FROM "+POSTE+ " WHERE "+IDORGANISATION+"="+idOrganisation+" AND "+ETAT+"=3"+")";
					Cursor c = db.query(FONCTION, null, where, null, null, null,  null);
							
			if (c != null && c.moveToFirst()){
					String fonction = c.getString(c.getColumnIndex(LIBELLE));
					c.close();
					return fonction;
			}else{
					c.close();
					return null;
			}
			
			
					
	}
	
	/**
	 * Same two-step lookup as getFonction, but it follows idResponsable to the Responsable table
	 * and builds "prenom nom". Java string concatenation turns a NULL column into the text "null"
	 * inside that result.
	 */
	public static String getResponsable(Context cont, int idOrganisation){
		
			SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper
					.getReadableDatabase();
					String where = IDRESPONSABLE + " = (SELECT "+IDRESPONSABLE+" FROM "+POSTE+ " WHERE "+IDORGANISATION+"="+idOrganisation+" AND "+ETAT+"=3)";
					Cursor c = db.query(RESPONSABLE, null, where, null, null, null,  null);
							
			if (c != null && c.moveToFirst()){
					String responsable = (c.getString(c.getColumnIndex(PRENOM_RESPONSABLE)) + " " + (c.getString(c.getColumnIndex(NOM_RESPONSABLE))));
					c.close();
					return responsable;
			}else{
					c.close();
					return null;
			}		
					
	}
	
	
	//BEGIN ORGANIGRAME
	public static ArrayList<Organisation> getOrganigramme(Context cont, int id_organisation){
	
			SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper
					.getReadableDatabase();
			SharedPreferences sp = cont.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
			String lang = sp.getString("lang", "fr");
			ArrayList<Organisation> list = new ArrayList<Organisation>();

			String where = ORGANISATIONPARENT + "=" + id_organisation + " AND " + LOCALE + "='"+lang+"' "+" AND " + ETAT + "=3";
			Cursor c = db.query(ORGANISATION, null, where, null, null, null,  " "+ ORDRE + " ASC");
			if (c != null && c.moveToFirst()) {
				while (!c.isAfterLast()) {
					Organisation organisation = new Organisation();
					organisation.setIdOrganisation(c.getInt(c.getColumnIndex(IDORGANISATION)));
					organisation.setNom(c.getString(c.getColumnIndex(NOM)));
					organisation.setAdresse(c.getString(c.getColumnIndex(ADRESSE)));
					organisation.setPlanAcces(c.getString(c.getColumnIndex(PLANACCES)));
					organisation.setContact(c.getString(c.getColumnIndex(CONTACT)));
					organisation.setTel(c.getString(c.getColumnIndex(TEL)));
					organisation.setFax(c.getString(c.getColumnIndex(FAX)));
					organisation.setOrdre(c.getDouble(c.getColumnIndex(ORDRE)));
					organisation.setEmail(c.getString(c.getColumnIndex(EMAIL)));
					organisation.setIdAssimilation(c.getInt(c.getColumnIndex(IDASSIMILATION)));
					organisation.setIdCategorie(c.getInt(c.getColumnIndex(IDCATEGORIE)));
					organisation.setIdVille(c.getInt(c.getColumnIndex(IDVILLE)));
					organisation.setOrganisationParent(c.getInt(c.getColumnIndex(ORGANISATIONPARENT)));
					organisation.setLocale(c.getString(c.getColumnIndex(LOCALE)));
					organisation.setEtat(c.getInt(c.getColumnIndex(ETAT)));
					organisation.setDateCreation(c.getString(c.getColumnIndex(DATE_CREATION)));
					organisation.setDateValidation(c.getString(c.getColumnIndex(DATE_VALIDATION)));
					organisation.setDatePublication(c.getString(c.getColumnIndex(DATE_PUBLICATION)));
					
					list.add(organisation);
					c.moveToNext();
				}
			c.close();
			
			return list;
			}

		c.close();
		return null;
	}

	/**
	 * Returns the values of the first column of published organisations of the given category in
	 * one city and the current language, in database order. getAcademies and getDelegations run
	 * exactly the same query.
	 */
	public static ArrayList<Integer> getHopitaux(Context cont, int idVille,int idCategorie){

	        SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper
	                .getReadableDatabase();
	        SharedPreferences sp = cont.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
	        String lang = sp.getString("lang", "fr");

	        ArrayList<Integer> organisations = new ArrayList<Integer>();

	        String where = IDCATEGORIE + "="+idCategorie+" AND " + IDVILLE + "=" + idVille + " AND " + ETAT + "=3" + " AND " + LOCALE + "='"+lang+"'";
	        Cursor cursor = db.query(ORGANISATION, null, where, null, null, null, null);
	        cursor.moveToFirst();

	        if(cursor != null){
	            // On an empty result isAfterLast is already true after the failed moveToFirst, so
	            // the loop does not run and an empty list is returned.
	            while (!cursor.isAfterLast()){
	            // Reads by position 0 rather than by name, so the value depends on the column
	            // order of the Organisation table.
	            organisations.add(cursor.getInt(0));
	            cursor.moveToNext();
	            }
	        }
	        cursor.close();
	        return organisations;
		
	}


        /**
         * Identical query and result to getHopitaux; only the caller's choice of idCategorie
         * differs.
         */
        public static ArrayList<Integer> getAcademies(Context cont, int idVille,int idCategorie){

            SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper
                    .getReadableDatabase();
            SharedPreferences sp = cont.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
            String lang = sp.getString("lang", "fr");

            ArrayList<Integer> organisations = new ArrayList<Integer>();

            String where = IDCATEGORIE + "="+idCategorie+" AND " + IDVILLE + "=" + idVille + " AND " + ETAT + "=3" + " AND " + LOCALE + "='"+lang+"'";
            Cursor cursor = db.query(ORGANISATION, null, where, null, null, null, null);
            cursor.moveToFirst();

            if(cursor != null){
                while (!cursor.isAfterLast()){
                    organisations.add(cursor.getInt(0));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            return organisations;

        }

    /**
     * Identical query and result to getHopitaux; only the caller's choice of idCategorie differs.
     */
    public static ArrayList<Integer> getDelegations(Context cont, int idVille,int idCategorie){

        SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper
                .getReadableDatabase();
        SharedPreferences sp = cont.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
        String lang = sp.getString("lang", "fr");

        ArrayList<Integer> organisations = new ArrayList<Integer>();

        String where = IDCATEGORIE + "="+idCategorie+" AND " + IDVILLE + "=" + idVille + " AND " + ETAT + "=3" + " AND " + LOCALE + "='"+lang+"'";
        Cursor cursor = db.query(ORGANISATION, null, where, null, null, null, null);
        cursor.moveToFirst();

        if(cursor != null){
            while (!cursor.isAfterLast()){
                organisations.add(cursor.getInt(0));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return organisations;

    }

    /**
     * Builds the photo URL of the head linked to an organisation by taking the first matching
     * Responsable row. The URL is a fixed prefix followed by that row's idResponsable, a slash and
     * its photo column. It returns null when the organisation has no Responsable row.
     */
    public static String getPhotoProfile(FragmentActivity activity, int idOrganisation) {

            SQLiteDatabase db = DBProvider.getInstance(activity).myDbHelper
                    .getReadableDatabase();

            String where =  IDORGANISATION + "=" + idOrganisation;
            Cursor c = db.query(RESPONSABLE, null, where, null, null, null,  null);

            String url = null;

            if(c != null && c.moveToFirst()){
                int idResponsable =  c.getInt(c.getColumnIndex(IDRESPONSABLE));
                 // The photo column is appended as stored, so a NULL value puts the text "null" at
                 // the end of the URL.
                 url = "http://www.portal.example/diffusion-portlet/image/D:/data/responsable/"+idResponsable+"/"+c.getString(c.getColumnIndex(PHOTO));

            }

            c.close();
            return url;

	}
}
