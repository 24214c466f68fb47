/*
 * Reads grades, competitions (concours) and administrations from the local SQLite database that
 * DBProvider's helper opens, and turns cursor rows into Grade, Concours and Administration
 * objects. Each public method gets a readable database, runs one query, and copies the columns
 * named by the static fields into a new entity per row. It then closes the cursor and returns a
 * list, a label or a single object. The "lang" key in the "AUTH" shared preferences (default "fr")
 * decides which label column is sorted on or returned; "fr" picks the French column and any other
 * value picks the Arabic one. getConcours joins journal rows to concours and turns each journal
 * type/details pair into a display label through getActionConcours, and getConcoursById applies
 * the same mapping to the concours' newest journal row.
 */
package com.telvifen.mfpma.contents;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.entities.Administration;
import com.telvifen.mfpma.entities.Concours;
import com.telvifen.mfpma.entities.Grade;

import java.util.ArrayList;
import java.util.Calendar;

public class ConcoursProvider {
	/**
	 * Column names of the Concours table, used both in query clauses and in getColumnIndex
	 * lookups, so each must match the schema exactly or the lookup will not find the column.
	 */
	private static String idConcours         = "idConcours";
	private static String codeGrade          = "codeGrade";
	private static String nomPosteAr         = "nomPosteAr";
	private static String nomPosteFr         = "nomPosteFr";
	private static String nbPostes           = "nbPostes";
	private static String dateConcours       = "dateConcours";
	private static String dateDepot          = "dateDepot";
	private static String dateResultats      = "dateResultats";
	private static String detailsAr          = "detailsArConcours";
	private static String detailsFr          = "detailsFrConcours";
	private static String nomContact         = "nomContact";
	private static String telContact         = "telContact";
	private static String emailContact       = "emailContact";
	private static String fichierArrete      = "fichierArrete";
	private static String fichierListeConvoques       = "fichierListeConvoques";
	private static String fichierListeAdmis       = "fichierListeAdmis";
	private static String fichierListeAttente       = "fichierListeAttente";
	private static String fichierListeDesistement       = "fichierListeDesistement";
	/**
	 * The last four names belong to the journal of actions; dateAjout maps to the column
	 * "dateAction", the same name that the journal queries below select.
	 */
	private static String supprime    		 = "supprime";
	private static String dateAjout    		 = "dateAction";
	private static String typeAction    	 = "typeAction";
	private static String detailsAction      = "detailsAction";
	
	/**
	 * Column names of the Administration table; the two flag columns hold 0 or 1 and are compared
	 * with those literals to classify an administration.
	 */
	private static String idAdministration    		 = "idAdministration";
	private static String libAdministrationAr    	 = "libAdministrationAr";
	private static String libAdministrationFr    	 = "libAdministrationFr";
	private static String estCollectivite      = "estCollectivite";
	private static String estEtablissement      = "estEtablissement";
	
	/**
	 * Column names of the Grade table.
	 */
	private static String codeCorps    		 = "codeCorps";
	private static String libGradeFr    		 = "libGradeFr";
	private static String libGradeAr    	 = "libGradeAr";
	private static String echelle      = "echelle";

	
	
	/**
	 * Returns every Grade row ordered by its label in the current language, French label for "fr"
	 * and Arabic label for anything else; an empty table gives an empty list.
	 */
	public static ArrayList<Grade>  getGrades(FragmentActivity mActivity){
		SQLiteDatabase db = DBProvider.getInstance(mActivity).myDbHelper.getReadableDatabase();
		ArrayList<Grade> list = new ArrayList<Grade>();
		SharedPreferences sharedPref = mActivity.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = sharedPref.getString("lang", "fr");
		String what_order = "";
		if(lang.equals("fr")){
			what_order = libGradeFr;
		}else{
			what_order = libGradeAr;
		}
		// Null columns means every column is returned; the order clause becomes, for example,
		// "libGradeFr ASC" when the language is "fr".
		Cursor c = db.query("Grade", null,null, null, null, null, what_order+" ASC");
		 if (c != null) {
			 // moveToFirst returns false on an empty result, which keeps the do-while from reading
			 // a row that does not exist; without this check getString would fail on the first
			 // pass.
			 if (c.moveToFirst()) {
			        do {
			        	
			          Grade tmp = new Grade();
		              tmp.setCodeGrade(c.getString(c.getColumnIndex(codeGrade))) ;
		              tmp.setEchelle(c.getInt(c.getColumnIndex(echelle))) ;
		              tmp.setLibGradeAr(c.getString(c.getColumnIndex(libGradeAr))) ;
		              tmp.setLibGradeFr(c.getString(c.getColumnIndex(libGradeFr))) ;
		              list.add(tmp);
			          }while(c.moveToNext());
			       }
				      c.close();
				     }
			   
		return list;
		
	 }

