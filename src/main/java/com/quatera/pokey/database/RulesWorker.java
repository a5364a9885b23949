package com.quatera.pokey.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the stored rules from the rules table.
 */
public class RulesWorker {
  public static final String DATABASE_NAME = "pokey_rules.db";
  public static final String TABLE_RULES = "rules";

  /**
   * Every stored rule; empty when none is stored.
   */
  public static List<RuleEntity> getAll(Context context) {
    List<RuleEntity> rules = new ArrayList<>();
    SQLiteDatabase db = new RulesDatabase(context).getReadableDatabase();
    Cursor cursor = db.query(TABLE_RULES, new String[]{"pkg", "version_code", "unsuccessful_session_count"},
        null, null, null, null, null);
    try {
      while (cursor.moveToNext()) {
        rules.add(new RuleEntity(cursor.getString(0), cursor.getLong(1), cursor.getInt(2)));
      }
    } finally {
      cursor.close();
      db.close();
    }
    return rules;
  }

  private static class RulesDatabase extends SQLiteOpenHelper {
    RulesDatabase(Context context) {
      super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE " + TABLE_RULES + " (pkg TEXT PRIMARY KEY, version_code INTEGER NOT NULL, "
          + "unsuccessful_session_count INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
  }
}
