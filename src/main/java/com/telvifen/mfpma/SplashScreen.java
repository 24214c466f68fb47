/*
 * Shows an animated splash screen while the local database is prepared on a background task, then
 * may refresh its content from a remote JSON web service before moving on to the next screen.
 * onCreate reads saved flags and timestamps from the "AUTH" preferences and launches copyDB. The
 * CountDownTimer, started in onResume, checks every four seconds whether copyDB has set
 * isFinished. Once it has, and the last recorded update is old enough, MiseAjour downloads the
 * data and rewrites the tables in one transaction; otherwise the timer calls startActivity
 * directly. MiseAjour also calls startActivity when it ends, whether the refresh succeeded or not,
 * and startActivity plays the exit animations and opens the next activity.
 */
package com.telvifen.mfpma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvifen.mfpma.contents.DBProvider;
import com.telvifen.mfpma.entities.Cible;
import com.telvifen.mfpma.entities.Formulaire;
import com.telvifen.mfpma.entities.Procedure;
import com.telvifen.mfpma.entities.Rubrique;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreen extends Activity {


    private RelativeLayout mainLayout;

    private ImageView progressImg;
    private ImageView left;
    private ImageView right;
    private ImageView msg_ar_fr;
    private ImageView msg_fr;
    private ImageView msg_ar;
    private ImageView couronne;
    /**
     * The "AUTH" preferences file, which TutoActivity also uses; this class reads isFirstTime,
     * isDBUpdated and LastUpdate from it and writes isDBUpdated and LastUpdate after a successful
     * refresh.
     */
    private SharedPreferences prefs;
    /**
     * Set on the main thread by copyDB.onPostExecute and read by the timer's onFinish; while it is
     * false the timer keeps restarting itself.
     */
    private boolean isFinished = false;
    private boolean animFinished = false;
    /**
     * Defaults to true when the key is absent and chooses the language-choice screen in
     * startActivity; this class reads it but never writes it.
     */
    private boolean isFirstTime = false;
    private boolean isBDUpdated = false;
    /**
     * Time of the last successful refresh (0 if none) and the launch time, both in milliseconds
     * and both captured once in onCreate. With last_time 0 the gap is the whole epoch time, so the
     * first launch always refreshes.
     */
    long last_time, time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        progressImg = (ImageView) findViewById(R.id.splash_anim);
        couronne = (ImageView) findViewById(R.id.couronne);
        left = (ImageView) findViewById(R.id.idarati_logo);
        right = (ImageView) findViewById(R.id.service_public);
        msg_ar_fr = (ImageView) findViewById(R.id.slogan_ar_fr);
        msg_fr = (ImageView) findViewById(R.id.slogan_fr);
        msg_ar = (ImageView) findViewById(R.id.slogan_ar);
        mainLayout = (RelativeLayout) findViewById(R.id.carte_bg);

        progressImg.startAnimation(AnimationUtils.loadAnimation(SplashScreen.this, R.anim.animate));

        prefs = SplashScreen.this.getSharedPreferences(
                "AUTH", MODE_PRIVATE);

        isFirstTime = prefs.getBoolean("isFirstTime", true);
        isBDUpdated = prefs.getBoolean("isDBUpdated", false);
        last_time = prefs.getLong("LastUpdate", 0);
        time = Calendar.getInstance().getTimeInMillis();
        // The database setup starts at once, in parallel with the timer that onResume starts, so
        // the first timer check may already find it done.
        new copyDB().execute();

    }


    /**
     * Runs on the main thread, called from the timer or from MiseAjour.onPostExecute. This
     * no-argument method is separate from Activity.startActivity(Intent), which the Runnable below
     * calls to open the next screen.
     */
    public void startActivity() {

        couronne.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anime4));
        left.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anime2));
        right.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anime1));
        msg_ar.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anime3));
        msg_fr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anime3));

        // Posting on a view delays the switch by 700 ms so the exit animations can play; the
        // Runnable runs on the main thread.
        msg_fr.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i;
                if (isFirstTime) {
                    i = new Intent(getApplicationContext(), ChoixLangue.class);
                    startActivity(i);
                } else {
                    i = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                }
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // Finishing removes the splash from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            }
        }, 700);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts the full 4000 ms countdown, and onPause cancels it, so the timer
        // does not fire while the activity is paused.
        timer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        timer.cancel();
    }

    /**
     * Only calls DBProvider.getInstance off the main thread so that its first creation does not
     * block the UI. It takes no input, returns null, and marks isFinished from onPostExecute on
     * the main thread.
     */
    public class copyDB extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            DBProvider.getInstance(SplashScreen.this);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            isFinished = true;
        }

    }

    /**
     * Copies each file listed at the root of the assets into the app's external files directory
     * under the same name, replacing any existing file. A failure on one file is logged and the
     * loop moves on to the next.
     */
    private void copyAssets() {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list("");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        for (String filename : files) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(filename);
                File outFile = new File(getExternalFilesDir(null), filename);
                out = new FileOutputStream(outFile);
                copyFile(in, out);
                in.close();
                out.flush();
                out.close();
            } catch (IOException e) {
                Log.e("tag", "Failed to copy asset file: " + filename, e);
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read so
     * that a short last chunk is not padded. It leaves both streams open, and the caller closes
     * them.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Runs the download and rewrite off the main thread. From onPostExecute it then continues to
     * the next screen; the boolean from RubriqueMethode is ignored, so this happens on failure
     * too.
     */
    class MiseAjour extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {

            RubriqueMethode();

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            startActivity();
        }

        @Override
        protected void onCancelled() {
            // A cancelled AsyncTask does not call onPostExecute, so startActivity is not reached
            // on this path.
            Log.e("Task", "On cancelled");
        }

    }

    @SuppressLint("NewApi")
    private boolean RubriqueMethode() {
        DBProvider mDBProvider = DBProvider.getInstance(this);
        SQLiteDatabase db = mDBProvider.myDbHelper.getWritableDatabase();
        String url = "http://www.service-public.ma:8888/webservice/index.php/Service_public/procedures?api_key=test";

        try {

            URLConnection connection = new URL(url).openConnection();
            // Reads the whole body into memory through a 16384-character buffer. The line breaks
            // that readLine strips are added back, which JSON parsing tolerates.
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()), 16384);
            StringBuffer sb = new StringBuffer();


            String line = "";
            while ((line = in.readLine()) != null) {
                sb.append(line).append("\n");
            }
            in.close();

            String strJson = sb.toString();
            JSONObject object = new JSONObject(strJson);

            // getJSONArray throws if any key is missing or is not an array. This happens before
            // beginTransaction, so nothing is deleted and inTransaction is false in the finally
            // block.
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


            // All deletes and inserts share one transaction. They take effect only if
            // setTransactionSuccessful is reached; otherwise endTransaction in the finally block
            // discards them and the old rows stay.
            db.beginTransaction();
            // A table is cleared only when its new array has at least one element. An empty array
            // leaves that table's existing rows in place and inserts nothing.
            if (arrayProcedureArabe.length() > 0) {
                db.delete("ProcedureArabe", null, null);
            }
            if (array.length() > 0) {
                db.delete("Procedure", null, null);
            }
            if (arrayrubrique.length() > 0) {
                db.delete("Rubrique", null, null);
            }
            if (arraycible.length() > 0) {
                db.delete("Cible", null, null);
            }
            if (arrayFormular.length() > 0) {
                db.delete("Formulaire", null, null);
            }
            if (arrayprocedurefaq.length() > 0) {
                db.delete("FaqProcedure", null, null);
            }
            if (arrayciblerubrique.length() > 0) {
                db.delete("CibleRubrique", null, null);
            }
            if (arrayprocedurerubrique.length() > 0) {
                db.delete("ProcedureRubrique", null, null);
            }
            if (arrayrubriquefaq.length() > 0) {
                db.delete("RubriqueFaq", null, null);
            }
            if (arraytype.length() > 0) {
                db.delete("TypeRubrique", null, null);

            }


            Log.e("procedures", "start procedures");
            // The statement has 25 positions and only the ones bound below get values.
            // clearBindings after each row resets every position to NULL, so columns 2, 4, 15, 17
            // to 21 and 24 are inserted as NULL.
            String sql = "INSERT INTO Procedure VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            SQLiteStatement stmt = db.compileStatement(sql);
            for (int i = 0; i < array.length(); i++) {
                JSONObject emppro = array.getJSONObject(i);
                // Gson fills the text fields, while the integer columns come from the raw JSON
                // through getString, which also accepts numbers, so both "12" and 12 give 12. A
                // non-numeric value makes parseInt throw, and bindString rejects null, so either
                // case aborts the whole update.
                Procedure procedure = new Gson().fromJson(emppro.toString(), Procedure.class);
                stmt.bindLong(1, Integer.parseInt(emppro.getString("idProcedure")));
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
                stmt.bindLong(22, Integer.parseInt(emppro.getString("visible")));
                stmt.bindLong(23, Integer.parseInt(emppro.getString("etat")));
                stmt.bindString(25, procedure.getLocale());
                stmt.execute();
                stmt.clearBindings();
            }


            Log.e("Rubrique", "start procedures");
            String sqlRubrique = "INSERT INTO Rubrique VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
            SQLiteStatement stmtRubrique = db.compileStatement(sqlRubrique);
            for (int i = 0; i < arrayrubrique.length(); i++) {
                JSONObject emprubrique = arrayrubrique.getJSONObject(i);
                Rubrique rubrique = new Gson().fromJson(emprubrique.toString(), Rubrique.class);
                stmtRubrique.bindLong(1, Integer.parseInt(emprubrique.getString("idRubrique")));
                stmtRubrique.bindString(2, rubrique.getLibelle());
                stmtRubrique.bindLong(3, Integer.parseInt(emprubrique.getString("ordre")));
                stmtRubrique.bindLong(4, Integer.parseInt(emprubrique.getString("visible")));
                stmtRubrique.bindLong(5, Integer.parseInt(emprubrique.getString("visibleSurAccueil")));
                stmtRubrique.bindLong(6, Integer.parseInt(emprubrique.getString("rubriqueParent")));
                stmtRubrique.bindString(7, rubrique.getLocale());
                // The last column is always written as 0 for downloaded rows.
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
                Cible cible = new Gson().fromJson(empcible.toString(), Cible.class);
                stmtCible.bindLong(1, Integer.parseInt(empcible.getString("idCible")));
                stmtCible.bindString(2, cible.getLibelle());
                stmtCible.bindLong(3, Integer.parseInt(empcible.getString("visible")));
                stmtCible.bindString(4, cible.getLocale());
                // The fifth column is always written as an empty string.
                stmtCible.bindString(5, "");
                stmtCible.execute();
                stmtCible.clearBindings();
            }
            Log.e("Cible", "fin Cible");

            Log.e("Type_Rubrique", "start Type_Rubrique");
            // This table and the link tables after it hold only integer ids, read straight from
            // the JSON without Gson.
            String sqlTypeRubrique = "INSERT INTO TypeRubrique VALUES (?, ?, ?)";
            SQLiteStatement stmtTypeRubrique = db.compileStatement(sqlTypeRubrique);
            for (int i = 0; i < arraytype.length(); i++) {
                JSONObject type = arraytype.getJSONObject(i);
                stmtTypeRubrique.bindLong(1, Integer.parseInt(type.getString("idTypeRubrique")));
                stmtTypeRubrique.bindLong(2, Integer.parseInt(type.getString("idRubrique")));
                stmtTypeRubrique.bindLong(3, Integer.parseInt(type.getString("idType")));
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
            String sqlFormular = "INSERT INTO Formulaire VALUES (?, ?, ?, ?, ?, ?, ?)";
            SQLiteStatement stmtFormular = db.compileStatement(sqlFormular);
            for (int i = 0; i < arrayFormular.length(); i++) {
                JSONObject empformulaire = arrayFormular.getJSONObject(i);
                Log.e("form", empformulaire.toString());
                Formulaire formulaire = new Gson().fromJson(empformulaire.toString(), Formulaire.class);
                stmtFormular.bindLong(1, Integer.parseInt(empformulaire.getString("idFormulaire")));
                // Positions can be bound in any order, so idProcedure goes into the seventh column
                // before the others are filled.
                stmtFormular.bindLong(7, Integer.parseInt(empformulaire.getString("idProcedure")));
                stmtFormular.bindString(2, formulaire.getLibelle());
                stmtFormular.bindString(3, formulaire.getLocale());
                stmtFormular.bindLong(4, Integer.parseInt(empformulaire.getString("ordre")));
                stmtFormular.bindString(5, formulaire.getFormulaireEnLigne());
                stmtFormular.bindString(6, formulaire.getDocument());
                stmtFormular.execute();
                Log.e("formulaire", empformulaire.getString("idFormulaire"));
                stmtFormular.clearBindings();
            }
            // Only marks the transaction for commit; the commit itself happens in endTransaction
            // in the finally block.
            db.setTransactionSuccessful();

            Log.e("is Update  asyncTask bef ", isBDUpdated + " true");
            // Reached only after every insert has succeeded. The two apply calls use separate
            // editors and write asynchronously; LastUpdate is the value that later launches
            // compare against.
            prefs.edit().putBoolean("isDBUpdated", true).apply();
            prefs.edit().putLong("LastUpdate", Calendar.getInstance().getTimeInMillis()).apply();
            Log.e("is Update  asyncTask aft ", prefs.getBoolean("isDBUpdated", false) + " true");

            return true;

        } catch (Exception e) {
            return false;

        } finally {
            // Ends the transaction on every path once it has begun, committing it if it was marked
            // successful and rolling it back otherwise.
            if (db.inTransaction())
                db.endTransaction();
        }


    }

    // Waits for the database copy, then refreshes the data when the last update is older than ten days
    private CountDownTimer timer = new CountDownTimer(4000, 500) {

        @Override
        public void onTick(long arg0) {

        }

        // Fires 4000 ms after start, and if copyDB is still running it starts another full round,
        // so the splash lasts a multiple of four seconds. For example, a launch 5 days after the
        // last refresh gives a gap of 432,000,000 ms, which is below 864,000,000, so the next
        // screen opens without downloading.
        @Override
        public void onFinish() {
            if (isFinished) {
                if (time - last_time > 864000000L) {
                    Log.e("is Update ", isBDUpdated + " true");
                    new MiseAjour().execute();
                } else {
                    Log.e("is Update ", isBDUpdated + " false");
                    startActivity();

                }
            } else
                timer.start();
        }


    };

}
