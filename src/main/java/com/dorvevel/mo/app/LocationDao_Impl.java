/*
 * Persists and reads location records in the device_message_app table through Room, running each
 * call on the database via CoroutinesRoom.execute so that callers suspend until it finishes.
 * insertLocation writes a whole LocationEntry row, and markAsSynced later stamps time_received on
 * one row picked by id and data_container. getUnsyncedLocations and the two count methods split
 * rows on whether time_received is NULL, so that column is the sync flag that ties the methods
 * together. Instant values pass through one shared InstantConverter, UUIDs are stored as blobs
 * through UUIDUtil, and the boolean is stored as 0 or 1. Writes run inside explicit transactions,
 * and reads acquire a pooled query and release it together with the cursor.
 */
package com.dorvevel.mo.app;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.UUIDUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO implementation bound to one RoomDatabase; the insert adapter and the update statement
 * are built once in the constructor and reused by every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationDao_Impl implements LocationDao {
  // Every statement, transaction and query in this class runs against this database, and both
  // helper statements are tied to it at construction.
  private final RoomDatabase __db;

  // Single converter instance shared by the bind path and the read path, so an Instant written
  // here is decoded by the same rules when read back.
  private final InstantConverter __instantConverter = new InstantConverter();

  // Reused for every insert so the compiled INSERT is prepared by the library rather than on each
  // call.
  private final EntityInsertionAdapter<LocationEntry> __insertionAdapterOfLocationEntry;

  // Hands out one compiled UPDATE; each acquire must be paired with a release so the next
  // markAsSynced call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfMarkAsSynced;

  // Both helpers only capture __db here and compile their SQL lazily, so building the DAO does not
  // touch the database.
  public LocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationEntry = new EntityInsertionAdapter<LocationEntry>(__db) {
      @Override
      protected String createQuery() {
        // The 29 placeholders map in order to bind indices 1 to 29 below, so adding or moving a
        // column means changing this list and bind together. OR REPLACE makes SQLite delete any
        // existing row that breaks a unique or primary key constraint and insert the new one,
        // instead of failing.
        return "INSERT OR REPLACE INTO `device_message_app` (`id`,`data_container`,`direction`,`time_generated`,`time_received`,`app_version`,`app_viewport`,`app_viewport_mo`,`app_instance_id`,`supabase_id`,`android_id`,`device_model`,`android_version`,`command`,`event`,`latitude`,`longitude`,`altitude`,`speed`,`course`,`bearing`,`accuracy`,`vertical_accuracy`,`satellite_ct`,`mock_location`,`gsm_signal`,`gsm_signal_level`,`gsm_signal_asu_level`,`battery_percentage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, LocationEntry entity) {
        // The id is written as a UUIDUtil byte blob; markAsSynced matches on the same encoding and
        // getUnsyncedLocations decodes it back, so all three must use one format.
        statement.bindBlob(1, UUIDUtil.convertUUIDToByte(entity.getId()));
        // Columns 2, 3, 6, 7, 9 and 11 to 15 are bound with no null check, so the entity's getters
        // for them must return non-null values.
        statement.bindString(2, entity.getDataContainer());
        statement.bindString(3, entity.getDirection());
        // A null converter result is stored as SQL NULL, but getUnsyncedLocations throws when
        // time_generated decodes to null, so such a row would break that read.
        final Long _tmp = __instantConverter.toTimestamp(entity.getTimeGenerated());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        // time_received left NULL marks the row as unsynced; it is what getUnsyncedLocations and
        // both count queries filter on.
        final Long _tmp_1 = __instantConverter.toTimestamp(entity.getTimeReceived());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        statement.bindString(6, entity.getAppVersion());
        statement.bindString(7, entity.getAppViewport());
        // Nullable fields are checked first and bound as SQL NULL, because passing a null through
        // to bindString or unboxing a null Double for bindDouble would throw.
        if (entity.getAppViewportMo() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getAppViewportMo());
        }
        statement.bindString(9, entity.getAppInstanceId());
        if (entity.getSupabaseId() == null) {
          statement.bindNull(10);
        } else {
          // The optional UUID goes through the same blob encoding as the id when present.
          statement.bindBlob(10, UUIDUtil.convertUUIDToByte(entity.getSupabaseId()));
        }
        statement.bindString(11, entity.getAndroidId());
        statement.bindString(12, entity.getDeviceModel());
        statement.bindString(13, entity.getAndroidVersion());
        statement.bindString(14, entity.getCommand());
        statement.bindString(15, entity.getEvent());
        // Latitude and longitude are bound without a null check, so every row carries both.
        statement.bindDouble(16, entity.getLatitude());
        statement.bindDouble(17, entity.getLongitude());
        // Float getters are widened to double for binding and read back with getFloat; for example
        // 1.5f becomes 1.5 and returns as 1.5f, since float to double is exact.
        if (entity.getAltitude() == null) {
          statement.bindNull(18);
        } else {
          statement.bindDouble(18, entity.getAltitude());
        }
        if (entity.getSpeed() == null) {
          statement.bindNull(19);
        } else {
          statement.bindDouble(19, entity.getSpeed());
        }
        if (entity.getCourse() == null) {
          statement.bindNull(20);
        } else {
          statement.bindDouble(20, entity.getCourse());
        }
        if (entity.getBearing() == null) {
          statement.bindNull(21);
        } else {
          statement.bindDouble(21, entity.getBearing());
        }
        if (entity.getAccuracy() == null) {
          statement.bindNull(22);
        } else {
          statement.bindDouble(22, entity.getAccuracy());
        }
        if (entity.getVerticalAccuracy() == null) {
          statement.bindNull(23);
        } else {
          statement.bindDouble(23, entity.getVerticalAccuracy());
        }
        if (entity.getSatelliteCt() == null) {
          statement.bindNull(24);
        } else {
          // Satellite count is bound as a long and read back with getInt, so values are expected
          // to fit in an int.
          statement.bindLong(24, entity.getSatelliteCt());
        }
        // The boolean is stored as 1 or 0; the read path treats any non-zero value as true.
        final int _tmp_2 = entity.getMockLocation() ? 1 : 0;
        statement.bindLong(25, _tmp_2);
        if (entity.getGsmSignal() == null) {
          statement.bindNull(26);
        } else {
          statement.bindDouble(26, entity.getGsmSignal());
        }
        if (entity.getGsmSignalLevel() == null) {
          statement.bindNull(27);
        } else {
          statement.bindDouble(27, entity.getGsmSignalLevel());
        }
        if (entity.getGsmSignalAsuLevel() == null) {
          statement.bindNull(28);
        } else {
          statement.bindDouble(28, entity.getGsmSignalAsuLevel());
        }
        if (entity.getBatteryPercentage() == null) {
          statement.bindNull(29);
        } else {
          statement.bindDouble(29, entity.getBatteryPercentage());
        }
      }
    };
    // Sets time_received only on rows matching both id and data_container; if none match, nothing
    // changes and no error is raised.
    this.__preparedStmtOfMarkAsSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE device_message_app SET time_received = ? WHERE id = ? AND data_container = ?";
        return _query;
      }
    };
  }

  // Inserts one row inside a write transaction; setTransactionSuccessful must run before
  // endTransaction for the insert to commit, and if insert throws the finally block ends the
  // transaction without it, rolling the row back.
  @Override
  public Object insertLocation(final LocationEntry location,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLocationEntry.insert(location);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Stamps one row as synced. Binding order follows the placeholders: timeReceived at 1, id at 2,
  // dataContainer at 3. A null timeReceived binds NULL, which returns the row to the unsynced set.
  @Override
  public Object markAsSynced(final UUID id, final String dataContainer, final Instant timeReceived,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is bound here, then released in the outer finally after the
        // transaction ends, whether the update succeeded or threw.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAsSynced.acquire();
        int _argIndex = 1;
        final Long _tmp = __instantConverter.toTimestamp(timeReceived);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        _stmt.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(id));
        _argIndex = 3;
        _stmt.bindString(_argIndex, dataContainer);
        try {
          __db.beginTransaction();
          try {
            // The affected row count is discarded, so the caller cannot tell whether any row
            // matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkAsSynced.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns every unsynced row as a LocationEntry. The query is acquired with zero arguments
  // because the SQL has no placeholders, and the false flag runs the read outside a transaction.
  @Override
  public Object getUnsyncedLocations(
      final Continuation<? super List<LocationEntry>> $completion) {
    final String _sql = "SELECT * FROM device_message_app WHERE time_received IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocationEntry>>() {
      @Override
      public List<LocationEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once before the loop, so SELECT * column order
          // does not matter; a missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDataContainer = CursorUtil.getColumnIndexOrThrow(_cursor, "data_container");
          final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
          final int _cursorIndexOfTimeGenerated = CursorUtil.getColumnIndexOrThrow(_cursor, "time_generated");
          final int _cursorIndexOfTimeReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "time_received");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
          final int _cursorIndexOfAppViewport = CursorUtil.getColumnIndexOrThrow(_cursor, "app_viewport");
          final int _cursorIndexOfAppViewportMo = CursorUtil.getColumnIndexOrThrow(_cursor, "app_viewport_mo");
          final int _cursorIndexOfAppInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_instance_id");
          final int _cursorIndexOfSupabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "supabase_id");
          final int _cursorIndexOfAndroidId = CursorUtil.getColumnIndexOrThrow(_cursor, "android_id");
          final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
          final int _cursorIndexOfAndroidVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "android_version");
          final int _cursorIndexOfCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "command");
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
          final int _cursorIndexOfBearing = CursorUtil.getColumnIndexOrThrow(_cursor, "bearing");
          final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
          final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "vertical_accuracy");
          final int _cursorIndexOfSatelliteCt = CursorUtil.getColumnIndexOrThrow(_cursor, "satellite_ct");
          final int _cursorIndexOfMockLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "mock_location");
          final int _cursorIndexOfGsmSignal = CursorUtil.getColumnIndexOrThrow(_cursor, "gsm_signal");
          final int _cursorIndexOfGsmSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "gsm_signal_level");
          final int _cursorIndexOfGsmSignalAsuLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "gsm_signal_asu_level");
          final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "battery_percentage");
          // Sized to the cursor's row count; with no unsynced rows the loop never runs and an
          // empty list is returned, never null.
          final List<LocationEntry> _result = new ArrayList<LocationEntry>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocationEntry _item;
            final UUID _tmpId;
            // id is decoded without a null check, so the column is assumed to hold a blob on every
            // row.
            _tmpId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfId));
            final String _tmpDataContainer;
            _tmpDataContainer = _cursor.getString(_cursorIndexOfDataContainer);
            final String _tmpDirection;
            _tmpDirection = _cursor.getString(_cursorIndexOfDirection);
            final Instant _tmpTimeGenerated;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTimeGenerated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTimeGenerated);
            }
            // A NULL or unconvertible time_generated throws IllegalStateException, which aborts
            // the whole read rather than skipping the row.
            final Instant _tmp_1 = __instantConverter.fromTimestamp(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
            } else {
              _tmpTimeGenerated = _tmp_1;
            }
            final Instant _tmpTimeReceived;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTimeReceived)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfTimeReceived);
            }
            // time_received stays nullable; under this query's WHERE clause it is always NULL
            // here.
            _tmpTimeReceived = __instantConverter.fromTimestamp(_tmp_2);
            final String _tmpAppVersion;
            _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            final String _tmpAppViewport;
            _tmpAppViewport = _cursor.getString(_cursorIndexOfAppViewport);
            final String _tmpAppViewportMo;
            if (_cursor.isNull(_cursorIndexOfAppViewportMo)) {
              _tmpAppViewportMo = null;
            } else {
              _tmpAppViewportMo = _cursor.getString(_cursorIndexOfAppViewportMo);
            }
            final String _tmpAppInstanceId;
            _tmpAppInstanceId = _cursor.getString(_cursorIndexOfAppInstanceId);
            final UUID _tmpSupabaseId;
            if (_cursor.isNull(_cursorIndexOfSupabaseId)) {
              _tmpSupabaseId = null;
            } else {
              _tmpSupabaseId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfSupabaseId));
            }
            final String _tmpAndroidId;
            _tmpAndroidId = _cursor.getString(_cursorIndexOfAndroidId);
            final String _tmpDeviceModel;
            _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
            final String _tmpAndroidVersion;
            _tmpAndroidVersion = _cursor.getString(_cursorIndexOfAndroidVersion);
            final String _tmpCommand;
            _tmpCommand = _cursor.getString(_cursorIndexOfCommand);
            final String _tmpEvent;
            _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final Double _tmpAltitude;
            if (_cursor.isNull(_cursorIndexOfAltitude)) {
              _tmpAltitude = null;
            } else {
              _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
            }
            final Float _tmpSpeed;
            if (_cursor.isNull(_cursorIndexOfSpeed)) {
              _tmpSpeed = null;
            } else {
              _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
            }
            final Float _tmpCourse;
            if (_cursor.isNull(_cursorIndexOfCourse)) {
              _tmpCourse = null;
            } else {
              _tmpCourse = _cursor.getFloat(_cursorIndexOfCourse);
            }
            final Float _tmpBearing;
            if (_cursor.isNull(_cursorIndexOfBearing)) {
              _tmpBearing = null;
            } else {
              _tmpBearing = _cursor.getFloat(_cursorIndexOfBearing);
            }
            final Float _tmpAccuracy;
            if (_cursor.isNull(_cursorIndexOfAccuracy)) {
              _tmpAccuracy = null;
            } else {
              _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
            }
            final Float _tmpVerticalAccuracy;
            if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
              _tmpVerticalAccuracy = null;
            } else {
              _tmpVerticalAccuracy = _cursor.getFloat(_cursorIndexOfVerticalAccuracy);
            }
            final Integer _tmpSatelliteCt;
            if (_cursor.isNull(_cursorIndexOfSatelliteCt)) {
              _tmpSatelliteCt = null;
            } else {
              _tmpSatelliteCt = _cursor.getInt(_cursorIndexOfSatelliteCt);
            }
            final boolean _tmpMockLocation;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfMockLocation);
            // Stored 0 reads as false and any other integer as true, matching the 1 or 0 written
            // on insert.
            _tmpMockLocation = _tmp_3 != 0;
            final Float _tmpGsmSignal;
            if (_cursor.isNull(_cursorIndexOfGsmSignal)) {
              _tmpGsmSignal = null;
            } else {
              _tmpGsmSignal = _cursor.getFloat(_cursorIndexOfGsmSignal);
            }
            final Float _tmpGsmSignalLevel;
            if (_cursor.isNull(_cursorIndexOfGsmSignalLevel)) {
              _tmpGsmSignalLevel = null;
            } else {
              _tmpGsmSignalLevel = _cursor.getFloat(_cursorIndexOfGsmSignalLevel);
            }
            final Float _tmpGsmSignalAsuLevel;
            if (_cursor.isNull(_cursorIndexOfGsmSignalAsuLevel)) {
              _tmpGsmSignalAsuLevel = null;
            } else {
              _tmpGsmSignalAsuLevel = _cursor.getFloat(_cursorIndexOfGsmSignalAsuLevel);
            }
            final Float _tmpBatteryPercentage;
            if (_cursor.isNull(_cursorIndexOfBatteryPercentage)) {
              _tmpBatteryPercentage = null;
            } else {
              _tmpBatteryPercentage = _cursor.getFloat(_cursorIndexOfBatteryPercentage);
            }
            // Arguments are positional and must follow LocationEntry's constructor parameter order
            // exactly; a swapped pair of same-typed values would compile and silently mix fields.
            _item = new LocationEntry(_tmpId,_tmpDataContainer,_tmpDirection,_tmpTimeGenerated,_tmpTimeReceived,_tmpAppVersion,_tmpAppViewport,_tmpAppViewportMo,_tmpAppInstanceId,_tmpSupabaseId,_tmpAndroidId,_tmpDeviceModel,_tmpAndroidVersion,_tmpCommand,_tmpEvent,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpCourse,_tmpBearing,_tmpAccuracy,_tmpVerticalAccuracy,_tmpSatelliteCt,_tmpMockLocation,_tmpGsmSignal,_tmpGsmSignalLevel,_tmpGsmSignalAsuLevel,_tmpBatteryPercentage);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor and query are released in finally on both success and failure; the query is
          // acquired fresh per call because a released one returns to the pool and must not be
          // reused.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Counts rows whose time_received is set. COUNT(*) yields one row even on an empty table, so
  // moveToFirst normally succeeds and the 0 branch is only a guard. With 3 stamped rows and 2
  // unstamped, this returns 3.
  @Override
  public Object getSyncedLocationCount(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM device_message_app WHERE time_received IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Counterpart of getSyncedLocationCount on the NULL side; with the same 3 stamped and 2
  // unstamped rows it returns 2, and the two counts together give the total row count.
  @Override
  public Object getUnsyncedLocationCount(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM device_message_app WHERE time_received IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns an empty list, so this DAO declares no converter class that must be supplied from
  // outside; the one it uses is built in its own field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
