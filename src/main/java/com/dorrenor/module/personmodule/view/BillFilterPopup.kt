/*
 * Shows a drop-down filter window where the user picks income and expense categories from two
 * three-column grids, then hands the picks to a FilterListener. The constructor inflates the
 * layout, binds the views, configures the window and builds one BillFilterAdapter per grid, seeded
 * with the caller's selection arrays. `show` opens the window under an anchor and slides the
 * content panel down from above. `dismiss` is overridden to slide the panel back up and fade the
 * background. The window only truly closes, through `dismissWindow`, once that animation ends.
 */
package com.dorrenor.module.personmodule.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torsavio.module.basecommon.extens.dpToPx
import com.torsavio.module.basecommon.response.wallet.BillConfig
import com.dorrenor.module.personmodule.R
import com.bralevex.library.BillFilterAdapter
import com.bralevex.library.onClick

/**
 * 资金流水筛选弹窗
 * @desc 本类是自定义类，PopopWindow窗体
 */
class BillFilterPopup : PopupWindow {
    /**
     * Optional callback. If it is unset, the confirm button only closes the popup.
     */
    private var listener: FilterListener? = null

    private var contentLayout: LinearLayout? = null
    private var outlayLayout: LinearLayout? = null
    private var incomeLayout: LinearLayout? = null
    private var rootLayout: FrameLayout? = null
    private var backgroundView : View? = null
    private var resetButton: TextView? = null
    private var confirmButton: Button? = null
    private var incomeList: RecyclerView? = null
    private var outlayList: RecyclerView? = null

    //适配器
    private var incomeAdapter: BillFilterAdapter? = null
    private var outlayAdapter: BillFilterAdapter? = null

    //显示的数据区
    private var outlayArray: SparseArray<Int>? = null
    private var incomeArray: SparseArray<Int>? = null

    /**
     * A value of 1 hides the outlay section and 2 hides the income section. Any other value, such
     * as 0, shows both.
     */
    private val type: Int
    //配置表
    private var billConfig: BillConfig

    private val context: Context
    /**
     * 构造器
     * @param billConfig bean Object 当前现实的内容对象
     * @param arrayInCome 收入
     * @param arrayOutlay 支出
     * @param type 0=全部 1=收入 2=支出
     */
    constructor(context: Context, billConfig: BillConfig,
                arrayInCome: SparseArray<Int>?,
                arrayOutlay: SparseArray<Int>?,
                type: Int) : super(context) {
        this.context = context
        this.billConfig = billConfig
        this.incomeArray = arrayInCome
        this.outlayArray = arrayOutlay
        this.type = type
        // `contentView` must be set before `initViews`, because every lookup there goes through
        // it.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bill_filter, null, false)
        initViews()
        setupPopup()
    }



    /**
     * 初始化View
     */
    private fun initViews() {
        contentLayout = contentView.findViewById(R.id.ll_content)
        outlayLayout = contentView.findViewById(R.id.ll_outlay)
        incomeLayout = contentView.findViewById(R.id.ll_income)
        rootLayout = contentView.findViewById(R.id.fl_root)
        incomeList = contentView.findViewById(R.id.rv_income_filter)
        outlayList = contentView.findViewById(R.id.rv_outlay_filter)
        confirmButton = contentView.findViewById(R.id.btn_confirm)
        resetButton = contentView.findViewById(R.id.btn_reset)
        backgroundView = contentView.findViewById(R.id.iv_background)
    }

    /**
     * 配置Popup 隐藏显示的内容
     */
    fun setupPopup() {
        this.height = WindowManager.LayoutParams.WRAP_CONTENT
        this.width = WindowManager.LayoutParams.MATCH_PARENT
        this.isOutsideTouchable = true
        this.isFocusable = true
        this.animationStyle = R.style.window_animate_style

        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Null arrays become empty ones so that the `!!` in `initContent` cannot throw.
        if (incomeArray == null) {
            incomeArray = SparseArray()
        }
        if (outlayArray == null) {
            outlayArray = SparseArray()
        }

        // 初始化控件显示
        when (type) {
            1 -> {
                outlayLayout?.visibility = View.GONE

            }
            2 -> {
                incomeLayout?.visibility = View.GONE
            }
        }

        initContent()
    }

