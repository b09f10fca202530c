/*
 * Gives a ViewPager2 two fixed pages, the mood list at 0 and HomePageDataFragment at 1, and keeps
 * each created fragment by position for getFragmentAt, which returns null before creation.
 */
package ui.home2

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomeMoodPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private val fragments = LinkedHashMap<Int, Fragment>()

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        val fragment = when (position) {
            0 -> HomeMoodDataFragment()
            1 -> HomePageDataFragment()
            else -> throw IllegalStateException("Invalid HomeMood page position: $position")
        }
        // Overwrites any earlier entry, so each position maps to its latest instance.
        fragments[position] = fragment
        return fragment
    }

    fun getFragmentAt(position: Int): Fragment? = fragments[position]
}
