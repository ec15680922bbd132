package com.evlador.muwattaimammalikurdu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.evlador.muwattaimammalikurdu.ui.activitys.BookmarkDetailActivity;
import com.evlador.muwattaimammalikurdu.ui.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest extends AppTestSupport {

    private static final String CHAPTER_TWO = "دوسرا باب: Chapter Two";
    private static final String FOURTH_HADITH = "نمونہ حدیث 4: Sample hadith 4";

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

        inBackground(() -> {
            database().referenceDao().updateBookmark(1, 1);
            return null;
        });
        try {
            main.findViewById(R.id.txtRefresh).performClick();
            await(() -> list(main).getChildCount() == 2);
            assertEquals("نمونہ حدیث 1: Sample hadith 1", text(list(main).getChildAt(0), R.id.txtDetails));
        } finally {
            inBackground(() -> {
                database().referenceDao().updateBookmark(0, 1);
                return null;
            });
        }
    }

    @Test
    public void bookmarkOpensItsTextChapterAndReferencesAndShares() throws Exception {
        MainActivity main = openBookmarks();
        list(main).getChildAt(0).performClick();
        BookmarkDetailActivity detail = Robolectric.buildActivity(BookmarkDetailActivity.class, nextStarted(main)).setup().get();
        await(() -> CHAPTER_TWO.equals(text(detail.findViewById(R.id.toolbar), R.id.toolbar_title))
                && "Reference 4".equals(text(detail.getWindow().getDecorView(), R.id.txtHadeesRef1)));
        View screen = detail.getWindow().getDecorView();
        assertEquals(FOURTH_HADITH, text(screen, R.id.txtDetails));
        assertEquals("Grade 4", text(screen, R.id.txtHadeesRef2));
        assertEquals("Book 2, hadith 4", text(screen, R.id.txtHadeesRef3));

        detail.findViewById(R.id.btnShare).performClick();
        assertEquals(FOURTH_HADITH + "\n\n" + CHAPTER_TWO + "\nReference 4\nGrade 4\nBook 2, hadith 4",
                chosen(nextStarted(detail)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
