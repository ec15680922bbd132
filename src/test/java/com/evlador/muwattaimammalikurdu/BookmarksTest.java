/*
 * Tests the bookmarks screen: the list of bookmarked hadiths and its refresh button, how a reused
 * row settles its chapter title when lookups finish out of order, and the bookmark detail screen
 * with its share action. The tests read and write one database through database(), so a test that
 * changes bookmark flags puts them back in a finally block for the tests after it. In the starting
 * data only hadith 4, in chapter two, is bookmarked. openBookmarks relies on this by waiting for
 * exactly one row with the chapter-two title.
 */
package com.evlador.muwattaimammalikurdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evlador.muwattaimammalikurdu.adapter.DetailsAdapter;
import com.evlador.muwattaimammalikurdu.database.entity.Detail;
import com.evlador.muwattaimammalikurdu.ui.activitys.BookmarkDetailActivity;
import com.evlador.muwattaimammalikurdu.ui.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest extends AppTestSupport {

    /**
     * These are the exact strings the list rows, the detail screen and the shared text must show
     * for the bookmarked hadith.
     */
    private static final String CHAPTER_TWO = "دوسرا باب: Chapter Two";
    private static final String FOURTH_HADITH = "نمونہ حدیث 4: Sample hadith 4";

    /**
     * Returns only after the bookmarks list shows one row titled with chapter two, so callers can
     * treat row 0 as hadith 4.
     */
    private static MainActivity openBookmarks() throws Exception {
        MainActivity main = startMain();
        selectDrawerItem(main, R.id.nav_book);
        await(() -> list(main).getChildCount() == 1
                && CHAPTER_TWO.equals(text(list(main).getChildAt(0), R.id.txtTitle)));
        return main;
    }

    @Test
    public void bookmarksListShowsBookmarkedHadithsAndRefreshReloads() throws Exception {
        MainActivity main = openBookmarks();
        View row = list(main).getChildAt(0);
        assertEquals(main.getString(R.string.hadith_number) + "4", text(row, R.id.txtHadithNumber));
        assertEquals(FOURTH_HADITH, text(row, R.id.txtDetails));

        // Judging by the restore in the finally block, updateBookmark takes the flag first and the
        // detail id second, so this bookmarks detail 1; the refresh click below is what must bring
        // it into the list.
        inBackground(() -> {
            database().referenceDao().updateBookmark(1, 1);
            return null;
        });
        try {
            main.findViewById(R.id.txtRefresh).performClick();
            await(() -> list(main).getChildCount() == 2);
            // With details 1 and 4 both bookmarked, hadith 1 is expected in row 0, above hadith 4.
            assertEquals("نمونہ حدیث 1: Sample hadith 1", text(list(main).getChildAt(0), R.id.txtDetails));

            // With no bookmark left, refresh empties the list.
            inBackground(() -> {
                database().referenceDao().updateBookmark(0, 1);
                database().referenceDao().updateBookmark(0, 4);
                return null;
            });
            main.findViewById(R.id.txtRefresh).performClick();
            // Both the adapter count and the child count must reach zero, so views left on screen
            // after the reload would also fail the wait.
            await(() -> list(main).getAdapter().getItemCount() == 0 && list(main).getChildCount() == 0);
        } finally {
            // Restores the starting state, detail 1 unbookmarked and detail 4 bookmarked, even
            // when an assertion above failed, because openBookmarks expects it.
            inBackground(() -> {
                database().referenceDao().updateBookmark(0, 1);
                database().referenceDao().updateBookmark(1, 4);
                return null;
            });
        }
    }

    @Test
    public void aRecycledRowKeepsTheTitleOfTheDetailItShowsNow() throws Exception {
        List<Runnable> lookups = new ArrayList<>();
        // Every task sent to the IO scheduler is queued in lookups instead of run, so the test
        // decides in which order the adapter's chapter lookups complete.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(lookups::add));
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The click listener returns Unit.INSTANCE because it implements a Kotlin function
            // type from Java.
            DetailsAdapter adapter = new DetailsAdapter(app,
                    Arrays.asList(new Detail(1, 1, 0, "one"), new Detail(4, 2, 3, "four")), (detail, position) -> Unit.INSTANCE);
            // Binding one view holder first to position 0 and then to position 1 acts as a
            // recycled row and queues two lookups, index 0 for "one" and index 1 for "four".
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
            adapter.onBindViewHolder(row, 0);
            adapter.onBindViewHolder(row, 1);
            // The chapter lookup of the row's first detail finishes last.
            inBackground(() -> {
                // The lookup for the row's current detail runs first and the stale one last; the
                // title must still be chapter two, the chapter of the detail now shown.
                lookups.get(1).run();
                lookups.get(0).run();
                return null;
            });
            // Idling the main looper runs whatever the lookups posted there before the title is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(CHAPTER_TWO, text(row.itemView, R.id.txtTitle));
        } finally {
            // Puts the normal IO scheduler back so later tests are not left with the queuing one.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void bookmarkOpensItsTextChapterAndReferencesAndShares() throws Exception {
        MainActivity main = openBookmarks();
        list(main).getChildAt(0).performClick();
        // Builds the detail activity from the intent the row click recorded, since under
        // Robolectric a started activity is only recorded, not launched.
        BookmarkDetailActivity detail = Robolectric.buildActivity(BookmarkDetailActivity.class, nextStarted(main)).setup().get();
        // The toolbar title and the references load after setup, so the test waits for both before
        // reading the screen or sharing.
        await(() -> CHAPTER_TWO.equals(text(detail.findViewById(R.id.toolbar), R.id.toolbar_title))
                && "Reference 4".equals(text(detail.getWindow().getDecorView(), R.id.txtHadeesRef1)));
        View screen = detail.getWindow().getDecorView();
        assertEquals(FOURTH_HADITH, text(screen, R.id.txtDetails));
        assertEquals("Grade 4", text(screen, R.id.txtHadeesRef2));
        assertEquals("Book 2, hadith 4", text(screen, R.id.txtHadeesRef3));

        detail.findViewById(R.id.btnShare).performClick();
        // The shared text is the hadith, a blank line, the chapter title, then the reference,
        // grade and book lines each on its own line.
        assertEquals(FOURTH_HADITH + "\n\n" + CHAPTER_TWO + "\nReference 4\nGrade 4\nBook 2, hadith 4",
                chosen(nextStarted(detail)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareWaitsForTheChapterAndReferencesToLoad() throws Exception {
        MainActivity main = openBookmarks();
        list(main).getChildAt(0).performClick();
        Intent open = nextStarted(main);
        // A share tap made before the chapter and references arrive must start nothing, which a
        // null next started activity shows.
        assertNull(shadowOf(tapBeforeLoadsFinish(BookmarkDetailActivity.class, open, R.id.btnShare)).getNextStartedActivity());
    }
}
