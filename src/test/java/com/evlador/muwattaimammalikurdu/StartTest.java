/*
 * Tests app start and the daily reminder. Starting the app must show the chapter list, create the
 * database file and schedule a repeating alarm at 18:13. The chapter list must show titles and
 * counts and reload on refresh, and the alarm's receiver must post a notification whose tap passes
 * through RepeatingActivity to MainActivity. The first test changes the default time zone;
 * restoreZone puts the captured zone back after every test.
 */
package com.evlador.muwattaimammalikurdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.appcompat.widget.Toolbar;

import com.evlador.muwattaimammalikurdu.fontsettings.ChapterListFragment;
import com.evlador.muwattaimammalikurdu.ui.activitys.MainActivity;
import com.evlador.muwattaimammalikurdu.ui.activitys.NotificationReciever;
import com.evlador.muwattaimammalikurdu.ui.activitys.RepeatingActivity;
import com.ldoublem.loadingviewlib.view.LVCircularRing;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    /**
     * JUnit builds a new instance for each test, so this holds the zone as it was before that test
     * changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The README's start command runs this test: the launcher intent opens MainActivity through App. */
    @Test
    public void startOpensChapterListAndSetsDailyAlarm() throws Exception {
        // A zone whose clock reads 20:xx, past today's 18:13.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset moves the local clock to 20:xx and stays between -12 and +11: at 05:00 UTC,
        // floorMod(20 - 5 + 12, 24) - 12 = -9, giving GMT-9 and 20:00 local.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", Math.floorMod(20 - utcHour + 12, 24) - 12)));
        MainActivity main = startMain();
        assertNotNull(((Toolbar) main.findViewById(R.id.toolbar)).getNavigationIcon());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ChapterListFragment);
        assertTrue(main.getDatabasePath("muwatta_imam_malik_urdu.db").exists());
        // In tests the ad view is expected to show the text "Ad".
        assertEquals("Ad", text(main.findViewById(R.id.content_frame), R.id.adView));

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(13, at.get(Calendar.MINUTE));
        // Local time is already past 18:13, so the trigger must fall on the next day, later than
        // now.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(NotificationReciever.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void chapterListShowsDecryptedTitlesAndCountsAndRefreshReloads() throws Exception {
        MainActivity main = startMain();
        String[] titles = {"پہلا باب: Chapter One", "دوسرا باب: Chapter Two", "تیسرا باب: Chapter Three"};
        int[] counts = {3, 2, 2};
        String countPrefix = main.getString(R.string.chapter_hadith_count);
        for (int row = 0; row < 3; row++) {
            assertEquals(titles[row], text(list(main).getChildAt(row), R.id.txtTitle));
            assertEquals("(" + countPrefix + counts[row] + ")", text(list(main).getChildAt(row), R.id.txtTotalHadithIndex));
        }
        assertNotNull(main.<LVCircularRing>findViewById(R.id.lvRingp));

        // Chapter 1's stored name is read first so the finally block can put it back.
        String stored = inBackground(() -> {
            try (Cursor c = database().query("SELECT name FROM chapters WHERE id = ?", new Object[]{1})) {
                c.moveToFirst();
                return c.getString(0);
            }
        });
        // Copies chapter 2's name into chapter 1; row 0 can only read the chapter-two title if the
        // refresh queries the database again.
        execute("UPDATE chapters SET name = (SELECT name FROM chapters WHERE id = ?) WHERE id = ?", 2, 1);
        try {
            main.findViewById(R.id.imgRefresh).performClick();
            await(() -> titles[1].equals(text(list(main).getChildAt(0), R.id.txtTitle)));
        } finally {
            execute("UPDATE chapters SET name = ? WHERE id = ?", stored, 1);
        }
    }

    /**
     * Runs raw SQL on the writable database through the same background helper that the other
     * database calls use.
     */
    private static void execute(String sql, Object... args) throws Exception {
        inBackground(() -> {
            database().getOpenHelper().getWritableDatabase().execSQL(sql, args);
            return null;
        });
    }

    @Test
    public void dailyNotificationOpensRepeatingActivityWhichOpensMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // onReceive is called directly, as the alarm's broadcast would call it.
        new NotificationReciever().onReceive(app, new Intent(app, NotificationReciever.class));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(200);
        // On API 26 and later a notification posts only to a channel that exists, so the channel
        // it names must be registered.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(RepeatingActivity.class.getName(), tap.getComponent().getClassName());

        RepeatingActivity repeating = Robolectric.buildActivity(RepeatingActivity.class, tap).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(repeating).getComponent().getClassName());
        // RepeatingActivity must start MainActivity and finish itself.
        assertTrue(repeating.isFinishing());
    }
}