	/**
	 * Looks up the grade whose codeGrade equals codeGr and returns its French or Arabic label
	 * according to the saved language. It returns "" when no row matches and reads only the first
	 * row when several share the code.
	 */
	public static String getGradeLibelle(FragmentActivity mActivity,String codeGr){
		SQLiteDatabase db = DBProvider.getInstance(mActivity).myDbHelper.getReadableDatabase();
		SharedPreferences sharedPref = mActivity.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = sharedPref.getString("lang", "fr");
		String libelle = "";
		// The code is passed as a bound argument rather than concatenated; String.valueOf turns a
		// null code into the text "null", so a null input simply matches no real code.
		Cursor c = db.query("Grade", null,codeGrade+"=?", new String[]{String.valueOf(codeGr)}, null, null, null);
		 if (c != null) {
			 if (c.moveToFirst()) {
				          if(lang.equals("fr")){
				        	  libelle = c.getString(c.getColumnIndex(libGradeFr)) ;
				           }else{
		        	  libelle =c.getString(c.getColumnIndex(libGradeAr)) ;
				           }
		              }
			 c.close();
				     }
			   
		return libelle;
		
	 }

	/**
	 * Returns every concours of one administration, newest dateConcours first, with each column
	 * copied into a Concours; the action label is not filled here.
	 */
	public static ArrayList<Concours>  getConcoursByAdministration(FragmentActivity mActivity,int idAAdministration){
		SQLiteDatabase db = DBProvider.getInstance(mActivity).myDbHelper.getReadableDatabase();
		ArrayList<Concours> list = new ArrayList<Concours>();
		SharedPreferences sharedPref = mActivity.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = sharedPref.getString("lang", "fr");
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int month = Calendar.getInstance().get(Calendar.MONTH);
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		String today = year + "-"+ month + "-" +day+" 00:00:00";
		Log.e("", day+"-"+month+"-"+year);
		StringBuilder sb = new StringBuilder();
		// the ORDER BY clause is carried inside the selection
		sb.append(idAdministration+" ="+idAAdministration+" ORDER BY "+dateConcours+" DESC");
		Log.e("", sb.toString());
		// orderBy is passed as null because the selection already ends with ORDER BY; passing an
		// order here as well would put a second ORDER BY in the generated SQL.
		Cursor c = db.query("Concours", null, sb.toString(), null, null, null, null);
		
		 if (c != null) {
			 if (c.moveToFirst()) {
			        do {
			        	
			          Concours tmp = new Concours();
		              tmp.setIdConcours(c.getInt(c.getColumnIndex(idConcours))) ;
		              tmp.setCodeGrade(c.getString(c.getColumnIndex(codeGrade))) ;
		              tmp.setNomPosteAr(c.getString(c.getColumnIndex(nomPosteAr))) ;
		              tmp.setNomPosteFr(c.getString(c.getColumnIndex(nomPosteFr))) ;
		              tmp.setNbPostes(c.getInt(c.getColumnIndex(nbPostes))) ;
		              tmp.setDateConcours(c.getString(c.getColumnIndex(dateConcours))) ;
		              tmp.setDateDepot(c.getString(c.getColumnIndex(dateDepot))) ;
		              tmp.setDateResultats(c.getString(c.getColumnIndex(dateResultats))) ;
		              tmp.setDetailsAr(c.getString(c.getColumnIndex(detailsAr))) ;
		              tmp.setDetailsFr(c.getString(c.getColumnIndex(detailsFr))) ;
		              tmp.setNomContact(c.getString(c.getColumnIndex(nomContact))) ;
		              tmp.setTelContact(c.getString(c.getColumnIndex(telContact))) ;
		              tmp.setEmailContact(c.getString(c.getColumnIndex(emailContact))) ;
		              tmp.setFichierArrete(c.getString(c.getColumnIndex(fichierArrete))) ;
		              tmp.setFichierListeAdmis(c.getString(c.getColumnIndex(fichierListeAdmis))) ;
		              tmp.setFichierListeAttente(c.getString(c.getColumnIndex(fichierListeAttente))) ;
		              tmp.setFichierListeConvoques(c.getString(c.getColumnIndex(fichierListeConvoques))) ;
		              tmp.setFichierListeDesistement(c.getString(c.getColumnIndex(fichierListeDesistement))) ;
		              tmp.setDateAjout(c.getString(c.getColumnIndex(dateAjout))) ;
		              tmp.setSupprime(c.getInt(c.getColumnIndex(supprime))) ;
		              list.add(tmp);
			          }while(c.moveToNext());
			       }
			 c.close();
				     }
			   
		return list;
		
	 }
	
	
	/**
	 * Builds one raw SQL query that joins journal rows to concours for one kind of administration
	 * and returns a Concours per matching journal row, newest action first. A concours with
	 * several matching journal entries therefore appears once for each entry, each carrying the
	 * label of its own action.
	 */
	public static ArrayList<Concours>  getConcours(FragmentActivity mActivity,int choix){
		SQLiteDatabase db = DBProvider.getInstance(mActivity).myDbHelper.getReadableDatabase();
		ArrayList<Concours> list = new ArrayList<Concours>();
		SharedPreferences sharedPref = mActivity.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = sharedPref.getString("lang", "fr");
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int month = Calendar.getInstance().get(Calendar.MONTH);
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		StringBuilder sb = new StringBuilder();
		// The journal row is joined on idLigne, and only entries whose table is 'Concours' are
		// kept. typeAction and detailsAction are selected so the label can be built from them.
		sb.append("SELECT c.*,j.typeAction,j.detailsAction,j.`table`, j.dateAction FROM JournalActions j"+
				" INNER JOIN Concours c ON c."+idConcours+ 
				" = j.idLigne WHERE j.`table` = 'Concours'  ");
		
		// The parenthesised group lists the journal actions that have a label in
		// getActionConcours: Ajout, Report and Annulation of any detail, plus Modification only
		// with one of four exact detailsAction texts.
		sb.append(" AND ("
				+ "j."+typeAction+" = 'Ajout' "
				+ " OR j."+typeAction+" = 'Report' "
				+ " OR j."+typeAction+" = 'Annulation' "
						+ " OR ");
		// AND binds tighter than OR in SQL, so each of these lines reads as (Modification AND that
		// detail); a Modification row with any other detail text is left out.
		sb.append(" "+typeAction+" = 'Modification'"
				+ " And "+detailsAction+" = 'Ajout de la liste des convoques' OR ");
		sb.append(" "+typeAction+" = 'Modification'"
							+ " And "+detailsAction+" = 'Ajout de la liste des convoques pour l\ufffdoral' OR ");
		sb.append(" "+typeAction+" = 'Modification'"
							+ " And "+detailsAction+" = 'Ajout de la liste des resultats' OR ");
		sb.append(" "+typeAction+" = 'Modification'"
										+ " And "+detailsAction+" = 'Ajout de la liste des desistements') ");
		
		// The subquery keeps concours whose administration has the requested flag pair: choix 0
		// gives (0,0), choix 1 gives (0,1) and any other value gives (1,0), the same mapping
		// getAdministration uses.
		sb.append("AND c."+idAdministration+" IN ( SELECT a."+idAdministration+" FROM Administration a WHERE "); 
				  
		if(choix==0)
		{
			sb.append("a."+estCollectivite +"=0 AND a."+estEtablissement +"=0 ) ");
		} 
		else if(choix==1){
			sb.append("a."+estCollectivite +"=0 AND a."+estEtablissement +"=1 ) ");
		}else{
			sb.append("a."+estCollectivite +"=1 AND a."+estEtablissement +"=0 ) ");
		}
		Log.e("", sb.toString());
		// Every branch above ends its text with ") ", so appending "ORDER BY" directly still
		// leaves a space before the keyword.
		Cursor c = db.rawQuery(sb.toString()+"ORDER BY j.dateAction DESC",null);
		
		
		 if (c != null) {
			 if (c.moveToFirst()) {
			        do {
			        	
			          Concours tmp = new Concours();
		              tmp.setIdConcours(c.getInt(c.getColumnIndex(idConcours))) ;
		              tmp.setCodeGrade(c.getString(c.getColumnIndex(codeGrade))) ;
		              tmp.setNomPosteAr(c.getString(c.getColumnIndex(nomPosteAr))) ;
		              tmp.setNomPosteFr(c.getString(c.getColumnIndex(nomPosteFr))) ;
		              tmp.setNbPostes(c.getInt(c.getColumnIndex(nbPostes))) ;
		              tmp.setDateConcours(c.getString(c.getColumnIndex(dateConcours))) ;
		              tmp.setDateDepot(c.getString(c.getColumnIndex(dateDepot))) ;
		              tmp.setDateResultats(c.getString(c.getColumnIndex(dateResultats))) ;
		              tmp.setDetailsAr(c.getString(c.getColumnIndex(detailsAr))) ;
		              tmp.setDetailsFr(c.getString(c.getColumnIndex(detailsFr))) ;
		              tmp.setNomContact(c.getString(c.getColumnIndex(nomContact))) ;
		              tmp.setTelContact(c.getString(c.getColumnIndex(telContact))) ;
		              tmp.setEmailContact(c.getString(c.getColumnIndex(emailContact))) ;
		              tmp.setFichierArrete(c.getString(c.getColumnIndex(fichierArrete))) ;
		              tmp.setFichierListeAdmis(c.getString(c.getColumnIndex(fichierListeAdmis))) ;
		              tmp.setFichierListeAttente(c.getString(c.getColumnIndex(fichierListeAttente))) ;
		              tmp.setFichierListeConvoques(c.getString(c.getColumnIndex(fichierListeConvoques))) ;
		              tmp.setFichierListeDesistement(c.getString(c.getColumnIndex(fichierListeDesistement))) ;
		              tmp.setDateAjout(c.getString(c.getColumnIndex(dateAjout))) ;
		              tmp.setSupprime(c.getInt(c.getColumnIndex(supprime))) ;
		              // typeAction and detailsAction come from the journal side of the join;
		              // getActionConcours turns the pair into a localized label, or "" when no
		              // rule matches.
		              String type_Action = c.getString(c.getColumnIndex(typeAction));
		              String details_Actions = c.getString(c.getColumnIndex(detailsAction));
		              tmp.setAction(getActionConcours(type_Action, details_Actions,mActivity)) ;
		              
		              list.add(tmp);
			          }while(c.moveToNext());
			       }
			 c.close();
				     }
			   
		return list;
		
	 }
	/**
	 * Maps a journal action to a display string by comparing it with the app's string resources
	 * rather than literals, so the values filtered in getConcours's SQL must equal these resource
	 * texts for a label to be found. Returns "" when nothing matches.
	 */
	private static String getActionConcours(String type_Action,String details_Actions,FragmentActivity mActivity){
		// type_Action must not be null because equals is called on it; details_Actions is
		// dereferenced only once the type equals the modification resource.
		if(type_Action.equals(mActivity.getString(R.string.ajout))){
			return mActivity.getString(R.string.avisdeconcoursderecrutement);
		}else if(type_Action.equals(mActivity.getString(R.string.report))){
			return mActivity.getString(R.string.reportduconcoursderecrutement);
		}else if(type_Action.equals(mActivity.getString(R.string.annulation))){
			return mActivity.getString(R.string.annulationduconcoursderecrutement);
		}else if(type_Action.equals(mActivity.getString(R.string.modification))&& details_Actions.equals(mActivity.getString(R.string.ajoutdelalistedesconvoques))){
			return mActivity.getString(R.string.convoquespourleconcoursderecrutement);
		}else if(type_Action.equals(mActivity.getString(R.string.modification))&& details_Actions.equals(mActivity.getString(R.string.ajoutdelalistedesconvoquespourloral))){
			return mActivity.getString(R.string.convoquespourpasserlexamenoral);
		}else if(type_Action.equals(mActivity.getString(R.string.modification))&& details_Actions.equals(mActivity.getString(R.string.ajoutdelalistedesresultats))){
			return mActivity.getString(R.string.publicationdelalistedesresultats);
		}else if(type_Action.equals(mActivity.getString(R.string.modification))&& details_Actions.equals(mActivity.getString(R.string.ajoutdelalistedesdesistements))){
			return mActivity.getString(R.string.publicationdelalistedesdesistements);
		}
		return "";
	}
	
