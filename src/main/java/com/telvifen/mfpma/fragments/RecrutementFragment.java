/*
 * Shows a recruitment screen as a ViewPager of three category pages, each a pull-to-refresh list
 * of competitions read from the local database through ConcoursProvider. Pulling down on a page
 * starts a background task that downloads one JSON document and writes its journals, competitions,
 * administrations and grades into SQLite in a single transaction. The task then reloads that
 * page's list from the database. The outer fragment keeps a writable database handle in a static
 * field: it opens the handle in onCreateView and onResume, and closes it in onPause only when no
 * refresh is running. The nested task writes through that same handle. Tapping a row opens a
 * details fragment in the main container.
 */
package com.telvifen.mfpma.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.adapters.ConcoursAdapter;
import com.telvifen.mfpma.contents.ConcoursProvider;
import com.telvifen.mfpma.contents.DBProvider;
import com.telvifen.mfpma.entities.Concours;
import com.telvifen.mfpma.entities.ConcoursCatItem;
import com.telvifen.mfpma.entities.JournalActions;
import com.telvifen.mfpma.utils.AlertHelper;
import com.telvifen.mfpma.utils.Utils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecrutementFragment extends BaseFragment {

    private PagerAdapter pagerAdapter;
    private ViewPager mViewPager;
    /**
     * Static so that every page's ConcoursTask writes through the handle the outer fragment
     * opened; it is reassigned on each onCreateView and onResume.
     */
    private static SQLiteDatabase db;
    // The last refresh started on one of the pages; the database stays open until it has ended.
    private static AsyncTask<Object, Object, Object> refreshTask;
    /**
     * The three fixed categories; their ids 0, 1 and 2 become each page's "id" argument, which
     * ConcoursProvider.getConcours uses to pick that page's competitions.
     */
    private ArrayList<ConcoursCatItem> listCategories;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.concours_main, null);

        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);

        TextView actionBarLabel = (TextView) getSherlockActivity()
                .getSupportActionBar().getCustomView()
                .findViewById(R.id.titleActionBar);
        actionBarLabel.setText(getString(R.string.recrutement));
        actionBarLabel.setVisibility(View.VISIBLE);

        ImageView imageActionBar = (ImageView) getSherlockActivity()
                .getSupportActionBar().getCustomView()
                .findViewById(R.id.imgActionBar);
        imageActionBar.setVisibility(View.GONE);

        SharedPreferences sp = getActivity().getSharedPreferences("AUTH",
                Context.MODE_PRIVATE);
        // An Arabic interface gets a title size of 22 instead of 17; any other stored language, or
        // none (the default is "fr"), gets 17.
        if (sp.getString("lang", "fr").equals("ar")) {
            actionBarLabel.setTextSize(22);
        } else {
            actionBarLabel.setTextSize(17);
        }

        listCategories = new ArrayList<ConcoursCatItem>();
        listCategories.add(new ConcoursCatItem(0, getString(R.string.services_etat)));
        listCategories.add(new ConcoursCatItem(1, getString(R.string.etablissements)));
        listCategories.add(new ConcoursCatItem(2, getString(R.string.collectivite)));

        pagerAdapter = new PagerAdapter(getChildFragmentManager(), listCategories);

        mViewPager.setAdapter(pagerAdapter);
        // Must be open before any page refreshes, since ConcoursTask uses this static handle
        // directly.
        db = DBProvider.getInstance(getActivity()).myDbHelper
                .getWritableDatabase();
        return rootView;
    }

    /**
     * One category page. It is a static nested class so the pager can recreate it from its
     * arguments alone ("id" and "title", set in PagerAdapter.getItem).
     */
    public static class ConcoursFragment extends ListFragment {

        private ArrayList<Concours> concours;
        private ConcoursAdapter adapter;
        private int selected = 0;
        private PullToRefreshListView mPullToRefreshListView;
        /**
         * The refresh started by this page, kept so that onPause can cancel it.
         */
        AsyncTask<Object, Object, Object> task;
        String url = "http://www.emploi-public.ma/ws/service_v2.asp?APIKey=YOUR_API_KEY&method=journal";
        /**
         * Category id read from the arguments; it is also the second task parameter, so a refresh
         * writes and reloads data for this page's category.
         */
        int id;

        /**
         * Expects params[0] to be the URL string and params[1] to be the category id as an
         * Integer; the result is always an empty string, whether the refresh succeeds or fails.
         */
        class ConcoursTask extends AsyncTask<Object, Object, Object> {

            Dialog progressDialog;
            /**
             * Remembered on the background thread so onPostExecute reloads the same category the
             * refresh was started for.
             */
            private int choix;

            @Override
            protected void onPreExecute() {
                AlertHelper alert = new AlertHelper(getActivity());
                alert.setMessage(getActivity().getString(R.string.maj));
                progressDialog = alert.createProgress();
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }

            @Override
            protected String doInBackground(Object... params) {
                URLConnection conn;
                StringBuffer sb;
                String line;
                BufferedReader reader;
                // Shadows the fragment's url field with the value actually passed to execute.
                String url = (String) params[0];
                choix = (Integer) params[1];
                try {
                    conn = new URL(url).openConnection();
                    // The read buffer is 8 * 1024 * 2 = 16384 characters.
                    reader = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()), 8 * 1024 * 2);
                } catch (Exception e) {
                    Log.e("erreur Concours", e.toString() + "");
                    // On a connection failure nothing has been written yet; any transaction still
                    // open on the shared handle is ended before returning.
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    return "";
                }
                try {
                    sb = new StringBuffer();
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }

                    reader.close();

                    // The whole response must be one JSON object holding the four arrays. A
                    // missing key throws here, before the transaction begins, so nothing is
                    // written.
                    JSONObject jo = new JSONObject(sb.toString());
                    JSONArray journals = jo.getJSONArray("journals");
                    JSONArray administrations = jo
                            .getJSONArray("administrations");
                    JSONArray grades = jo.getJSONArray("grades");
                    JSONArray arrayconcours = jo.getJSONArray("concours");

                    // The transaction begins only after parsing. Every table is then updated
                    // together, or, if any row throws, setTransactionSuccessful is skipped and the
                    // finally block rolls all of them back.
                    db.beginTransaction();
                    // INSERT OR REPLACE lets a repeated download overwrite rows whose key already
                    // exists instead of failing on a constraint; the eight values are positional,
                    // so bind indexes must follow the table's column order.
                    String sql = "INSERT OR REPLACE INTO JournalActions VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    SQLiteStatement sts = db.compileStatement(sql);

                    String sqlConcours = "INSERT OR REPLACE INTO Concours VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    SQLiteStatement stsConcours = db.compileStatement(sqlConcours);

                    for (int i = 0; i < journals.length(); i++) {
                        JSONObject journal = journals.getJSONObject(i);
                        // Gson leaves fields absent from the JSON at their Java defaults, null for
                        // strings, and SQLiteStatement.bindString rejects null, hence the
                        // empty-string substitution below.
                        JournalActions ja = new Gson().fromJson(journal.toString(), JournalActions.class);
                        // Only logs a message; the row is stored the same way either way.
                        if ("Ajout de la liste des convoques pour l\ufffdoral".equals(ja.getDetailsaction())) {
                            Log.e("Concours", "list convoques");
                        }
                        // Every journal row is stored with table "Concours" and an empty ip,
                        // whatever the server sent.
                        ja.setTable("Concours");
                        ja.setIp("");
                        sts.bindLong(1, ja.getIdaction());
                        sts.bindString(2, Utils.convertDateFromWS(ja.getDateaction(), true));
                        sts.bindLong(3, ja.getIdutilisateur());
                        sts.bindString(4, ja.getTypeaction());
                        sts.bindString(5, ja.getTable());
                        if(ja.getDetailsaction() == null){
                          sts.bindString(6, "");
                        } else{
                          sts.bindString(6, ja.getDetailsaction());
                        }
                        // Parameters are bound by index, so binding 8 before 7 gives the same row.
                        sts.bindString(8, ja.getIp());
                        sts.bindLong(7, ja.getIdligne());
                        sts.execute();
                        // Resets the compiled statement so it can be reused for the next row.
                        sts.clearBindings();
                    }

                    for (int i = 0; i < arrayconcours.length(); i++) {
                        JSONObject concour = arrayconcours.getJSONObject(i);
                        Concours con = new Gson().fromJson(concour.toString(), Concours.class);
                        // The 21 parameters are: id, grade code, post name in Arabic and French,
                        // number of posts, three event dates, details in Arabic and French,
                        // contact name, phone and email, five file fields, the deleted flag, the
                        // added date and the administration id.
                        stsConcours.bindLong(1, con.getIdConcours());
                        if(con.getCodeGrade() == null){
                          stsConcours.bindString(2, "");
                        } else{
                          stsConcours.bindString(2, con.getCodeGrade());
                        }
                        if(con.getNomPosteAr() == null){
                          stsConcours.bindString(3, "");
                        } else{
                          stsConcours.bindString(3, con.getNomPosteAr());
                        }

                        if(con.getNomPosteFr() == null){
                          stsConcours.bindString(4, "");
                        } else {
                          stsConcours.bindString(4, con.getNomPosteFr());
                        }

                        stsConcours.bindLong(5, con.getNbPostes());
                        // The three event dates pass false to convertDateFromWS, while the journal
                        // date and the added date pass true.
                        stsConcours.bindString(6, Utils.convertDateFromWS(con.getDateConcours(), false));
                        stsConcours.bindString(8, Utils.convertDateFromWS(con.getDateResultats(), false));
                        stsConcours.bindString(7, Utils.convertDateFromWS(con.getDateDepot(), false));

                        if(con.getDetailsAr() == null){
                          stsConcours.bindString(9, "");
                        } else{
                          stsConcours.bindString(9, con.getDetailsAr());
                        }

                        if(con.getDetailsFr() == null){
                          stsConcours.bindString(10, "");
                        } else {
                          stsConcours.bindString(10, con.getDetailsFr());
                        }

                        if(con.getNomContact() == null) {
                          stsConcours.bindString(11, "");
                        } else{
                          stsConcours.bindString(11, con.getNomContact());
                        }

                        if (con.getTelContact() == null){
                            stsConcours.bindString(12, "");
                        } else{
                          stsConcours.bindString(12, con.getTelContact());
                        }

                        if (con.getEmailContact() == null){
                            stsConcours.bindString(13, "");
                        } else{
                          stsConcours.bindString(13, con.getEmailContact());
                        }

                        if (con.getFichierArrete() == null){
                            stsConcours.bindString(14, "");
                        } else{
                          stsConcours.bindString(14, con.getFichierArrete());
                        }

                        if(con.getFichierListeConvoques() == null){
                          stsConcours.bindString(15, "");
                        } else{
                          stsConcours.bindString(15, con.getFichierListeConvoques());
                        }

                        if(con.getFichierListeAdmis() == null){
                          stsConcours.bindString(16, "");
                        } else {
                          stsConcours.bindString(16, con.getFichierListeAdmis());
                        }

                        if(con.getFichierListeAttente() == null){
                          stsConcours.bindString(17, "");
                        } else{
                          stsConcours.bindString(17, con.getFichierListeAttente());
                        }

                        if(con.getFichierListeDesistement() == null){
                          stsConcours.bindString(18, "");
                        } else{
                          stsConcours.bindString(18, con.getFichierListeDesistement());
                        }

                        // A deleted flag of 0 is stored as an empty string, and any other value as
                        // a number; for example, 1 is stored as 1 and 0 as "".
                        if(con.getSupprime() == 0){
                          stsConcours.bindString(19, "");
                        } else{
                          stsConcours.bindLong(19, con.getSupprime());
                        }

                        stsConcours.bindString(20, Utils.convertDateFromWS(con.getDateAjout(), true));
                        stsConcours.bindLong(21, con.getAdministration());
                        stsConcours.execute();
                        stsConcours.clearBindings();
                    }

                    String sqlAdministration = "INSERT OR REPLACE INTO Administration VALUES (?, ?, ?, ?, ?)";
                    SQLiteStatement stsAdministration = db.compileStatement(sqlAdministration);

                    for (int i = 0; i < administrations.length(); i++) {
                        JSONObject admin = administrations.getJSONObject(i);
                        stsAdministration.bindLong(1, admin.getInt("idadministration"));
                        stsAdministration.bindString(2, admin.getString("libadministrationar"));
                        stsAdministration.bindString(3, admin.getString("libadministrationfr"));
                        // JSON booleans become 1 or 0, for example estcollectivite true gives c =
                        // 1; a missing key throws and rolls back the whole refresh.
                        int c = admin.getBoolean("estcollectivite")?1:0;
                        int e = admin.getBoolean("estetablissement")?1:0;
                        Log.e("Concours","admin = "+admin.getString("libadministrationfr")+" c="+c+" e="+e);
                        stsAdministration.bindLong(4, c);
                        stsAdministration.bindLong(5,e);
                        stsAdministration.execute();
                        stsAdministration.clearBindings();
                    }


                    String sqlGrade = "INSERT OR REPLACE INTO Grade VALUES (?, ?, ?, ?, ?)";
                    SQLiteStatement stsGrade = db.compileStatement(sqlGrade);

                    for (int i = 0; i < grades.length(); i++) {
                        JSONObject grade = grades.getJSONObject(i);
                        // getString throws on a missing key, which rolls back every table written
                        // in this refresh; column 5 is always stored as 0.
                        stsGrade.bindString(1, grade.getString("codegrade"));
                        stsGrade.bindString(2, grade.getString("codecorps"));
                        stsGrade.bindString(3, grade.getString("libgradefr"));
                        stsGrade.bindString(4, grade.getString("libgradear"));
                        stsGrade.bindLong(5, 0);

                        stsGrade.execute();
                        stsGrade.clearBindings();
                    }
                    // All four statements are closed before the transaction is marked successful.
                    sts.close();
                    stsConcours.close();
                    stsAdministration.close();
                    stsGrade.close();

                    // Reached only when every row of all four arrays has been written.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e("erreur Concours", e.toString() + "");
                } finally {
                    // Commits if setTransactionSuccessful ran, otherwise rolls back.
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                }
                return "";
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);

                // Android calls onCancelled instead of this method for a cancelled task, so the
                // page is left alone once onPause has cancelled it.
                if (!isCancelled()) {
                    progressDialog.dismiss();
                    // The list is rebuilt from the database, not from the downloaded JSON, so it
                    // shows what ConcoursProvider returns for category choix after the commit or
                    // rollback.
                    concours = ConcoursProvider.getConcours(getActivity(),choix);
                    adapter.setList(concours);
                    adapter.notifyDataSetChanged();
                    mPullToRefreshListView.onRefreshComplete();
                }
            }

            @Override
            protected void onCancelled() {
                // Runs after a cancel from onPause; it closes the dialog and stops the pull
                // indicator so the list does not stay in its refreshing state.
                progressDialog.dismiss();
                mPullToRefreshListView.onRefreshComplete();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);

            View view = inflater.inflate(R.layout.concours_frag, container,
                    false);

            ListView listView = (ListView) view.findViewById(android.R.id.list);
            // Requires arguments, which PagerAdapter.getItem always sets.
            id = getArguments().getInt("id");
            // The first list comes from the local database, so cached competitions show before any
            // refresh.
            concours = ConcoursProvider.getConcours(getActivity(), id);
            adapter = new ConcoursAdapter(concours, true, getActivity());
            setListAdapter(adapter);

            // A pull-to-refresh list is built in code and returned as the page's view, taking the
            // layout params of the inflated list.
            mPullToRefreshListView = new PullToRefreshListView(getActivity());

            mPullToRefreshListView.setLayoutParams(listView.getLayoutParams());
            mPullToRefreshListView
                    .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                        @Override
                        public void onRefresh(
                                PullToRefreshBase<ListView> refreshView) {
                            // Stored both in this page's field, for its own onPause cancel, and in
                            // the static refreshTask, so the outer fragment keeps the database
                            // open while it runs; id is boxed into the Integer that doInBackground
                            // casts.
                            task = refreshTask = new ConcoursTask().execute(url, id);

                        }

                    });

            return mPullToRefreshListView;
        }

        @Override
        public void onPause() {
            super.onPause();

            // Only a running task is cancelled; cancel(true) also interrupts its background
            // thread.
            if (task != null
                    && task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
        }

        @Override
        public void onListItemClick(ListView l, View v, int pos, long id) {
            // The adapter's items are Concours objects.
            Concours c = (Concours) l.getItemAtPosition(pos);

            // Looked up by competition id and passed to the details screen as "titre".
            String con = ConcoursProvider.getConcoursAdministration(
                    getActivity(), c.getIdConcours());

            FragmentTransaction ft = getActivity()
                    .getSupportFragmentManager().beginTransaction();
            Fragment concour = Fragment.instantiate(getActivity(),
                    ConcoursDetailsFragment.class.getName());
            Bundle arg = new Bundle();
            arg.putSerializable("concours", c);
            arg.putString("title", getArguments().getString("title"));
            arg.putString("titre", con);
            // The details screen gets the ids of the whole current list in list order; for
            // example, competitions with ids 12, 7 and 30 give {12, 7, 30}.
            arg.putIntArray("ids_concours", getIDsConcours(concours));
            concour.setArguments(arg);
            // Lets the back button return to the pager.
            ft.addToBackStack(null);
            ft.replace(R.id.fragment, concour);
            ft.commit();
            // Applies the replace at once instead of on a later pass of the main thread.
            getActivity().getSupportFragmentManager()
                    .executePendingTransactions();
        }

        /**
         * Returns an empty array for an empty list.
         */
        private int[] getIDsConcours(ArrayList<Concours> concours) {
            int[] idsConcours = new int[concours.size()];
            for (int i = 0; i < concours.size(); i++) {
                idsConcours[i] = concours.get(i).getIdConcours();
            }
            return idsConcours;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Saves the category id; onCreateView reads it from the arguments rather than from
            // this saved state.
            outState.putInt("id", id);
        }
    }

    /**
     * A state pager adapter keeps only saved state for pages off screen and recreates their
     * fragments through getItem.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<ConcoursCatItem> listCategories;

        public PagerAdapter(FragmentManager fm, ArrayList<ConcoursCatItem> categories) {
            super(fm);
            listCategories = categories;
        }

        @Override
        public ListFragment getItem(int position) {
            // Each call builds a new page carrying its category's id and label.
            ListFragment fragment = new ConcoursFragment();
            Bundle args = new Bundle();
            args.putInt("id", listCategories.get(position).getId());
            args.putString("title", listCategories.get(position).getLibelle());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return listCategories.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the ViewPager drop and recreate every page on notifyDataSetChanged instead of
            // keeping the existing fragments.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listCategories.get(position).getLibelle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handle is closed only when no refresh was started or the most recent one has
        // finished; while refreshTask is pending or running, the database stays open for it.
        if (db != null && (refreshTask == null || refreshTask.getStatus() == AsyncTask.Status.FINISHED)) {
            if (db.inTransaction()) {
                // Ends any transaction still open before closing, since a database should not be
                // closed mid-transaction.
                db.endTransaction();
            }

            db.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the handle closed in onPause, so a refresh started after returning has an open
        // database.
        db = DBProvider.getInstance(getActivity()).myDbHelper
                .getWritableDatabase();

    }

    @Override
    public void onDestroy() {
        // Only the superclass behaviour; the database is released in onPause, not here.
        super.onDestroy();
    }
}
