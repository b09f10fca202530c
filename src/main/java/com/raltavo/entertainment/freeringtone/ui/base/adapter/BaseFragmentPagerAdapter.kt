/*
 * Feeds a ViewPager from an ordered list of title and fragment pairs. getItem returns the stored
 * instance, and getPageTitle returns its title, which is null when the fragment was added without
 * one. getItemPosition always answers POSITION_NONE, so each notifyDataSetChanged makes the pager
 * drop and re-request every page. Only setData sends that notification; the addData overloads only
 * append.
 */
package com.raltavo.entertainment.freeringtone.ui.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragment

class BaseFragmentPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragmentList = mutableListOf<Pair<String?, BaseFragment>>()

    /**
     * Builds a new list on each access.
     */
    val fragments: List<BaseFragment>
        get() = fragmentList.map { it.second }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return getFragment(position)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return fragmentList[position].first
    }

    fun getFragment(position: Int): BaseFragment {
        return fragmentList[position].second
    }

    /**
     * The safe cast yields null on a type mismatch, but an out-of-range position still throws.
     */
    inline fun <reified T: Fragment> findFragment(position: Int) : T? {
        return getFragment(position) as? T
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    fun addData(vararg item: Pair<String?, BaseFragment>) {
        fragmentList.addAll(item)
    }

    fun addData(items: List<Pair<String?, BaseFragment>>) {
        fragmentList.addAll(items)
    }

    fun setData(items: List<Pair<String?, BaseFragment>>) {
        fragmentList.clear()
        fragmentList.addAll(items)
        notifyDataSetChanged()
    }

    fun addData(fragment: BaseFragment) {
        fragmentList.add(null to fragment)
    }

    fun addData(title: String?, fragment: BaseFragment) {
        fragmentList.add(title to fragment)
    }

    fun addData(vararg fragments: BaseFragment) {
        fragments.forEach {
            fragmentList.add(null to it)
        }
    }

    fun addData(items: ArrayList<BaseFragment>) {
        items.forEach {
            fragmentList.add(null to it)
        }
    }
}
