/*
 * SQLite helper that creates one alert table when the database is first opened and leaves it
 * untouched on upgrade; callers supply the database name and version.
 */
package es.caldevo.matchpoint.BD;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdminSQLiteAlertas extends SQLiteOpenHelper {

    public AdminSQLiteAlertas(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id_alerta is filled automatically, and every other column, fecha included, is stored as
        // text.
        db.execSQL(
                "create table alert(" +
                        "id_alerta INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "messageid text," +
                        "alert text," +
                        "titulo text," +
                        "messagecontent text," +
                        "messagetype text," +
                        "idpartida text," +
                        "fecha text," +
                        "guid text" +
                        ")"
        );
    }

    /**
     * Empty, so raising the version passed to the constructor changes nothing in an existing
     * database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
