/*
 * Hand-written Room database with one table, device_message_app, whose create statement and
 * expected schema are both built from COLUMNS, so the two cannot drift apart. createOpenHelper
 * gives Room a schema-version-1 delegate that Room calls to create, drop, open and validate the
 * file. locationDao hands out one shared LocationDao_Impl. onOpen stores the connection and starts
 * the invalidation tracker before any RoomDatabase.Callback sees the database, and clearAllTables
 * empties the table and then compacts the file.
 */
package com.dorvevel.mo.app;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation, kept by hand like LocationDao_Impl (Room.databaseBuilder finds it by
 * the _Impl suffix). device_message_app holds exactly the columns LocationDao_Impl binds and reads.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Written into room_master_table when the file is created, and passed below as both the current
  // and the legacy identity hash. RoomOpenHelper compares it with the stored value when it opens
  // an existing file, and the open fails on a mismatch.
  private static final String IDENTITY_HASH = "3f1c2a9e7b5d4c60a8e1f2b3c4d5e6f7";

  // Name, SQLite type and NOT NULL of each column of device_message_app; id is the primary key.
  private static final Object[][] COLUMNS = {
      {"id", "BLOB", true}, {"data_container", "TEXT", true}, {"direction", "TEXT", true},
      {"time_generated", "INTEGER", true}, {"time_received", "INTEGER", false},
      {"app_version", "TEXT", true}, {"app_viewport", "TEXT", true}, {"app_viewport_mo", "TEXT", false},
      {"app_instance_id", "TEXT", true}, {"supabase_id", "BLOB", false}, {"android_id", "TEXT", true},
      {"device_model", "TEXT", true}, {"android_version", "TEXT", true}, {"command", "TEXT", true},
      {"event", "TEXT", true}, {"latitude", "REAL", true}, {"longitude", "REAL", true},
      {"altitude", "REAL", false}, {"speed", "REAL", false}, {"course", "REAL", false},
      {"bearing", "REAL", false}, {"accuracy", "REAL", false}, {"vertical_accuracy", "REAL", false},
      {"satellite_ct", "INTEGER", false}, {"mock_location", "INTEGER", true},
      {"gsm_signal", "REAL", false}, {"gsm_signal_level", "REAL", false},
      {"gsm_signal_asu_level", "REAL", false}, {"battery_percentage", "REAL", false}};

  // Volatile because locationDao reads it without the lock; this makes a fully built DAO visible
  // to other threads.
  private volatile LocationDao _locationDao;

  // Builds the table DDL in COLUMNS order: {"id","BLOB",true} gives "`id` BLOB NOT NULL, " and
  // {"time_received","INTEGER",false} gives "`time_received` INTEGER, ". Every column ends with a
  // comma, so the PRIMARY KEY clause is what closes the list.
  private static String createTableQuery() {
    final StringBuilder _sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `device_message_app` (");
    for (Object[] _column : COLUMNS) {
      _sql.append('`').append(_column[0]).append("` ").append(_column[1])
          .append((Boolean) _column[2] ? " NOT NULL, " : ", ");
    }
    return _sql.append("PRIMARY KEY(`id`))").toString();
  }

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL(createTableQuery());
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `device_message_app`");
        // Reads mCallbacks once so the null check and the loop see the same list; onCreate and
        // onOpen do the same. On a destructive migration the callbacks hear of it only after the
        // table is gone.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        // Both are set before the user callbacks run, so they are already in place when a callback
        // gets the database.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Expected schema from COLUMNS: id gets primary key position 1 and every other column 0,
        // no column has a default, and the table has no foreign keys or indices. If the file held
        // battery_percentage as TEXT, equals would fail and Room would get an invalid result that
        // carries both descriptions.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<>(COLUMNS.length);
        for (Object[] _column : COLUMNS) {
          final String _name = (String) _column[0];
          _columns.put(_name, new TableInfo.Column(_name, (String) _column[1], (Boolean) _column[2],
              _name.equals("id") ? 1 : 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        final TableInfo _info = new TableInfo("device_message_app", _columns, new HashSet<>(0), new HashSet<>(0));
        final TableInfo _existing = TableInfo.read(db, "device_message_app");
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "device_message_app(com.dorvevel.mo.app.LocationEntry).\n Expected:\n" + _info + "\n Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Watches only device_message_app; the empty maps mean no shadow tables and no views.
    return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "device_message_app");
  }

  @Override
  public void clearAllTables() {
    // Must not run on the main thread. The delete runs in a transaction. After the transaction
    // ends, a full WAL checkpoint and VACUUM shrink the file. VACUUM is skipped while an outer
    // transaction is still open, because SQLite refuses it inside one. The checkpoint cursor is
    // closed at once, since only its side effect is wanted.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `device_message_app`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
    // Room checks that every converter class LocationDao_Impl asks for has been supplied to the
    // builder.
    _typeConvertersMap.put(LocationDao.class, LocationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<>();
  }

  @Override
  public LocationDao locationDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock keeps two racing threads from building two LocationDao_Impl objects.
    if (_locationDao != null) {
      return _locationDao;
    }
    synchronized (this) {
      if (_locationDao == null) {
        _locationDao = new LocationDao_Impl(this);
      }
      return _locationDao;
    }
  }
}
