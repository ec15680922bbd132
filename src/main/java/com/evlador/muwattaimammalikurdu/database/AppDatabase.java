/*
 * Declares the Room database for this app as an abstract class with three DAO accessors;
 * referenceDao() returns a DetailDao and detailDao() a ReferenceDao, and MIGRATION_1_2 is
 * registered when the database is built.
 */
package com.evlador.muwattaimammalikurdu.database;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.evlador.muwattaimammalikurdu.database.dao.ChapterDao;
import com.evlador.muwattaimammalikurdu.database.dao.DetailDao;
import com.evlador.muwattaimammalikurdu.database.dao.ReferenceDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract ChapterDao chapterDao();

    public abstract DetailDao referenceDao();

    public abstract ReferenceDao detailDao();


    /**
     * Migration from DatabaseVersion 1 to 2
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        // Running no SQL here keeps every table and row from version 1 as they are; Room then
        // checks the schema against the version 2 definitions.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // No schema changes between these versions
        }
    };
}
