package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.ItemBean

/**
 * Equal sums return 0, so a stable sort keeps those items in input order.
 */
class BestPostComparator : Comparator<ItemBean> {
    /**
     * Descending by comments+likes+views; e.g. 2+5+10=17 sorts before 1+1+1=3.
     */
    override fun compare(o1: ItemBean, o2: ItemBean): Int =
        compareValues((o2.comment_count + o2.like_count + o2.view_count),
            o1.comment_count + o1.like_count + o1.view_count)
}
