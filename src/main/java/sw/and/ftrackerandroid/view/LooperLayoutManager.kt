package sw.and.ftrackerandroid.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the items out in one row. With looping on, the first item follows the last (and the last
 * precedes the first), so a horizontal scroll never reaches an end. Only the horizontal
 * orientation scrolls; a vertical one is kept as a value but does not scroll.
 */
class LooperLayoutManager : RecyclerView.LayoutManager() {
    // An instance member, as callers read it through the manager.
    val HORIZONTAL = RecyclerView.HORIZONTAL
    /**
     * Only HORIZONTAL enables scrolling. canScrollVertically keeps its default of false.
     */
    var orientation = HORIZONTAL
    /**
     * Off by default, so the row stops at both ends. Changing this value does not relayout.
     */
    private var looperEnable = false

    fun setLooperEnable(looperEnable: Boolean) {
        this.looperEnable = looperEnable
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    // Lets a wrap_content RecyclerView take the height of its row.
    override fun isAutoMeasureEnabled(): Boolean = true

    override fun canScrollHorizontally(): Boolean = orientation == HORIZONTAL

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // The first visible item stays where it was, so a data change does not jump the row back.
        val first = getChildAt(0)
        var position = if (first != null) getPosition(first) else 0
        var left = if (first != null) getDecoratedLeft(first) else paddingLeft
        // Views are scrapped rather than recycled, so the relayout can reuse the same views.
        detachAndScrapAttachedViews(recycler)
        // An empty adapter leaves no children. With no children, scrollHorizontallyBy then returns
        // 0.
        if (itemCount == 0) return
        // After items are removed, the saved position may be past the end. In that case layout
        // restarts at item 0, at the left padding.
        if (position !in 0 until itemCount) {
            position = 0
            left = paddingLeft
        }
        addItem(recycler, position, left, false)
        // fill(0) adds items to the right until the row reaches the width minus the right padding.
        fill(0, recycler)
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        if (childCount == 0 || dx == 0) return 0
        val travel = fill(dx, recycler)
        // A positive dx shifts the children left by the distance fill allowed.
        offsetChildrenHorizontal(-travel)
        // Items scrolled out of sight go back to the recycler.
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)!!
            // The bounds are 0 and width, not the paddings, so a view partly under the padding is
            // kept.
            if (getDecoratedRight(child) <= 0 || getDecoratedLeft(child) >= width) {
                removeAndRecycleView(child, recycler)
            }
        }
        // Returning less than dx tells RecyclerView that the end was reached.
        return travel
    }

    /**
     * Adds items on the side the row moves away from until a scroll of dx leaves no gap there, and
     * returns how far it may scroll: dx, or less at the row's end when looping is off.
     */
    private fun fill(dx: Int, recycler: RecyclerView.Recycler): Int {
        if (dx >= 0) {
            while (true) {
                val last = getChildAt(childCount - 1)!!
                val right = getDecoratedRight(last)
                // For example, with width 1000, no padding, the last right edge at 1100 and dx 50:
                // 1050 ≥ 1000, so no item is added.
                if (right - dx >= width - paddingRight) return dx
                var next = getPosition(last) + 1
                if (next >= itemCount) {
                    // Without looping, the scroll is clamped: right 1020, width 1000 and dx 50
                    // give 20. A row that already fits gives 0.
                    if (!looperEnable) return maxOf(0, minOf(dx, right - (width - paddingRight)))
                    next = 0
                }
                // Every item is already on screen: none is added twice.
                if (next == getPosition(getChildAt(0)!!)) return dx
                addItem(recycler, next, right, false)
            }
        } else {
            while (true) {
                val first = getChildAt(0)!!
                val left = getDecoratedLeft(first)
                if (left - dx <= paddingLeft) return dx
                var previous = getPosition(first) - 1
                if (previous < 0) {
                    // Mirrors the right side. With left at -30, no padding and dx -50, the result
                    // is -30.
                    if (!looperEnable) return minOf(0, maxOf(dx, left - paddingLeft))
                    previous = itemCount - 1
                }
                // Stops before a position already at the far end would be added a second time.
                if (previous == getPosition(getChildAt(childCount - 1)!!)) return dx
                addItem(recycler, previous, left, true)
            }
        }
    }

    /** Adds the item at position with its left edge at edge, or its right edge when before. */
    private fun addItem(recycler: RecyclerView.Recycler, position: Int, edge: Int, before: Boolean) {
        val view: View = recycler.getViewForPosition(position)
        if (before) addView(view, 0) else addView(view)
        // The view must be measured before its decorated width is read. Every item is placed at
        // paddingTop, so items align at the top whatever their height.
        measureChildWithMargins(view, 0, 0)
        val itemWidth = getDecoratedMeasuredWidth(view)
        // When before is true, edge is the right edge. For example, edge 0 and width 200 give left
        // -200.
        val left = if (before) edge - itemWidth else edge
        layoutDecorated(view, left, paddingTop, left + itemWidth, paddingTop + getDecoratedMeasuredHeight(view))
    }
}
