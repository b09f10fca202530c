package com.tp.ads

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.MoreAppModel
import com.raltavo.entertainment.freeringtone.databinding.FragmentSearchRingtoneBinding
import com.raltavo.entertainment.freeringtone.databinding.FragmentSearchRingtoneBindingImpl
import com.raltavo.entertainment.freeringtone.databinding.ItemMoreAppDialogBinding
import com.raltavo.entertainment.freeringtone.databinding.ItemMoreAppDialogBindingImpl
import com.tp.inappbilling.databinding.ActivityIapAbFreeTrialBinding
import com.tp.inappbilling.databinding.ActivityIapAbFreeTrialBindingImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The search, more-app row and free-trial bindings, each inflated through its own class. */
@RunWith(RobolectricTestRunner::class)
class SearchMoreAppFreeTrialBindingsTest {
    /**
     * Themed, so the layouts' theme attributes resolve when inflated.
     */
    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    @Test
    fun searchBindingFindsItsViewsAndBothIncludes() {
        val binding = FragmentSearchRingtoneBinding.inflate(inflater)
        // The abstract binding's inflate hands back the generated Impl class.
        assertTrue(binding is FragmentSearchRingtoneBindingImpl)
        // The root of the search binding is the view bound as linear.
        assertSame(binding.linear, binding.root)
        // The player include hangs directly off rootView, while the ads include hangs directly off
        // linear.
        assertSame(binding.rootView, binding.viewRingtonePlayer.root.parent)
        assertSame(binding.linear, binding.layoutAds.root.parent)
        assertEquals(R.id.searchView, binding.searchView.id)
        assertEquals(R.id.flowLayout, binding.flowLayout.id)
        // The appBarLayout field is bound to the view with id appCompatTextView2.
        assertEquals(R.id.appCompatTextView2, binding.appBarLayout.id)
    }

    @Test
    fun moreAppRowShowsTheItemName() {
        val binding = ItemMoreAppDialogBinding.inflate(inflater, null, false)
        assertTrue(binding is ItemMoreAppDialogBindingImpl)
        binding.item = MoreAppModel().apply { name = "Wallpapers" }
        // A variable set on a binding reaches the views only once pending bindings run, so this
        // call must come before the text is read.
        binding.executePendingBindings()
        assertEquals("Wallpapers", binding.moreAppTitle.text.toString())
        // The icon is a direct child of the row's root.
        assertSame(binding.root, binding.iconMoreApp.parent)
    }

    @Test
    fun freeTrialBindingFindsItsViews() {
        val binding = ActivityIapAbFreeTrialBinding.inflate(inflater)
        assertTrue(binding is ActivityIapAbFreeTrialBindingImpl)
        assertEquals(R.id.dotsIndicator, binding.dotsIndicator.id)
        assertEquals(R.id.tvPriceNew, binding.tvPriceNew.id)
        assertEquals(R.id.ivClose, binding.ivClose.id)
        assertEquals(R.id.tvGoVip, binding.tvGoVip.id)
    }
}
