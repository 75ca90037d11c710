/*
 * SQLite helper that, on first open, creates the centro table holding each centre's contact data,
 * theme, app version strings, wait time, active flag and credentials.
 */
package es.caldevo.matchpoint.BD;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdminSQLiteCentros extends SQLiteOpenHelper {

    public AdminSQLiteCentros(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Every column except the autoincrementing id_centro is text, so readers must parse the
        // version strings, wait time and active flag themselves.
        db.execSQL(
          "create table centro(" +
                  "id_centro INTEGER PRIMARY KEY AUTOINCREMENT," +
                  "tema text, " +
                  "nombre text, " +
                  "uri text, " +
                  "web text, " +
                  "telefono text, " +
                  "mail text, " +
                  "id_logo text, " +
                  "version_android text, " +
                  "version_ios text, " +
                  "tiempo_espera text, " +
                  "app_activa text, " +
                  "usuario text, " +
                  "pass text, " +
                  "guid text)"
        );

    }

    /**
     * Does nothing, so a higher version number keeps the existing centro table and its rows
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
