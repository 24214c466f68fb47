/*
 * Settings screen that lets the user switch between French and Arabic, turn push notifications on
 * or off, and refresh local reference data from remote JSON web services into SQLite. All clicks
 * go through onClick. A language choice rewrites the "lang" preference and resets the locale, font
 * and back stack. The notification box stores "chek" and starts a register or unregister request
 * on a background task. The update image starts MiseAjour, which calls one sync method per checked
 * category; each method downloads one payload and rewrites its tables inside a single transaction
 * on the shared db field, returning false on any failure. The db handle is taken in onCreateView
 * and onResume and closed in onPause only when no update is under way.
 */
package com.telvifen.mfpma.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telvifen.mfpma.MainActivity;
import com.telvifen.mfpma.R;
import com.telvifen.mfpma.UtilsFont;
import com.telvifen.mfpma.contents.DBProvider;
import com.telvifen.mfpma.entities.AdresseUtile;
import com.telvifen.mfpma.entities.Cible;
import com.telvifen.mfpma.entities.Concours;
import com.telvifen.mfpma.entities.Formulaire;
import com.telvifen.mfpma.entities.JournalActions;
import com.telvifen.mfpma.entities.Organisation;
import com.telvifen.mfpma.entities.Procedure;
import com.telvifen.mfpma.entities.Rubrique;
import com.telvifen.mfpma.utils.AlertHelper;
import com.telvifen.mfpma.utils.Utils;
import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener; four controls are wired to it in onCreateView and
 * onClick tells them apart by view id.
 */
public class ParametresFragment extends BaseFragment implements View.OnClickListener{
	ImageView arabic;
	ImageView french;
	ImageView miseajour;
	/**
	 * Labels whose gravity and text size are switched in onCreateView when the stored language is
	 * not French.
	 */
	TextView notif,notif_desc,lang_,lang_desc,update;
	/**
	 * checkbox drives push notifications; the other four choose which categories MiseAjour
	 * refreshes: concours, annuaire (organisations and useful addresses), demarche (procedures)
	 * and faq.
	 */
	CheckBox checkbox,chekconcour,chekannuaire,chekdemarche,chekfaq;
	/**
	 * Endpoint read by ConcourMethode; it answers with one JSON object holding journals,
	 * administrations, grades and concours arrays.
	 */
	private String servicewebJournal = "http://www.emploi-public.ma/ws/service_v2.asp?APIKey=YOUR_API_KEY&method=journal";
	private String serviceWebConcours = "http://www.emploi-public.ma/ws/service.asp?APIKey=YOUR_API_KEY&method=concours";
	/**
	 * Endpoint read by RubriqueMethode; its object carries ten arrays, one per table that method
	 * rewrites.
	 */
	private String servicewebRubrique = "http://www.service-public.ma:8888/webservice/index.php/Service_public/procedures?api_key=test";
	/**
	 * Endpoint read by addressUtilsMethode; unlike the others it answers with a bare JSON array,
	 * not an object.
	 */
	private String servicewebAdressUtil ="http://www.service-public.ma:8888/webservice/index.php/Service_public/adresseutile?api_key=test";
	/**
	 * Endpoint read by faqMethode, answering with faqs, rubriques and rubriques_faq arrays.
	 */
	private String servicewebFaq = "http://www.service-public.ma:8888/webservice/index.php/Service_public/faq2?api_key=test";
	/**
	 * Endpoint read by AnnuaireMethode, answering with organisations, postes, responsable,
	 * fonctions and service_enligne arrays.
	 */
	private String serviceOrganisation = "http://www.service-public.ma:8888/webservice/index.php/Service_public/organisations?api_key=test";
	ProgressBar bar;
	/**
	 * Writable handle shared by every sync method; set in onCreateView and onResume and closed in
	 * onPause, so the sync methods rely on it staying open while MiseAjour runs.
	 */
	private SQLiteDatabase db;

