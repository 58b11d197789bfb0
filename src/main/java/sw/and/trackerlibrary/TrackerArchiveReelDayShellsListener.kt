package sw.and.trackerlibrary

import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.data.ins.ArchiveReelDayShellsData

/**
 * Stores the day shells into TrackerData.mDayShellsList and marks finishFlag slot 9, the highest
 * index used across these listeners.
 */
class TrackerArchiveReelDayShellsListener(private val trackerDataCallBackListener: TrackerData.TrackerDataCallBackListener) : ArchiveReelDayShellsData.ArchiveReelDayShellsDataCallBackListener {
    override fun onSuccessCallBack(dayShellsList: List<ItemBean>) {
        // Replaces the earlier list instead of appending to it.
        TrackerData.mDayShellsList = dayShellsList
        // Set the flag before notifying requestCallBackListener, so its completion check already
        // counts slot 9.
        TrackerData.finishFlag[9] = 1
        // Progress is reported before the completion check runs.
        trackerDataCallBackListener.onProgress(5)
        TrackerData.requestCallBackListener.onRequestSuccessCallBack(trackerDataCallBackListener)
    }

    override fun onFailCallBack(message: String) {
        // On failure, finishFlag[9] stays unset and requestCallBackListener is never called.
        trackerDataCallBackListener.onRequestFailCallBack(message)
    }
}
