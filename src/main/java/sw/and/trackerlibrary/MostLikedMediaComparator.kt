package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.ItemBean

/**
 * For example, a like_count of 9 sorts before a like_count of 4.
 */
class MostLikedMediaComparator : Comparator<ItemBean> {
    override fun compare(o1: ItemBean, o2: ItemBean): Int {
        // Descending by like_count because o2 is passed as the first argument.
        return compareValues(o2.like_count,
            o1.like_count)
    }
}
