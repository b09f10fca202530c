/*
 * Implements ThemeDownloadDao on a RoomDatabase. The insert goes through an adapter built once in
 * init. Each query or update prepares its SQL on the connection performSuspending supplies, binds
 * themeId where needed, steps, and closes the statement in finally. The two lookups map a row to a
 * ThemeDownloadEntity the same way: is_applied is turned from an integer back into a Boolean, and
 * null is returned when no row matches. Applied state lives only in the is_applied column, so
 * moving it to another theme takes clearApplied followed by setApplied.
 */
package app.ringtone.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.raltavo.entertainment.freeringtone.data.db.entity.ThemeDownloadEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class ThemeDownloadDaoImpl(
  __db: RoomDatabase,
) : ThemeDownloadDao {
  private val __db: RoomDatabase

  /**
   * Binds the entity's 13 fields to positions 1 to 13 in the column order named in its INSERT.
   */
  private val __insertAdapterOfThemeDownloadEntity: EntityInsertAdapter<ThemeDownloadEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfThemeDownloadEntity = object :
        EntityInsertAdapter<ThemeDownloadEntity>() {
      // OR REPLACE deletes any row that clashes on a key or unique column and writes the new one.
      // The stored is_applied is therefore overwritten by the entity's value too.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `ThemeDownload` (`theme_id`,`theme_name`,`theme_country`,`theme_hashtags`,`remote_url`,`preview_image_url`,`preview_video_url`,`local_video_path`,`buttons`,`theme_created_date`,`is_vip`,`downloaded_at`,`is_applied`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ThemeDownloadEntity) {
        statement.bindLong(1, entity.themeId)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.country)
        statement.bindText(4, entity.hashtags)
        statement.bindText(5, entity.remoteUrl)
        statement.bindText(6, entity.previewImageUrl)
        statement.bindText(7, entity.previewVideoUrl)
        statement.bindText(8, entity.localVideoPath)
        statement.bindText(9, entity.buttons)
        statement.bindLong(10, entity.createdDate)
        // isVip is an Int on the entity and is stored unchanged. isApplied is a Boolean and is
        // mapped to 1 or 0 below.
        statement.bindLong(11, entity.isVip.toLong())
        statement.bindLong(12, entity.downloadedAt)
        // SQLite has no boolean type, so true is stored as 1 and false as 0, and the reads reverse
        // this with != 0.
        val _tmp: Int = if (entity.isApplied) 1 else 0
        statement.bindLong(13, _tmp.toLong())
      }
    }
  }

  /**
   * Runs the insert on a writable connection inside a transaction and returns no row id.
   */
  public override suspend fun insert(theme: ThemeDownloadEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfThemeDownloadEntity.insert(_connection, theme)
  }

  public override suspend fun getThemeById(themeId: Long): ThemeDownloadEntity? {
    // LIMIT 1 with a single step reads at most one row, and null comes back when no theme_id
    // matches.
    val _sql: String = "SELECT * FROM ThemeDownload WHERE theme_id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, themeId)
        // Columns are looked up by name because the query is SELECT *. A column missing from the
        // table throws before any row is read.
        val _cursorIndexOfThemeId: Int = getColumnIndexOrThrow(_stmt, "theme_id")
        val _cursorIndexOfName: Int = getColumnIndexOrThrow(_stmt, "theme_name")
        val _cursorIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "theme_country")
        val _cursorIndexOfHashtags: Int = getColumnIndexOrThrow(_stmt, "theme_hashtags")
        val _cursorIndexOfRemoteUrl: Int = getColumnIndexOrThrow(_stmt, "remote_url")
        val _cursorIndexOfPreviewImageUrl: Int = getColumnIndexOrThrow(_stmt, "preview_image_url")
        val _cursorIndexOfPreviewVideoUrl: Int = getColumnIndexOrThrow(_stmt, "preview_video_url")
        val _cursorIndexOfLocalVideoPath: Int = getColumnIndexOrThrow(_stmt, "local_video_path")
        val _cursorIndexOfButtons: Int = getColumnIndexOrThrow(_stmt, "buttons")
        val _cursorIndexOfCreatedDate: Int = getColumnIndexOrThrow(_stmt, "theme_created_date")
        val _cursorIndexOfIsVip: Int = getColumnIndexOrThrow(_stmt, "is_vip")
        val _cursorIndexOfDownloadedAt: Int = getColumnIndexOrThrow(_stmt, "downloaded_at")
        val _cursorIndexOfIsApplied: Int = getColumnIndexOrThrow(_stmt, "is_applied")
        val _result: ThemeDownloadEntity?
        if (_stmt.step()) {
          val _tmpThemeId: Long
          _tmpThemeId = _stmt.getLong(_cursorIndexOfThemeId)
          val _tmpName: String
          _tmpName = _stmt.getText(_cursorIndexOfName)
          val _tmpCountry: String
          _tmpCountry = _stmt.getText(_cursorIndexOfCountry)
          val _tmpHashtags: String
          _tmpHashtags = _stmt.getText(_cursorIndexOfHashtags)
          val _tmpRemoteUrl: String
          _tmpRemoteUrl = _stmt.getText(_cursorIndexOfRemoteUrl)
          val _tmpPreviewImageUrl: String
          _tmpPreviewImageUrl = _stmt.getText(_cursorIndexOfPreviewImageUrl)
          val _tmpPreviewVideoUrl: String
          _tmpPreviewVideoUrl = _stmt.getText(_cursorIndexOfPreviewVideoUrl)
          val _tmpLocalVideoPath: String
          _tmpLocalVideoPath = _stmt.getText(_cursorIndexOfLocalVideoPath)
          val _tmpButtons: String
          _tmpButtons = _stmt.getText(_cursorIndexOfButtons)
          val _tmpCreatedDate: Long
          _tmpCreatedDate = _stmt.getLong(_cursorIndexOfCreatedDate)
          val _tmpIsVip: Int
          // Read as a Long and narrowed with toInt, which keeps only the low 32 bits.
          _tmpIsVip = _stmt.getLong(_cursorIndexOfIsVip).toInt()
          val _tmpDownloadedAt: Long
          _tmpDownloadedAt = _stmt.getLong(_cursorIndexOfDownloadedAt)
          val _tmpIsApplied: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_cursorIndexOfIsApplied).toInt()
          // Any nonzero stored value reads as true, and only 0 reads as false.
          _tmpIsApplied = _tmp != 0
          // Values are passed in the same order the INSERT binds them.
          _result = ThemeDownloadEntity(_tmpThemeId,_tmpName,_tmpCountry,_tmpHashtags,_tmpRemoteUrl,_tmpPreviewImageUrl,_tmpPreviewVideoUrl,_tmpLocalVideoPath,_tmpButtons,_tmpCreatedDate,_tmpIsVip,_tmpDownloadedAt,_tmpIsApplied)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the statement even if a lookup or read throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getAppliedTheme(): ThemeDownloadEntity? {
    // If more than one row has is_applied = 1, LIMIT 1 returns whichever row SQLite yields first,
    // because no ORDER BY is given.
    val _sql: String = "SELECT * FROM ThemeDownload WHERE is_applied = 1 LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _cursorIndexOfThemeId: Int = getColumnIndexOrThrow(_stmt, "theme_id")
        val _cursorIndexOfName: Int = getColumnIndexOrThrow(_stmt, "theme_name")
        val _cursorIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "theme_country")
        val _cursorIndexOfHashtags: Int = getColumnIndexOrThrow(_stmt, "theme_hashtags")
        val _cursorIndexOfRemoteUrl: Int = getColumnIndexOrThrow(_stmt, "remote_url")
        val _cursorIndexOfPreviewImageUrl: Int = getColumnIndexOrThrow(_stmt, "preview_image_url")
        val _cursorIndexOfPreviewVideoUrl: Int = getColumnIndexOrThrow(_stmt, "preview_video_url")
        val _cursorIndexOfLocalVideoPath: Int = getColumnIndexOrThrow(_stmt, "local_video_path")
        val _cursorIndexOfButtons: Int = getColumnIndexOrThrow(_stmt, "buttons")
        val _cursorIndexOfCreatedDate: Int = getColumnIndexOrThrow(_stmt, "theme_created_date")
        val _cursorIndexOfIsVip: Int = getColumnIndexOrThrow(_stmt, "is_vip")
        val _cursorIndexOfDownloadedAt: Int = getColumnIndexOrThrow(_stmt, "downloaded_at")
        val _cursorIndexOfIsApplied: Int = getColumnIndexOrThrow(_stmt, "is_applied")
        // This mapping repeats the one in getThemeById, so a change to any column must be made in
        // both.
        val _result: ThemeDownloadEntity?
        if (_stmt.step()) {
          val _tmpThemeId: Long
          _tmpThemeId = _stmt.getLong(_cursorIndexOfThemeId)
          val _tmpName: String
          _tmpName = _stmt.getText(_cursorIndexOfName)
          val _tmpCountry: String
          _tmpCountry = _stmt.getText(_cursorIndexOfCountry)
          val _tmpHashtags: String
          _tmpHashtags = _stmt.getText(_cursorIndexOfHashtags)
          val _tmpRemoteUrl: String
          _tmpRemoteUrl = _stmt.getText(_cursorIndexOfRemoteUrl)
          val _tmpPreviewImageUrl: String
          _tmpPreviewImageUrl = _stmt.getText(_cursorIndexOfPreviewImageUrl)
          val _tmpPreviewVideoUrl: String
          _tmpPreviewVideoUrl = _stmt.getText(_cursorIndexOfPreviewVideoUrl)
          val _tmpLocalVideoPath: String
          _tmpLocalVideoPath = _stmt.getText(_cursorIndexOfLocalVideoPath)
          val _tmpButtons: String
          _tmpButtons = _stmt.getText(_cursorIndexOfButtons)
          val _tmpCreatedDate: Long
          _tmpCreatedDate = _stmt.getLong(_cursorIndexOfCreatedDate)
          val _tmpIsVip: Int
          _tmpIsVip = _stmt.getLong(_cursorIndexOfIsVip).toInt()
          val _tmpDownloadedAt: Long
          _tmpDownloadedAt = _stmt.getLong(_cursorIndexOfDownloadedAt)
          val _tmpIsApplied: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_cursorIndexOfIsApplied).toInt()
          _tmpIsApplied = _tmp != 0
          _result = ThemeDownloadEntity(_tmpThemeId,_tmpName,_tmpCountry,_tmpHashtags,_tmpRemoteUrl,_tmpPreviewImageUrl,_tmpPreviewVideoUrl,_tmpLocalVideoPath,_tmpButtons,_tmpCreatedDate,_tmpIsVip,_tmpDownloadedAt,_tmpIsApplied)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Flags only this theme, and other rows keep their is_applied value. An unknown themeId changes
   * nothing and raises no error.
   */
  public override suspend fun setApplied(themeId: Long): Unit {
    val _sql: String = "UPDATE ThemeDownload SET is_applied = 1 WHERE theme_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, themeId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Resets is_applied to 0 on every row, so getAppliedTheme returns null until setApplied runs.
   */
  public override suspend fun clearApplied(): Unit {
    val _sql: String = "UPDATE ThemeDownload SET is_applied = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One step runs the update, and its changed-row count is not returned.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every field binds as a Long or text, and the Boolean is converted inline.
     */
    public fun getRequiredTypeConverters(): List<KClass<*>> = emptyList()
  }
}
