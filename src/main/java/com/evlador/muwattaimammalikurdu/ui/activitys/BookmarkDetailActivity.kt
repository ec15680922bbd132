/*
 * Shows one bookmarked Detail passed in the launching intent. It styles the text views from the
 * user's settings, then reads the matching chapter and references from the database on a
 * background thread. Each result is bound to the views on the main thread. The share button sends
 * the text, chapter title and references as plain text. details must be set from the extras before
 * onSetupComplete reads its chapterId and number, and heading must exist before either bind runs.
 */
package com.evlador.muwattaimammalikurdu.ui.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.evlador.muwattaimammalikurdu.R
import com.evlador.muwattaimammalikurdu.base.BaseActivity
import com.evlador.muwattaimammalikurdu.database.DatabaseProvider
import com.evlador.muwattaimammalikurdu.database.entity.Chapter
import com.evlador.muwattaimammalikurdu.database.entity.Detail
import com.evlador.muwattaimammalikurdu.database.entity.HadeesReferences
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import app.common.intent.constants.IntentConstants
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_details.*
import java.util.concurrent.Callable

class BookmarkDetailActivity : BaseActivity() {

    /**
     * Set only from the intent extras and read by both loads, the binds and sharing.
     */
    private lateinit var details: Detail
    /**
     * Holds the chapter whose title has already gone through configManager in loadChapter.
     */
    private lateinit var chapter: Chapter
    private lateinit var references: HadeesReferences
    private lateinit var adView: AdView
    private lateinit var toolbar: Toolbar
    private lateinit var heading: TextView
    /**
     * Added to the user's font size, so a setting of 14 gives 34sp text.
     */
    private val textSizeOffset = 20

    override fun onIntentExtras(intentExtras: Bundle) {
        // The non-null assertion throws if the extra is missing, and the cast throws if it holds
        // another Parcelable type.
        val extra: Parcelable = intentExtras.getParcelable(IntentConstants.ArgKeys.detailsKey)!!
        details = extra as Detail
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.activity_details
    }

    override fun initViews() {
        adView = findViewById(R.id.adView)
        val databaseProvider = DatabaseProvider.getInstance(applicationContext)
        val appDatabase = databaseProvider.database
        loadAd()
    }

    private fun loadAd() {
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    override fun initData() {
        val shareButton = findViewById<ImageButton>(R.id.btnShare)
        // The click arrives at onViewClicked, which matches it by the button's id.
        shareButton.setOnClickListener(this)
    }

    override fun onSetupComplete() {
        // setupToolbar must come first, because applyTextStyle and bindChapter both use heading,
        // which it assigns, and a lateinit read before that throws.
        setupToolbar()
        applyTextStyle()
        applyLineSpacing()
        applyAlignment()



        loadChapter(details.chapterId)
        // Chapter and references load separately. chapter and references stay unset until their
        // bind runs, and sharing waits for both.
        loadReferences(details.number)


    }

    private fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        heading = toolbar.findViewById<View>(R.id.toolbar_title) as TextView
        // applyTextStyle sets the same typeface again, so this line is not what makes the heading
        // match.
        heading.typeface = settingObj.typeface
    }

    private fun applyTextStyle() {
        heading.typeface = settingObj.typeface
        txtDetails.typeface = settingObj.typeface
        txtHadeesRefHeading.typeface = settingObj.typeface
        txtHadeesRef1.typeface = settingObj.typeface
        txtHadeesRef2.typeface = settingObj.typeface
        txtHadeesRef3.typeface = settingObj.typeface

        // The same size is applied to the body and all four reference views, so they always scale
        // together.
        val textSize = settingObj.fontSize+ textSizeOffset
        txtDetails.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize.toFloat())
        txtHadeesRefHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize.toFloat())
        txtHadeesRef1.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize.toFloat())
        txtHadeesRef2.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize.toFloat())
        txtHadeesRef3.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize.toFloat())

    }

    private fun applyAlignment(){
        // 1 aligns to the end, 2 centers, any other value aligns to the start
        txtDetails.gravity = when(settingObj.fontStyle){
            1 -> Gravity.END
            2 -> Gravity.CENTER
            else -> Gravity.START
        }
    }

    private fun applyLineSpacing() {
        val addition=settingObj.lineSpacing
        // The first argument is 5dp turned into pixels and added to each line; the setting is the
        // multiplier. At density 2.0 that adds 10px, and a lineSpacing of 1.5 then scales the line
        // height by 1.5.
        txtDetails.setLineSpacing(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics),
            addition
        )
    }

    private fun shareDetails() {
        // Until both loads have bound their results there is nothing whole to share.
        if (!::chapter.isInitialized || !::references.isInitialized) return
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        val sb = StringBuilder()
        sb.append(details.text)
        sb.append("\n\n")
        sb.append(chapter.title)
        sb.append("\n")
        sb.append(references.hadeesRef1)
        sb.append("\n")
        sb.append(references.hadeesRef2)
        sb.append("\n")
        sb.append(references.hadeesRef3)
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString())
        startActivity(Intent.createChooser(intent, getString(R.string.share_verse)))
    }

    override fun onViewClicked(i: Int) {
        when (i) {
            // Any other id does nothing.
            R.id.btnShare -> shareDetails()
        }
    }

    @SuppressLint("CheckResult")
    private fun loadChapter(chapterId : Int) {
        var loadedChapter: Chapter? = null
        // The Callable runs on an IO thread. It reads no activity fields, since chapterId arrives
        // as a parameter.
        Single.fromCallable(Callable {

            val databaseProvider = DatabaseProvider.getInstance(applicationContext)
            val appDatabase = databaseProvider.database
            loadedChapter = appDatabase.chapterDao().getChapterById(chapterId)
            // The non-null assertion throws if no chapter matches chapterId. A null configManager
            // makes the title null.
            loadedChapter!!.title = configManager?.getProperty(loadedChapter!!.title)
            return@Callable loadedChapter!!
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result -> bindChapter(result) }
    }

    @SuppressLint("CheckResult")
    private fun loadReferences(referenceId : Int) {
        var loadedReferences: HadeesReferences? = null
        Single.fromCallable(Callable {
            val databaseProvider = DatabaseProvider.getInstance(applicationContext)
            val appDatabase = databaseProvider.database
            // The non-null assertion throws if no references match referenceId, which is the
            // detail's number and not its id.
            loadedReferences = appDatabase.detailDao().getReferencesById(referenceId)
            // toString() keeps each reference a non-null String, unlike the chapter title above.
            loadedReferences!!.hadeesRef3 = configManager?.getProperty(loadedReferences!!.hadeesRef3).toString()
            loadedReferences!!.hadeesRef2 = configManager?.getProperty(loadedReferences!!.hadeesRef2).toString()
            loadedReferences!!.hadeesRef1 = configManager?.getProperty(loadedReferences!!.hadeesRef1).toString()
            return@Callable loadedReferences!!
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result -> bindReferences(result) }
    }

    private fun bindChapter(result : Chapter){
        chapter=result
        heading.text = chapter.title
    }

    private fun bindReferences(result : HadeesReferences){
        references=result
        // The body text is set here, so it stays empty until the references have loaded.
        txtDetails.text = details.text
        txtHadeesRef1.text=references.hadeesRef1
        txtHadeesRef2.text=references.hadeesRef2
        txtHadeesRef3.text=references.hadeesRef3
    }
}
