/* Stand-in for the AppIntro library (com.github.appintro), which no registry serves: the members the app calls, written from its callers. */
package com.github.appintro

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

/**
 * An activity that pages through the slides added to it, with a next/done button and page dots.
 */
open class AppIntro2 : AppCompatActivity() {

    private val slides = ArrayList<Fragment>()
    private lateinit var pager: ViewPager2
    private lateinit var nextButton: Button
    private lateinit var indicator: TextView
    private var selectedColor = Color.DKGRAY
    private var unselectedColor = Color.LTGRAY
    private var shownPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pager = ViewPager2(this).apply {
            id = View.generateViewId()
            adapter = object : FragmentStateAdapter(this@AppIntro2) {
                override fun getItemCount() = slides.size
                override fun createFragment(position: Int) = slides[position]
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    val left = slides.getOrNull(shownPage) as? SlidePolicy
                    if (position > shownPage && left != null && !left.isPolicyRespected()) {
                        currentItem = shownPage
                        left.onUserIllegallyRequestedNextPage()
                        return
                    }
                    shownPage = position
                    showIndicator()
                }
            })
        }
        // The button here always reads "Next", even on the last slide, where a tap calls
        // onDonePressed; AppIntro2 shows a done button on that slide instead.
        nextButton = Button(this).apply { text = "Next"; setOnClickListener { goToNextSlide() } }
        indicator = TextView(this).apply { gravity = Gravity.CENTER }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(pager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(indicator)
            addView(nextButton)
        })
    }

    fun addSlide(fragment: Fragment) {
        slides.add(fragment)
        pager.adapter?.notifyItemInserted(slides.size - 1)
        showIndicator()
    }

    /**
     * The next slide; past the last one, done.
     */
    fun goToNextSlide() {
        if (shownPage + 1 < slides.size) {
            shownPage += 1
            pager.currentItem = shownPage
        } else {
            onDonePressed(slides.getOrNull(shownPage))
        }
    }

    fun setSwipeLock(lock: Boolean) {
        pager.isUserInputEnabled = !lock
    }

    fun setButtonsEnabled(enabled: Boolean) {
        nextButton.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setIndicatorEnabled(enabled: Boolean) {
        indicator.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setIndicatorColor(selectedIndicatorColor: Int, unselectedIndicatorColor: Int) {
        selectedColor = selectedIndicatorColor
        unselectedColor = unselectedIndicatorColor
        showIndicator()
    }

    private fun showIndicator() {
        val dots = SpannableStringBuilder()
        slides.indices.forEach { i ->
            dots.append("● ", ForegroundColorSpan(if (i == shownPage) selectedColor else unselectedColor), 0)
        }
        indicator.text = dots
    }

    /**
     * This stub has no skip button and nothing in it calls onSkipPressed, unlike AppIntro2, whose
     * skip button calls it.
     */
    open fun onSkipPressed(currentFragment: Fragment?) {}

    open fun onDonePressed(currentFragment: Fragment?) {}
}
