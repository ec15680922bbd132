/*
 * Tests reading a chapter: the hadith list under a chapter, numbered on from earlier chapters, the
 * detail pager and its tabs, the bookmark checkbox, and the share and report buttons. In the test
 * data the three chapters hold 3, 2 and 2 hadiths. openHadith(main, chapter, row) is used with a
 * chapter row and a hadith row and yields the DetailActivity that opens, which the pager tests
 * then read page by page.
 */
package com.evlador.muwattaimammalikurdu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evlador.muwattaimammalikurdu.fontsettings.ChapterListFragment;
import com.evlador.muwattaimammalikurdu.ui.activitys.DetailActivity;
import com.evlador.muwattaimammalikurdu.ui.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest extends AppTestSupport {

    /**
     * The message is the hadith, a blank line, the chapter title, then the reference, grade and
     * book lines; share and report must both send exactly this for the first hadith.
     */
    private static final String FIRST_HADITH_MESSAGE = "نمونہ حدیث 1: Sample hadith 1\n\nپہلا باب: Chapter One\nReference 1\nGrade 1\nBook 1, hadith 1";

    private static ViewPager pager(DetailActivity detail) {
        return detail.findViewById(R.id.viewPager);
    }

    /** The page the pager shows, once its fragment has a view. */
    private static View currentPage(DetailActivity detail) throws Exception {
        ViewPager pager = pager(detail);
        await(() -> pager.getAdapter().getCount() > 0);
        // For a fragment pager adapter, instantiateItem returns the existing fragment or adds one
        // in a pending transaction, and finishUpdate commits that transaction.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        pager.getAdapter().finishUpdate(pager);
        await(() -> page.getView() != null);
        return page.getView();
    }

    @Test
    public void chapterRowsAreNumberedOnFromEarlierChaptersAndBackReturns() throws Exception {
        MainActivity main = startMain();
        // Child 2 is the third chapter, which holds two hadiths.
        list(main).getChildAt(2).performClick();
        await(() -> list(main).getChildCount() == 2);
        String number = main.getString(R.string.hadith_number);
        String count = main.getString(R.string.hadith_count);
        // The third chapter follows 3 + 2 hadiths.
        assertEquals(number + "1", text(list(main).getChildAt(0), R.id.txtTitle));
        // Titles restart at 1 inside the chapter, while the running count continues: 3 + 2 earlier
        // hadiths make its first row 6 and its second 7.
        assertEquals("(" + count + "6)", text(list(main).getChildAt(0), R.id.txtTotalHadithIndex));
        assertEquals("(" + count + "7)", text(list(main).getChildAt(1), R.id.txtTotalHadithIndex));

        // Going back from the hadith list must restore the three-row chapter list.
        main.getOnBackPressedDispatcher().onBackPressed();
        await(() -> list(main).getChildCount() == 3);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ChapterListFragment);
    }

    @Test
    public void pagerOpensAtTappedHadithWithDecryptedTextAndTabs() throws Exception {
        DetailActivity detail = openHadith(startMain(), 2, 1);
        assertEquals("تیسرا باب: Chapter Three", text(detail.findViewById(R.id.toolbar), R.id.txtHeading));
        // Row 1 was tapped, so the pager starts on item 1, which is hadith 7 of the third chapter.
        assertEquals(1, pager(detail).getCurrentItem());
        View page = currentPage(detail);
        assertEquals("نمونہ حدیث 7: Sample hadith 7", text(page, R.id.txtHeading));
        assertEquals("Reference 7", text(page, R.id.txtHadeesRef1));
        assertEquals("Grade 7", text(page, R.id.txtHadeesRef2));
        assertEquals("Book 3, hadith 7", text(page, R.id.txtHadeesRef3));

        RecyclerView tabs = detail.findViewById(R.id.recyclerTabLayout);
        await(() -> tabs.getChildCount() == 2);
        // Tab labels use the running numbers 6 and 7, not positions within the chapter.
        assertEquals("حدیث نمبر 6", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("حدیث نمبر 7", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The tab click is checked right away, so it must move the pager without waiting.
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager(detail).getCurrentItem());
        assertEquals("نمونہ حدیث 6: Sample hadith 6", text(currentPage(detail), R.id.txtHeading));
    }

    /**
     * Reads chapter 2's details from the database and returns the stored flag of one id; get()
     * throws when the id is absent, which fails the test.
     */
    private static int storedBookmark(int detailId) throws Exception {
        return inBackground(() -> database().referenceDao().getDetails(2)).stream()
                .filter(d -> d.getId() == detailId).findFirst().get().getBookmark();
    }

    @Test
    public void bookmarkBoxStoresStateAndFollowsPaging() throws Exception {
        // The second chapter holds hadith 4 (details id 4, bookmarked) and hadith 5 (id 5).
        DetailActivity detail = openHadith(startMain(), 1, 0);
        CheckBox bookmark = detail.findViewById(R.id.cbBookmark);
        // Hadith 4 opens checked because it is bookmarked, and moving to item 1, hadith 5, must
        // uncheck the box.
        assertTrue(bookmark.isChecked());
        pager(detail).setCurrentItem(1);
        assertFalse(bookmark.isChecked());

        bookmark.performClick();
        // The write finishes off the main thread, so the stored flag is polled rather than read
        // once.
        await(() -> storedBookmark(5) == 1);
        bookmark.performClick();
        await(() -> storedBookmark(5) == 0);
        pager(detail).setCurrentItem(0);
        // Back on page 0 the box shows hadith 4's own flag again, unchanged by toggling hadith 5.
        assertTrue(bookmark.isChecked());
    }

    @Test
    public void buttonsWaitForTheHadithsToLoad() throws Exception {
        MainActivity main = startMain();
        list(main).getChildAt(0).performClick();
        // Runs the pending fragment change from the chapter click so the hadith list can fill.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> list(main).getChildCount() > 0);
        list(main).getChildAt(0).performClick();
        Intent open = nextStarted(main);
        // Share, report and the bookmark box are all tapped before the hadiths load, and none of
        // them may start an activity.
        DetailActivity detail = tapBeforeLoadsFinish(DetailActivity.class, open, R.id.btnShare, R.id.btnReportIssue, R.id.cbBookmark);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void shareSendsTextChapterAndReferences() throws Exception {
        DetailActivity detail = openHadith(startMain(), 0, 0);
        detail.findViewById(R.id.btnShare).performClick();
        Intent share = chosen(nextStarted(detail));
        assertEquals("text/plain", share.getType());
        assertEquals(FIRST_HADITH_MESSAGE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reportMailsTheSameTextToReportAddress() throws Exception {
        DetailActivity detail = openHadith(startMain(), 0, 0);
        detail.findViewById(R.id.btnReportIssue).performClick();
        Intent mail = nextStarted(detail);
        assertEquals("message/rfc822", mail.getType());
        // EXTRA_EMAIL must hold only the report address from resources.
        assertArrayEquals(new String[]{detail.getString(R.string.report_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(FIRST_HADITH_MESSAGE, mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reportWithoutMailAppShowsToast() throws Exception {
        DetailActivity detail = openHadith(startMain(), 0, 0);
        // As on any phone, the system's chooser is there; only the mail app is not.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName chooser = new ComponentName("org.example.system", "org.example.system.Chooser");
        packages.addActivityIfNotPresent(chooser);
        IntentFilter choosing = new IntentFilter(Intent.ACTION_CHOOSER);
        choosing.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(chooser, choosing);
        // With activity checking on, only the chooser has a matching filter, so the test expects
        // the toast even though a chooser intent on its own would resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        detail.findViewById(R.id.btnReportIssue).performClick();
        assertEquals(detail.getString(R.string.no_email_client), ShadowToast.getTextOfLatestToast());
    }
}
