/*
 * Lets the user tune the reading text's night mode, text size, font style, alignment and line
 * spacing, previewing each choice on txtFontText and storing it in SettingsPrefs. initViews binds
 * the widgets. initListeners loads the stored values into the widgets and the preview, and only
 * then attaches the seek bar and radio group listeners. onViewClicked steps the line spacing. Font
 * style and alignment are stored as 1 to 3, matching the child order of their radio groups, while
 * the seek bar progress is stored raw and shown offset by fontSizeOffset.
 */
package com.evlador.muwattaimammalikurdu.fontsettings

import android.util.TypedValue
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.Gravity
import android.widget.Button
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton
import com.evlador.muwattaimammalikurdu.R
import com.evlador.muwattaimammalikurdu.base.BaseFragment
import com.evlador.muwattaimammalikurdu.prefs.SettingsPrefs
import java.util.Locale

class FontSettingsFragment : BaseFragment(), CompoundButton.OnCheckedChangeListener {
    /**
     * Added to the seek bar progress to get the size in sp, so progress 4 shows as 24sp; the
     * stored value never includes this offset.
     */
    private val fontSizeOffset = 20
    /**
     * Current line spacing multiplier, kept at one decimal place and stepped by 0.1 in
     * onViewClicked.
     */
    private var lineSpacing = 1.0f

    private lateinit var toggleButton: ToggleButton
    private lateinit var txtFontSize: TextView
    private lateinit var txtFontText: TextView
    private lateinit var sbFontSize: SeekBar

    private lateinit var rgFontStyle: RadioGroup
    private lateinit var rbFirst: RadioButton
    private lateinit var rbSecond: RadioButton
    private lateinit var rbThird: RadioButton

    private lateinit var rgTextAlign: RadioGroup
    private lateinit var rbLeftAlign: RadioButton
    private lateinit var rbCenterAlign: RadioButton
    private lateinit var rbRightAlign: RadioButton

    private lateinit var btnLineSpacingNarrow: Button
    private lateinit var btnLineSpacingWide: Button
    private lateinit var txtLineSpacing: TextView

