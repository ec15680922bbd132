/*
 * Hosts every screen of the app as a fragment swapped into the content_frame container, with a
 * navigation drawer that routes menu choices either to those screens or to actions that leave the
 * app. onCreate sets up crash reporting first and then inflates the layout. It installs the
 * toolbar as the action bar before building the drawer, because the drawer toggle attaches to that
 * toolbar. It then shows the chapter list as the first screen and arms a daily alarm, which
 * broadcasts to NotificationReciever. Store, share and website actions use implicit intents, and
 * some of them fall back to a web URL when nothing handles the first one.
 */
package com.evlador.muwattaimammalikurdu.ui.activitys

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.crashlytics.android.Crashlytics
import com.evlador.muwattaimammalikurdu.R
import com.evlador.muwattaimammalikurdu.database.DatabaseProvider
import com.evlador.muwattaimammalikurdu.fontsettings.AboutFragment
import com.evlador.muwattaimammalikurdu.fontsettings.BookmarksFragment
import com.evlador.muwattaimammalikurdu.fontsettings.ChapterListFragment
import com.evlador.muwattaimammalikurdu.fontsettings.FontSettingsFragment
import com.evlador.muwattaimammalikurdu.fontsettings.HeaderFragment
import com.google.android.material.navigation.NavigationView
import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.LibsBuilder
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_main.*
import java.util.Calendar

