/*
 * Stores queued crash reports in the crash_reports table through Room and exposes the reads,
 * deletes and counters that a send-and-retry loop works with. The constructor builds one insertion
 * adapter and five shared update/delete statements. Each write method borrows its statement, binds
 * parameters, runs it inside a database transaction and gives the statement back in a finally
 * block. insert, deleteOldest and count run synchronously on the caller's thread, and Room's
 * assertion makes them throw if a suspending transaction is open there; the other methods take a
 * Continuation and hand their work to CoroutinesRoom.execute.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CrashReportDaoImpl implements CrashReportDao {
   /**
    * Database that every statement, query and transaction in this class runs against.
    */
   public final RoomDatabase __db;
   public final EntityInsertionAdapter<CrashReportEntity> __insertionAdapterOfCrashReportEntity;
   /**
    * Each SharedSQLiteStatement compiles its SQL once and hands the compiled statement out through
    * acquire; every acquire here is paired with a release in a finally block so the statement can
    * be reused by the next call.
    */
   public final SharedSQLiteStatement __preparedStmtOfDeleteByIdStatement;
   public final SharedSQLiteStatement __preparedStmtOfDeleteExpiredStatement;
   public final SharedSQLiteStatement __preparedStmtOfDeleteOldestStatement;
   public final SharedSQLiteStatement __preparedStmtOfIncrementAttemptStatement;
   public final SharedSQLiteStatement __preparedStmtOfUpdateNotBeforeStatement;

   public CrashReportDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfCrashReportEntity = new EntityInsertionAdapter<CrashReportEntity>(__db) {
         @NotNull
         @Override
         public String createQuery() {
            // INSERT OR IGNORE skips a row that breaks a table constraint instead of throwing, and
            // nullif turns an id of 0 into NULL, so an entity built with id 0 does not insert a
            // literal 0 key.
            return "INSERT OR IGNORE INTO `crash_reports` (`id`,`event_id`,`report_json`,`crash_app_version`,`reporting_url`,`crash_timestamp_ms`,`attempt_count`,`not_before_ms`,`created_at_ms`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(@NotNull SupportSQLiteStatement statement, @NotNull CrashReportEntity entity) {
            // Parameters 1 to 9 follow the column list of the INSERT above; the four string fields
            // bind NULL when the entity holds null.
            statement.bindLong(1, entity.getId());
            if (entity.getEventId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getEventId());
            }

            if (entity.getReportJson() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getReportJson());
            }

            if (entity.getCrashAppVersion() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getCrashAppVersion());
            }

            if (entity.getReportingUrl() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getReportingUrl());
            }

            // Column mapping, traced from the SQL: getTimestampMs goes to crash_timestamp_ms,
            // getLastAttemptMs to not_before_ms and getReportedAtMs to created_at_ms; the readers
            // below rebuild the entity with the same pairing, so a row round-trips unchanged.
            statement.bindLong(6, entity.getTimestampMs());
            statement.bindLong(7, entity.getAttemptCount());
            statement.bindLong(8, entity.getLastAttemptMs());
            statement.bindLong(9, entity.getReportedAtMs());
         }
      };
      this.__preparedStmtOfIncrementAttemptStatement = new SharedSQLiteStatement(__db) {
         @NotNull
         @Override
         public String createQuery() {
            return "UPDATE crash_reports SET attempt_count = attempt_count + 1 WHERE id = ?";
         }
      };
      this.__preparedStmtOfUpdateNotBeforeStatement = new SharedSQLiteStatement(__db) {
         @NotNull
         @Override
         public String createQuery() {
            return "UPDATE crash_reports SET not_before_ms = ? WHERE id = ?";
         }
      };
      this.__preparedStmtOfDeleteByIdStatement = new SharedSQLiteStatement(__db) {
         @NotNull
         @Override
         public String createQuery() {
            return "DELETE FROM crash_reports WHERE id = ?";
         }
      };
      this.__preparedStmtOfDeleteExpiredStatement = new SharedSQLiteStatement(__db) {
         @NotNull
         @Override
         public String createQuery() {
            // Two parameters: a creation-time cutoff and an attempt ceiling; a row matching either
            // one is removed.
            return "DELETE FROM crash_reports WHERE created_at_ms < ? OR attempt_count >= ?";
         }
      };
      this.__preparedStmtOfDeleteOldestStatement = new SharedSQLiteStatement(__db) {
         @NotNull
         @Override
         public String createQuery() {
            // The subquery picks the ids of the N rows with the smallest created_at_ms, so the
            // delete removes the oldest reports first.
            return "DELETE FROM crash_reports WHERE id IN (SELECT id FROM crash_reports ORDER BY created_at_ms ASC LIMIT ?)";
         }
      };
   }

   @NotNull
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public long insert(final CrashReportEntity report) {
      this.__db.assertNotSuspendingTransaction();
      // The transaction makes the insert commit as one unit; without setTransactionSuccessful
      // before endTransaction it would roll back.
      this.__db.beginTransaction();

      long rowId;
      try {
         rowId = this.__insertionAdapterOfCrashReportEntity.insertAndReturnId(report);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return rowId;
   }

   @Override
   public void deleteOldest(final int count) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteOldestStatement.acquire();
      // The statement is bound before the transaction opens; if the update throws, the finally
      // still ends the transaction (rolling it back) and releases the statement.
      _stmt.bindLong(1, (long)count);
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfDeleteOldestStatement.release(_stmt);
      }

   }

   @Nullable
   @Override
   public Object deleteExpired(final long cutoffMs, final int maxAttempts, @NotNull final Continuation<? super Integer> $completion) {
      // The true flag asks Room to run the callable as a transaction on its coroutine path; the
      // return value is either the result or the suspension marker, as with any Kotlin suspend
      // call made from Java.
      return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
         @Override
         public Integer call() throws Exception {
            SupportSQLiteStatement _stmt = CrashReportDaoImpl.this.__preparedStmtOfDeleteExpiredStatement.acquire();
            _stmt.bindLong(1, cutoffMs);
            _stmt.bindLong(2, maxAttempts);
            CrashReportDaoImpl.this.__db.beginTransaction();

            Integer _tmpResult;
            try {
               _tmpResult = _stmt.executeUpdateDelete();
               CrashReportDaoImpl.this.__db.setTransactionSuccessful();
            } finally {
               CrashReportDaoImpl.this.__db.endTransaction();
               CrashReportDaoImpl.this.__preparedStmtOfDeleteExpiredStatement.release(_stmt);
            }

            return _tmpResult;
         }
      }, $completion);
   }

   @Nullable
   @Override
   public Object deleteById(final long id, @NotNull final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = CrashReportDaoImpl.this.__preparedStmtOfDeleteByIdStatement.acquire();
            _stmt.bindLong(1, id);
            CrashReportDaoImpl.this.__db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               CrashReportDaoImpl.this.__db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               CrashReportDaoImpl.this.__db.endTransaction();
               CrashReportDaoImpl.this.__preparedStmtOfDeleteByIdStatement.release(_stmt);
            }
         }
      }, $completion);
   }

   @Nullable
   @Override
   public Object incrementAttemptCount(final long id, @NotNull final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = CrashReportDaoImpl.this.__preparedStmtOfIncrementAttemptStatement.acquire();
            _stmt.bindLong(1, id);
            CrashReportDaoImpl.this.__db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               CrashReportDaoImpl.this.__db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               CrashReportDaoImpl.this.__db.endTransaction();
               CrashReportDaoImpl.this.__preparedStmtOfIncrementAttemptStatement.release(_stmt);
            }
         }
      }, $completion);
   }

   @Nullable
   @Override
   public Object updateNotBefore(final long id, final long notBeforeMs, @NotNull final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = CrashReportDaoImpl.this.__preparedStmtOfUpdateNotBeforeStatement.acquire();
            // Binding order follows the SQL: the new time fills the SET placeholder first and the
            // id fills the WHERE placeholder second.
            _stmt.bindLong(1, notBeforeMs);
            _stmt.bindLong(2, id);
            CrashReportDaoImpl.this.__db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               CrashReportDaoImpl.this.__db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               CrashReportDaoImpl.this.__db.endTransaction();
               CrashReportDaoImpl.this.__preparedStmtOfUpdateNotBeforeStatement.release(_stmt);
            }
         }
      }, $completion);
   }

   @Override
   public int count() {
      // Stays 0 if the cursor has no first row, so the method returns 0 rather than failing.
      int value = 0;
      // RoomSQLiteQuery.acquire takes the query from a shared pool, which is why release is called
      // in the finally below after the cursor closes.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM crash_reports", 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, (CancellationSignal)null);

      int result;
      try {
         if (_cursor.moveToFirst()) {
            value = _cursor.getInt(0);
         }

         result = value;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return result;
   }

   @Nullable
   @Override
   public Object getAll(@NotNull final Continuation<? super List<CrashReportEntity>> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM crash_reports ORDER BY created_at_ms ASC", 0);
      CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
      // The false flag runs the read outside a transaction, and the cancellation signal lets Room
      // stop the query if the coroutine is cancelled.
      return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<List<CrashReportEntity>>() {
         @Override
         public List<CrashReportEntity> call() throws Exception {
            String _tmpEventId;
            String _tmpReportJson;
            String _tmpCrashAppVersion;
            String _tmpReportingUrl;
            Cursor _cursor = DBUtil.query(CrashReportDaoImpl.this.__db, _statement, false, (CancellationSignal)null);

            ArrayList<CrashReportEntity> _result;
            try {
               // Columns are found by name, so the order SELECT * returns them in does not matter,
               // and a missing column throws instead of reading the wrong field.
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
               int _cursorIndexOfReportJson = CursorUtil.getColumnIndexOrThrow(_cursor, "report_json");
               int _cursorIndexOfCrashAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "crash_app_version");
               int _cursorIndexOfReportingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "reporting_url");
               int _cursorIndexOfTimestampMs = CursorUtil.getColumnIndexOrThrow(_cursor, "crash_timestamp_ms");
               int _cursorIndexOfAttemptCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt_count");
               int _cursorIndexOfLastAttemptMs = CursorUtil.getColumnIndexOrThrow(_cursor, "not_before_ms");
               int _cursorIndexOfReportedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at_ms");
               // Sizes the list to the row count up front so adding rows does not resize it.
               _result = new ArrayList<>(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  long _tmpId = _cursor.getLong(_cursorIndexOfId);
                  // Each nullable string column is checked with isNull first so a NULL becomes a
                  // Java null.
                  if (_cursor.isNull(_cursorIndexOfEventId)) {
                     _tmpEventId = null;
                  } else {
                     _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                  }

                  if (_cursor.isNull(_cursorIndexOfReportJson)) {
                     _tmpReportJson = null;
                  } else {
                     _tmpReportJson = _cursor.getString(_cursorIndexOfReportJson);
                  }

                  if (_cursor.isNull(_cursorIndexOfCrashAppVersion)) {
                     _tmpCrashAppVersion = null;
                  } else {
                     _tmpCrashAppVersion = _cursor.getString(_cursorIndexOfCrashAppVersion);
                  }

                  if (_cursor.isNull(_cursorIndexOfReportingUrl)) {
                     _tmpReportingUrl = null;
                  } else {
                     _tmpReportingUrl = _cursor.getString(_cursorIndexOfReportingUrl);
                  }

                  long _tmpTimestampMs = _cursor.getLong(_cursorIndexOfTimestampMs);
                  int _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
                  long _tmpLastAttemptMs = _cursor.getLong(_cursorIndexOfLastAttemptMs);
                  long _tmpReportedAtMs = _cursor.getLong(_cursorIndexOfReportedAtMs);
                  _result.add(new CrashReportEntity(_tmpId, _tmpEventId, _tmpReportJson, _tmpCrashAppVersion, _tmpReportingUrl, _tmpTimestampMs, _tmpAttemptCount, _tmpLastAttemptMs, _tmpReportedAtMs));
               }
            } finally {
               _cursor.close();
               _statement.release();
            }

            return _result;
         }
      }, $completion);
   }

   @Nullable
   @Override
   public Object getById(final long id, @NotNull final Continuation<? super CrashReportEntity> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM crash_reports WHERE id = ?", 1);
      // The id is bound before the callable runs, so the query is complete when Room executes it.
      _statement.bindLong(1, id);
      CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<CrashReportEntity>() {
         @Override
         public CrashReportEntity call() throws Exception {
            Cursor _cursor = DBUtil.query(CrashReportDaoImpl.this.__db, _statement, false, (CancellationSignal)null);

            CrashReportEntity found;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
               int _cursorIndexOfReportJson = CursorUtil.getColumnIndexOrThrow(_cursor, "report_json");
               int _cursorIndexOfCrashAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "crash_app_version");
               int _cursorIndexOfReportingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "reporting_url");
               int _cursorIndexOfTimestampMs = CursorUtil.getColumnIndexOrThrow(_cursor, "crash_timestamp_ms");
               int _cursorIndexOfAttemptCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt_count");
               int _cursorIndexOfLastAttemptMs = CursorUtil.getColumnIndexOrThrow(_cursor, "not_before_ms");
               int _cursorIndexOfReportedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at_ms");
               CrashReportEntity _result = null;
               // id is the key, so at most one row comes back; only the first row is read, and
               // with no row the result stays null.
               if (_cursor.moveToFirst()) {
                  long _tmpId = _cursor.getLong(_cursorIndexOfId);
                  String _tmpEventId;
                  if (_cursor.isNull(_cursorIndexOfEventId)) {
                     _tmpEventId = null;
                  } else {
                     _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                  }

                  String _tmpReportJson;
                  if (_cursor.isNull(_cursorIndexOfReportJson)) {
                     _tmpReportJson = null;
                  } else {
                     _tmpReportJson = _cursor.getString(_cursorIndexOfReportJson);
                  }

                  String _tmpCrashAppVersion;
                  if (_cursor.isNull(_cursorIndexOfCrashAppVersion)) {
                     _tmpCrashAppVersion = null;
                  } else {
                     _tmpCrashAppVersion = _cursor.getString(_cursorIndexOfCrashAppVersion);
                  }

                  String _tmpReportingUrl;
                  if (_cursor.isNull(_cursorIndexOfReportingUrl)) {
                     _tmpReportingUrl = null;
                  } else {
                     _tmpReportingUrl = _cursor.getString(_cursorIndexOfReportingUrl);
                  }

                  long _tmpTimestampMs = _cursor.getLong(_cursorIndexOfTimestampMs);
                  int _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
                  long _tmpLastAttemptMs = _cursor.getLong(_cursorIndexOfLastAttemptMs);
                  long _tmpReportedAtMs = _cursor.getLong(_cursorIndexOfReportedAtMs);
                  _result = new CrashReportEntity(_tmpId, _tmpEventId, _tmpReportJson, _tmpCrashAppVersion, _tmpReportingUrl, _tmpTimestampMs, _tmpAttemptCount, _tmpLastAttemptMs, _tmpReportedAtMs);
               }

               found = _result;
            } finally {
               _cursor.close();
               _statement.release();
            }

            return found;
         }
      }, $completion);
   }
}
