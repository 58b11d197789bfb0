package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.TagsBean

class TrackerDataAnalysisGetAlphabeticTagInlinedSortedByClosure<T> : Comparator<T> {
    /**
     * Ascending by tag; compareValues orders a null tag before any non-null tag.
     */
    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as TagsBean).tag, (o2 as TagsBean).tag)

}
