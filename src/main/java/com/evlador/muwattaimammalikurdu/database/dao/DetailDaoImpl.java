/*
 * Runs the details-table queries against the Room database. Each of the two reads binds one int
 * and passes the statement to a shared helper. That helper maps each cursor row to a Detail in id
 * order and always closes the cursor and releases the statement. The bookmark update reuses one
 * prepared statement, held for the life of this object, and runs it inside a transaction.
 */
package com.evlador.muwattaimammalikurdu.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evlador.muwattaimammalikurdu.database.entity.Detail;

import java.util.ArrayList;
import java.util.List;

/**
 * DetailDao in the manner of Room's generated code; values are bound as parameters.
 */
public final class DetailDaoImpl implements DetailDao {
    private final RoomDatabase __db;
    /**
     * Created once per DAO. Room hands out the compiled statement through acquire and expects it
     * back through release.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateBookmark;

    public DetailDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__preparedStmtOfUpdateBookmark = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE details SET is_bookmarked = ? WHERE id = ?";
            }
        };
    }

    @Override
    public List<Detail> getDetails(final int chapterId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM details WHERE chapter_id = ? ORDER BY id", 1);
        _statement.bindLong(1, chapterId);
        return query(_statement);
    }

    @Override
    public List<Detail> getByBookmark(final int bookmark) {
        // Matches rows whose is_bookmarked equals the given int exactly; no match gives an empty
        // list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM details WHERE is_bookmarked = ? ORDER BY id", 1);
        _statement.bindLong(1, bookmark);
        return query(_statement);
    }

    @Override
    public void updateBookmark(final int bookmark, final int detailId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookmark.acquire();
        // Bind order follows the SQL: the new bookmark value first, then the row id.
        _stmt.bindLong(1, bookmark);
        _stmt.bindLong(2, detailId);
        // The update commits only if setTransactionSuccessful is reached before endTransaction. If
        // executeUpdateDelete throws, the transaction ends without it and is rolled back.
        __db.beginTransaction();
        try {
            // The affected-row count is discarded, so an unknown detailId updates nothing and
            // raises no error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Returning the statement in finally lets the next call reuse it even after a failed
            // update.
            __preparedStmtOfUpdateBookmark.release(_stmt);
        }
    }

    private ArrayList<Detail> query(final RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
            final int _cursorIndexOfReferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_id");
            final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
            final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmarked");
            final ArrayList<Detail> _result = new ArrayList<Detail>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Detail _item = new Detail(_cursor.getInt(_cursorIndexOfId),
                        _cursor.getInt(_cursorIndexOfChapterId),
                        _cursor.getInt(_cursorIndexOfReferenceId),
                        _cursor.isNull(_cursorIndexOfDetail) ? null : _cursor.getString(_cursorIndexOfDetail));
                // The bookmark is not a constructor parameter, so it is copied in after the object
                // is built.
                _item.setBookmark(_cursor.getInt(_cursorIndexOfIsBookmarked));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
