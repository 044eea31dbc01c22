/*
 * Serves as the first onboarding slide. It hosts a nested pager of six feature layouts with a tab
 * strip that follows the page, and get started, skip and login buttons that call back into
 * CHCOnboardingActivity. As a SlidePolicy it reports its policy as never met and does nothing when
 * told the user tried to move on.
 */
package uk.co.bralenix.androidclient.activities.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.github.appintro.SlidePolicy
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import uk.co.bralenix.androidclient.R

class CHCOnboardingIntroFragment : Fragment(), SlidePolicy {

    /**
     * Kept on the fragment instance, so it outlives a view that is rebuilt.
     */
    private val featuresPagerLayouts = ArrayList<Int>()
    private lateinit var featuresViewPager : ViewPager2
    private lateinit var getStartedButton : Button
    private lateinit var skipButton : ImageButton
    private lateinit var loginButton : Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.onboarding_intro, container, false)

        // onCreateView can run again for the same instance, and this check stops the six ids being
        // added twice.
        if (featuresPagerLayouts.isEmpty()) {
            featuresPagerLayouts.add(R.layout.onboarding_feature_search)
            featuresPagerLayouts.add(R.layout.onboarding_feature_profile)
            featuresPagerLayouts.add(R.layout.onboarding_feature_messages)
            featuresPagerLayouts.add(R.layout.onboarding_feature_favourites)
            featuresPagerLayouts.add(R.layout.onboarding_feature_documents)
            featuresPagerLayouts.add(R.layout.onboarding_feature_reviews)
        }

        featuresViewPager = view.findViewById(R.id.features_view_pager)
        // The cast throws if the host is not an AppCompatActivity. The adapter is built on the
        // activity, not on this fragment.
        val adapter = CHCOnboardingFeaturesAdapter((activity as AppCompatActivity), featuresPagerLayouts)

        featuresViewPager.adapter = adapter

        val tabLayout: TabLayout = view.findViewById(R.id.tab_layout)
        // autoRefresh is true and the setup lambda is empty, so there is one untitled tab per
        // page, updated when the adapter changes.
        TabLayoutMediator(tabLayout, featuresViewPager, true) { _, _ ->

        }.attach()

        getStartedButton = view.findViewById(R.id.get_started_button)
        // The safe cast makes the click do nothing when the host is not CHCOnboardingActivity.
        getStartedButton.setOnClickListener {
            (activity as? CHCOnboardingActivity)?.nextSlide()
        }

        skipButton = view.findViewById(R.id.skip_button)
        // Passes this fragment as the current slide to the skip handling.
        skipButton.setOnClickListener {
            (activity as? CHCOnboardingActivity)?.skipButtonPressed(this)
        }

        loginButton = view.findViewById(R.id.login_button)
        loginButton.setOnClickListener {
            (activity as? CHCOnboardingActivity)?.loginPressed()
        }

        return view
    }

    /**
     * Returning false reports the slide's policy as never met.
     */
    override fun isPolicyRespected(): Boolean =
        false

    override fun onUserIllegallyRequestedNextPage() {

    }
}
