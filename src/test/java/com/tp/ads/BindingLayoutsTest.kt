/*
 * Inflates every layout that the data-binding mapper knows, under the app theme. For each one it
 * checks that the binding is registered on its root view and that every View and nested-binding
 * field holds a value. Failures are gathered per layout tag, so one run reports every broken
 * layout. The second test checks that the five divider fields of the detail-theme banner skeleton
 * point at their own ids.
 */
package com.tp.ads

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.raltavo.entertainment.freeringtone.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    @Test
    fun everyBindingLayoutInflatesItsBindingWithAllItsViews() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        // layoutIds pairs each layout's tag with its resource id. An empty map would let the loop
        // pass without checking anything, which is why its size is asserted.
        val layouts = DataBinderMapperImpl.LayoutIdLookup.layoutIds
        assertTrue(layouts.isNotEmpty())
        val failures = mutableListOf<String>()
        // The try wraps each layout and catches any Throwable, assertion errors included. A broken
        // layout is recorded and the loop goes on to the next one.
        for ((tag, layoutId) in layouts) try {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, null, false)
            assertNotNull(tag, binding)
            // getBinding on the root must return the same binding object that inflate returned.
            assertEquals(tag, binding, DataBindingUtil.getBinding<ViewDataBinding>(binding.root))
            var type: Class<*> = binding.javaClass
            // Walks from the concrete binding class up to ViewDataBinding, so fields declared in
            // intermediate generated classes are checked too.
            while (type != ViewDataBinding::class.java) {
                for (field in type.declaredFields) {
                    if (View::class.java.isAssignableFrom(field.type) || ViewDataBinding::class.java.isAssignableFrom(field.type)) {
                        // The generated fields may not be public, so they are made accessible
                        // before they are read.
                        field.isAccessible = true
                        assertNotNull("$tag: ${type.simpleName}.${field.name}", field.get(binding))
                    }
                }
                type = type.superclass
            }
        } catch (e: Throwable) { failures += "$tag: $e ${e.stackTrace.take(3)}" }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }

    @Test
    fun detailThemeBannerSkeletonHoldsEachDividerInItsField() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val skeleton = DataBindingUtil.inflate<app.binding2.DetailLayoutBinding>(inflater, R.layout.fragment_detail_theme, null, false).bannerSkeleton
        // The ids are compared in order, so two fields bound to each other's views would fail.
        assertEquals(
            listOf(R.id.firstDivider, R.id.secondDivider, R.id.thirdDivider, R.id.fourthDivider, R.id.fifthDivider),
            listOf(skeleton.firstDivider, skeleton.secondDivider, skeleton.thirdDivider, skeleton.fourthDivider, skeleton.fifthDivider).map { it.id })
    }
}