	/**
	 * Last update task started; onPause reads its status both to cancel it and to decide whether
	 * the database may be closed.
	 */
	private AsyncTask<String, Void, String> task;
	/**
	 * Builds the screen from the stored language and notification preferences, wires the click
	 * listener and takes the database handle.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the returned view becomes the fragment's root and the
		// framework attaches it.
		View ret = inflater.inflate(R.layout.parametres, null);
		
		// The title and image live in the activity's custom action bar view, which other screens
		// share, so this screen sets its own title and hides the image.
		TextView title = (TextView) getSherlockActivity()
				.getSupportActionBar().getCustomView()
				.findViewById(R.id.titleActionBar);
		SharedPreferences prefs = getActivity().getSharedPreferences(
				"AUTH", Context.MODE_PRIVATE);
		
		// Any stored value other than "fr" is treated as Arabic here and below; when nothing has
		// been stored yet, French is the default.
		String lang = prefs.getString("lang", "fr");
		if(lang.equals("fr"))
			title.setText(getString(R.string.menu_parametres));
		else
			title.setText(getString(R.string.menu_parametres_ar));
		
		title.setVisibility(View.VISIBLE);
		ImageView img = (ImageView) getSherlockActivity()
				.getSupportActionBar().getCustomView()
				.findViewById(R.id.imgActionBar);
		img.setVisibility(View.GONE);
		
		arabic = (ImageView) ret.findViewById(R.id.param_arabic);
		french = (ImageView) ret.findViewById(R.id.param_french);
		miseajour = (ImageView) ret.findViewById(R.id.param_maj);
		chekfaq = (CheckBox) ret.findViewById(R.id.chekfaq);
		chekdemarche = (CheckBox) ret.findViewById(R.id.chekdemarche);
		chekconcour = (CheckBox) ret.findViewById(R.id.chekconcour);
		chekannuaire = (CheckBox) ret.findViewById(R.id.chekannuaire);
		checkbox = (CheckBox) ret.findViewById(R.id.param_check_notif);
		
		notif = (TextView) ret.findViewById(R.id.param_tv_notif);
		notif_desc = (TextView) ret.findViewById(R.id.param_tv_notif_desc);
		lang_ = (TextView) ret.findViewById(R.id.param_tv_lang);
		lang_desc = (TextView) ret.findViewById(R.id.param_tv_lang_desc);
		update = (TextView) ret.findViewById(R.id.param_tv_maj);
		// The notification box is checked by default when the preference has never been written;
		// onClick keeps this value in step with the box.
		boolean checked = prefs.getBoolean("chek", true);
		checkbox.setChecked(checked);
		// French only highlights its flag; every other value highlights the Arabic flag,
		// right-aligns the labels and sets their text size to 22.
		if(lang.equals("fr"))
				french.setImageResource(R.drawable.francais_selected);				
		else{
			arabic.setImageResource(R.drawable.arabe_selected);
			notif.setGravity(Gravity.RIGHT);
			notif_desc.setGravity(Gravity.RIGHT);
			lang_.setGravity(Gravity.RIGHT);
			lang_desc.setGravity(Gravity.RIGHT);
			update.setGravity(Gravity.RIGHT);
			miseajour.setImageResource(R.drawable.miseajour_arabe);
			notif.setTextSize(22f);
			notif_desc.setTextSize(22f);
			lang_.setTextSize(22f);
			lang_desc.setTextSize(22f);
			update.setTextSize(22f);
			// This description label is looked up only in the Arabic branch because only there is
			// it restyled.
			TextView update_desc = (TextView) ret.findViewById(R.id.param_tv_maj_donnees);
			update_desc.setTextSize(22f);
			update_desc.setGravity(Gravity.RIGHT);
			
		}
		
			
		// Only these four controls have listeners; the four category boxes are read when an update
		// starts, so toggling them has no effect by itself.
		arabic.setOnClickListener(this);
		french.setOnClickListener(this);
		miseajour.setOnClickListener(this);
		checkbox.setOnClickListener(this);
		
		// Taken here so a click on the update image finds an open handle; onResume takes it again
		// after onPause has closed it.
		db =  DBProvider.getInstance(getActivity()).myDbHelper.getWritableDatabase();
		return ret;
	}

	/**
	 * Handles every click: notification toggle, the two language flags and the update image.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.param_check_notif:
			// GCMRegistrar throws from these checks when the device or manifest cannot use it,
			// which happens before any preference is written.
			GCMRegistrar.checkDevice(getActivity());
	        GCMRegistrar.checkManifest(getActivity());
	        final String regId = GCMRegistrar.getRegistrationId(getActivity());
	        // The preference is saved before any network work, so the box state persists even when
	        // the server request below fails.
	        getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE).edit().putBoolean("chek", checkbox.isChecked()).commit();
	        if(checkbox.isChecked()){
				// An empty registration id means the device holds none yet, so register asks the
				// push service for one; with a known id, RegisterAsynctask reports it to the
				// server instead.
				if (regId.equals("")) {
		            GCMRegistrar.register(getActivity(), "YOUR_GCM_SENDER_ID");
		        } else{
		        	new RegisterAsynctask().execute(regId);
		        	Log.e("GCM", "Already registered : "+regId);
		        }
			}else{
				// Unchecking sends the current id to the unregister endpoint whatever its value,
				// including an empty one.
				new UnregisterAsynctask().execute(regId);
			}
			break;
		case R.id.param_arabic:
			SharedPreferences prefs = getActivity().getSharedPreferences(
					"AUTH", Context.MODE_PRIVATE);
			// Saved first so the next onCreateView of any screen reads "ar" and applies the Arabic
			// layout.
			prefs.edit().putString("lang", "ar").commit();
			// The app font for SERIF is replaced with an Arabic-capable font before the screens
			// are rebuilt by the back stack pop below.
			UtilsFont.overrideFont(getActivity(), "SERIF", "fonts/DroidKufi-Regular.ttf");
			// Both the default locale and the resource configuration are switched, so getString
			// calls from here on, including the toast message, resolve the Arabic strings.
			Locale locale = new Locale("ar");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getSherlockActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());
			arabic.setImageResource(R.drawable.arabe_selected);
			// The shared options menu kept in MainActivity.menu_ is prepared again so its entries
			// follow the new language.
			getSherlockActivity().onPrepareOptionsMenu(MainActivity.menu_);
			Toast.makeText(getActivity(), getString(R.string.message_lang), Toast.LENGTH_SHORT).show();
			// Popping the whole back stack inclusively also removes this fragment, so every screen
			// is rebuilt with the new locale and font.
			getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		// Mirrors the Arabic branch with the Roboto font and "fr"; it writes the preference after
		// the font and, unlike the Arabic branch, logs a Flurry event.
		case R.id.param_french:
			SharedPreferences prefers = getActivity().getSharedPreferences(
					"AUTH", Context.MODE_PRIVATE);
			UtilsFont.overrideFont(getActivity(), "SERIF", "fonts/Roboto-Regular.ttf");
			prefers.edit().putString("lang", "fr").commit();
			Locale local = new Locale("fr");
			Locale.setDefault(local);
			Configuration configg = new Configuration();
			configg.locale = local;
			getSherlockActivity().getResources().updateConfiguration(configg, getActivity().getResources().getDisplayMetrics());
			getSherlockActivity().onPrepareOptionsMenu(MainActivity.menu_);
			french.setImageResource(R.drawable.francais_selected);
			Toast.makeText(getActivity(), getString(R.string.message_lang), Toast.LENGTH_SHORT).show();
			getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			FlurryAgent.logEvent("Changement_Langue");
			break;
		case R.id.param_maj:
			// With a connection but no category checked, nothing happens and no message appears;
			// the started task is kept in the field so onPause can cancel it.
			if (Utils.isConnected(getActivity())){
				if(chekconcour.isChecked() || chekannuaire.isChecked() || chekdemarche.isChecked() || chekfaq.isChecked()){
					task = new MiseAjour().execute();
					FlurryAgent.logEvent("Mise_a_jour");
				}
			}else
				Toast.makeText(getActivity(),
						getString(R.string.erreurconnection),
						Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
		
	}
	/**
	 * Runs the checked category syncs one after another on a background thread behind a progress
	 * dialog and reports one combined result. Each sync commits or rolls back on its own, so a
	 * failure in one category leaves the other categories' new data in place.
	 */
	class MiseAjour extends AsyncTask<String, Void, String>{
		/**
		 * Starts true in onPreExecute; any failing sync turns it false and nothing turns it back
		 * during the run.
		 */
		private boolean success;
		/**
		 * AlertHelper may return no dialog, in which case none is shown.
		 */
		private Dialog dialog;
		@Override
		protected void onPreExecute() {
			AlertHelper alertHelper = new AlertHelper(getActivity());
			 alertHelper.setMessage(getActivity().getString(R.string.maj));
	         dialog = alertHelper.createProgress();
	         if (dialog != null){
	                dialog.show();
	         }
			// Reset before every run so an earlier failure does not leak into this one.
			success = true;
		}
		@Override
		protected String doInBackground(String... arg0) {
			// Categories run in this order. faq runs after demarche and both rewrite Rubrique and
			// RubriqueFaq, so when both are checked and the FAQ payload has rows, the FAQ
			// payload's rubriques are the ones left in the tables.
			if(chekconcour.isChecked()) if(!ConcourMethode()) success = false;
			
			// Annuaire covers two endpoints; the second is tried even when the first fails, and
			// either failure marks the whole run failed.
			if(chekannuaire.isChecked()) {
				if(!AnnuaireMethode()) success = false;
				if(!addressUtilsMethode()) success = false;
			}
			if(chekdemarche.isChecked()) if(!RubriqueMethode()) success = false;
			
			if(chekfaq.isChecked()) if(!faqMethode()) success = false;
			
			// The returned string carries nothing; the outcome travels through success.
			return "";
		}
		@Override
		protected void onPostExecute(String result) {
			// After cancel the framework calls onCancelled instead of this method, so this branch
			// covers normal completion.
			if (!isCancelled()){
				super.onPostExecute(result);
				dialog.dismiss();
				// One toast for the whole run: success only when every checked sync returned true;
				// for example concours succeeding and faq failing gives the failure message.
				if(success)
					Toast.makeText(getActivity(),
							getString(R.string.miseajour_success),
							Toast.LENGTH_LONG).show();	
				else
					Toast.makeText(getActivity(),
							getString(R.string.miseajour_failure),
							Toast.LENGTH_LONG).show();	
			}
		}
		@Override
		protected void onCancelled() {
			Log.e("Task", "On cancelled");
			dialog.dismiss();
		}
		
	}
	/**
	 * Replaces AdresseUtile with the rows of a bare JSON array. Unlike the other syncs, the table
	 * is emptied even when the array is empty, so an empty response leaves the table empty after
	 * commit.
	 */
	private boolean addressUtilsMethode() {
		boolean suc = true;
		try {
			URL webservice = new URL(servicewebAdressUtil);
			URLConnection ws = webservice.openConnection();
			BufferedReader in = new BufferedReader(
					new InputStreamReader(ws.getInputStream()), 16384);
			String line;
			StringBuffer sb = new StringBuffer();
			while ((line = in.readLine()) != null)
				sb.append(line + "\n");
			in.close();
			JSONArray array = new JSONArray(sb.toString());
			// The delete and all inserts share one transaction: unless setTransactionSuccessful is
			// reached, endTransaction in finally rolls back, so a failure midway keeps the old
			// rows.
			db.beginTransaction();
			String sql = "INSERT INTO AdresseUtile VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
			db.delete("AdresseUtile", null, null);
			SQLiteStatement stmt = db.compileStatement(sql);
			for (int i = 0; i < array.length(); i++) {
				JSONObject emp = array.getJSONObject(i);
				// Gson maps the text fields, while ids are read with getString and parseInt, so a
				// JSON value "12" or 12 both bind 12; a non-numeric or empty value throws and
				// rolls the sync back.
				Gson g = new Gson();
				AdresseUtile adresse = g.fromJson(emp.toString(),
						AdresseUtile.class);
				stmt.bindLong(1, Integer.parseInt(emp.getString("idAdresseUtile")));
				// bindString throws on null, so a missing intitule, site, description or locale
				// aborts the whole sync; only the two dates are guarded and stored as empty
				// strings instead.
				stmt.bindString(2, adresse.getIntitule());
				stmt.bindString(3, adresse.getSite());
				stmt.bindString(4, adresse.getDescription());
				stmt.bindLong(5, Integer.parseInt(emp.getString("idRubrique")));
				stmt.bindString(6, adresse.getLocale());
				stmt.bindLong(7, adresse.getVisible());
				if (adresse.getDateCreation() == null)
					stmt.bindString(8, "");
				else
					stmt.bindString(8, adresse.getDateCreation());
				if (adresse.getDatePublication() == null)
					stmt.bindString(9, "");
				else
					stmt.bindString(9, adresse.getDatePublication());
				// Bindings are cleared after each row so a value from this row never reaches the
				// next.
				stmt.execute();
				stmt.clearBindings();
			}
			db.setTransactionSuccessful();
			Log.e("AdresseUtile", "fin AdresseUtile");
		} catch (Exception e) {
			suc = false;
			Log.e("erreur Adresse Utils", "" + e.toString());
			// Returning from the catch still runs finally, which ends the transaction without
			// success and so discards the delete.
			return suc;
		} finally {
			if (db.inTransaction())
				db.endTransaction();
		}
		return suc;
	}
	/**
	 * Rewrites Faq, Rubrique and RubriqueFaq from one JSON object in one transaction. A table is
	 * emptied only when its array is non-empty, so an empty array keeps the old rows rather than
	 * clearing them.
	 */
	private boolean faqMethode() {
		boolean suc =true;
		try {
			URL webservice = new URL(servicewebFaq);
			URLConnection ws = webservice.openConnection();
			BufferedReader in = new BufferedReader(
					new InputStreamReader(ws.getInputStream()), 16384);
			String line;
			StringBuffer sb = new StringBuffer();
			while ((line = in.readLine()) != null)
				sb.append(line + "\n");
			in.close();
			JSONObject object =  new JSONObject(sb.toString());
			JSONArray array = object.getJSONArray("faqs");
			
			String sql = "INSERT INTO Faq VALUES (?, ?, ?, ?, ?, ?, ?, ? )";
			db.beginTransaction();
			if(array.length() > 0)
				db.delete("Faq", null, null);
			SQLiteStatement stmt = db.compileStatement(sql);
			for (int i = 0; i < array.length(); i++) {
				JSONObject emp = array.getJSONObject(i);
				// The question is passed through Html.fromHtml so tags and entities become plain
				// text; the answer is stored as sent.
				String question = Html.fromHtml(emp.getString("question")).toString();
				stmt.bindLong(1, Integer.parseInt(emp.getString("idFaq")));
				stmt.bindString(2, question);
				stmt.bindString(3, emp.getString("reponse"));
				stmt.bindString(4, emp.getString("locale"));
				// Columns 5 to 7 are never bound and are stored as NULL; visible goes to column 8.
				stmt.bindLong(8, Integer.parseInt(emp.getString("visible")));
				stmt.execute();
				stmt.clearBindings();
			}
			// The rubriques and rubriques_faq keys are read only after the Faq rows are written,
			// so if either is missing, getJSONArray throws and the Faq rewrite is rolled back too.
			JSONArray arrayrubrique = object.getJSONArray("rubriques");
			if(arrayrubrique.length() > 0)
				db.delete("Rubrique", null, null);
			String sqlRubrique = "INSERT INTO Rubrique VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
			SQLiteStatement stmtRubrique = db.compileStatement(sqlRubrique);
			for (int i = 0; i < arrayrubrique.length(); i++) {
				JSONObject emprubrique = arrayrubrique.getJSONObject(i);
				Gson g = new Gson();
				Rubrique rubrique = g.fromJson(emprubrique.toString(),
						Rubrique.class);
				stmtRubrique.bindLong(1, Integer.parseInt(emprubrique.getString("idRubrique")));
				stmtRubrique.bindString(2, rubrique.getLibelle());
				stmtRubrique.bindLong(3, Integer.parseInt(emprubrique.getString("ordre")));
				stmtRubrique.bindLong(4, Integer.parseInt(emprubrique.getString("visible")));
				stmtRubrique.bindLong(5, Integer.parseInt(emprubrique.getString("visibleSurAccueil")));
				stmtRubrique.bindLong(6, Integer.parseInt(emprubrique.getString("rubriqueParent")));
				stmtRubrique.bindString(7, rubrique.getLocale());
				// The last Rubrique column is always written as 0, here and in RubriqueMethode.
				stmtRubrique.bindLong(8, 0);
				stmtRubrique.execute();
				stmtRubrique.clearBindings();
			}
			JSONArray arrayrubriquefaq = object.getJSONArray("rubriques_faq");
			if(arrayrubriquefaq.length() > 0)
				db.delete("RubriqueFaq", null, null);
			Log.e("FaqRubrique", "start FaqRubrique");
			String sqlRubriqueFaq = "INSERT INTO RubriqueFaq VALUES (?, ?, ?)";
			SQLiteStatement stmtRubriqueFaq = db.compileStatement(sqlRubriqueFaq);
			for (int i = 0; i < arrayrubriquefaq.length(); i++) {
				JSONObject empprubriquefaq = arrayrubriquefaq.getJSONObject(i);
				stmtRubriqueFaq.bindLong(1, Integer.parseInt(empprubriquefaq.getString("idRubriqueFaq")));
				stmtRubriqueFaq.bindLong(2, Integer.parseInt(empprubriquefaq.getString("idRubrique")));
				stmtRubriqueFaq.bindLong(3, Integer.parseInt(empprubriquefaq.getString("idFaq")));
				stmtRubriqueFaq.execute();
				stmtRubriqueFaq.clearBindings();
			}
			Log.e("FaqRubrique", "fin FaqRubrique");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			suc = false;
			return suc;
		} finally {
			if (db.inTransaction())
				db.endTransaction();
		}
		return suc;
	}
	/**
	 * Rewrites Organisation, Fonction, Poste, Responsable and ServiceEnligne from one payload in
	 * one transaction. All five arrays are looked up before the transaction starts, so a missing
	 * key fails before anything is deleted.
	 */
	private boolean AnnuaireMethode() {
		boolean suc = true;
		try {
			URL webservice = new URL(serviceOrganisation);
			URLConnection ws = webservice.openConnection();
			BufferedReader in = new BufferedReader(
					new InputStreamReader(ws.getInputStream()), 16384);
			String line;
			StringBuffer sb = new StringBuffer();
			while ((line = in.readLine()) != null)
				sb.append(line + "\n");
			in.close();
			JSONObject object =  new JSONObject(sb.toString());
			JSONArray array = object.getJSONArray("organisations");
			JSONArray arrayposte = object.getJSONArray("postes");
			JSONArray arrayresponsable = object.getJSONArray("responsable");
			JSONArray arrayFonction = object.getJSONArray("fonctions");
			JSONArray arrayService = object.getJSONArray("service_enligne");
			
			// Each table is emptied only when its array has rows, so an empty array keeps that
			// table's old content.
			db.beginTransaction();
			if(array.length() > 0)
				db.delete("Organisation", null, null);
			if(arrayFonction.length() > 0)
				db.delete("Fonction", null, null);
			if(arrayposte.length() > 0)
				db.delete("Poste", null, null);
			if(arrayresponsable.length() > 0)
				db.delete("Responsable", null, null);
			if(arrayService.length() > 0)
				db.delete("ServiceEnligne", null, null);
			Log.e("Organisation", "start Organisation");
			// Twenty positional placeholders; columns 4, 9, 11 and 18 to 20 are not bound and are
			// stored as NULL.
			String sql = "INSERT INTO Organisation VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			SQLiteStatement stmt = db.compileStatement(sql);
			for (int i = 0; i < array.length(); i++) {
				JSONObject emp = array.getJSONObject(i);
				Gson g = new Gson();
				Organisation org = g.fromJson(emp.toString(),
						Organisation.class);
				stmt.bindLong(1, Integer.parseInt(emp.getString("idOrganisation")));
				stmt.bindString(2, org.getNom());
				stmt.bindString(3, org.getAdresse());
				stmt.bindString(5, org.getContact());
				stmt.bindString(6, org.getTel());
				stmt.bindString(7, org.getFax());
				stmt.bindString(8, org.getEmail());
				stmt.bindLong(10, Integer.parseInt(emp.getString("idAssimilation")));
				stmt.bindLong(12, Integer.parseInt(emp.getString("idCategorie")));
				stmt.bindLong(13, Integer.parseInt(emp.getString("idVille")));
				stmt.bindLong(14, Integer.parseInt(emp.getString("ordre")));
				stmt.bindLong(15, Integer.parseInt(emp.getString("organisationParent")));
				stmt.bindString(16, org.getLocale());
				stmt.bindLong(17, Integer.parseInt(emp.getString("etat")));
				stmt.execute();
				stmt.clearBindings();
			}
			Log.e("Organisation", "fin Organisation");
			
			Log.e("fonctionnnn", "start fonctionnnn");
			// Binding order differs from column order, but placement goes by index: 1 id, 2
			// libelle, 3 description, 4 locale.
			String sqlFonction = "INSERT INTO Fonction VALUES (?, ?, ?, ?)";
			SQLiteStatement stmtFonction = db.compileStatement(sqlFonction);
			for (int i = 0; i < arrayFonction.length(); i++) {
				JSONObject fonction = arrayFonction.getJSONObject(i);
				stmtFonction.bindLong(1, Integer.parseInt(fonction.getString("idFonction")));
				stmtFonction.bindString(3,fonction.getString("description"));
				stmtFonction.bindString(2,fonction.getString("libelle"));
				stmtFonction.bindString(4, fonction.getString("locale"));
				stmtFonction.execute();
				stmtFonction.clearBindings();
			}
			Log.e("fonctionnnn", "fin fonctionnnn");
			Log.e("Posteeeeeeeeeeee", "start Posteeeeeeeeeeee");
			// Fourteen placeholders with only 1 to 3 and 8 to 11 bound; columns 4 to 7 and 12 to
			// 14 are stored as NULL.
			String sqlPoste = "INSERT INTO Poste VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			SQLiteStatement stmtPoste = db.compileStatement(sqlPoste);
			for (int i = 0; i < arrayposte.length(); i++) {
				JSONObject poste = arrayposte.getJSONObject(i);
				stmtPoste.bindLong(3, Integer.parseInt(poste.getString("idFonction")));
				stmtPoste.bindLong(1, Integer.parseInt(poste.getString("idPoste")));
				stmtPoste.bindString(2,poste.getString("nom"));
				stmtPoste.bindLong(11, Integer.parseInt(poste.getString("etat")));
				stmtPoste.bindLong(8, Integer.parseInt(poste.getString("idOrganisation")));
				stmtPoste.bindLong(9, Integer.parseInt(poste.getString("idResponsable")));
				stmtPoste.bindString(10, poste.getString("locale"));
				stmtPoste.execute();
				stmtPoste.clearBindings();
			}
			Log.e("Posteeeeeeeeeeee", "fin Posteeeeeeeeeeee");
			Log.e("Responsableeeeeeeeee", "start Responsableeeeeeeeee");
			// Ten placeholders with 1 to 7 bound; columns 8 to 10 are stored as NULL.
			String sqlResponsable = "INSERT INTO Responsable VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			SQLiteStatement stmtResponsable = db.compileStatement(sqlResponsable);
			for (int i = 0; i < arrayresponsable.length(); i++) {
				JSONObject responsable = arrayresponsable.getJSONObject(i);
				stmtResponsable.bindLong(7, Integer.parseInt(responsable.getString("etat")));
				stmtResponsable.bindLong(1, Integer.parseInt(responsable.getString("idResponsable")));
				stmtResponsable.bindString(2,responsable.getString("nom"));
				stmtResponsable.bindString(3,responsable.getString("prenom"));
				stmtResponsable.bindLong(5, Integer.parseInt(responsable.getString("idOrganisation")));
				stmtResponsable.bindString(4, responsable.getString("photo"));
				stmtResponsable.bindString(6,responsable.getString("locale"));
				stmtResponsable.execute();
				stmtResponsable.clearBindings();
			}
			Log.e("Responsableeeeeeeeee", "fin Responsableeeeeeeeee");
			
			
			Log.e("Service_enligne", "start Service_enligne");
			// All 28 placeholders are bound below, so any missing key or non-numeric number in one
			// service row throws and rolls back all five tables.
			String sqlServiceEnligne = "INSERT INTO ServiceEnligne VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			SQLiteStatement stmtServiceEnligne = db.compileStatement(sqlServiceEnligne);
			for (int i = 0; i < arrayService.length(); i++) {
				JSONObject service = arrayService.getJSONObject(i);
				stmtServiceEnligne.bindLong(1, Integer.parseInt(service.getString("idServiceEnLigne")));
				stmtServiceEnligne.bindLong(2, Integer.parseInt(service.getString("idOrganisation")));
				stmtServiceEnligne.bindLong(3,Integer.parseInt(service.getString("natureDeService")));
				stmtServiceEnligne.bindString(4,service.getString("entite"));
				stmtServiceEnligne.bindLong(5, Integer.parseInt(service.getString("typeCanal")));
				stmtServiceEnligne.bindLong(6, Integer.parseInt(service.getString("groupe")));
				stmtServiceEnligne.bindLong(7, Integer.parseInt(service.getString("secteur")));
				stmtServiceEnligne.bindString(8, service.getString("intitule"));
				stmtServiceEnligne.bindString(9, service.getString("objetService"));
				stmtServiceEnligne.bindLong(10,Integer.parseInt(service.getString("cible")));
				stmtServiceEnligne.bindString(11, service.getString("populationCible"));
				stmtServiceEnligne.bindLong(12, Integer.parseInt(service.getString("niveauTeleservice")));
				stmtServiceEnligne.bindString(13,service.getString("referenceElectronique"));
				stmtServiceEnligne.bindLong(14, Integer.parseInt(service.getString("langue")));
				stmtServiceEnligne.bindLong(15,Integer.parseInt(service.getString("niveauCouverture")));
				stmtServiceEnligne.bindString(16, service.getString("dateService"));
				stmtServiceEnligne.bindLong(17, Integer.parseInt(service.getString("edit")));
				stmtServiceEnligne.bindLong(18, Integer.parseInt(service.getString("securise")));
				stmtServiceEnligne.bindString(19,service.getString("dateExpiration"));
				stmtServiceEnligne.bindLong(20, Integer.parseInt(service.getString("ordre")));
				stmtServiceEnligne.bindString(22, service.getString("dateCreation"));
				stmtServiceEnligne.bindString(23,service.getString("dateValidation"));
				stmtServiceEnligne.bindString(24,service.getString("datePublication"));
				stmtServiceEnligne.bindLong(26,Integer.parseInt(service.getString("idUserCreateur")));
				stmtServiceEnligne.bindLong(27,Integer.parseInt(service.getString("idUserValidateur")));
				stmtServiceEnligne.bindString(21, service.getString("locale"));
				stmtServiceEnligne.bindLong(25, Integer.parseInt(service.getString("etat")));
				stmtServiceEnligne.bindLong(28,Integer.parseInt(service.getString("idUserPublicateur")));
				stmtServiceEnligne.execute();
				stmtServiceEnligne.clearBindings();
			}
			db.setTransactionSuccessful();
			Log.e("Service_enligne", "fin Service_enligne");
		} catch (Exception e) {
			suc = false;
			Log.e("erreur", "" + e.toString());
			return suc;
		} finally {
			if (db.inTransaction())
				db.endTransaction();
		}
		return suc;
	}
	/**
	 * Merges concours data with INSERT OR REPLACE and no deletes, so rows absent from the payload
	 * stay and rows that clash on a unique key are replaced. Journals, concours, administrations
	 * and grades from one object are written in a single transaction.
	 */
	private boolean ConcourMethode() {
		boolean suc = true;
		try {
			URL webservice = new URL(servicewebJournal);
			URLConnection ws = webservice.openConnection();
			BufferedReader in = new BufferedReader(
					new InputStreamReader(ws.getInputStream()), 16384);
			String line;
			StringBuffer sb = new StringBuffer();
			while ((line = in.readLine()) != null)
				sb.append(line + "\n");
			in.close();
			
			 JSONObject jsonobject = new JSONObject(sb.toString());
			 JSONArray array = jsonobject.getJSONArray("journals");
			 JSONArray administrations = jsonobject.getJSONArray("administrations");
			 JSONArray grades = jsonobject.getJSONArray("grades");
			 JSONArray arrayconcours = jsonobject.getJSONArray("concours");
			db.beginTransaction();
			
			String sql = "INSERT OR REPLACE INTO JournalActions VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
			SQLiteStatement stmt = db.compileStatement(sql);
			String sqlConcours = "INSERT OR REPLACE INTO Concours VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			SQLiteStatement stmtConcours = db.compileStatement(sqlConcours);
			for (int i = 0; i < array.length(); i++) {
				JSONObject emp = array.getJSONObject(i);
				Gson g = new Gson();
				JournalActions journal = g.fromJson(emp.toString(),
						JournalActions.class);
				// Table and ip are set on the object before binding, so every journal row stores
				// "Concours" and an empty ip whatever the payload held.
				journal.setTable("Concours");
				journal.setIp("");
				stmt.bindLong(1, journal.getIdaction());
				// Dates go through Utils.convertDateFromWS; the flag is true for the action date
				// and the date added, and false for the three other concours dates.
				stmt.bindString(2, Utils.convertDateFromWS(journal.getDateaction(), true));
				stmt.bindLong(3, journal.getIdutilisateur());
				stmt.bindString(4, journal.getTypeaction());
				stmt.bindString(5, journal.getTable());
				if (journal.getDetailsaction() == null)
					stmt.bindString(6, "");
				else
					stmt.bindString(6, journal.getDetailsaction());
				// Bound out of order but placed by index: column 7 holds idligne and column 8 the
				// ip.
				stmt.bindString(8, journal.getIp());
				stmt.bindLong(7, journal.getIdligne());
				stmt.execute();
				stmt.clearBindings();
			}
				
			for (int i = 0; i < arrayconcours.length(); i++) {
				JSONObject emp = arrayconcours.getJSONObject(i);
				Gson g = new Gson();
				Concours concour = g.fromJson(emp.toString(),
						Concours.class);
				// Each optional text field is bound as an empty string when null, because
				// bindString rejects null.
				stmtConcours.bindLong(1, concour.getIdConcours());
				if (concour.getCodeGrade() == null)
					stmtConcours.bindString(2, "");
				else
					stmtConcours.bindString(2, concour.getCodeGrade());
				if (concour.getNomPosteAr() == null)
					stmtConcours.bindString(3, "");
				else
					stmtConcours.bindString(3, concour.getNomPosteAr());
				if (concour.getNomPosteFr() == null)
					stmtConcours.bindString(4, "");
				else
					stmtConcours.bindString(4, concour.getNomPosteFr());
				stmtConcours.bindLong(5, concour.getNbPostes());
				// Column 6 gets the concours date, 7 the deposit date and 8 the results date.
				stmtConcours.bindString(6, Utils.convertDateFromWS(concour.getDateConcours(), false));
				stmtConcours.bindString(8, Utils.convertDateFromWS(concour.getDateResultats(), false));
				stmtConcours.bindString(7, Utils.convertDateFromWS(concour.getDateDepot(), false));

				if (concour.getDetailsAr() == null)
					stmtConcours.bindString(9, "");
				else
					stmtConcours.bindString(9, concour.getDetailsAr());
				if (concour.getDetailsFr() == null)
					stmtConcours.bindString(10, "");
				else
					stmtConcours.bindString(10, concour.getDetailsFr());
				if (concour.getNomContact() == null)
					stmtConcours.bindString(11, "");
				else
					stmtConcours.bindString(11, concour.getNomContact());
				if (concour.getTelContact() == null)
					stmtConcours.bindString(12, "");
				else
					stmtConcours.bindString(12, concour.getTelContact());

				if (concour.getEmailContact() == null)
					stmtConcours.bindString(13, "");
				else
					stmtConcours.bindString(13, concour.getEmailContact());

				if (concour.getFichierArrete() == null)
					stmtConcours.bindString(14, "");
				else
					stmtConcours.bindString(14, concour.getFichierArrete());

				if (concour.getFichierListeConvoques() == null)
					stmtConcours.bindString(15, "");
				else
					stmtConcours.bindString(15, concour.getFichierListeConvoques());

				if (concour.getFichierListeAdmis() == null)
					stmtConcours.bindString(16, "");
				else
					stmtConcours.bindString(16, concour.getFichierListeAdmis());

				if (concour.getFichierListeAttente() == null)
					stmtConcours.bindString(17, "");
				else
					stmtConcours.bindString(17, concour.getFichierListeAttente());

				if (concour.getFichierListeDesistement() == null)
					stmtConcours.bindString(18, "");
				else
					stmtConcours.bindString(18,concour.getFichierListeDesistement());

				// A supprime of 0 is stored as an empty string and any other value as its number,
				// so 1 is stored as 1.
				if (concour.getSupprime() == 0)
					stmtConcours.bindString(19, "");
				else
					stmtConcours.bindLong(19, concour.getSupprime());

				stmtConcours.bindString(20, Utils.convertDateFromWS(concour.getDateAjout(), true));
				stmtConcours.bindLong(21, concour.getAdministration());

				stmtConcours.execute();
				stmtConcours.clearBindings();
			}
			String sqlAdministration = "INSERT OR REPLACE INTO Administration VALUES (?, ?, ?, ?, ?)";
			SQLiteStatement stmtAdministration = db.compileStatement(sqlAdministration);
			for (int i = 0; i < administrations.length(); i++) {
				JSONObject emp = administrations.getJSONObject(i);

				stmtAdministration.bindLong(1, emp.getInt("idadministration"));
				stmtAdministration.bindString(2, emp.getString("libadministrationar"));
				stmtAdministration.bindString(3, emp.getString("libadministrationfr"));
				// The two flags are turned into 1 or 0 for storage; for example collectivite true
				// and etablissement false give c=1 and e=0.
				boolean collectivite = emp.getBoolean("estcollectivite");
				boolean etablissement = emp.getBoolean("estetablissement");
				int c, e;
				if(collectivite) c = 1;else c = 0;
				if(etablissement) e = 1;else e = 0;
				Log.e("Concours", "admin = "+emp.getString("libadministrationfr")+" c="+c +" e="+e);
				stmtAdministration.bindLong(4, c);
				stmtAdministration.bindLong(5, e);
				stmtAdministration.execute();
				stmtAdministration.clearBindings();
			}
			String sqlGrade = "INSERT OR REPLACE INTO Grade VALUES (?, ?, ?, ?, ?)";
			SQLiteStatement stmtGrade = db.compileStatement(sqlGrade);
			for (int i = 0; i < grades.length(); i++) {
				JSONObject emp = grades.getJSONObject(i);
				
				stmtGrade.bindString(1, emp.getString("codegrade"));
				stmtGrade.bindString(2, emp.getString("codecorps"));
				stmtGrade.bindString(3, emp.getString("libgradefr"));
				stmtGrade.bindString(4, emp.getString("libgradear"));
				// The fifth Grade column is always written as 0.
				stmtGrade.bindLong(5, 0);
				
				stmtGrade.execute();
				stmtGrade.clearBindings();
			}
			
			db.setTransactionSuccessful();
			Log.e("JournalActions", "fin Concourssssssss");
		} catch (Exception e) {
			suc = false;
			Log.e("erreur journalllllllllll", "" + e.toString());
			return suc;
		} finally {
			if (db.inTransaction())
				db.endTransaction();
		}
		return suc;
	}
	