	/**
	 * Returns every concours with the given grade code, newest dateConcours first; no journal is
	 * read, so each result carries an empty action label.
	 */
	public static ArrayList<Concours>  getConcoursGrade(FragmentActivity mActivity,int choix,String Code){
		SQLiteDatabase db = DBProvider.getInstance(mActivity).myDbHelper.getReadableDatabase();
		ArrayList<Concours> list = new ArrayList<Concours>();
		SharedPreferences sharedPref = mActivity.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = sharedPref.getString("lang", "fr");
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int month = Calendar.getInstance().get(Calendar.MONTH);
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		String today = year + "-"+ month + "-" +day+" 00:00:00";
		Log.e("", day+"-"+month+"-"+year);
		
		// The grade code is bound as an argument, and the order clause becomes "dateConcours
		// DESC".
		Cursor c = db.query("Concours", null, codeGrade+"=?", new String[]{String.valueOf(Code)}, null, null,dateConcours+" DESC");
		
		
		 if (c != null) {
			 if (c.moveToFirst()) {
			        do {
			        	
			          Concours tmp = new Concours();
		              tmp.setIdConcours(c.getInt(c.getColumnIndex(idConcours))) ;
		              tmp.setCodeGrade(c.getString(c.getColumnIndex(codeGrade))) ;
		              tmp.setNomPosteAr(c.getString(c.getColumnIndex(nomPosteAr))) ;
		              tmp.setNomPosteFr(c.getString(c.getColumnIndex(nomPosteFr))) ;
		              tmp.setNbPostes(c.getInt(c.getColumnIndex(nbPostes))) ;
		              tmp.setDateConcours(c.getString(c.getColumnIndex(dateConcours))) ;
		              tmp.setDateDepot(c.getString(c.getColumnIndex(dateDepot))) ;
		              tmp.setDateResultats(c.getString(c.getColumnIndex(dateResultats))) ;
		              tmp.setDetailsAr(c.getString(c.getColumnIndex(detailsAr))) ;
		              tmp.setDetailsFr(c.getString(c.getColumnIndex(detailsFr))) ;
		              tmp.setNomContact(c.getString(c.getColumnIndex(nomContact))) ;
		              tmp.setTelContact(c.getString(c.getColumnIndex(telContact))) ;
		              tmp.setEmailContact(c.getString(c.getColumnIndex(emailContact))) ;
		              tmp.setFichierArrete(c.getString(c.getColumnIndex(fichierArrete))) ;
		              tmp.setFichierListeAdmis(c.getString(c.getColumnIndex(fichierListeAdmis))) ;
		              tmp.setFichierListeAttente(c.getString(c.getColumnIndex(fichierListeAttente))) ;
		              tmp.setFichierListeConvoques(c.getString(c.getColumnIndex(fichierListeConvoques))) ;
		              tmp.setFichierListeDesistement(c.getString(c.getColumnIndex(fichierListeDesistement))) ;
		              tmp.setDateAjout(c.getString(c.getColumnIndex(dateAjout))) ;
		              tmp.setSupprime(c.getInt(c.getColumnIndex(supprime))) ;
		              // The action is set to an empty string because this query has no journal row
		              // to derive a label from.
		              tmp.setAction("");
		              list.add(tmp);
			          }while(c.moveToNext());
			       }
			 c.close();
				     }
			   
		return list;
		
	 }
	
