/*
 * Gives Robolectric tests shared steps for driving the app: launching MainActivity from the
 * package's launcher intent, polling until asynchronous loads show up, clicking drawer items and
 * rows, and reading the intents that clicks start. await keeps advancing the main looper in small
 * steps, so results posted to the main thread are delivered while the condition is checked again.
 * tapBeforeLoadsFinish instead swaps the IO scheduler, so background loads never run.
 */
package com.evlador.muwattaimammalikurdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlador.muwattaimammalikurdu.database.AppDatabase;
import com.evlador.muwattaimammalikurdu.database.DatabaseProvider;
import com.evlador.muwattaimammalikurdu.ui.activitys.DetailActivity;
import com.evlador.muwattaimammalikurdu.ui.activitys.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: starting the app as Android does, waiting for its background loads, tapping. */
public abstract class AppTestSupport {

    protected interface Condition {
        boolean holds() throws Exception;
    }

    protected static void await(Condition condition) throws Exception {
        // Wall-clock limit of 10 seconds; past that, the wait fails with an AssertionError instead
        // of hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each pass lets the main looper run 20 ms of posted work, such as
            // observeOn(mainThread) deliveries, then sleeps 5 ms so the IO threads get time to
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** Room refuses the main thread, which is the test's thread here. */
    protected static <T> T inBackground(Callable<T> work) throws Exception {
        // get blocks the test until the work finishes and rethrows any failure wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    protected static AppDatabase database() {
        return DatabaseProvider.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
    }

    protected static MainActivity startMain() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evlador.muwattaimammalikurdu");
        assertNotNull(launcher);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        RecyclerView chapters = main.findViewById(R.id.listview);
        // Returns only once exactly three chapter rows are laid out; otherwise await times out.
        await(() -> chapters.getChildCount() == 3);
        return main;
    }

    protected static void selectDrawerItem(Activity main, int itemId) {
        NavigationView navigation = main.findViewById(R.id.navigationView);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.listview);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        // Takes the next recorded startActivity intent off Robolectric's queue, so a second call
        // returns the one after it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Starts an activity whose background loads never finish, and taps the given views. */
    protected static <A extends Activity> A tapBeforeLoadsFinish(Class<A> type, Intent open, int... views) {
        // A TestScheduler runs work only when its clock is advanced, and nothing here advances it.
        // Every subscribeOn(io) load started during setup therefore stays pending.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler());
        try {
            A activity = Robolectric.buildActivity(type, open).setup().get();
            for (int id : views) {
                activity.findViewById(id).performClick();
            }
            return activity;
        } finally {
            // Restores the default schedulers even if setup or a click throws, so later tests load
            // normally.
            RxJavaPlugins.reset();
        }
    }

    /** What a share chooser offers. */
    protected static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Taps a chapter, then one of its hadith rows, and opens the pager that the tap starts. */
    protected static DetailActivity openHadith(MainActivity main, int chapterRow, int hadithRow) throws Exception {
        list(main).getChildAt(chapterRow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the adapter count and the laid-out children are checked, because getChildAt needs
        // the row to exist as a view, not just in the adapter.
        await(() -> list(main).getAdapter().getItemCount() > hadithRow && list(main).getChildCount() > hadithRow);
        list(main).getChildAt(hadithRow).performClick();
        // The click only records the intent; the DetailActivity is built here from that intent.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, nextStarted(main)).setup().get();
        await(() -> detail.findViewById(R.id.viewPager) != null
                && ((androidx.viewpager.widget.ViewPager) detail.findViewById(R.id.viewPager)).getAdapter() != null);
        return detail;
    }
}
