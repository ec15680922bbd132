/*
 * Reads the refrences table through Room and turns each cursor row into a HadeesReferences. Both
 * queries bind one int and go through a shared helper. That helper resolves the five columns by
 * name, fills a list in cursor order, and always closes the cursor and releases the statement.
 * getReferencesById then returns the first row, or null.
 */
package com.evlador.muwattaimammalikurdu.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.evlador.muwattaimammalikurdu.database.entity.HadeesReferences;

import java.util.ArrayList;
import java.util.List;

/**
 * ReferenceDao in the manner of Room's generated code; values are bound as parameters.
 */
public final class ReferenceDaoImpl implements ReferenceDao {
    private final RoomDatabase __db;

    public ReferenceDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<HadeesReferences> getReferences(final int chapterId) {
        // The table name is spelled refrences, as in the entity's tableName and the DAO interface;
        // changing the spelling in one place only would make the query fail.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM refrences WHERE chapter_id = ? ORDER BY id", 1);
        _statement.bindLong(1, chapterId);
        return query(_statement);
    }

    @Override
    public HadeesReferences getReferencesById(final int referenceId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM refrences WHERE id = ?", 1);
        _statement.bindLong(1, referenceId);
        final List<HadeesReferences> _result = query(_statement);
        // An id that matches no row gives null, which callers have to check.
        return _result.isEmpty() ? null : _result.get(0);
    }

    private ArrayList<HadeesReferences> query(final RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
            // These column names use the same spelling as the entity's ColumnInfo names, and
            // getColumnIndexOrThrow throws if any of them is absent.
            final int _cursorIndexOfRefrence = CursorUtil.getColumnIndexOrThrow(_cursor, "refrence");
            final int _cursorIndexOfHadeesType = CursorUtil.getColumnIndexOrThrow(_cursor, "hadees_type");
            final int _cursorIndexOfHadeesDetailRefrence = CursorUtil.getColumnIndexOrThrow(_cursor, "hadees_detail_refrence");
            final ArrayList<HadeesReferences> _result = new ArrayList<HadeesReferences>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Arguments go in constructor order: id, chapter_id, then the three text columns
                // as the table lists them.
                _result.add(new HadeesReferences(_cursor.getInt(_cursorIndexOfId),
                        _cursor.getInt(_cursorIndexOfChapterId),
                        _cursor.getString(_cursorIndexOfRefrence),
                        _cursor.getString(_cursorIndexOfHadeesType),
                        _cursor.getString(_cursorIndexOfHadeesDetailRefrence)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
