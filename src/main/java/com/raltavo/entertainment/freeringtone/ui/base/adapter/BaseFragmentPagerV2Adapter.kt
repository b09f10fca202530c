/*
 * Keeps an ordered list of title and fragment pairs that serves both the ViewPager2 pages and,
 * through a TabLayoutMediator, the tab labels at the same positions. Callers add pairs with
 * addData and then call attach() to link the tabs to the pager.
 */
package com.raltavo.entertainment.freeringtone.ui.base.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class BaseFragmentPagerV2Adapter(
  tabLayout: TabLayout,
  viewPager2: ViewPager2,
  fragment: Fragment
) :
  FragmentStateAdapter(fragment) {

  private var listData: MutableList<Pair<String, Fragment>> = mutableListOf()
  private val tabLayoutMediator: TabLayoutMediator = TabLayoutMediator(
    tabLayout, viewPager2
  ) { tab, position ->
    tab.text = listData[position].first
  }

  fun addData(vararg item: Pair<String, Fragment>) {
    listData.addAll(item)
  }

  fun addData(title: String, fragment: Fragment) {
    listData.add(Pair(title, fragment))
  }

  override fun getItemCount(): Int {
    return listData.size
  }

  /**
   * Returns the fragment instance stored by addData rather than building a new one, so each
   * position is tied to the fragment object that was passed in.
   */
  override fun createFragment(position: Int): Fragment {
    return listData[position].second
  }

  fun attach() {
    tabLayoutMediator.attach()
  }

}
