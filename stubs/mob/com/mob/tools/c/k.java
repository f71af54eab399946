// Stands in for MobTools' SQLiteHelper (obfuscated com.mob.tools.c.k) on Android's SQLiteOpenHelper:
// a(ctx, name) is getDatabase (one table of the app's "mobtools.db"), a(table, values) insert,
// a(table, values, where, args) update, a(table, where, args) delete, a(table, columns, selection,
// args, order) query and a(table) close (closes the cursors the handle opened). a_2 is SingleTableDB:
// a(name, type, notNull) is addField, a(name, autoincrement) setPrimary; the table is created on first use.
package com.mob.tools.c;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class k {
    private static final HashMap<Context, SQLiteOpenHelper> helpers = new HashMap<Context, SQLiteOpenHelper>();

    public static a_2 a(Context context, String name) {
        return new a_2(context, name);
    }

    public static long a(a_2 table, ContentValues values) {
        return table.db().insert(table.name, null, values);
    }

    public static int a(a_2 table, ContentValues values, String where, String[] args) {
        return table.db().update(table.name, values, where, args);
    }

    public static int a(a_2 table, String where, String[] args) {
        return table.db().delete(table.name, where, args);
    }

    public static Cursor a(a_2 table, String[] columns, String selection, String[] args, String order) {
        Cursor cursor = table.db().query(table.name, columns, selection, args, null, null, order);
        table.cursors.add(cursor);
        return cursor;
    }

    public static void a(a_2 table) {
        for (Cursor c : table.cursors) {
            c.close();
        }
        table.cursors.clear();
    }

    public static class a_2 {
        final Context context;
        final String name;
        final LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();
        final ArrayList<Cursor> cursors = new ArrayList<Cursor>();
        String primary;
        boolean autoincrement;
        SQLiteDatabase db;

        a_2(Context context, String name) {
            this.context = context;
            this.name = name;
        }

        public void a(String field, String type, boolean notNull) {
            fields.put(field, type + (notNull ? " NOT NULL" : ""));
        }

        public void a(String field, boolean autoincrement) {
            primary = field;
            this.autoincrement = autoincrement;
        }

        SQLiteDatabase db() {
            if (db == null) {
                synchronized (helpers) {
                    SQLiteOpenHelper helper = helpers.get(context);
                    if (helper == null) {
                        helper = new SQLiteOpenHelper(context, "mobtools.db", null, 1) {
                            @Override
                            public void onCreate(SQLiteDatabase db) {
                            }

                            @Override
                            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                            }
                        };
                        helpers.put(context, helper);
                    }
                    db = helper.getWritableDatabase();
                }
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (");
                String sep = "";
                for (Map.Entry<String, String> f : fields.entrySet()) {
                    sql.append(sep).append('"').append(f.getKey()).append("\" ").append(f.getValue());
                    if (f.getKey().equals(primary)) {
                        sql.append(autoincrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                    }
                    sep = ", ";
                }
                db.execSQL(sql.append(')').toString());
            }
            return db;
        }
    }
}