	/**
	 * Returns the administrations of one kind, chosen by the two flag columns and sorted by the
	 * label column of the saved language.
	 */
	public static ArrayList<Administration>  getAdministration(FragmentActivity mActivity,int choix){
		SQLiteDatabase db = DBProvider.getInstance(mActivity).myDbHelper.getReadableDatabase();
		ArrayList<Administration> list = new ArrayList<Administration>();
		SharedPreferences sharedPref = mActivity.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = sharedPref.getString("lang", "fr");
		String what_order = "";
		if(lang.equals("fr")){
			what_order = libAdministrationFr;
		}else{
			what_order = libAdministrationAr;
		}
		Cursor c = null;
		// choix 0 selects (estCollectivite 0, estEtablissement 0), choix 1 selects (0, 1), and any
		// other value falls to (1, 0); for example, choix 2 binds "1","0".
		if(choix == 0){
			c = db.query("Administration", null, estCollectivite+"=? AND "+estEtablissement+"=?", new String[]{"0","0"}, null, null, what_order+" ASC");
			
		}else if(choix == 1){
			c = db.query("Administration", null, estCollectivite+"=? AND "+estEtablissement+"=?", new String[]{"0","1"}, null, null, what_order+" ASC");
		}else{
			c = db.query("Administration", null, estCollectivite+"=? AND "+estEtablissement+"=?", new String[]{"1","0"}, null, null, what_order+" ASC");
		}
		 if (c != null) {
			 if (c.moveToFirst()) {
			        do {
			        	
		              Administration tmp = new Administration();
		              tmp.setIdAdministration(c.getInt(c.getColumnIndex(idAdministration)));
		              tmp.setEstCollectivite(c.getInt(c.getColumnIndex(estCollectivite)));
		              tmp.setEstEtablissement(c.getInt(c.getColumnIndex(estEtablissement)));
		              tmp.setLibAdministrationAr(c.getString(c.getColumnIndex(libAdministrationAr))) ;
		              tmp.setLibAdministrationFr(c.getString(c.getColumnIndex(libAdministrationFr))) ;
		              list.add(tmp);
		              
			          }while(c.moveToNext());
			       }
			 c.close();
				     }
			   
		return list;
		
	 }
	
