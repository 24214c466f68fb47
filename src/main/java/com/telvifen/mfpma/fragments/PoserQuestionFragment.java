/*
 * Shows a question form with subject, email and message fields, plus two spinners: themes filled
 * from the rubriques in DBProvider and provinces filled from its villes. Tapping the send image
 * reads the fields and maps both selected labels back to ids. If all three texts are non-blank and
 * both ids are non-zero, it starts a SendForm task and logs an analytics event. SendForm shows a
 * progress dialog, calls Utils.sendForm off the main thread, then dismisses the dialog and shows a
 * success or failure toast. When the stored language is "ar", the text is right-aligned and the
 * button uses its Arabic image.
 */
package com.telvifen.mfpma.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.contents.DBProvider;
import com.telvifen.mfpma.contents.RubriqueProvider;
import com.telvifen.mfpma.entities.Rubrique;
import com.telvifen.mfpma.entities.Ville;
import com.telvifen.mfpma.utils.Utils;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class PoserQuestionFragment extends Fragment{

	private EditText sujet ;
	private EditText email ;
	private EditText message ;
	private ImageView envoyer;
	private Spinner theme;
	private Spinner province;
	/**
	 * Used for both spinners in turn, so after onCreateView it holds the province adapter.
	 */
	private ArrayAdapter<String> adapter;
	private ArrayList<Rubrique> rubriques;
	private ArrayList<Ville> villes;
	/**
	 * Holds only the most recently started task, which is the one onDestroyView reaches.
	 */
	private SendForm sendForm;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View ret = inflater.inflate( R.layout.poserquestion_frag, null);
		
		sujet=(EditText)ret.findViewById(R.id.poserquestion_ed_nom);
		email=(EditText)ret.findViewById(R.id.poserquestion_ed_Email);
		message=(EditText)ret.findViewById(R.id.poserquestion_ed_question);
		theme=(Spinner)ret.findViewById(R.id.poserquestion_spinner_theme);
		province=(Spinner)ret.findViewById(R.id.poserquestion_spinner_province);
		envoyer=(ImageView)ret.findViewById(R.id.poserquestion_btn_valider);
		
		// The language comes from the "AUTH" preferences and defaults to "fr"; only "ar" changes
		// the layout.
		SharedPreferences prefs = getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE); 
		String lang = prefs.getString("lang","fr"); 
		if(lang.equals("ar")){
			sujet.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			email.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			message.setGravity(Gravity.RIGHT);
			envoyer.setImageResource(R.drawable.boutton_envoyer_ar);
		}
		
		rubriques = DBProvider.getInstance(getActivity()).getRubriques();
		adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item);
		// Labels are added in list order, so spinner position i shows
		// rubriques.get(i).getLibelle().
		for (int i = 0; i < rubriques.size(); i++) { 
        adapter.add(rubriques.get(i).getLibelle()); 
		}
		theme.setAdapter(adapter);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		villes = DBProvider.getInstance(getActivity()).getVilles();
		adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item);
		for (int i = 0; i < villes.size(); i++) { 
	        adapter.add(villes.get(i).getLibelle()); 
			}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		province.setAdapter(adapter);
		
		envoyer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String subject=sujet.getText().toString();
				String mail= email.getText().toString();
				String msg = message.getText().toString();
				// Ids are looked up by the shown label rather than by spinner position, and an id
				// of 0 blocks the send below.
				int idVille = DBProvider.getInstance(getActivity()).getVilleByLibelle(province.getSelectedItem().toString());
				int idTheme = RubriqueProvider.getRubriqueByLibelle(theme.getSelectedItem().toString(), getActivity());
				
				// A blank field, such as a subject of "   ", or a zero id just does nothing, with
				// no message to the user.
				if(isNotEmpty(subject) && isNotEmpty(mail) && isNotEmpty(msg) && idVille !=0 && idTheme !=0  ){
					Log.e("",subject+mail+msg+ " ville:"+ idVille+" theme:"+idTheme);
					sendForm = new SendForm(subject,mail,msg,idVille,idTheme);
					sendForm.execute();
					FlurryAgent.logEvent("Contact_Idarati");
				}
			
				
			}
		});
		
		return ret;
	}
	
	/**
	 * The request goes on when the screen goes, but its dialog goes with the screen's view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (sendForm != null)
			sendForm.dialog.dismiss();
	}

	/**
	 * StringUtils.isNotBlank returns false for null, "" and whitespace-only strings.
	 */
	public boolean isNotEmpty(String string){
		return StringUtils.isNotBlank(string);
		
	}
	
	public class SendForm extends AsyncTask<Object,Object, Object>{
		/**
		 * Written in doInBackground on the worker thread and read in onPostExecute on the main
		 * thread; AsyncTask makes the write visible there.
		 */
		private boolean result;
		private String subject;
		private String mail;
		private String msg;
		private int idVille;
		private int idTheme;
		/**
		 * Built from getActivity() when SendForm is constructed, so the task must be created while
		 * the fragment is attached.
		 */
		private Dialog dialog = new ProgressDialog(getActivity());
		
		public SendForm(String subject,String mail, String msg, int idVille, int idTheme){
			this.subject=subject;
			this.mail=mail;
			this.msg=msg;
			this.idVille=idVille;
			this.idTheme=idTheme;
			
		}
	
	/*(non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		this.dialog.setTitle(getString(R.string.chargement));
		// Not cancelable, so the user cannot close it while the request is running.
		this.dialog.setCancelable(false);            
		this.dialog.show();
	}
	
	/*(non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Object doInBackground(Object... params) {
		// The outcome travels through the result field; the returned null is what onPostExecute
		// receives as resultat and is ignored.
		result = Utils.sendForm(subject, mail, msg,idVille, idTheme);
		return null;
	}
	
	/*(non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Object resultat) {
		dialog.dismiss();
		// The dialog's context stays usable when the fragment has left its activity meanwhile.
		Context context = dialog.getContext();
		// A true result from Utils.sendForm gives the success toast; anything else gives the
		// failure toast.
		if(result){
		Toast.makeText(context, context.getString(R.string.contactformsuccess), Toast.LENGTH_LONG).show();
		}else{
			
			Toast.makeText(context, context.getString(R.string.contactformfailure), Toast.LENGTH_LONG).show();
		}
	}
	

	
	
	}
	
	
}
