package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.TagsBean

/**
 * For example, a tag with 12 posts sorts before a tag with 3.
 */
class MostUsedTagComparator : Comparator<TagsBean> {
    /**
     * Descending by how many posts each tag has; ties keep sort stability.
     */
    override fun compare(o1: TagsBean, o2: TagsBean): Int =
        compareValues(o2.posts.size, o1.posts.size)

}
