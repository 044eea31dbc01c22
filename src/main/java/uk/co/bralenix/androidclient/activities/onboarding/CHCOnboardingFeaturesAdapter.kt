/*
 * Supplies the pages of a ViewPager2, one CHCOnboardingFeatureFragment for each layout id in the
 * given list. The page count is the list size, so every position maps to one layout.
 */
package uk.co.bralenix.androidclient.activities.onboarding

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class CHCOnboardingFeaturesAdapter(activity: AppCompatActivity, private val featuresPagerLayouts : ArrayList<Int>) : FragmentStateAdapter(activity){

    override fun getItemCount() = featuresPagerLayouts.size

    override fun createFragment(position: Int) : Fragment {
        return getFragmentBasedOnPosition(position)
    }

    private fun getFragmentBasedOnPosition(position: Int) : Fragment {
        // The modulo keeps the index inside the list. With 6 layouts, position 7 gives index 1.
        val positionOfFeature = position % (featuresPagerLayouts.size)

        return try {
            CHCOnboardingFeatureFragment(featuresPagerLayouts[positionOfFeature])

        } catch (e: Exception) { // If there is a problem, just set the default fragment
            // The fallback always uses the first layout.
            CHCOnboardingFeatureFragment(featuresPagerLayouts[0])
        }
    }

}