	/**
	 * Returns the French or Arabic label of the administration that owns the given concours, found
	 * through a subquery on Concours; "" when the concours or its administration has no row.
	 */
	public static String  getConcoursAdministration(FragmentActivity mActivity,int idConcours){
		SQLiteDatabase db = DBProvider.getInstance(mActivity).myDbHelper.getReadableDatabase();
		SharedPreferences sharedPref = mActivity.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = sharedPref.getString("lang", "fr");
		String libelle = "";
		// The parameter idConcours hides the static field, so the column name is reached as
		// ConcoursProvider.idConcours; for id 12 the selection reads "idAdministration = ( SELECT
		// c.idAdministration FROM Concours c WHERE c.idConcours = 12 )".
		Cursor c = db.query("Administration", null, idAdministration+" = ( SELECT c."+idAdministration+
    			" FROM Concours c WHERE c."+ConcoursProvider.idConcours+" = "+idConcours+" )", null, null, null, null);
		 if (c != null) {
			 if (c.moveToFirst()) {
				          if(lang.equals("fr")){
				        	  libelle = c.getString(c.getColumnIndex(libAdministrationFr)) ;
				           }else{
		        	  libelle =c.getString(c.getColumnIndex(libAdministrationAr)) ;
				           }
		              }
			 c.close();
				     }
			   
		return libelle;
		
	 }

	

