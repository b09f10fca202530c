/*
 * Calls goneBtnJumpTop on the given HomeFragment each time a tab becomes selected; unselecting or
 * reselecting a tab does nothing.
 */
package com.raltavo.entertainment.freeringtone.ui.base.fragment

import com.google.android.material.tabs.TabLayout
import com.raltavo.entertainment.freeringtone.ui.home.HomeFragment

class HomeTabListener(val fragment: HomeFragment): TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        fragment.goneBtnJumpTop()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }
}
