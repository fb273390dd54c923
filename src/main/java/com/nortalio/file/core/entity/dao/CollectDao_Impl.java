/*
 * Stores, updates, deletes and reads `CollectEntity` rows in the SQLite table `CollectEntity`
 * through a Room `RoomDatabase`. The constructor builds the insert, delete and update adapters and
 * the reusable fixed-SQL statements once, and the DAO methods share them. Every write first
 * asserts it is not inside a suspending transaction. It then runs its statement inside
 * `beginTransaction`/`endTransaction` and marks success only after the statement returns, so a
 * thrown exception rolls back the whole call. Reads resolve column indexes by name and copy each
 * column into a new entity through its setters, keeping SQL NULL as Java null for the string
 * columns.
 */
package com.nortalio.file.core.entity.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.nortalio.file.core.entity.recent.CollectEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CollectDao_Impl implements CollectDao {
  // Every method routes its transactions, statement compilation and queries through this database,
  // so all of them share its connection and transaction state.
  private final RoomDatabase db;

  // Uses INSERT OR ABORT, so a constraint conflict throws. `addCollect` then skips
  // `setTransactionSuccessful`, and every row of that call is rolled back, not only the
  // conflicting one.
  private final EntityInsertionAdapter<CollectEntity> __insertionAdapterOfCollectEntity;

  // Same column binding as the abort adapter but with INSERT OR REPLACE. A row that conflicts is
  // removed and the incoming entity is written in its place, so `addBatchCollect` does not fail on
  // duplicates.
  private final EntityInsertionAdapter<CollectEntity> __insertionAdapterOfCollectEntity_1;

  // Matches rows by `id` alone; every other field of the passed entity is ignored when deleting.
  private final EntityDeletionOrUpdateAdapter<CollectEntity> __deletionAdapterOfCollectEntity;

  // Matches by `id` and rewrites all twelve columns from the entity, so fields left unset on the
  // entity overwrite the stored values.
  private final EntityDeletionOrUpdateAdapter<CollectEntity> __updateAdapterOfCollectEntity;

  // Holds fixed SQL that is acquired for one execution and released afterwards, so the compiled
  // statement can be reused across calls instead of being recompiled each time.
  private final SharedSQLiteStatement __preparedStmtOfUpdateAll;

  // Shared by both `deleteAllCollect` and `clearAllCollectRecords`, which therefore have identical
  // effects.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCollect;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByPath;

  public CollectDao_Impl(@NonNull final RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfCollectEntity = new EntityInsertionAdapter<CollectEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `CollectEntity` (`id`,`fileMode`,`lastModified`,`time`,`name`,`path`,`uri`,`size`,`memorySize`,`mediaMode`,`fileType`,`gender`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CollectEntity entity) {
        // Bind indexes 1 to 12 must follow the column order in the INSERT text above; reordering
        // either side silently writes values into the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getFileMode());
        statement.bindLong(3, entity.getLastModified());
        // Nullable string columns are bound with `bindNull` when the getter returns null, because
        // the string bind is only used for non-null values; the numeric columns are always bound
        // as longs.
        if (entity.getTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTime());
        }
        if (entity.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getName());
        }
        if (entity.getPath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPath());
        }
        if (entity.getUri() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getUri());
        }
        statement.bindLong(8, entity.getSize());
        if (entity.getMemorySize() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getMemorySize());
        }
        statement.bindLong(10, entity.getMediaMode());
        statement.bindLong(11, entity.getFileType());
        statement.bindLong(12, entity.getGender());
      }
    };
    this.__insertionAdapterOfCollectEntity_1 = new EntityInsertionAdapter<CollectEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `CollectEntity` (`id`,`fileMode`,`lastModified`,`time`,`name`,`path`,`uri`,`size`,`memorySize`,`mediaMode`,`fileType`,`gender`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CollectEntity entity) {
        // Binding is identical to the abort adapter, so only the conflict clause in the SQL
        // distinguishes the two insert paths.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getFileMode());
        statement.bindLong(3, entity.getLastModified());
        if (entity.getTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTime());
        }
        if (entity.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getName());
        }
        if (entity.getPath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPath());
        }
        if (entity.getUri() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getUri());
        }
        statement.bindLong(8, entity.getSize());
        if (entity.getMemorySize() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getMemorySize());
        }
        statement.bindLong(10, entity.getMediaMode());
        statement.bindLong(11, entity.getFileType());
        statement.bindLong(12, entity.getGender());
      }
    };
    this.__deletionAdapterOfCollectEntity = new EntityDeletionOrUpdateAdapter<CollectEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `CollectEntity` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CollectEntity entity) {
        // Only the key is bound, matching the single placeholder in the DELETE text.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfCollectEntity = new EntityDeletionOrUpdateAdapter<CollectEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `CollectEntity` SET `id` = ?,`fileMode` = ?,`lastModified` = ?,`time` = ?,`name` = ?,`path` = ?,`uri` = ?,`size` = ?,`memorySize` = ?,`mediaMode` = ?,`fileType` = ?,`gender` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CollectEntity entity) {
        // Placeholders 1 to 12 are the SET values and placeholder 13 is the WHERE key. Because
        // both come from `getId()`, the key never changes. For example, an entity with id 7
        // rewrites row 7, and if no row 7 exists the update touches nothing and does not throw.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getFileMode());
        statement.bindLong(3, entity.getLastModified());
        if (entity.getTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTime());
        }
        if (entity.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getName());
        }
        if (entity.getPath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPath());
        }
        if (entity.getUri() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getUri());
        }
        statement.bindLong(8, entity.getSize());
        if (entity.getMemorySize() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getMemorySize());
        }
        statement.bindLong(10, entity.getMediaMode());
        statement.bindLong(11, entity.getFileType());
        statement.bindLong(12, entity.getGender());
        statement.bindLong(13, entity.getId());
      }
    };
    this.__preparedStmtOfUpdateAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so every row's path becomes the empty string while the rows
        // themselves remain.
        final String _query = "UPDATE CollectEntity set path=''";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCollect = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so this empties the table.
        final String _query = "DELETE FROM CollectEntity";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByPath = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // `path = ?` never matches when NULL is bound, because SQL equality with NULL is not true;
        // a null path therefore deletes nothing.
        final String _query = "DELETE FROM CollectEntity WHERE path = ?";
        return _query;
      }
    };
  }

  // Returns an empty list because every column maps to a primitive or `String`, so no type
  // converters are involved.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void addCollect(final CollectEntity... collectEntities) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.__insertionAdapterOfCollectEntity.insert(collectEntities);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void addBatchCollect(final List<CollectEntity> collectEntities) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.__insertionAdapterOfCollectEntity_1.insert(collectEntities);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteSingle(final CollectEntity... collectEntities) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.__deletionAdapterOfCollectEntity.handleMultiple(collectEntities);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void updateCollect(final CollectEntity... collectEntities) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.__updateAdapterOfCollectEntity.handleMultiple(collectEntities);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void updateAll() {
    this.db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer `finally`, so it
    // is handed back even when the transaction throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateAll.acquire();
    try {
      this.db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.db.setTransactionSuccessful();
      } finally {
        this.db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfUpdateAll.release(_stmt);
    }
  }

  @Override
  public void deleteAllCollect() {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllCollect.acquire();
    try {
      this.db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.db.setTransactionSuccessful();
      } finally {
        this.db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfDeleteAllCollect.release(_stmt);
    }
  }

  @Override
  public void clearAllCollectRecords() {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllCollect.acquire();
    try {
      this.db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.db.setTransactionSuccessful();
      } finally {
        this.db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfDeleteAllCollect.release(_stmt);
    }
  }

  @Override
  public void deleteByPath(final String path) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByPath.acquire();
    int _argIndex = 1;
    // A null argument is bound as SQL NULL, which matches no row, so the call removes nothing.
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    try {
      this.db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.db.setTransactionSuccessful();
      } finally {
        this.db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfDeleteByPath.release(_stmt);
    }
  }

  @Override
  public void deleteByPaths(final List<String> paths) {
    this.db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM CollectEntity WHERE path IN (");
    final int _inputSize = paths.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A fresh statement is compiled on each call instead of using a shared one, because the SQL
    // text changes with the list length.
    final SupportSQLiteStatement _stmt = this.db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : paths) {
      // Null elements are bound as NULL and, like `deleteByPath`, match no row; the remaining
      // elements still delete their matches.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      // The index advances for every element, including null ones, so binding stays aligned with
      // the placeholders.
      _argIndex++;
    }
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public List<CollectEntity> queryAllCollect() {
    final String _sql = "SELECT * FROM CollectEntity ORDER BY lastModified DESC";
    // A count of zero bind arguments matches the SQL text, which has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Indexes are looked up by column name once, before the row loop. A missing column makes
      // `getColumnIndexOrThrow` throw instead of reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileMode = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMode");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfMemorySize = CursorUtil.getColumnIndexOrThrow(_cursor, "memorySize");
      final int _cursorIndexOfMediaMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMode");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      // The list is presized to the cursor's row count, so adding rows does not need to grow it.
      final List<CollectEntity> _result = new ArrayList<CollectEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CollectEntity _item;
        _item = new CollectEntity();
        final int _tmpId;
        // The id is read as an int even though the insert binds it as a long, so stored keys above
        // the int range would not survive the round trip.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpFileMode;
        _tmpFileMode = _cursor.getInt(_cursorIndexOfFileMode);
        _item.setFileMode(_tmpFileMode);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.setLastModified(_tmpLastModified);
        final String _tmpTime;
        // `isNull` is checked first so a stored NULL becomes a Java null on the entity; numeric
        // columns have no such check and are read directly.
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item.setPath(_tmpPath);
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        _item.setUri(_tmpUri);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpMemorySize;
        if (_cursor.isNull(_cursorIndexOfMemorySize)) {
          _tmpMemorySize = null;
        } else {
          _tmpMemorySize = _cursor.getString(_cursorIndexOfMemorySize);
        }
        _item.setMemorySize(_tmpMemorySize);
        final int _tmpMediaMode;
        _tmpMediaMode = _cursor.getInt(_cursorIndexOfMediaMode);
        _item.setMediaMode(_tmpMediaMode);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        _item.setFileType(_tmpFileType);
        final int _tmpGender;
        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        _item.setGender(_tmpGender);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released in `finally`, so both are freed even
      // when the mapping throws partway through.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CollectEntity queryFindCollect(final String path) {
    final String _sql = "SELECT * FROM CollectEntity WHERE path = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path is bound as NULL, which matches no row, so the method then returns null.
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileMode = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMode");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfMemorySize = CursorUtil.getColumnIndexOrThrow(_cursor, "memorySize");
      final int _cursorIndexOfMediaMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMode");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final CollectEntity _result;
      // `moveToFirst` is false for an empty result, which selects the null return; any rows after
      // the first are never read.
      if (_cursor.moveToFirst()) {
        _result = new CollectEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpFileMode;
        _tmpFileMode = _cursor.getInt(_cursorIndexOfFileMode);
        _result.setFileMode(_tmpFileMode);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _result.setLastModified(_tmpLastModified);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _result.setTime(_tmpTime);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _result.setPath(_tmpPath);
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        _result.setUri(_tmpUri);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpMemorySize;
        if (_cursor.isNull(_cursorIndexOfMemorySize)) {
          _tmpMemorySize = null;
        } else {
          _tmpMemorySize = _cursor.getString(_cursorIndexOfMemorySize);
        }
        _result.setMemorySize(_tmpMemorySize);
        final int _tmpMediaMode;
        _tmpMediaMode = _cursor.getInt(_cursorIndexOfMediaMode);
        _result.setMediaMode(_tmpMediaMode);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        _result.setFileType(_tmpFileType);
        final int _tmpGender;
        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        _result.setGender(_tmpGender);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
