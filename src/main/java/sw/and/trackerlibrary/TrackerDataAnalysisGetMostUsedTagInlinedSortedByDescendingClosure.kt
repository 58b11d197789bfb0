package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.TagsBean

class TrackerDataAnalysisGetMostUsedTagInlinedSortedByDescendingClosure<T> :Comparator<T>{
    /**
     * Descending by how many posts each tag has; ties keep sort stability.
     */
    override fun compare(o1: T, o2: T): Int =
        compareValues((o2 as TagsBean).posts.size, (o1 as TagsBean).posts.size)

}