/**
 * Views such as drawerLayout, toolbar and navigationView come from synthetic properties of
 * activity_main, so any method using them must run after setContentView in onCreate.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Each menu branch closes the drawers first, so the new screen or dialog is not hidden behind
     * the open drawer.
     */
    fun setupNavigationDrawer() {

        navigationView.setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {

                when (item.itemId) {
                    R.id.nav_iu -> {
                        drawerLayout!!.closeDrawers()
                        showIntroduction()

                    }

                    R.id.nav_iw -> {
                        drawerLayout!!.closeDrawers()
                        showChapterList()
                    }
                    R.id.nav_iz -> {
                        drawerLayout!!.closeDrawers()
                        showFontSettings()
                    }

                    R.id.nav_book -> {
                        drawerLayout!!.closeDrawers()
                        showBookFragment()
                    }
                    R.id.nav_h -> {
                        drawerLayout!!.closeDrawers()
                        showAbout()
                    }
                    R.id.nav_hi -> {
                        drawerLayout!!.closeDrawers()

                    }
                    R.id.nav_t -> {
                        drawerLayout!!.closeDrawers()
                        shareApp()
                    }
                    R.id.nav_r -> {
                        drawerLayout!!.closeDrawers()

                        rateApp()
                    }
                    R.id.nav_a -> {
                        drawerLayout!!.closeDrawers()
                        openPublisherSearch()
                    }
                    R.id.nav_d -> {
                        drawerLayout!!.closeDrawers()
                        showDonateDialog()
                    }
                    R.id.nav_off -> {
                        drawerLayout!!.closeDrawers()
                        showDisclaimerDialog()
                    }
                    R.id.nav_ol -> {
                        drawerLayout!!.closeDrawers()

                        openChromeWebsite()
                    }
                    R.id.nav_milbraries -> {
                        drawerLayout!!.closeDrawers()
                        showAboutLibraries()
                    }
                }

                // Returning true for every id, including ids with no branch, marks the item as
                // handled so the drawer shows it as selected.
                return true
            }
        })
        //drawer layout instance to toggle the menu icon to open
        // drawer and back button to close drawer

        val actionBarDrawerToggle = object : ActionBarDrawerToggle(this@MainActivity, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            // Both overrides only delegate to the base toggle, which animates the toolbar icon
            // between its open and closed states.
            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
            }

            override fun onDrawerOpened(drawerView: View) {

                super.onDrawerOpened(drawerView)
            }
        }

        //pass the open and close drawer to the instance  toggle

        drawerLayout!!.addDrawerListener(actionBarDrawerToggle)

        //to make the Navigation drawer icon always appear on the action bar
        actionBarDrawerToggle.syncState()

    }

    /**
     * Opens a separate activity from the aboutlibraries library that lists the libraries it
     * detects in the app, with their licences and versions.
     */
    private fun showAboutLibraries() {

        LibsBuilder()
                .withAutoDetect(true)
                .withLicenseShown(true)
                .withVersionShown(true)
                .withActivityTitle("Open Source")
                .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                .start(this)

    }

    private fun initCrashReporting() {
        // onCreate calls this before anything else, so the crash reporter is registered for the
        // rest of startup.
        Fabric.with(this, Crashlytics())
    }

    private fun rateApp() {

        val packageName = packageName
        try {
            // The market scheme opens the Play Store app. Where no app handles it, startActivity
            // throws ActivityNotFoundException and the https page is opened instead. If that also
            // has no handler, the second call throws out of the method.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (anfe: android.content.ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        initCrashReporting()

        setContentView(R.layout.activity_main)

        var progressBar: ProgressBar
        progressBar = ProgressBar(this)

        // This must come before setupNavigationDrawer, because the drawer toggle is built on the
        // toolbar.
        setSupportActionBar(toolbar)
        setupNavigationDrawer()
        // The chapter list is the starting screen. Because this runs on every onCreate, it also
        // replaces any fragment restored after a configuration change.
        showChapterList()
        // Runs on each launch, but the alarm uses an equal PendingIntent every time, so it
        // replaces the earlier alarm instead of adding another one.
        scheduleDailyNotification()

        var dp = DatabaseProvider.getInstance(applicationContext)

    }


    /**
     * Arms a daily RTC_WAKEUP alarm that wakes the device and broadcasts to NotificationReciever.
     */
    private fun scheduleDailyNotification() {

        // Calendar starts at the current date and time and only hour, minute and second are
        // overwritten, so the trigger is today at 18:13:00. If that moment has already passed,
        // it moves to tomorrow, so the first broadcast is not delivered at once on each start.
        val calendar = Calendar.getInstance()

        calendar.set(Calendar.HOUR_OF_DAY, 18)

        calendar.set(Calendar.MINUTE, 13)

        calendar.set(Calendar.SECOND, 0)

        // For example, started at 19:00, today's 18:13:00 is already past, so one day is added and
        // the first alarm is at 18:13 tomorrow. Started at 10:00, it stays today.
        if (calendar.timeInMillis <= System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_YEAR, 1)

        val intent1 = Intent(applicationContext, NotificationReciever::class.java)

        // Request code 200 with the same explicit intent gives an equal PendingIntent on each
        // call, and FLAG_UPDATE_CURRENT updates that one in place. FLAG_IMMUTABLE stops the sender
        // from changing the intent's contents.
        val pendingIntent = PendingIntent.getBroadcast(
                applicationContext, 200, intent1,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val am = getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Since API 19, setRepeating is inexact, so delivery can drift from 18:13 while the period
        // stays one day.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, AlarmManager.INTERVAL_DAY

                , pendingIntent)

    }


    /**
     * Puts AboutFragment into content_frame through two transactions on the same instance, which
     * run in commit order. The first adds it under a tag, and the second replaces the container's
     * content with it.
     */
    private fun showAbout() {
        val fragment = AboutFragment.Companion.newInstance()

        var trans = supportFragmentManager.beginTransaction()

        trans.add(R.id.content_frame, fragment, "HadithFragment")
        trans.commit()


        val trans2 = supportFragmentManager.beginTransaction()

        trans2.replace(R.id.content_frame, fragment)

        trans2.commit()
    }

    /**
     * replace removes whatever fragment sits in content_frame. No back stack entry is added, so
     * Back leaves the activity instead of returning to the previous screen. The other show methods
     * work the same way.
     */
    private fun showBookFragment() {

        val fragment = BookmarksFragment()

        val trans = supportFragmentManager.beginTransaction()

        trans.replace(R.id.content_frame, fragment)

        trans.commit()
    }

    /**
     * A stateless singleton, so one instance serves every disclaimer dialog.
     */
    object DisclaimerOkListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Nothing to do; the dialog dismisses itself.
        }
    }

    /**
     * Shows a modal dialog with the disclaimer string resource and a single Ok button.
     */
    private fun showDisclaimerDialog() {

        var alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle("Disclaimer")
        alertDialog.setMessage(getString(R.string.disclaimerText))
        alertDialog.setPositiveButton("Ok", DisclaimerOkListener)
        val dialog = alertDialog.create()
        dialog.show()
    }

    private fun showIntroduction() {
        val fragment = HeaderFragment()

        val trans = supportFragmentManager.beginTransaction()

        trans.replace(R.id.content_frame, fragment)

        trans.commit()

    }

    /**
     * Shares the Play Store link as plain text. createChooser makes the system show a picker,
     * titled with the choose_one string, every time.
     */
    private fun shareApp() {

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")

        startActivity(Intent.createChooser(intent, getString(R.string.choose_one)))
    }

    private fun openChromeWebsite() {
        val i = Intent(Intent.ACTION_VIEW, Uri.parse("http://publisher.example/"))
        // NEW_TASK opens the page in the browser's own task rather than on top of this activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Pinning the package means resolution fails with ActivityNotFoundException when that
        // browser is absent, and the catch below then reuses the same intent unpinned.
        i.setPackage("com.android.chrome")
        try {
            startActivity(i)
        } catch (ex: ActivityNotFoundException) {
            // Chrome browser presumably not installed so allow user to choose instead
            i.setPackage(null)
            // An unpinned VIEW intent goes to any installed browser. If none exists, this second
            // call throws out of the method.
            startActivity(i)
        }


    }

    /**
     * Shown at startup and from the drawer.
     */
    private fun showChapterList() {
        val fragment = ChapterListFragment()

        val trans = supportFragmentManager.beginTransaction()

        trans.replace(R.id.content_frame, fragment)

        trans.commit()

    }

    private fun openPublisherSearch() {

        // A Play Store search limited to one publisher's listings.
        val uri = Uri.parse("market://search?q=pub:Example Publisher")
        val promotedIntent = Intent(Intent.ACTION_VIEW, uri)
        // Where nothing handles the market scheme, the same search opens as a web URL, as in rateApp.
        try {
            startActivity(promotedIntent)
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Example Publisher")))
        }


    }

    /**
     * The dialog is created before its content is set, so the buttons go on the AlertDialog
     * itself. The positive slot carries the Cancel label and the negative slot the Remove Ads
     * label, and the platform places each by its slot.
     */
    private fun showDonateDialog() {

        var disclaimerAlert = AlertDialog.Builder(this).create()

        disclaimerAlert.setTitle("Donate & Remove Ads")

        disclaimerAlert.setMessage("Please donate and remove ads and help us to develop more informative Islamic Applications for Muslim ummah.")

        disclaimerAlert.setButton(DialogInterface.BUTTON_POSITIVE, "Cancel", DonateCancelListener)

        disclaimerAlert.setButton(DialogInterface.BUTTON_NEGATIVE, "Remove Ads", RemoveAdsListener)

        disclaimerAlert.show()


    }

    object RemoveAdsListener : DialogInterface.OnClickListener {

        // Nothing to do; the dialog dismisses itself.
        override fun onClick(dialog: DialogInterface, which: Int) {}

    }

    object DonateCancelListener : DialogInterface.OnClickListener {

        // Nothing to do; the dialog dismisses itself.
        override fun onClick(dialog: DialogInterface, which: Int) {}

    }

    /**
     * Swaps the font settings screen into content_frame in the same way as the other screens.
     */
    private fun showFontSettings() {

        val fragment = FontSettingsFragment()

        val trans = supportFragmentManager.beginTransaction()

        trans.replace(R.id.content_frame, fragment)

        trans.commit()

    }


}
