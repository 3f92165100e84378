/*
 * Drives BillFilterPopup inside a Robolectric activity: a popup is built from a BillConfig, shown
 * against an attached anchor, clicked through its two lists and buttons, and judged by what its
 * FilterListener received. After every interaction the paused main looper is advanced, so the
 * popup's posted work has run before anything is asserted. The shared filtered field is the only
 * record of listener calls and stays null until one arrives.
 */
package com.dorrenor.module.personmodule.view

import android.app.Activity
import android.os.Looper
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorrenor.module.personmodule.R
import com.torsavio.module.basecommon.response.wallet.BillConfig
import com.torsavio.module.basecommon.response.wallet.BillConfig.ConfigType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BillFilterPopupTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The anchor sits in the activity's content view so it is attached to a window when the popup
     * is shown against it.
     */
    private val anchor = View(activity).also { activity.setContentView(FrameLayout(activity).apply { addView(it) }) }
    /**
     * Three income and two expenditure types; the assertions below rely on these counts and on the
     * id at each position.
     */
    private val config = BillConfig(
        BillConfig.TransactionsType(
            listOf(ConfigType(1, "订单收入"), ConfigType(2, "奖励"), ConfigType(3, "退款")),
            listOf(ConfigType(11, "提现"), ConfigType(12, "服务费"))
        )
    )
    private var filtered: Pair<SparseArray<Int>?, SparseArray<Int>?>? = null

    private fun show(config: BillConfig, type: Int = 0) = BillFilterPopup(activity, config, null, null, type).apply {
        setListener(object : BillFilterPopup.FilterListener {
            override fun onFilter(income: SparseArray<Int>?, expend: SparseArray<Int>?) {
                filtered = income to expend
            }
        })
        show(anchor)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun BillFilterPopup.view(id: Int) = contentView.findViewById<View>(id)!!

    private fun BillFilterPopup.list(id: Int) = contentView.findViewById<RecyclerView>(id)!!

    private fun BillFilterPopup.tap(list: Int, position: Int) {
        // findViewHolderForAdapterPosition gives null for a row that has not been laid out, and
        // the !! turns that into a failure.
        list(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    @Test
    fun selectionsReachTheListenerOnConfirm() {
        val popup = show(config)
        assertTrue(popup.isShowing)
        assertEquals(3, popup.list(R.id.rv_income_filter).childCount)
        assertEquals(2, popup.list(R.id.rv_outlay_filter).childCount)

        popup.tap(R.id.rv_income_filter, 1)
        popup.tap(R.id.rv_outlay_filter, 0)
        popup.tap(R.id.rv_outlay_filter, 1)
        popup.tap(R.id.rv_outlay_filter, 1)
        assertTrue(popup.list(R.id.rv_income_filter).getChildAt(1).isSelected)
        popup.view(R.id.btn_confirm).performClick()
        idle()

        // The arrays map list position to type id: income row 1 gives 1 to 2, outlay row 0 gives 0
        // to 11, and outlay row 1, tapped twice, was toggled off and is absent.
        assertEquals(2, filtered!!.first!![1])
        assertEquals(1, filtered!!.first!!.size())
        assertEquals(11, filtered!!.second!![0])
        assertEquals(1, filtered!!.second!!.size())
        assertFalse(popup.isShowing)
    }

    @Test
    fun resetClearsBothSelectionsAndStaysOpen() {
        val popup = show(config)
        popup.tap(R.id.rv_income_filter, 0)
        popup.tap(R.id.rv_outlay_filter, 1)
        popup.view(R.id.btn_reset).performClick()
        idle()
        // Reset keeps the popup open, and the confirm after it reports two empty but non-null
        // arrays.
        assertTrue(popup.isShowing)
        popup.view(R.id.btn_confirm).performClick()
        idle()
        assertEquals(0, filtered!!.first!!.size())
        assertEquals(0, filtered!!.second!!.size())
    }

    @Test
    fun typeHidesTheOtherPart() {
        assertEquals(View.GONE, show(config, 1).view(R.id.ll_outlay).visibility)
        assertEquals(View.VISIBLE, show(config, 1).view(R.id.ll_income).visibility)
        assertEquals(View.GONE, show(config, 2).view(R.id.ll_income).visibility)
    }

    @Test
    fun rootTapAndSecondShowClose() {
        val popup = show(config)
        popup.view(R.id.fl_root).performClick()
        idle()
        assertFalse(popup.isShowing)

        val again = show(config)
        // Calling show on a popup that is already showing dismisses it; neither this nor the root
        // tap calls the listener, so filtered is still null.
        again.show(anchor)
        idle()
        assertFalse(again.isShowing)
        assertNull(filtered)
    }

    @Test
    fun configWithoutTypesShowsEmptyGrids() {
        val popup = show(BillConfig(null))
        assertEquals(0, popup.list(R.id.rv_income_filter).adapter!!.itemCount)
        assertEquals(0, popup.list(R.id.rv_outlay_filter).adapter!!.itemCount)
    }
}