	/**
	 * Loads one concours by id, or returns null when no row has that id; only the first matching
	 * row is read.
	 */
	public static Concours getConcoursById(
			FragmentActivity mActivity, int id) {
		SQLiteDatabase db = DBProvider.getInstance(mActivity).myDbHelper
				.getReadableDatabase();

		// The id is an int and is concatenated into the selection, so 5 gives "idConcours=5".
		Cursor c = db.query("Concours", null, idConcours+"="+id,null, null, null, null);
		
		if (c != null) {
			if (c.moveToFirst()) {
				Concours tmp = new Concours();
				tmp.setIdConcours(c.getInt(c.getColumnIndex(idConcours))); 
				tmp.setCodeGrade(c.getString(c.getColumnIndex(codeGrade))); 
				tmp.setNomPosteAr(c.getString(c.getColumnIndex(nomPosteAr))); 
				tmp.setNomPosteFr(c.getString(c.getColumnIndex(nomPosteFr))); 
				tmp.setNbPostes(c.getInt(c.getColumnIndex(nbPostes))); 
				tmp.setDateConcours(c.getString(c.getColumnIndex(dateConcours))); 
				tmp.setDateDepot(c.getString(c.getColumnIndex(dateDepot))); 
				tmp.setDateResultats(c.getString(c.getColumnIndex(dateResultats))); 
				tmp.setDetailsAr(c.getString(c.getColumnIndex(detailsAr))); 
				tmp.setDetailsFr(c.getString(c.getColumnIndex(detailsFr))); 
				tmp.setNomContact(c.getString(c.getColumnIndex(nomContact))); 
				tmp.setTelContact(c.getString(c.getColumnIndex(telContact))); 
				tmp.setEmailContact(c.getString(c.getColumnIndex(emailContact))); 
				tmp.setFichierArrete(c.getString(c.getColumnIndex(fichierArrete))); 
				tmp.setFichierListeAdmis(c.getString(c.getColumnIndex(fichierListeAdmis))); 
				tmp.setFichierListeAttente(c.getString(c.getColumnIndex(fichierListeAttente))); 
				tmp.setFichierListeConvoques(c.getString(c.getColumnIndex(fichierListeConvoques))); 
				tmp.setFichierListeDesistement(c.getString(c.getColumnIndex(fichierListeDesistement)));
				// Date and action come from the concours' newest journal row, as its first row in getConcours.
				tmp.setAction("");
				// The id is bound as an argument, and ordering by dateAction descending puts the
				// most recent journal entry first.
				Cursor j = db.rawQuery("SELECT typeAction, detailsAction, dateAction FROM JournalActions"
						+ " WHERE `table` = 'Concours' AND idLigne = ? ORDER BY dateAction DESC", new String[]{String.valueOf(id)});
				// When the concours has no journal row, setDateAjout is never called and the
				// action stays the empty string set above.
				if (j.moveToFirst()) {
					// Columns are read by position, so indexes 0, 1 and 2 must keep matching
					// typeAction, detailsAction and dateAction in the SELECT list.
					tmp.setDateAjout(j.getString(2));
					tmp.setAction(getActionConcours(j.getString(0), j.getString(1), mActivity));
				}
				j.close();
				// Both cursors are closed before the early return, because the close on the
				// fall-through path below is skipped once a row is returned.
				c.close();
				return tmp;
			}
			c.close();
		}
		return null;
	}

	/**
	 * Queries JournalActions for rows whose idLigne equals idC, then moves to the first row and
	 * closes the cursor without reading a column; the method returns null for every input.
	 */
	public static String getTitreFromType(FragmentActivity mActivity, int idC) {
		SQLiteDatabase db = DBProvider.getInstance(mActivity).myDbHelper.getReadableDatabase();
		SharedPreferences sharedPref = mActivity.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = sharedPref.getString("lang", "fr");
		Cursor c = db.query("JournalActions",null,"idLigne="+idC,null, null, null,null);
		if(c!=null){
			c.moveToFirst();
			c.close();
		}
		return null;
	}

}
