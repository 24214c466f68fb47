/*
 * Looks up one Cible row by id in the language stored in preferences and maps it to a Cible
 * object. It returns null when no row matches both the id and the locale.
 */
package com.telvifen.mfpma.contents;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvifen.mfpma.entities.Cible;

public class CibleProvider {

    private final static String CIBLE = "Cible";
    private final static String IDCIBLE = "idCible";
    private final static String LOCALE = "Locale";


    public static Cible getCibleById(Context cont, int idCible) {
        Cible ci = null;
        SQLiteDatabase db = DBProvider.getInstance(cont).myDbHelper.getReadableDatabase();

        SharedPreferences pref = cont.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
        // The locale comes from the "lang" key of the private "AUTH" preferences and falls back to
        // "fr" when unset.
        String locale = pref.getString("lang", "fr");

        String[] args = new String[]{"" + idCible, locale};

        // Both the id and the locale are bound as string arguments. For example, idCible 5 with
        // lang "fr" matches only rows where idCible is 5 and Locale is "fr".
        Cursor c = db.query(CIBLE, null, IDCIBLE + "=? AND " + LOCALE + "=?", args, null, null, null);
        if (c != null && c.moveToFirst()) {
            ci = new Cible();
            // Columns are read by position (0 to 3), so this depends on the Cible table's
            // column order. Column 4 is not read.
            ci.setIdCible(c.getInt(0));
            ci.setLibelle(c.getString(1));
            ci.setVisible(c.getInt(2));
            ci.setLocale(c.getString(3));
        }
        c.close();
        return ci;
    }


}
