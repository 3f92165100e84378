/*
 * Checks ScaleTransformer and ScaleRightTransformer on bare ViewPager pages: page() lays a page
 * out at a chosen pixel offset, the transformer is applied, and the resulting scale is compared.
 */
package com.ms.banner.transformer

import android.view.View
import android.view.View.MeasureSpec
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TransformerTest {
    private val context = RuntimeEnvironment.getApplication()

    /** A page of the pager's width whose centre lies [offset] px right of the pager's centre. */
    private fun page(pagerWidth: Int, offset: Int): View {
        val pager = ViewPager(context)
        val page = View(context)
        pager.addView(page)
        val spec = MeasureSpec.makeMeasureSpec(pagerWidth, MeasureSpec.EXACTLY)
        pager.measure(spec, spec)
        page.measure(spec, spec)
        // The page is square, pagerWidth on each side, and offset only moves it horizontally.
        page.layout(offset, 0, offset + pagerWidth, pagerWidth)
        return page
    }

    @Test
    fun pagesScaleByDistanceFromCentre() {
        // An offset of 1000 on a 1000 px pager puts the page one full page width right of centre.
        val page = page(1000, 1000)
        ScaleTransformer().transformPage(page, 1f)
        assertEquals(0.95f, page.scaleX, 1e-4f)
        assertEquals(0.8f, page.scaleY, 1e-4f)

        val right = page(1000, 1000)
        ScaleRightTransformer().transformPage(right, 1f)
        assertEquals(0.92f, right.scaleX, 1e-4f)
    }

    @Test
    fun unmeasuredPagerLeavesPagesAlone() {
        // Neither pager is measured, so its width is 0, and both transformers must leave the scale
        // at 1.
        for (transformer in listOf(ScaleTransformer(), ScaleRightTransformer())) {
            val page = View(context)
            ViewPager(context).addView(page)
            transformer.transformPage(page, -0.5f)
            assertEquals(1f, page.scaleX, 0f)
            assertEquals(1f, page.scaleY, 0f)
        }
    }
}
