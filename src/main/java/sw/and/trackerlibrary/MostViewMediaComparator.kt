package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.ItemBean

/**
 * For example, a view_count of 500 sorts before a view_count of 20.
 */
class MostViewMediaComparator : Comparator<ItemBean> {
    override fun compare(o1: ItemBean, o2: ItemBean): Int {
        // Descending by view_count; the o2-first argument order gives the reversal.
        return compareValues(o2.view_count,
            o1.view_count)
    }
}