    /**
     * Assigned only in restoreSettings; because it is lateinit, any listener that fires before
     * then throws.
     */
    private lateinit var settingsPreferences: SettingsPrefs

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_font_settings;
    }

    override fun refreshUi() {
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Writes the toggle state on every change, including one made in code by restoreSettings
        // if this listener is already attached by then.
        settingsPreferences.setNightMode(isChecked)
    }

    override fun initViews() {
        // Must run before initData and initListeners, since both use these lateinit views.
        toggleButton = mView.findViewById(R.id.tbNotification)
        txtFontSize = mView.findViewById(R.id.txtFontSize)
        txtFontText = mView.findViewById(R.id.txtFontText)
        sbFontSize = mView.findViewById(R.id.sbFontSize)
        rgFontStyle = mView.findViewById(R.id.rgFontStyle)
        rbFirst = mView.findViewById(R.id.rbFirst)
        rbSecond = mView.findViewById(R.id.rbSecond)
        rbThird = mView.findViewById(R.id.rbThird)
        rgTextAlign = mView.findViewById(R.id.rgTextAlign)
        rbLeftAlign = mView.findViewById(R.id.rbLeftAlign)
        rbCenterAlign = mView.findViewById(R.id.rbCenterAlign)
        rbRightAlign = mView.findViewById(R.id.rbRightAlign)
        btnLineSpacingNarrow = mView.findViewById(R.id.btnLineSpacingNarrow)
        btnLineSpacingWide = mView.findViewById(R.id.btnLineSpacingWide)
        txtLineSpacing = mView.findViewById(R.id.txtLineSpacing)
    }

    override fun initData() {
        // The fragment itself is passed as the listener; the two button ids are matched in
        // onViewClicked.
        toggleButton.setOnCheckedChangeListener(this)
        btnLineSpacingNarrow.setOnClickListener(this)
        btnLineSpacingWide.setOnClickListener(this)
    }

    /**
     * Restoring saved values before setChangeListeners adds the seek bar and radio group listeners
     * keeps that restore from firing them and writing the same values back to the preferences.
     */
    override fun initListeners() {
        applyStylePreviews()
        restoreSettings()
        setChangeListeners()
    }

    private fun applyStylePreviews() {
        // Each radio button is drawn in the typeface it selects, so the choices preview
        // themselves; txtFontText starts in the first typeface until the stored style is applied.
        txtFontText.typeface = getTypefaceMehar()
        rbFirst.typeface = getTypefaceMehar()
        rbSecond.typeface = getTypefacePencil()
        rbThird.typeface = getTypefaceXyz()
    }

    private fun restoreSettings() {
        settingsPreferences = SettingsPrefs(activity?.applicationContext)
        toggleButton.isChecked = settingsPreferences.isNightMode()
        // The stored value is the raw progress and the displayed size adds fontSizeOffset, so 6
        // becomes 26sp.
        sbFontSize.progress = settingsPreferences.getThemeMode()
        var textSize = settingsPreferences.getThemeMode() + fontSizeOffset
        txtFontText.setTextSize(COMPLEX_UNIT_SP, textSize.toFloat())
        txtFontSize.text = String.format(resources.getString(R.string.txtFontSize), textSize)
        // The same stored value minus one picks the radio child to check, so 2 checks index 1. A
        // value outside 1 to 3 leaves the typeface from applyStylePreviews, and getChildAt then
        // returns no child, so the cast fails.
        when (settingsPreferences.getTextSize()) {
            1 -> txtFontText.setTypeface(getTypefaceMehar())
            2 -> txtFontText.setTypeface(getTypefacePencil())
            3 -> txtFontText.setTypeface(getTypefaceXyz())
        }
        (rgFontStyle.getChildAt(settingsPreferences.getTextSize() - 1) as RadioButton).isChecked =
            true

        // Value 1 goes with the first child, rbLeftAlign, and Gravity.END; value 3 goes with
        // Gravity.START. The child index is again the value minus one, so the layout's child order
        // must follow these numbers.
        when (settingsPreferences.getPageSize()) {
            1 -> txtFontText.setGravity(Gravity.END)
            2 -> txtFontText.setGravity(Gravity.CENTER)
            3 -> txtFontText.setGravity(Gravity.START)
        }
        (rgTextAlign.getChildAt(settingsPreferences.getPageSize() - 1) as RadioButton).isChecked =
            true

        // Rounded to one decimal; formatted with a fixed locale so it can be parsed back
        lineSpacing = String.format(
            Locale.US,
            "%.1f",
            settingsPreferences.getFontScale()
        ).toFloat()
        // Shown with Kotlin's float toString, so a whole value displays as 1.0.
        txtLineSpacing.text = "${lineSpacing}"

        val paragraphSpacingPixels =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics)
        // The extra spacing is 5dp converted to pixels, which is 10px at density 2. The multiplier
        // comes straight from the stored value, not from the rounded lineSpacing.
        txtFontText.setLineSpacing(paragraphSpacingPixels, settingsPreferences.getFontScale())
    }

    private fun setChangeListeners() {
        sbFontSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // During a drag only the preview and the label change. fromUser is ignored, so any
                // progress set in code after this point also redraws them.
                txtFontText.setTextSize(COMPLEX_UNIT_SP, (progress + fontSizeOffset).toFloat())
                txtFontSize.text =
                    String.format(
                        resources.getString(R.string.txtFontSize),
                        progress + fontSizeOffset
                    )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // The size is saved once, when the drag ends, not on every progress step.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar != null) {
                    settingsPreferences.setThemeMode(seekBar.progress)
                }
            }

        })

        rgFontStyle.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Each branch previews a typeface and stores the number that restoreSettings maps
                // back to the same typeface and child index.
                when (checkedId) {
                    R.id.rbFirst -> {
                        txtFontText.setTypeface(getTypefaceMehar())
                        settingsPreferences.setTextSize(1)
                    }

                    R.id.rbSecond -> {
                        txtFontText.setTypeface(getTypefacePencil())
                        settingsPreferences.setTextSize(2)
                    }

                    R.id.rbThird -> {
                        txtFontText.setTypeface(getTypefaceXyz())
                        settingsPreferences.setTextSize(3)
                    }
                }
            }
        })

        rgTextAlign.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Stores 1 to 3 in child order, the same numbers restoreSettings uses to pick the
                // gravity and the checked button.
                when (checkedId) {
                    R.id.rbLeftAlign -> {
                        txtFontText.setGravity(Gravity.END)
                        settingsPreferences.setPageSize(1)
                    }

                    R.id.rbCenterAlign -> {
                        txtFontText.setGravity(Gravity.CENTER)
                        settingsPreferences.setPageSize(2)
                    }

                    R.id.rbRightAlign -> {
                        txtFontText.setGravity(Gravity.START)
                        settingsPreferences.setPageSize(3)
                    }
                }
            }
        })
    }

    override fun onViewClicked(id: Int) {
        when (id) {
            R.id.btnLineSpacingNarrow -> {
                // No step is taken while the value equals the lower bound 1.0.
                if (lineSpacing != 1.0f) {
                    // Rounds through a Locale.US string before stepping, so float error does not
                    // build up over repeated 0.1 steps: 1.5 stays 1.5 and then becomes about 1.4.
                    lineSpacing = String.format(Locale.US, "%.1f", lineSpacing).toFloat() - 0.1f
                    // The label uses the default locale, unlike the Locale.US parse above, so its
                    // decimal separator follows the device.
                    txtLineSpacing.text = "${String.format("%.1f", lineSpacing)}"

                    val paragraphSpacingPixels = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        5f,
                        resources.displayMetrics
                    )
                    // The preview and the preference are updated together, so restoreSettings
                    // later reads back this stepped value.
                    txtFontText.setLineSpacing(paragraphSpacingPixels, lineSpacing)
                    settingsPreferences.setFontScale(lineSpacing)
                }
            }

            R.id.btnLineSpacingWide -> {
                // Mirrors the narrow case, with an upper bound of 2.0 and a step of plus 0.1.
                if (lineSpacing != 2.0f) {
                    lineSpacing = String.format(Locale.US, "%.1f", lineSpacing).toFloat() + 0.1f
                    txtLineSpacing.text = "${String.format("%.1f", lineSpacing)}"

                    val paragraphSpacingPixels = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        5f,
                        resources.displayMetrics
                    )
                    // Uses the same 5dp extra spacing as restoreSettings, so only the multiplier
                    // differs between the restored and the stepped preview.
                    txtFontText.setLineSpacing(paragraphSpacingPixels, lineSpacing)
                    settingsPreferences.setFontScale(lineSpacing)
                }
            }
        }
    }

    companion object
}
