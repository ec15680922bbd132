/*
 * Tests the settings screen reached from the drawer: its controls must write SettingsPrefs and
 * update their labels, saved values must show when it opens, and the reading and bookmark screens
 * must apply the saved size, alignment and line spacing. prefs() builds a new SettingsPrefs over
 * the application on each call, so each assertion reads what is stored at that moment.
 * assertStyled checks a text view's horizontal gravity, its pixel size against the given sp size
 * converted with the display metrics, and its line spacing multiplier.
 */
package com.evlador.muwattaimammalikurdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evlador.muwattaimammalikurdu.prefs.SettingsPrefs;
import com.evlador.muwattaimammalikurdu.ui.activitys.BookmarkDetailActivity;
import com.evlador.muwattaimammalikurdu.ui.activitys.DetailActivity;
import com.evlador.muwattaimammalikurdu.ui.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    private static SettingsPrefs prefs() {
        return new SettingsPrefs(RuntimeEnvironment.getApplication());
    }

    private static View openSettings(MainActivity main) {
        selectDrawerItem(main, R.id.nav_iz);
        return main.findViewById(R.id.content_frame);
    }

    private static void assertStyled(TextView text, int gravity, float sp, float spacing) {
        // The relative mask drops the vertical bits but keeps START and END apart from LEFT and
        // RIGHT.
        assertEquals(gravity, text.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        // The sp value is converted to pixels the same way the framework does; 0.01 px of
        // tolerance absorbs float rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, text.getResources().getDisplayMetrics()),
                text.getTextSize(), 0.01f);
        assertEquals(spacing, text.getLineSpacingMultiplier(), 0.0001f);
    }

    @Test
    public void settingsAreSavedAndAppliedOnTheReadingScreens() throws Exception {
        MainActivity main = startMain();
        View settings = openSettings(main);
        settings.findViewById(R.id.tbNotification).performClick();
        SeekBar size = settings.findViewById(R.id.sbFontSize);
        // Progress 6 is shown as font size 26 and stored as 6 under getThemeMode.
        size.setProgress(6);
        // The stop-tracking callback is called by hand because setting progress from code never
        // fires it; the label and the stored value are checked after it.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals("Font size: 26", text(settings, R.id.txtFontSize));
        settings.findViewById(R.id.rbThird).performClick();
        settings.findViewById(R.id.rbCenterAlign).performClick();
        settings.findViewById(R.id.btnLineSpacingWide).performClick();
        // One wide step from 1.0 gives 1.1.
        assertEquals("1.1", text(settings, R.id.txtLineSpacing));

        // The codes are rbThird as text size 3, rbCenterAlign as page size 2 and the toggle as
        // night mode on, each read back from storage.
        assertTrue(prefs().isNightMode());
        assertEquals(6, prefs().getThemeMode());
        assertEquals(3, prefs().getTextSize());
        assertEquals(2, prefs().getPageSize());
        assertEquals(1.1f, prefs().getFontScale(), 0.0001f);

        selectDrawerItem(main, R.id.nav_iw);
        await(() -> list(main).getChildCount() == 3);
        DetailActivity detail = openHadith(main, 0, 0);
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // As on the reading screen, the first page's fragment is forced into existence and
        // committed before its view is awaited.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        pager.getAdapter().finishUpdate(pager);
        await(() -> page.getView() != null);
        assertStyled(page.getView().findViewById(R.id.txtHeading), Gravity.CENTER_HORIZONTAL, 26, 1.1f);

        selectDrawerItem(main, R.id.nav_book);
        await(() -> list(main).getChildCount() == 1);
        list(main).getChildAt(0).performClick();
        BookmarkDetailActivity bookmark = Robolectric.buildActivity(BookmarkDetailActivity.class, nextStarted(main)).setup().get();
        // No wait comes before this check, so the bookmark screen must have its style applied by
        // the end of setup.
        assertStyled(bookmark.findViewById(R.id.txtDetails), Gravity.CENTER_HORIZONTAL, 26, 1.1f);
    }

    @Test
    public void lineSpacingStepsByTenthsBetweenOneAndTwo() throws Exception {
        View settings = openSettings(startMain());
        View narrow = settings.findViewById(R.id.btnLineSpacingNarrow);
        View wide = settings.findViewById(R.id.btnLineSpacingWide);
        narrow.performClick();
        assertEquals(1.0f, prefs().getFontScale(), 0f);
        // Twelve clicks are more than the ten tenths from 1.0 to 2.0, so the last two prove the
        // value stops at 2.0; the narrow loop below proves the same at 1.0.
        for (int step = 0; step < 12; step++) {
            wide.performClick();
        }
        assertEquals("2.0", text(settings, R.id.txtLineSpacing));
        assertEquals(2.0f, prefs().getFontScale(), 0f);
        for (int step = 0; step < 12; step++) {
            narrow.performClick();
        }
        assertEquals("1.0", text(settings, R.id.txtLineSpacing));
        assertEquals(1.0f, prefs().getFontScale(), 0f);
    }

    @Test
    public void savedStyleAndAlignmentCodesAreShownAndRewritten() throws Exception {
        // Both codes are saved before the screen opens, so it has to read them while building its
        // controls.
        prefs().setTextSize(2);
        prefs().setPageSize(1);
        View settings = openSettings(startMain());
        assertTrue(((RadioButton) settings.findViewById(R.id.rbSecond)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.rbLeftAlign)).isChecked());
        TextView sample = settings.findViewById(R.id.txtFontText);
        // Saved code 1 checks rbLeftAlign and gives the sample END gravity, while code 3 from
        // rbRightAlign gives START.
        assertEquals(Gravity.END, sample.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);

        settings.findViewById(R.id.rbFirst).performClick();
        settings.findViewById(R.id.rbRightAlign).performClick();
        assertEquals(1, prefs().getTextSize());
        assertEquals(3, prefs().getPageSize());
        assertEquals(Gravity.START, sample.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        // rbSecond loses its check when rbFirst is clicked, as one group allows only one checked
        // button.
        assertFalse(((RadioButton) settings.findViewById(R.id.rbSecond)).isChecked());
    }
}
