/*
 * Persists SubscriptionStatus entities in the subscriptions table through Room, mapping the 19
 * entity properties that are bound and read by position here to same-named columns. Writes go
 * through one insertion adapter built in the constructor, whose INSERT OR REPLACE statement binds
 * fields by position. getAll and observeAll run SELECT * and rebuild each row into a new
 * SubscriptionStatus, finding columns by name. Suspending methods hand their work to
 * DBUtil.performSuspending, observeAll wraps its query in a Flow tied to the subscriptions table,
 * and deleteByPrimaryKey blocks the calling thread.
 */
package app.subscription.db;

import app.account.SubscriptionStatus;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Both fields are set once in the constructor and shared by every method, so one instance can
 * serve all reads and writes against the same database.
 */
public final class SubscriptionDao implements SubscriptionStore {
  /**
   * Database every query runs against; the read-only and transaction flags passed alongside it to
   * DBUtil decide how each block is executed.
   */
  private final RoomDatabase __db;

  /**
   * Reused by insert and insertAll so the insert SQL and the field-to-placeholder binding exist in
   * one place only.
   */
  private final EntityInsertAdapter<SubscriptionStatus> __insertionAdapterOfSubscriptionStatus;

  public SubscriptionDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubscriptionStatus = new EntityInsertAdapter<SubscriptionStatus>() {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE overwrites any existing row that conflicts on a key or unique
        // constraint instead of failing, so inserting an entity with an existing key leaves a
        // single updated row. nullif(?, 0) turns a bound key of 0 into NULL, so a key of 7 is
        // written as 7 while a key of 0 is written as NULL and the table's own key handling
        // applies.
        return "INSERT OR REPLACE INTO `subscriptions` (`primaryKey`,`subscriptionStatusJson`,`isLocalPurchase`,`email`,`sku`,`purchaseToken`,`isEntitlementActive`,`willRenew`,`activeUntilMillisec`,`isFreeTrial`,`isGracePeriod`,`isAccountHold`,`isPaused`,`autoResumeTimeMillis`,`cancelReason`,`startTimeMillis`,`orderId`,`message`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SubscriptionStatus entity) {
        // Placeholder indices 1 to 19 follow the column list in createQuery one for one, so adding
        // or reordering a column means changing the SQL and these bind calls together.
        statement.bindLong(1, entity.getPrimaryKey());
        // Nullable text columns use bindNull when the getter returns null instead of passing null
        // to bindText; the same pattern repeats for email, sku, purchaseToken, cancelReason,
        // orderId and message.
        if (entity.getSubscriptionStatusJson() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSubscriptionStatusJson());
        }
        // Booleans are stored as INTEGER 1 or 0; the readers below treat any nonzero value as
        // true.
        final int _tmp = entity.isLocalPurchase() ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (entity.getEmail() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getEmail());
        }
        if (entity.getSku() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getSku());
        }
        if (entity.getPurchaseToken() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getPurchaseToken());
        }
        final int _tmp_1 = entity.isEntitlementActive() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final int _tmp_2 = entity.getWillRenew() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        // Millisecond timestamps such as activeUntilMillisec, autoResumeTimeMillis and
        // startTimeMillis are bound as raw long values with no conversion or time-zone handling.
        statement.bindLong(9, entity.getActiveUntilMillisec());
        final int _tmp_3 = entity.isFreeTrial() ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        final int _tmp_4 = entity.isGracePeriod() ? 1 : 0;
        statement.bindLong(11, _tmp_4);
        final int _tmp_5 = entity.isAccountHold() ? 1 : 0;
        statement.bindLong(12, _tmp_5);
        final int _tmp_6 = entity.isPaused() ? 1 : 0;
        statement.bindLong(13, _tmp_6);
        statement.bindLong(14, entity.getAutoResumeTimeMillis());
        if (entity.getCancelReason() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getCancelReason());
        }
        statement.bindLong(16, entity.getStartTimeMillis());
        if (entity.getOrderId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getOrderId());
        }
        if (entity.getMessage() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getMessage());
        }
        // status is bound as a plain integer and read back as the same number, so whatever meaning
        // it carries lives entirely in SubscriptionStatus.
        statement.bindLong(19, entity.getStatus());
      }
    };
  }

  /**
   * Returns the type converters this DAO depends on; the list is empty because every column maps
   * directly to an int, long, boolean or String.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Runs the interface's default replaceAll inside a single transaction.
  @Override
  public Object replaceAll(final List<SubscriptionStatus> list, final Continuation<? super Unit> $completion) {
    // The lambda passes SubscriptionDao.this, so any DAO methods the default body calls run on
    // this instance inside the same transaction, and an exception from any of them rolls back
    // every write made so far.
    return DBUtil.performInTransactionSuspending(__db, (__cont) -> {
      return SubscriptionStore.DefaultImpls.replaceAll(SubscriptionDao.this, list, __cont);
    }, $completion);
  }

  /**
   * Loads every row once; the flags given to performSuspending mark the work read-only and outside
   * a transaction. An empty table yields an empty list rather than null.
   */
  @Override
  public Object getAll(final Continuation<? super List<SubscriptionStatus>> $completion) {
    final String _sql = "SELECT * FROM subscriptions";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are resolved by name once before stepping, so the order SELECT *
        // returns does not matter; a missing column throws here instead of reading the wrong
        // field.
        final int _columnIndexOfPrimaryKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "primaryKey");
        final int _columnIndexOfSubscriptionStatusJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscriptionStatusJson");
        final int _columnIndexOfIsLocalPurchase = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isLocalPurchase");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfSku = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sku");
        final int _columnIndexOfPurchaseToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseToken");
        final int _columnIndexOfIsEntitlementActive = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEntitlementActive");
        final int _columnIndexOfWillRenew = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "willRenew");
        final int _columnIndexOfActiveUntilMillisec = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "activeUntilMillisec");
        final int _columnIndexOfIsFreeTrial = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFreeTrial");
        final int _columnIndexOfIsGracePeriod = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGracePeriod");
        final int _columnIndexOfIsAccountHold = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isAccountHold");
        final int _columnIndexOfIsPaused = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPaused");
        final int _columnIndexOfAutoResumeTimeMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "autoResumeTimeMillis");
        final int _columnIndexOfCancelReason = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cancelReason");
        final int _columnIndexOfStartTimeMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTimeMillis");
        final int _columnIndexOfOrderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderId");
        final int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final List<SubscriptionStatus> _result = new ArrayList<SubscriptionStatus>();
        // step returns true while a row is available, so each pass builds exactly one entity and
        // the loop ends after the last row.
        while (_stmt.step()) {
          final SubscriptionStatus _item;
          final int _tmpPrimaryKey;
          // The key column is read as a 64-bit value and narrowed to int to match the entity's
          // constructor.
          _tmpPrimaryKey = (int) (_stmt.getLong(_columnIndexOfPrimaryKey));
          final String _tmpSubscriptionStatusJson;
          // isNull is checked first so a NULL column becomes a Java null explicitly instead of
          // relying on what getText does for NULL.
          if (_stmt.isNull(_columnIndexOfSubscriptionStatusJson)) {
            _tmpSubscriptionStatusJson = null;
          } else {
            _tmpSubscriptionStatusJson = _stmt.getText(_columnIndexOfSubscriptionStatusJson);
          }
          final boolean _tmpIsLocalPurchase;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsLocalPurchase));
          // Any nonzero stored value reads as true, so both 1 and, say, 2 map to true and only 0
          // maps to false.
          _tmpIsLocalPurchase = _tmp != 0;
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          final String _tmpSku;
          if (_stmt.isNull(_columnIndexOfSku)) {
            _tmpSku = null;
          } else {
            _tmpSku = _stmt.getText(_columnIndexOfSku);
          }
          final String _tmpPurchaseToken;
          if (_stmt.isNull(_columnIndexOfPurchaseToken)) {
            _tmpPurchaseToken = null;
          } else {
            _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken);
          }
          final boolean _tmpIsEntitlementActive;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsEntitlementActive));
          _tmpIsEntitlementActive = _tmp_1 != 0;
          final boolean _tmpWillRenew;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfWillRenew));
          _tmpWillRenew = _tmp_2 != 0;
          final long _tmpActiveUntilMillisec;
          _tmpActiveUntilMillisec = _stmt.getLong(_columnIndexOfActiveUntilMillisec);
          final boolean _tmpIsFreeTrial;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsFreeTrial));
          _tmpIsFreeTrial = _tmp_3 != 0;
          final boolean _tmpIsGracePeriod;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfIsGracePeriod));
          _tmpIsGracePeriod = _tmp_4 != 0;
          final boolean _tmpIsAccountHold;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsAccountHold));
          _tmpIsAccountHold = _tmp_5 != 0;
          final boolean _tmpIsPaused;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsPaused));
          _tmpIsPaused = _tmp_6 != 0;
          final long _tmpAutoResumeTimeMillis;
          _tmpAutoResumeTimeMillis = _stmt.getLong(_columnIndexOfAutoResumeTimeMillis);
          final String _tmpCancelReason;
          if (_stmt.isNull(_columnIndexOfCancelReason)) {
            _tmpCancelReason = null;
          } else {
            _tmpCancelReason = _stmt.getText(_columnIndexOfCancelReason);
          }
          final long _tmpStartTimeMillis;
          _tmpStartTimeMillis = _stmt.getLong(_columnIndexOfStartTimeMillis);
          final String _tmpOrderId;
          if (_stmt.isNull(_columnIndexOfOrderId)) {
            _tmpOrderId = null;
          } else {
            _tmpOrderId = _stmt.getText(_columnIndexOfOrderId);
          }
          final String _tmpMessage;
          if (_stmt.isNull(_columnIndexOfMessage)) {
            _tmpMessage = null;
          } else {
            _tmpMessage = _stmt.getText(_columnIndexOfMessage);
          }
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          // Constructor arguments follow the same 19-field order as the insert binding; a change
          // to the entity's parameter list has to be mirrored here, in observeAll and in bind.
          _item = new SubscriptionStatus(_tmpPrimaryKey,_tmpSubscriptionStatusJson,_tmpIsLocalPurchase,_tmpEmail,_tmpSku,_tmpPurchaseToken,_tmpIsEntitlementActive,_tmpWillRenew,_tmpActiveUntilMillisec,_tmpIsFreeTrial,_tmpIsGracePeriod,_tmpIsAccountHold,_tmpIsPaused,_tmpAutoResumeTimeMillis,_tmpCancelReason,_tmpStartTimeMillis,_tmpOrderId,_tmpMessage,_tmpStatus);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or a row mapping
        // throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // Removes every row while leaving the table in place; the write flags run it in a transaction,
    // and on an empty table it succeeds and changes nothing.
    final String _sql = "DELETE FROM subscriptions";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A DELETE returns no result rows, so one step executes it completely and its return value
        // is not needed.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object insert(final SubscriptionStatus item, final Continuation<? super Unit> $completion) {
    // Writes one entity through the shared adapter inside a write transaction, replacing any
    // existing row with the same key.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertionAdapterOfSubscriptionStatus.insert(_connection, item);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Flow<List<SubscriptionStatus>> observeAll() {
    final String _sql = "SELECT * FROM subscriptions";
    // The table-name array decides which writes trigger a new emission; the false flag runs each
    // query outside a transaction.
    return FlowUtil.createFlow(__db, false, new String[] {"subscriptions"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfPrimaryKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "primaryKey");
        final int _columnIndexOfSubscriptionStatusJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscriptionStatusJson");
        final int _columnIndexOfIsLocalPurchase = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isLocalPurchase");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfSku = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sku");
        final int _columnIndexOfPurchaseToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseToken");
        final int _columnIndexOfIsEntitlementActive = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEntitlementActive");
        final int _columnIndexOfWillRenew = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "willRenew");
        final int _columnIndexOfActiveUntilMillisec = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "activeUntilMillisec");
        final int _columnIndexOfIsFreeTrial = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFreeTrial");
        final int _columnIndexOfIsGracePeriod = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGracePeriod");
        final int _columnIndexOfIsAccountHold = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isAccountHold");
        final int _columnIndexOfIsPaused = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPaused");
        final int _columnIndexOfAutoResumeTimeMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "autoResumeTimeMillis");
        final int _columnIndexOfCancelReason = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cancelReason");
        final int _columnIndexOfStartTimeMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTimeMillis");
        final int _columnIndexOfOrderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderId");
        final int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final List<SubscriptionStatus> _result = new ArrayList<SubscriptionStatus>();
        // Row mapping matches getAll field for field; the two copies must be kept in step whenever
        // a column changes.
        while (_stmt.step()) {
          final SubscriptionStatus _item_1;
          final int _tmpPrimaryKey;
          _tmpPrimaryKey = (int) (_stmt.getLong(_columnIndexOfPrimaryKey));
          final String _tmpSubscriptionStatusJson;
          if (_stmt.isNull(_columnIndexOfSubscriptionStatusJson)) {
            _tmpSubscriptionStatusJson = null;
          } else {
            _tmpSubscriptionStatusJson = _stmt.getText(_columnIndexOfSubscriptionStatusJson);
          }
          final boolean _tmpIsLocalPurchase;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsLocalPurchase));
          _tmpIsLocalPurchase = _tmp != 0;
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          final String _tmpSku;
          if (_stmt.isNull(_columnIndexOfSku)) {
            _tmpSku = null;
          } else {
            _tmpSku = _stmt.getText(_columnIndexOfSku);
          }
          final String _tmpPurchaseToken;
          if (_stmt.isNull(_columnIndexOfPurchaseToken)) {
            _tmpPurchaseToken = null;
          } else {
            _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken);
          }
          final boolean _tmpIsEntitlementActive;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsEntitlementActive));
          _tmpIsEntitlementActive = _tmp_1 != 0;
          final boolean _tmpWillRenew;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfWillRenew));
          _tmpWillRenew = _tmp_2 != 0;
          final long _tmpActiveUntilMillisec;
          _tmpActiveUntilMillisec = _stmt.getLong(_columnIndexOfActiveUntilMillisec);
          final boolean _tmpIsFreeTrial;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsFreeTrial));
          _tmpIsFreeTrial = _tmp_3 != 0;
          final boolean _tmpIsGracePeriod;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfIsGracePeriod));
          _tmpIsGracePeriod = _tmp_4 != 0;
          final boolean _tmpIsAccountHold;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsAccountHold));
          _tmpIsAccountHold = _tmp_5 != 0;
          final boolean _tmpIsPaused;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsPaused));
          _tmpIsPaused = _tmp_6 != 0;
          final long _tmpAutoResumeTimeMillis;
          _tmpAutoResumeTimeMillis = _stmt.getLong(_columnIndexOfAutoResumeTimeMillis);
          final String _tmpCancelReason;
          if (_stmt.isNull(_columnIndexOfCancelReason)) {
            _tmpCancelReason = null;
          } else {
            _tmpCancelReason = _stmt.getText(_columnIndexOfCancelReason);
          }
          final long _tmpStartTimeMillis;
          _tmpStartTimeMillis = _stmt.getLong(_columnIndexOfStartTimeMillis);
          final String _tmpOrderId;
          if (_stmt.isNull(_columnIndexOfOrderId)) {
            _tmpOrderId = null;
          } else {
            _tmpOrderId = _stmt.getText(_columnIndexOfOrderId);
          }
          final String _tmpMessage;
          if (_stmt.isNull(_columnIndexOfMessage)) {
            _tmpMessage = null;
          } else {
            _tmpMessage = _stmt.getText(_columnIndexOfMessage);
          }
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          _item_1 = new SubscriptionStatus(_tmpPrimaryKey,_tmpSubscriptionStatusJson,_tmpIsLocalPurchase,_tmpEmail,_tmpSku,_tmpPurchaseToken,_tmpIsEntitlementActive,_tmpWillRenew,_tmpActiveUntilMillisec,_tmpIsFreeTrial,_tmpIsGracePeriod,_tmpIsAccountHold,_tmpIsPaused,_tmpAutoResumeTimeMillis,_tmpCancelReason,_tmpStartTimeMillis,_tmpOrderId,_tmpMessage,_tmpStatus);
          _result.add(_item_1);
        }
        // Each emission is a new list built from a fresh run of the query, not an update of a
        // previous one.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object insertAll(final List<SubscriptionStatus> items,
      final Continuation<? super Unit> $completion) {
    // The whole list goes to the adapter within one transactional performSuspending call, so a
    // failure on any item undoes the items written before it, and an empty list writes nothing.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertionAdapterOfSubscriptionStatus.insert(_connection, items);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public void deleteByPrimaryKey(final int primaryKey) {
    final String _sql = "DELETE FROM subscriptions WHERE primaryKey = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The key is bound as a parameter instead of being joined into the SQL, so the statement
        // text stays fixed for every key.
        _stmt.bindLong(_argIndex, primaryKey);
        _stmt.step();
        // Returns null because the block has no result to hand back to performBlocking.
        return null;
      } finally {
        _stmt.close();
      }
    });
  }
}
