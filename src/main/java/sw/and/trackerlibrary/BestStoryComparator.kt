package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.ItemBean

/**
 * Sorted with this comparator, the list starts with the story that has the most viewers.
 */
class BestStoryComparator : Comparator<ItemBean> {
    override fun compare(o1: ItemBean, o2: ItemBean): Int {
        // Arguments are swapped, o2 first, so larger viewer_count sorts earlier.
        return compareValues(o2.viewer_count,
            o1.viewer_count)
    }
}
