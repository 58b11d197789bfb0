package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.ItemBean

/**
 * Uses compareValues rather than subtracting o1 from o2, so very large counts cannot overflow.
 */
class MostCommentedMediaComparator : Comparator<ItemBean> {
    override fun compare(o1: ItemBean, o2: ItemBean): Int {
        // Swapping o2 and o1 turns ascending compareValues into descending by comment_count.
        return compareValues(o2.comment_count,
            o1.comment_count)
    }
}
