/*
 * Implements AppDatabase on Room's runtime: createOpenHelper builds a RoomOpenHelper delegate that
 * creates, drops, opens and validates the chapters, refrences and details tables at schema version
 * 2, then passes it to the configured SQLite helper factory. createInvalidationTracker watches the
 * same three table names so observers hear of writes to them. clearAllTables empties all three in
 * one transaction. Each DAO accessor builds its implementation on first use and caches it in a
 * volatile field, so every later caller shares that object.
 */
package com.evlador.muwattaimammalikurdu.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evlador.muwattaimammalikurdu.database.dao.ChapterDao;
import com.evlador.muwattaimammalikurdu.database.dao.ChapterDaoImpl;
import com.evlador.muwattaimammalikurdu.database.dao.DetailDao;
import com.evlador.muwattaimammalikurdu.database.dao.DetailDaoImpl;
import com.evlador.muwattaimammalikurdu.database.dao.ReferenceDao;
import com.evlador.muwattaimammalikurdu.database.dao.ReferenceDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Written once under the lock in chapterDao() and read without it afterwards; volatile makes
     * the finished object visible to other threads.
     */
    private volatile ChapterDao chapterDaoCache;

    private volatile DetailDao referenceDaoCache;

    private volatile ReferenceDao detailDaoCache;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The version passed here, 2, is the schema version Room compares with the file's version
        // to decide whether to create, migrate or just open. The first hash string after the
        // delegate is the same one createAllTables writes to room_master_table, which is how a
        // later open spots a schema change.
        RoomOpenHelper openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {

            @Override
            public void createAllTables(SupportSQLiteDatabase database) {
                // The NOT NULL flags and column types here must match the columns onValidateSchema
                // expects, or the first open after creation fails validation.
                database.execSQL("CREATE TABLE IF NOT EXISTS `chapters` (`id` INTEGER NOT NULL, `name` TEXT, `num_of_hadees` INTEGER, PRIMARY KEY(`id`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS `refrences` (`id` INTEGER NOT NULL, `chapter_id` INTEGER NOT NULL, `refrence` TEXT NOT NULL, `hadees_type` TEXT NOT NULL, `hadees_detail_refrence` TEXT NOT NULL, PRIMARY KEY(`id`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS `details` (`id` INTEGER NOT NULL, `chapter_id` INTEGER NOT NULL, `reference_id` INTEGER NOT NULL, `detail` TEXT, `is_bookmarked` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // room_master_table holds a single row with the identity hash; INSERT OR REPLACE
                // overwrites that row instead of adding another.
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7cdc0d4f1a33fe52dbb753428bb766cc')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase database) {
                database.execSQL("DROP TABLE IF EXISTS `chapters`");
                database.execSQL("DROP TABLE IF EXISTS `refrences`");
                database.execSQL("DROP TABLE IF EXISTS `details`");
                // mCallbacks stays null when no callbacks were added to the builder, so the loop
                // is skipped; each callback learns the tables were dropped only after all three
                // are gone.
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(database);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase database) {
                // Runs after the tables exist, so callbacks can already insert rows.
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(database);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase database) {
                // mDatabase and the invalidation tracker are set up before the callbacks run, so a
                // callback that queries or writes is already tracked.
                mDatabase = database;
                internalInitInvalidationTracker(database);
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(database);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase database) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase database) {
                // After any migration, Room's full-text sync triggers are dropped; none of these
                // three tables uses full-text search.
                DBUtil.dropFtsSyncTriggers(database);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
                // Each table is checked in turn by building its expected TableInfo and comparing
                // it with TableInfo.read of the real file; the first mismatch returns a failure
                // holding both descriptions. For example, if details.detail were NOT NULL in the
                // file, the notNull flag would differ from the false expected here and validation
                // would stop at details.
                final HashMap<String, TableInfo.Column> _columnsChapters = new HashMap<String, TableInfo.Column>(3);
                // Arguments are name, declared type, not-null flag, position in the primary key (1
                // for id, 0 for the rest) and default value (none).
                _columnsChapters.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChapters.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChapters.put("num_of_hadees", new TableInfo.Column("num_of_hadees", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Empty foreign key and index sets mean a table in the file that has any foreign
                // keys or indexes fails validation.
                final HashSet<TableInfo.ForeignKey> _foreignKeysChapters = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChapters = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoChapters = new TableInfo("chapters", _columnsChapters, _foreignKeysChapters, _indicesChapters);
                final TableInfo _existingChapters = TableInfo.read(database, "chapters");
                if (!_infoChapters.equals(_existingChapters)) {
                    return new RoomOpenHelper.ValidationResult(false, "chapters(com.evlador.muwattaimammalikurdu.database.tables.Chapters).\n" + " Expected:\n" + _infoChapters + "\n" + " Found:\n" + _existingChapters);
                }
                final HashMap<String, TableInfo.Column> _columnsRefrences = new HashMap<String, TableInfo.Column>(5);
                _columnsRefrences.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRefrences.put("chapter_id", new TableInfo.Column("chapter_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRefrences.put("refrence", new TableInfo.Column("refrence", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRefrences.put("hadees_type", new TableInfo.Column("hadees_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRefrences.put("hadees_detail_refrence", new TableInfo.Column("hadees_detail_refrence", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRefrences = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRefrences = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRefrences = new TableInfo("refrences", _columnsRefrences, _foreignKeysRefrences, _indicesRefrences);
                final TableInfo _existingRefrences = TableInfo.read(database, "refrences");
                if (!_infoRefrences.equals(_existingRefrences)) {
                    return new RoomOpenHelper.ValidationResult(false, "refrences(com.evlador.muwattaimammalikurdu.database.tables.References).\n" + " Expected:\n" + _infoRefrences + "\n" + " Found:\n" + _existingRefrences);
                }
                final HashMap<String, TableInfo.Column> _columnsDetails = new HashMap<String, TableInfo.Column>(5);
                _columnsDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDetails.put("chapter_id", new TableInfo.Column("chapter_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDetails.put("reference_id", new TableInfo.Column("reference_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDetails.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDetails.put("is_bookmarked", new TableInfo.Column("is_bookmarked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDetails = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDetails = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDetails = new TableInfo("details", _columnsDetails, _foreignKeysDetails, _indicesDetails);
                final TableInfo _existingDetails = TableInfo.read(database, "details");
                if (!_infoDetails.equals(_existingDetails)) {
                    return new RoomOpenHelper.ValidationResult(false, "details(com.evlador.muwattaimammalikurdu.database.tables.Details).\n" + " Expected:\n" + _infoDetails + "\n" + " Found:\n" + _existingDetails);
                }
                // Reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "7cdc0d4f1a33fe52dbb753428bb766cc", "d35c80a97ae92730ea48bd307a928581");
        // The file name from config and the open callback go into one configuration, so the helper
        // the factory builds opens that file and sends create, upgrade and open events to the
        // delegate above.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _sqliteConfigBuilder.name(config.name);
        _sqliteConfigBuilder.callback(openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no full-text shadow tables and no views; only the
        // three named tables are tracked.
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "chapters", "refrences", "details");
    }

    @Override
    public void clearAllTables() {
        // Room's assertion rejects calls from the main thread, because the deletes below block on
        // disk.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three DELETEs share one transaction: if any throws before
            // setTransactionSuccessful, endTransaction in finally rolls back and no table is
            // emptied.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `chapters`");
            _db.execSQL("DELETE FROM `refrences`");
            _db.execSQL("DELETE FROM `details`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public ChapterDao chapterDao() {
        // Double-checked locking: the fast path skips the lock once the cache is set, and the
        // second null check inside the lock keeps two threads that both saw null from building two
        // instances.
        if (chapterDaoCache != null) {
            return chapterDaoCache;
        } else {
            synchronized (this) {
                if (chapterDaoCache == null) {
                    chapterDaoCache = new ChapterDaoImpl(this);
                }
                return chapterDaoCache;
            }
        }
    }

    @Override
    public DetailDao referenceDao() {
        // Same lazy pattern; this accessor builds a DetailDaoImpl and caches it in
        // referenceDaoCache.
        if (referenceDaoCache != null) {
            return referenceDaoCache;
        } else {
            synchronized (this) {
                if (referenceDaoCache == null) {
                    referenceDaoCache = new DetailDaoImpl(this);
                }
                return referenceDaoCache;
            }
        }
    }

    @Override
    public ReferenceDao detailDao() {
        // Same lazy pattern; this accessor builds a ReferenceDaoImpl and caches it in
        // detailDaoCache.
        if (detailDaoCache != null) {
            return detailDaoCache;
        } else {
            synchronized (this) {
                if (detailDaoCache == null) {
                    detailDaoCache = new ReferenceDaoImpl(this);
                }
                return detailDaoCache;
            }
        }
    }
}
