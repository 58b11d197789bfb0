package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.ItemBean

class TrackerDataAnalysisGetBestStoryInlinedSortedByDescendingClosure<T> :Comparator<T>{
    override fun compare(o1: T, o2: T): Int {
        // Arguments are swapped, o2 first, so larger viewer_count sorts earlier.
        return compareValues((o2 as ItemBean).viewer_count,
            (o1 as ItemBean).viewer_count)
    }
}