    private fun initContent() {
        when (type) {
            1 -> outlayLayout?.visibility = View.GONE
            2 -> incomeLayout?.visibility = View.GONE
        }

        // The three columns here match the `% 3` first-column test in GridSpacingDecoration.
        incomeList?.layoutManager = GridLayoutManager(context, 3)
        incomeList?.addItemDecoration(GridSpacingDecoration())
        outlayList?.layoutManager = GridLayoutManager(context, 3)
        outlayList?.addItemDecoration(GridSpacingDecoration())

        incomeAdapter = BillFilterAdapter()
        outlayAdapter = BillFilterAdapter()
        incomeAdapter?.setSelectedArray(incomeArray!!)
        outlayAdapter?.setSelectedArray(outlayArray!!)
        incomeList?.adapter = incomeAdapter
        outlayList?.adapter = outlayAdapter

        // Tapping a cell flips its selection, passing both the position and the item at that
        // position.
        incomeAdapter?.setOnItemClickListener { adapter, _, position ->
            incomeAdapter?.toggleSelected(position, adapter.getItem(position))
        }
        outlayAdapter?.setOnItemClickListener { adapter, _, position ->
            outlayAdapter?.toggleSelected(position, adapter.getItem(position))
        }
        // If the config has no `transactionsType`, neither grid receives any data.
        billConfig.transactionsType?.let {
            incomeAdapter?.setNewData(it.income)
            outlayAdapter?.setNewData(it.expend)
        }
        // A tap on the root layout runs the overridden, animated `dismiss`.
        rootLayout?.onClick {
            dismiss()
        }
        confirmButton?.let {
            it.onClick {
                // Sends both adapters' current selections to the listener before the popup
                // animates closed.
                if (listener != null) {
                    //如果是点击确定 当前选中的需要告诉接口
                    listener!!.onFilter(incomeAdapter?.getSelectedArray(),
                            outlayAdapter?.getSelectedArray())

                }
                dismiss()
            }
        }
        resetButton?.let {
            it.onClick {
                // Clears the selections in both grids. The listener is told nothing until confirm
                // is pressed.
                incomeAdapter?.reset()
                outlayAdapter?.reset()
            }
        }

    }

    /**
     * 隐藏
     */
    override fun dismiss() {
        // Starts the slide-up. The window stays showing for the 300 ms animation and is closed in
        // its end callback.
        animateSlide(false,contentLayout)
    }

    /**
     * 设置接口监听器
     * @param listener
     */
    fun setListener(listener: FilterListener) {
        this.listener = listener
    }

    /**
     * 获取接口监听器
     * @return 返回接口
     */
    fun getListener(): FilterListener? {
        return listener
    }

    /**
     * 显示Popup
     * @param anchor View Object 锚点View
     */
    fun show(anchor: View) {
        // Acts as a toggle: calling it while the popup is showing starts the animated close
        // instead.
        if (!isShowing) {
            // Drops below the anchor with zero x and y offsets and a gravity of 0.
            PopupWindowCompat.showAsDropDown(this, anchor, 0, 0, 0)
            animateSlide(true,contentLayout)
        } else {
            this.dismiss()
        }
    }


    /**
     * Calls the real PopupWindow close, skipping the animated override. It is reached only from
     * the animation end callback.
     */
    fun dismissWindow(){
        super.dismiss()
    }

    /**
     * Spaces grid cells using each child's layout position.
     */
    class GridSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every cell gets 13 dp on the left and 14 dp below. First-column cells (positions 0,
            // 3, 6…) have their left offset set back to 0, so only gaps between columns get space;
            // for example, position 4 gives 4 % 3 = 1 and keeps its 13 dp.
            outRect.left = 13f.dpToPx()
            outRect.bottom = 14f.dpToPx()
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0
            }
        }
    }

    /**
     * 从上往下滑动
     */
    private fun animateSlide(slideIn: Boolean,  view: View?) {
        // The work is posted so it runs after layout, when the panel's height has been measured.
        view?.post(object : Runnable{
            override fun run(){
                val animationDuration : Long = 300

                val height = view!!.height
                // The panel moves between fully above its place and its place. With a height of
                // 400 px, sliding in runs y from -400 to 0 and sliding out runs from 0 to -400.
                val startY = if (slideIn) -height.toFloat() else 0f
                val endY = if (slideIn) 0f else -height.toFloat()
                val animator = ValueAnimator.ofFloat(startY, endY)
                animator.setDuration(animationDuration)
                animator.setRepeatCount(0)
                animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        val value = animation.getAnimatedValue() as Float
                        view!!.setY(value)
                        if (!slideIn){
                            // On exit only, the background alpha follows 1 minus the animation
                            // fraction, fading from 1 to 0 alongside the slide.
                            backgroundView?.alpha = 1f - animation.animatedFraction
                        }
                    }
                })
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        if (!slideIn){
                            // Only the slide-out closes the window when it finishes; the slide-in
                            // just leaves the panel in place.
                            dismissWindow()
                        }
                    }
                })
                animator.start()
            }

        })
    }

    /**
     * Receives the selected income and expense arrays when the user confirms.
     */
    interface FilterListener {
        /**
         * 确定
         * @param income 收入选中
         * @param expend 支出选中
         */
        fun onFilter(income: SparseArray<Int>?, expend: SparseArray<Int>?)
    }
}
