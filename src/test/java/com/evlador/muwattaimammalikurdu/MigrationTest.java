/*
 * Writes a version-1 database file by hand, with the old table layout, one chapter and one
 * bookmarked detail. It then opens the file through database() and checks that both rows come back
 * and that the file now reports version 2. The raw file is written and closed before database() is
 * first called, so the app's helper finds version 1 on disk rather than creating a new file.
 */
package com.evlador.muwattaimammalikurdu;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evlador.muwattaimammalikurdu.database.AppDatabase;
import com.evlador.muwattaimammalikurdu.database.entity.Detail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** Alone in its class: DatabaseProvider opens one file for the life of the process. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest extends AppTestSupport {

    @Test
    public void versionOneFileOpensAsVersionTwoWithItsRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("muwatta_imam_malik_urdu.db");
        // The databases directory may not exist yet in a fresh test application, and SQLite cannot
        // create the file without it.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // These statements give the version-1 layout; the test expects the name column to read
        // back through getTitle and the detail column through getText.
        old.execSQL("CREATE TABLE IF NOT EXISTS `chapters` (`id` INTEGER NOT NULL, `name` TEXT, `num_of_hadees` INTEGER, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE IF NOT EXISTS `refrences` (`id` INTEGER NOT NULL, `chapter_id` INTEGER NOT NULL, `refrence` TEXT NOT NULL, `hadees_type` TEXT NOT NULL, `hadees_detail_refrence` TEXT NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE IF NOT EXISTS `details` (`id` INTEGER NOT NULL, `chapter_id` INTEGER NOT NULL, `reference_id` INTEGER NOT NULL, `detail` TEXT, `is_bookmarked` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("INSERT INTO chapters VALUES (?, ?, ?)", new Object[]{1, "old chapter", 1});
        old.execSQL("INSERT INTO details VALUES (?, ?, ?, ?, ?)", new Object[]{9, 1, 0, "old text", 1});
        // setVersion writes SQLite's user_version, the number an open helper compares with its own
        // to decide whether to upgrade.
        old.setVersion(1);
        old.close();

        AppDatabase database = database();
        assertEquals("old chapter", inBackground(() -> database.chapterDao().getChapterById(1)).getTitle());
        // getByBookmark(1) is expected to return the details whose flag is 1, which here is only
        // the row with id 9.
        List<Detail> bookmarked = inBackground(() -> database.referenceDao().getByBookmark(1));
        assertEquals(9, bookmarked.get(0).getId());
        assertEquals("old text", bookmarked.get(0).getText());
        // The version is read through the same background helper as the queries and must be 2 once
        // the app has opened the file.
        assertEquals(2, (int) inBackground(() -> database.getOpenHelper().getReadableDatabase().getVersion()));
    }
}
