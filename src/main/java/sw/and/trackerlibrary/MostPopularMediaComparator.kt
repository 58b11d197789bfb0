package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.ItemBean

/**
 * For example, 4+6=10 sorts before 3+5=8.
 */
class MostPopularMediaComparator : Comparator<ItemBean> {
    override fun compare(o1: ItemBean, o2: ItemBean): Int {
        // Descending by comment_count+like_count; view_count plays no part here, unlike best post.
        return compareValues((o2.comment_count + o2.like_count),
            o1.comment_count + o1.like_count)
    }
}
