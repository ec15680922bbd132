/*
 * Shows the hadiths of one chapter as swipeable pages, with share, report-by-email and bookmark
 * actions for the page in view. The BaseActivity hooks supply the chapter and start index from the
 * intent, bind the views and click listeners, and on setup completion set the toolbar title and
 * start loading. Details are read from the database off the main thread and passed through
 * configManager, and then references are loaded the same way. Only after both have arrived is the
 * pager built and moved to startPosition. currentPosition indexes both details and references, so
 * the two lists must line up item for item.
 */
package com.evlador.muwattaimammalikurdu.ui.activitys

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.common.intent.constants.IntentConstants
import com.evlador.muwattaimammalikurdu.R
import com.evlador.muwattaimammalikurdu.base.BaseActivity
import com.evlador.muwattaimammalikurdu.database.AppDatabase
import com.evlador.muwattaimammalikurdu.database.DatabaseProvider
import com.evlador.muwattaimammalikurdu.database.entity.Chapter
import com.evlador.muwattaimammalikurdu.database.entity.Detail
import com.evlador.muwattaimammalikurdu.database.entity.HadeesReferences
import com.evlador.muwattaimammalikurdu.adapter.DetailPagerAdapter
import com.nshmura.recyclertablayout.RecyclerTabLayout
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.logging.Level
import java.util.logging.Logger

class DetailActivity : BaseActivity() {
    private val tag = "DetailActivity"
    private lateinit var toolbar: Toolbar
    private lateinit var txtHeading: TextView
    private lateinit var cbBookmark: CheckBox
    /**
     * Index of the page in view, used on both details and references; it starts at startPosition
     * and then follows onPageSelected.
     */
    private var currentPosition = 0
    private var startPosition = 0
    private lateinit var chapter: Chapter
    private lateinit var database: AppDatabase
    private lateinit var pagerAdapter: DetailPagerAdapter
    private lateinit var recyclerTabLayout: RecyclerTabLayout

    /**
     * Each list is filled once by its loader; references stays empty until both loads finish,
     * which onViewClicked uses as its readiness check.
     */
    private val details = ArrayList<Detail>()
    private val references = ArrayList<HadeesReferences>()


    /**
     * Layout Resource
     *
     * @return [Int]
     */
    override fun getLayoutResourceId(): Int = R.layout.activity_detail

    /**
     * Initialise Views
     */
    override fun initViews() {
        cbBookmark = findViewById(R.id.cbBookmark)
        database = DatabaseProvider.getInstance(applicationContext).database
    }

    /**
     * Initialise Data
     */
    override fun initData() {
        findViewById<ImageButton>(R.id.btnReportIssue).setOnClickListener(this)
        findViewById<ImageButton>(R.id.btnShare).setOnClickListener(this)
        cbBookmark.setOnClickListener(this)
    }

    /**
     * When Setup Complete, this Method will called
     */
    override fun onSetupComplete() {
        setupToolbar()
        loadDetails()
    }

    /**
     * Handle Intent Extras
     *
     * @param bundle [Bundle]
     */
    override fun onIntentExtras(bundle: Bundle) {
        startPosition = bundle.getInt(IntentConstants.ArgKeys.KEY_POSITION)
        // The chapter extra must be present and be a Chapter: the !! throws when it is missing,
        // and the cast fails for any other Parcelable.
        chapter = bundle.getParcelable<Parcelable>(IntentConstants.ArgKeys.KEY_CHAPTER)!! as Chapter
        currentPosition = startPosition
    }

    /**
     * Handle View Click Listener
     *
     * @param viewId View Id
     */
    override fun onViewClicked(viewId: Int) {
        // Until the hadiths and their references have loaded there is nothing to act on.
        if (references.isEmpty()) return
        when (viewId) {
            R.id.btnReportIssue -> reportIssue()
            R.id.btnShare -> shareChapter()
            R.id.cbBookmark -> toggleBookmark()
        }
    }