	/**
	 * Rewrites ten tables from one payload: procedures, Arabic counterparts, rubriques, cibles,
	 * type rubriques, formulaires and the join tables between them. Every array is looked up
	 * before the transaction, a table is emptied only when its array has rows, and one failure
	 * anywhere rolls back all ten.
	 */
	private boolean RubriqueMethode() {
		boolean suc = true;
		try {
			URL webservice = new URL(servicewebRubrique);
			URLConnection ws = webservice.openConnection();
			BufferedReader in = new BufferedReader(
					new InputStreamReader(ws.getInputStream()), 16384);
			String line;
			StringBuffer sb = new StringBuffer();
			while ((line = in.readLine()) != null)
				sb.append(line + "\n");
			in.close();
			JSONObject object =  new JSONObject(sb.toString());
			JSONArray arraycible = object.getJSONArray("cibles");
			JSONArray arraytype = object.getJSONArray("type_rubriques");
			JSONArray array = object.getJSONArray("procedures");
			JSONArray arrayprocedurefaq = object.getJSONArray("procedures_faq");
			JSONArray arrayProcedureArabe = object.getJSONArray("procedures_arabe");
			JSONArray arrayrubrique = object.getJSONArray("rubriques");
			JSONArray arrayrubriquefaq = object.getJSONArray("rubriques_faq");
			JSONArray arrayciblerubrique = object.getJSONArray("cibles_rubrique");
			JSONArray arrayprocedurerubrique = object.getJSONArray("procedures_rubrique");
			JSONArray arrayFormular = object.getJSONArray("formulaires");
			db.beginTransaction();
			if(arrayProcedureArabe.length() > 0)
				db.delete("ProcedureArabe", null, null);
			
			if(array.length() > 0)
				db.delete("Procedure", null, null);
			
			if(arrayrubrique.length() > 0)
				db.delete("Rubrique", null, null);
			
			if(arraycible.length() > 0)
				db.delete("Cible", null, null);
			
			if(arrayFormular.length() > 0)
				db.delete("Formulaire", null, null);
			if(arrayprocedurefaq.length() > 0)
				db.delete("FaqProcedure", null, null);
			if(arrayciblerubrique.length() > 0)
				db.delete("CibleRubrique", null, null);
			if(arrayprocedurerubrique.length() > 0)
				db.delete("ProcedureRubrique", null, null);
			if(arrayrubriquefaq.length() > 0)
				db.delete("RubriqueFaq", null, null);
			if(arraytype.length() > 0)
				db.delete("TypeRubrique", null, null);
			Log.e("procedures", "start procedures");
			// Twenty-five placeholders; columns 2, 4, 15, 17 to 21 and 24 are never bound and are
			// stored as NULL.
			String sql = "INSERT INTO Procedure VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			SQLiteStatement stmt = db.compileStatement(sql);
			for (int i = 0; i < array.length(); i++) {
				JSONObject emppro = array.getJSONObject(i);
				Gson g = new Gson();
				Procedure procedure = g.fromJson(emppro.toString(),
						Procedure.class);
				stmt.bindLong(1, Integer.parseInt(emppro.getString("idProcedure")));
				// Every text field here comes from Gson and goes to bindString, which throws on
				// null, so one procedure lacking any of them fails the whole sync.
				stmt.bindString(3, procedure.getLibelle());
				stmt.bindString(5, procedure.getDescription());
				stmt.bindString(6, procedure.getDemandeur());
				stmt.bindString(7, procedure.getDocumentsExiges());
				stmt.bindString(8, procedure.getFrais());
				stmt.bindString(9, procedure.getLieuDeDepot());
				stmt.bindString(10, procedure.getLieuDeDelivrance());
				stmt.bindString(11, procedure.getDelaiDeTraitement());
				stmt.bindString(12, procedure.getDureeDeValidite());
				stmt.bindString(13, procedure.getVoiesDeReclamation());
				stmt.bindString(14, procedure.getContact());

				stmt.bindString(16, procedure.getSource());
				stmt.bindLong(22,Integer.parseInt(emppro.getString("visible")));
				stmt.bindLong(23, Integer.parseInt(emppro.getString("etat")));
				stmt.bindString(25, procedure.getLocale());
				stmt.execute();
				stmt.clearBindings();
			}
			Log.e("Rubrique", "start procedures");
			// Same row layout as in faqMethode, so whichever of the two runs last decides the
			// stored rubriques.
			String sqlRubrique = "INSERT INTO Rubrique VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
			SQLiteStatement stmtRubrique = db.compileStatement(sqlRubrique);
			for (int i = 0; i < arrayrubrique.length(); i++) {
				JSONObject emprubrique = arrayrubrique.getJSONObject(i);
				Gson g = new Gson();
				Rubrique rubrique = g.fromJson(emprubrique.toString(),
						Rubrique.class);
				stmtRubrique.bindLong(1, Integer.parseInt(emprubrique.getString("idRubrique")));
				stmtRubrique.bindString(2, rubrique.getLibelle());
				stmtRubrique.bindLong(3, Integer.parseInt(emprubrique.getString("ordre")));
				stmtRubrique.bindLong(4, Integer.parseInt(emprubrique.getString("visible")));
				stmtRubrique.bindLong(5, Integer.parseInt(emprubrique.getString("visibleSurAccueil")));
				stmtRubrique.bindLong(6, Integer.parseInt(emprubrique.getString("rubriqueParent")));
				stmtRubrique.bindString(7, rubrique.getLocale());
				stmtRubrique.bindLong(8, 0);
				stmtRubrique.execute();
				stmtRubrique.clearBindings();
			}
			Log.e("Rubrique", "fin Rubrique");
			
			Log.e("Cible", "start Cible");
			String sqlCible = "INSERT INTO Cible VALUES (?, ?, ?, ?, ?)";
			SQLiteStatement stmtCible = db.compileStatement(sqlCible);
			for (int i = 0; i < arraycible.length(); i++) {
				JSONObject empcible = arraycible.getJSONObject(i);
				Gson g = new Gson();
				Cible cible = g.fromJson(empcible.toString(),
						Cible.class);
				stmtCible.bindLong(1, Integer.parseInt(empcible.getString("idCible")));
				stmtCible.bindString(2,cible.getLibelle());
				stmtCible.bindLong(3, Integer.parseInt(empcible.getString("visible")));
				stmtCible.bindString(4, cible.getLocale());
				// The fifth Cible column is always written as an empty string.
				stmtCible.bindString(5, "");
				stmtCible.execute();
				stmtCible.clearBindings();
			}
			Log.e("Cible", "fin Cible");
			Log.e("Type_Rubrique", "start Type_Rubrique");
			// Each join row is three integers: its own id, then the two ids it connects, each read
			// by name.
			String sqlTypeRubrique = "INSERT INTO TypeRubrique VALUES (?, ?, ?)";
			SQLiteStatement stmtTypeRubrique = db.compileStatement(sqlTypeRubrique);
			for (int i = 0; i < arraytype.length(); i++) {
				JSONObject type = arraytype.getJSONObject(i);
				stmtTypeRubrique.bindLong(1, Integer.parseInt(type.getString("idTypeRubrique")));
				stmtTypeRubrique.bindLong(2, Integer.parseInt(type.getString("idRubrique")));
				stmtTypeRubrique.bindLong(3,Integer.parseInt(type.getString("idType")));
				stmtTypeRubrique.execute();
				stmtTypeRubrique.clearBindings();
			}
			Log.e("Type_Rubrique", "fin Type_Rubrique");
			Log.e("FaqRubrique", "start FaqRubrique");
			String sqlRubriqueFaq = "INSERT INTO RubriqueFaq VALUES (?, ?, ?)";
			SQLiteStatement stmtRubriqueFaq = db.compileStatement(sqlRubriqueFaq);
			for (int i = 0; i < arrayrubriquefaq.length(); i++) {
				JSONObject empprubriquefaq = arrayrubriquefaq.getJSONObject(i);
				stmtRubriqueFaq.bindLong(1, Integer.parseInt(empprubriquefaq.getString("idRubriqueFaq")));
				stmtRubriqueFaq.bindLong(2, Integer.parseInt(empprubriquefaq.getString("idRubrique")));
				stmtRubriqueFaq.bindLong(3, Integer.parseInt(empprubriquefaq.getString("idFaq")));
				stmtRubriqueFaq.execute();
				stmtRubriqueFaq.clearBindings();
			}
			Log.e("FaqRubrique", "fin FaqRubrique");
			Log.e("CibleRubrique", "start CibleRubrique");
			String sqlCibleRubrique = "INSERT INTO CibleRubrique VALUES (?, ?, ?)";
			SQLiteStatement stmtCibleRubrique = db.compileStatement(sqlCibleRubrique);
			for (int i = 0; i < arrayciblerubrique.length(); i++) {
				JSONObject empciblerubrique = arrayciblerubrique.getJSONObject(i);
				stmtCibleRubrique.bindLong(1, Integer.parseInt(empciblerubrique.getString("idCibleRubrique")));
				stmtCibleRubrique.bindLong(2, Integer.parseInt(empciblerubrique.getString("idCible")));
				stmtCibleRubrique.bindLong(3, Integer.parseInt(empciblerubrique.getString("idRubrique")));
				stmtCibleRubrique.execute();
				stmtCibleRubrique.clearBindings();
			}
			
			// FaqProcedure row: own id, FAQ id, procedure id.
			String sqlFaqProcedure = "INSERT INTO FaqProcedure VALUES (?, ?, ?)";
			SQLiteStatement stmtFaqProcedure = db.compileStatement(sqlFaqProcedure);
			for (int i = 0; i < arrayprocedurefaq.length(); i++) {
				JSONObject faqprocedure = arrayprocedurefaq.getJSONObject(i);
				stmtFaqProcedure.bindLong(1, Integer.parseInt(faqprocedure.getString("idFaqProcedure")));
				stmtFaqProcedure.bindLong(2, Integer.parseInt(faqprocedure.getString("idFaq")));
				stmtFaqProcedure.bindLong(3, Integer.parseInt(faqprocedure.getString("idProcedure")));
				stmtFaqProcedure.execute();
				stmtFaqProcedure.clearBindings();
			}
			
			// Each row ties a procedure id to the id of its Arabic counterpart.
			String sqlProcedureArabe = "INSERT INTO ProcedureArabe VALUES (?, ?, ?)";
			SQLiteStatement stmtProcedureArabe = db.compileStatement(sqlProcedureArabe);
			for (int i = 0; i < arrayProcedureArabe.length(); i++) {
				JSONObject empprocedurearabe = arrayProcedureArabe.getJSONObject(i);
				stmtProcedureArabe.bindLong(1, Integer.parseInt(empprocedurearabe.getString("idProcedureLierProcedureArabe")));
				stmtProcedureArabe.bindLong(2, Integer.parseInt(empprocedurearabe.getString("idProcedure")));
				stmtProcedureArabe.bindLong(3, Integer.parseInt(empprocedurearabe.getString("idProcedureArabe")));
				stmtProcedureArabe.execute();
				stmtProcedureArabe.clearBindings();
			}
			
			String sqlProcedureRubrique = "INSERT INTO ProcedureRubrique VALUES (?, ?, ?)";
			SQLiteStatement stmtProcedureRubrique = db.compileStatement(sqlProcedureRubrique);
			for (int i = 0; i < arrayprocedurerubrique.length(); i++) {
				JSONObject empprocedurerubrique = arrayprocedurerubrique.getJSONObject(i);
				stmtProcedureRubrique.bindLong(1, Integer.parseInt(empprocedurerubrique.getString("idProcedureRubrique")));
				stmtProcedureRubrique.bindLong(2, Integer.parseInt(empprocedurerubrique.getString("idProcedure")));
				stmtProcedureRubrique.bindLong(3, Integer.parseInt(empprocedurerubrique.getString("idRubrique"))); 
				stmtProcedureRubrique.execute();
				stmtProcedureRubrique.clearBindings();
			}
			Log.e("Formulaire", "Formular begin");
			// The procedure id goes to column 7 although it is bound second; placement is by
			// index.
			String sqlFormular = "INSERT INTO Formulaire VALUES (?, ?, ?, ?, ?, ?, ?)";
			SQLiteStatement stmtFormular = db.compileStatement(sqlFormular);
			for (int i = 0; i < arrayFormular.length(); i++) {
				JSONObject empformulaire = arrayFormular.getJSONObject(i);
				Log.e("form", empformulaire.toString());
				Gson g = new Gson();
				Formulaire formular = g.fromJson(empformulaire.toString(),
						Formulaire.class);
				stmtFormular.bindLong(1, Integer.parseInt(empformulaire.getString("idFormulaire")));
				stmtFormular.bindLong(7, Integer.parseInt(empformulaire.getString("idProcedure")));
				stmtFormular.bindString(2, formular.getLibelle());
				stmtFormular.bindString(3, formular.getLocale());
				stmtFormular.bindLong(4, Integer.parseInt(empformulaire.getString("ordre")));
				// formulaireEnLigne and document come from Gson and make bindString throw when
				// null, failing the whole sync.
				stmtFormular.bindString(5, formular.getFormulaireEnLigne());
				
				stmtFormular.bindString(6, formular.getDocument());
				

				stmtFormular.execute();
				Log.e("formulaire", empformulaire.getString("idFormulaire"));
				stmtFormular.clearBindings();
			}
			
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			suc = false;
			return suc;
		} finally {
			if (db.inTransaction())
				db.endTransaction();
		}
		return suc;
	}
	/**
	 * Stops a running update when the screen leaves the foreground and releases the database
	 * handle when it is free.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Only a RUNNING task is cancelled; onCancelled then dismisses the dialog instead of
		// showing a result toast.
		if (task != null)
			if (task.getStatus()
					.equals(android.os.AsyncTask.Status.RUNNING)) {
				task.cancel(true);
			}
		// A cancelled update still runs to its end on the shared database: it is closed only
		// when no update is under way, and taken again in onResume.
		if (db != null && (task == null || task.getStatus() == AsyncTask.Status.FINISHED))
			if (db.isOpen()) {
				// An open transaction is ended without being marked successful, so its changes are
				// rolled back before the handle closes.
				if (db.inTransaction())
					db.endTransaction();
				db.close();
			}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Taken again each time because onPause may have closed it; this replaces the handle from
		// onCreateView.
		db =  DBProvider.getInstance(getActivity()).myDbHelper.getWritableDatabase();
	}
	/**
	 * Reports a registration id to the push server with a GET whose path carries the id. The
	 * response body is logged, errors are only printed, and the returned string is always empty.
	 */
	class RegisterAsynctask extends AsyncTask<String, Void, String>{
		@Override
		protected String doInBackground(String... params) {
			String regId = params[0];
			HttpClient httpclient = new DefaultHttpClient();
	        HttpGet httpget = new HttpGet("http://www.service-public.ma:8888/webservice/index.php/push/register_device/android/"+regId+"/1.1.2");
	        HttpResponse response;
			try {
				response = httpclient.execute(httpget);
				String httpResponse = EntityUtils.toString(response.getEntity());
				Log.e("GCMRegisterOK", httpResponse);
			} catch (ClientProtocolException e) {
				
				e.printStackTrace();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			// Reached on both success and failure, since exceptions are caught above, so the
			// client's connections are always released.
			httpclient.getConnectionManager().shutdown();
			
			return "";
		}
		
	}
	/**
	 * Asks the push server to drop a registration id; only the response's content-encoding header
	 * is logged, not its body.
	 */
	class UnregisterAsynctask extends AsyncTask<String, Void, String>{
		@Override
		protected String doInBackground(String... params) {
			String regId = params[0];
			HttpClient httpclient = new DefaultHttpClient();
	        HttpGet httpget = new HttpGet("http://www.service-public.ma:8888/webservice/index.php/push/unregister_device/"+regId);
	        HttpResponse response;
			try {
				response = httpclient.execute(httpget);
				Log.e("GCMUnRegisterOk", ""+response.getEntity().getContentEncoding());
			} catch (ClientProtocolException e) {
				
				e.printStackTrace();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			// Runs after either outcome because the exceptions above are caught, releasing the
			// client's connections.
			httpclient.getConnectionManager().shutdown();
			
			return "";
		}
		
	}
}
