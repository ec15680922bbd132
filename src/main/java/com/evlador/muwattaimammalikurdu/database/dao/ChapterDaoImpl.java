/*
 * Runs the two chapter queries against the Room database and turns each cursor row into a Chapter.
 * Both public methods acquire a pooled statement, bind any id, and hand it to the shared query
 * helper. That helper reads the columns by name, fills a list in cursor order, then closes the
 * cursor and releases the statement. getChapterById takes the first row of that list, or null when
 * none matched.
 */
package com.evlador.muwattaimammalikurdu.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.evlador.muwattaimammalikurdu.database.entity.Chapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ChapterDao in the manner of Room's generated code; values are bound as parameters.
 */
public final class ChapterDaoImpl implements ChapterDao {
    private final RoomDatabase __db;

    public ChapterDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<Chapter> getChapters() {
        // The SQL has no placeholders, so the statement is acquired with 0 arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chapters ORDER BY id", 0);
        return query(_statement);
    }

    @Override
    public Chapter getChapterById(final int chapterId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chapters WHERE id = ?", 1);
        // Placeholder indexes start at 1, and the int id is widened to the long that SQLite binds.
        _statement.bindLong(1, chapterId);
        final List<Chapter> _result = query(_statement);
        // id is the primary key, so at most one row can match; an unknown id gives null rather
        // than an exception.
        return _result.isEmpty() ? null : _result.get(0);
    }

    private ArrayList<Chapter> query(final RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so a missing column throws here instead of reading the
            // wrong slot.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNumOfHadees = CursorUtil.getColumnIndexOrThrow(_cursor, "num_of_hadees");
            final ArrayList<Chapter> _result = new ArrayList<Chapter>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // A NULL name becomes a null title and a NULL count becomes 0, while id is read
                // with no null check.
                _result.add(new Chapter(_cursor.getInt(_cursorIndexOfId),
                        _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName),
                        _cursor.isNull(_cursorIndexOfNumOfHadees) ? 0 : _cursor.getInt(_cursorIndexOfNumOfHadees)));
            }
            return _result;
        } finally {
            // The finally block runs on success and on any exception, so the cursor is always
            // closed and the statement always goes back to Room's pool.
            _cursor.close();
            _statement.release();
        }
    }
}
