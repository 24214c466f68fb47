/*
 * Reads and rewrites the local Actualites table through the shared DBProvider helper.
 * getActualites maps up to ten rows of one locale into Actualites objects, and getActualitesId
 * fetches the id and date of a single row. insertActualites replaces the whole table with a new
 * list inside one transaction.
 */
package com.telvifen.mfpma.contents;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.telvifen.mfpma.entities.Actualites;

import java.util.ArrayList;

public class ActualitesProvider {

	private static final String ACTUALITES = "Actualites";

	public static ArrayList<Actualites> getActualites(FragmentActivity activity,
			String locale) {
		ArrayList<Actualites> list = new ArrayList<Actualites>();

		SQLiteDatabase db = DBProvider.getInstance(activity).myDbHelper
				.getReadableDatabase();

		// The last argument is the row limit, so at most ten rows come back, ordered by createDate
		// descending. A locale with no rows yields an empty list.
		Cursor c = db.query(ACTUALITES, null, "locale=?", new String[]{locale},
				null, null, "createDate DESC", "10");

		if (c != null) {

			if (c.moveToFirst()) {
				// moveToFirst has already placed the cursor on the first row. Each pass copies one
				// row, and moveToNext eventually moves past the last row, which ends the loop.
				while (c.isAfterLast() == false) {
					Actualites actualite = new Actualites();
					actualite.setIdActualite(c.getInt(c
							.getColumnIndex("id_")));
					Log.e("Acteeeeeeee", actualite.getIdActualite() + "");
					actualite.setArticleId(c.getInt(c
							.getColumnIndex("articleId")));
					Log.e("ID", actualite.getArticleId() + "");
					actualite.setDate(c.getString(c.getColumnIndex("createDate")));
					Log.e("date", actualite.getDate() + "");
					actualite.setTitre(c.getString(c.getColumnIndex("title")));
					Log.e("titre", actualite.getTitre() + "");
					actualite.setDescription(c.getString(c
							.getColumnIndex("description")));
					Log.e("desc", actualite.getDescription() + "");
					actualite.setLocal(c.getString(c.getColumnIndex("locale")));
					Log.e("local", actualite.getLocal() + "");
					actualite.setContenu(c.getString(c
							.getColumnIndex("contenu")));
					Log.e("titre", actualite.getContenu() + "");
					list.add(actualite);
					c.moveToNext();
				}
			}

			c.close();

		}
		return list;
	}

	public static Actualites getActualitesId(FragmentActivity activity,
			int id) {

		// This object is returned even when no row matches, so callers get a non-null Actualites
		// with unset fields rather than null.
		Actualites actualite = new Actualites();
		SQLiteDatabase db = DBProvider.getInstance(activity).myDbHelper
				.getReadableDatabase();

		Cursor c = db.query(ACTUALITES, null, "id_='" + id + "'" , null,
				null, null, null);

		if (c != null) {

			if (c.moveToFirst()) {
					// Only the first matching row is used, and only its id and date are copied;
					// title, description and the other fields stay unset.
					actualite.setIdActualite(c.getInt(c
							.getColumnIndex("id_")));
					actualite.setDate(c.getString(c.getColumnIndex("createDate")));

			}

			c.close();

		}
		return actualite;

	}
	public static void insertActualites(FragmentActivity activity,
			ArrayList<Actualites> listeActualites) {

		SQLiteDatabase db = DBProvider.getInstance(activity).myDbHelper
				.getWritableDatabase();

		// Values are matched to the table's columns by position, so the bind order below must
		// follow the table's column order. With INSERT OR REPLACE, a row that conflicts on a
		// unique key replaces the earlier one, so a later duplicate in the list wins.
		String sql = "INSERT OR REPLACE INTO  Actualites VALUES (?, ?, ?, ?, ?, ?, ?) ";

		// All existing rows are deleted in the same transaction, so afterwards the table holds
		// only the valid entries of this list, or, if an insert fails, the rows it held before.
		db.beginTransaction();
		try {
			db.delete(ACTUALITES, null, null);

			SQLiteStatement stmt = db.compileStatement(sql);
			Log.e("INSERTION",stmt+"");
			for (int i = 0; i < listeActualites.size(); i++) {

				Log.e("Actualites",listeActualites.get(i).toString()+"");
				// Entries missing a title, description, date, locale or contenu are skipped.
				if (listeActualites.get(i).getTitre() != null  &&
						listeActualites.get(i).getDescription() != null &&
						listeActualites.get(i).getDate() != null &&
						listeActualites.get(i).getLocal() != null &&
						listeActualites.get(i).getContenu() != null){
					// articleId is bound to both position 1 and position 3.
					stmt.bindLong(1, listeActualites.get(i).getArticleId());
					stmt.bindString(2, listeActualites.get(i).getDate());
					stmt.bindLong(3, listeActualites.get(i).getArticleId());
					stmt.bindString(4, listeActualites.get(i).getTitre());
					stmt.bindString(5, listeActualites.get(i).getDescription());
					stmt.bindString(6, listeActualites.get(i).getLocal());
					stmt.bindString(7, listeActualites.get(i).getContenu());
					stmt.execute();
					// Clears the bound values so the next entry starts from an empty statement.
					stmt.clearBindings();
				}
					}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();

	}

}
