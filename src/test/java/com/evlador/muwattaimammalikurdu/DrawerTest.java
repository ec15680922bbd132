/*
 * Tests each item of the main screen's navigation drawer: the screens it puts into content_frame,
 * the intents it starts, the dialogs it shows and the close item. Each test reads the last
 * recorded intent with nextStarted, and unwraps chooser intents with chosen. onlyBrowserInstalled
 * narrows the package manager so that only a browser resolves, which makes the rate, more-apps and
 * website items take the paths used when no store app is present.
 */
package com.evlador.muwattaimammalikurdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evlador.muwattaimammalikurdu.ui.activitys.MainActivity;
import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.ui.LibsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTestSupport {

    /**
     * The fragment container that drawer items fill, searched instead of the whole activity so ids
     * are read from the shown screen.
     */
    private static View content(MainActivity main) {
        return main.findViewById(R.id.content_frame);
    }

    /** A phone with a browser and nothing else: no store app, no Chrome, no mail app. */
    private static void onlyBrowserInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // The package and class names only need to match each other; the component exists solely
        // so that view intents resolve to something.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        // Implicit activity intents are resolved with the default category added, so the filter
        // needs CATEGORY_DEFAULT as well as the view action and both web schemes.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, filter);
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException instead of being recorded, so the app's fallback code runs.
        shadowOf(app).checkActivities(true);
    }

    @Test
    public void introductionShowsHeadingAndText() throws Exception {
        MainActivity main = startMain();
        selectDrawerItem(main, R.id.nav_iu);
        assertEquals(main.getString(R.string.introduction), text(content(main), R.id.txtHeading));
        assertEquals(main.getString(R.string.introduction_text), text(content(main), R.id.txtDetails));
    }

    @Test
    public void aboutShowsAppNameCopyrightAndWebsite() throws Exception {
        MainActivity main = startMain();
        selectDrawerItem(main, R.id.nav_h);
        assertEquals(main.getString(R.string.app_name), text(content(main), R.id.txtAppName));
        assertEquals(main.getString(R.string.copyrights), text(content(main), R.id.txtCopyrights));
        assertEquals(main.getString(R.string.website), text(content(main), R.id.txtWebsite));
        assertEquals(View.VISIBLE, content(main).findViewById(R.id.imgIcon).getVisibility());
    }

    @Test
    public void shareAppOffersStoreLink() throws Exception {
        MainActivity main = startMain();
        selectDrawerItem(main, R.id.nav_t);
        Intent share = chosen(nextStarted(main));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.evlador.muwattaimammalikurdu",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensStorePageWhereNoStoreApp() throws Exception {
        MainActivity main = startMain();
        // The package manager is narrowed after start, so only the rate tap runs under the strict
        // resolution check.
        onlyBrowserInstalled();
        selectDrawerItem(main, R.id.nav_r);
        assertEquals("https://play.google.com/store/apps/details?id=com.evlador.muwattaimammalikurdu",
                nextStarted(main).getDataString());
    }

    @Test
    public void moreAppsSearchesThePublisher() throws Exception {
        MainActivity main = startMain();
        selectDrawerItem(main, R.id.nav_a);
        Intent search = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // The first tap runs without activity checking, so the market-scheme intent is recorded as
        // is; after onlyBrowserInstalled the market scheme no longer resolves, and the same item
        // must fall back to the https search page.
        assertEquals("market://search?q=pub:Example Publisher", search.getDataString());

        onlyBrowserInstalled();
        selectDrawerItem(main, R.id.nav_a);
        assertEquals("https://play.google.com/store/search?q=pub:Example Publisher", nextStarted(main).getDataString());
    }

    @Test
    public void websiteOpensInAnyBrowserWhereChromeIsAbsent() throws Exception {
        MainActivity main = startMain();
        onlyBrowserInstalled();
        selectDrawerItem(main, R.id.nav_ol);
        Intent open = nextStarted(main);
        assertEquals("http://publisher.example/", open.getDataString());
        // A null package means the intent is not tied to one browser app, so any installed browser
        // can take it.
        assertNull(open.getPackage());
    }

    @Test
    public void donateDialogButtonsDismiss() throws Exception {
        MainActivity main = startMain();
        // The dialog is reopened on each pass, so each of the two buttons is shown to dismiss it
        // on its own.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            selectDrawerItem(main, R.id.nav_d);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The positive button carries the "Cancel" label and the negative one "Remove Ads";
            // both are expected to dismiss.
            assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertEquals("Remove Ads", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            dialog.getButton(button).performClick();
            // Idling the main looper runs anything the click posted before isShowing is checked.
            shadowOf(main.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void disclaimerDialogShowsText() throws Exception {
        MainActivity main = startMain();
        selectDrawerItem(main, R.id.nav_off);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.disclaimerText),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Ok", ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void librariesOpenAboutLibrariesScreen() throws Exception {
        MainActivity main = startMain();
        selectDrawerItem(main, R.id.nav_milbraries);
        Intent libraries = nextStarted(main);
        assertEquals(LibsActivity.class.getName(), libraries.getComponent().getClassName());
        assertEquals("Open Source", libraries.getStringExtra(Libs.BUNDLE_TITLE));
    }

    @Test
    public void closeItemClosesDrawer() throws Exception {
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // Passing false opens the drawer without animation, so it is open at once for the
        // assertion.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        selectDrawerItem(main, R.id.nav_hi);
        // The slide runs as the drawer is drawn: each wait step stands for a frame.
        await(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
    }
}