    /**
     * Setup Toolbar
     */
    private fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        txtHeading = toolbar.findViewById<View>(R.id.txtHeading) as TextView
        txtHeading.typeface = settingObj.getTypeface()
        txtHeading.text = chapter.title
    }

    /**
     * Update bookmark
     */
    @SuppressLint("CheckResult")
    private fun updateBookmark(bookmark: Int, detailId: Int) {
        // Writes the flag on the io scheduler and ignores the DAO result; a failure is only logged
        // at CONFIG level under the activity tag.
        Single.fromCallable {
            database.referenceDao().updateBookmark(bookmark, detailId)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { throwable ->
                Logger.getAnonymousLogger().log(
                    Level.CONFIG,
                    tag,
                    throwable.message
                )
            }
            .subscribe { _ -> }
    }

    /**
     * Toggle Bookmark
     */
    private fun toggleBookmark() {
        // By the time the click listener runs, the CheckBox has already flipped its state, so the
        // new state is stored. For example, checking an unbookmarked page stores 1 both in the
        // in-memory Detail and in the database row with that detail id.
        val isBookmarked = if (cbBookmark.isChecked) 1 else 0
        details[currentPosition].bookmark = isBookmarked
        updateBookmark(
            details[currentPosition].bookmark,
            details[currentPosition].id
        )
    }

    /**
     * Report Issue (email)
     */
    private fun reportIssue() {
        val intentEmail = Intent(Intent.ACTION_SEND)
        intentEmail.type = "message/rfc822"
        intentEmail.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.report_email)))
        intentEmail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject))
        // Pins the send intent to a single mail app package instead of offering a choice of apps.
        intentEmail.setPackage("com.google.android.gm")
        // The body holds the hadith text, then a blank line, the chapter title and the three
        // reference strings taken from the same index as the text.
        intentEmail.putExtra(
            Intent.EXTRA_TEXT,
            "${details[currentPosition].text}\n\n${chapter.title}\n${references[currentPosition].hadeesRef1}\n${references[currentPosition].hadeesRef2}\n${references[currentPosition].hadeesRef3}"
        )
        // Started without a chooser, which would always resolve: if the pinned mail app is
        // absent, a short toast is shown instead of a crash.
        try {
            startActivity(intentEmail)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(this, getString(R.string.no_email_client), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Share This Chapter
     */
    private fun shareChapter() {
        val intentShare = Intent(Intent.ACTION_SEND)
        intentShare.type = "text/plain"
        intentShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        intentShare.putExtra(
            Intent.EXTRA_TEXT,
            "${details[currentPosition].text}\n\n${chapter.title}\n${references[currentPosition].hadeesRef1}\n${references[currentPosition].hadeesRef2}\n${references[currentPosition].hadeesRef3}"
        )
        // Wrapping the send intent in a chooser lets the user pick any app that accepts
        // text/plain.
        startActivity(Intent.createChooser(intentShare, getString(R.string.clear_email)))
    }

    /**
     * Setup View Pager
     */
    private fun setupViewPager() {
        // The adapter is created only once both lists have been filled, and it pages over them by
        // the same index.
        pagerAdapter = DetailPagerAdapter(supportFragmentManager, details, references)
        findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        // Pair RecyclerTabLayout with ViewPager
        recyclerTabLayout = findViewById(R.id.recyclerTabLayout)
        // Links the tab strip to the pager, so tapping a tab or swiping keeps the two in step.
        recyclerTabLayout.setUpWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        // Initialise current position
        findViewById<ViewPager>(R.id.viewPager).currentItem = startPosition
        // Set Page Change Listener
        setPageChangeListener()
    }

    /**
     * Set Page Change Listener
     */
    private fun setPageChangeListener() {
        // The listener is added after currentItem is set to startPosition, so that first jump
        // fires no onPageSelected; currentPosition already equals startPosition from
        // onIntentExtras.
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            @SuppressLint("LongLogTag")
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentPosition = position
                // Brings the checkbox in line with the newly selected page: any nonzero bookmark
                // value shows as checked.
                cbBookmark.isChecked = details[currentPosition].bookmark != 0
            }
        })
    }


    /**
     * Load details
     */
    @SuppressLint("CheckResult")
    private fun loadDetails(): List<Detail>? {
        Single.fromCallable {
            // Each text is replaced by the configManager property it names; if configManager is
            // null, the text becomes null.
            val data = database.referenceDao().getDetails(chapter.id)
            for (index in data.indices) {
                data[index].text = configManager?.getProperty(data[index].text)
            }
            data
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { throwable ->
                Logger.getAnonymousLogger().log(
                    Level.CONFIG,
                    tag,
                    throwable.message
                )
            }
            .subscribe { result ->
                details.addAll(result as ArrayList<Detail>)
                // Sets the checkbox for the start page before the pager exists, which requires
                // startPosition to be lower than the number of details loaded.
                cbBookmark.isChecked = details[currentPosition].bookmark != 0
                // Starting the reference load here chains the two queries, so the pager is never
                // built from details alone.
                loadReferences()
            }
        return null
    }

    /**
     * Load References
     */
    @SuppressLint("CheckResult")
    private fun loadReferences(): List<Detail>? {
        Single.fromCallable {
            // Each of the three reference strings goes through the same property lookup as the
            // detail text, and the result is then converted with toString.
            val data = database.detailDao().getReferences(chapter.id)
            for (index in data.indices) {
                data[index].hadeesRef1 = configManager?.getProperty(data[index].hadeesRef1).toString()
                data[index].hadeesRef2 = configManager?.getProperty(data[index].hadeesRef2).toString()
                data[index].hadeesRef3 = configManager?.getProperty(data[index].hadeesRef3).toString()
            }
            data
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                references.addAll(result as ArrayList<HadeesReferences>)
                // The pager is set up here, which is the first moment both lists are complete.
                setupViewPager()
                pagerAdapter.notifyDataSetChanged()
            }
        return null
    }
}
