/*
 * Stores the liked items in TrackerData, sets finishFlag slot 5, reports 5 progress and then
 * notifies the shared request callback; failures are passed to the caller.
 */
package sw.and.trackerlibrary

import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.data.ins.LikedData

class TrackerLikedListener(private val trackerDataCallBackListener: TrackerData.TrackerDataCallBackListener) : LikedData.LikedDataCallBackListener {
    override fun onSuccessCallBack(likedList: List<ItemBean>, moreAvailable: Boolean, nextMaxId: String?) {
        // moreAvailable and nextMaxId are not used, so only the list passed in is kept.
        TrackerData.mLikedList = likedList
        TrackerData.finishFlag[5] = 1
        trackerDataCallBackListener.onProgress(5)
        TrackerData.requestCallBackListener.onRequestSuccessCallBack(trackerDataCallBackListener)
    }

    override fun onFailCallBack(message: String) {
        trackerDataCallBackListener.onRequestFailCallBack(message)
    }

}
