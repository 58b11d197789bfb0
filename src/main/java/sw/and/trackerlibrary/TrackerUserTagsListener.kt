/*
 * Stores the user tag items in TrackerData, sets finishFlag slot 7, reports 5 progress and then
 * notifies the shared request callback; failures are passed to the caller.
 */
package sw.and.trackerlibrary

import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.data.ins.UserTagsData

class TrackerUserTagsListener(private val trackerDataCallBackListener: TrackerData.TrackerDataCallBackListener) : UserTagsData.UserTagsDataCallBackListener {
    override fun onSuccessCallBack(userTagsList: List<ItemBean>) {
        TrackerData.mUserTagsList = userTagsList
        // The list and the flag are written before the shared callback, so it finds slot 7 already
        // set.
        TrackerData.finishFlag[7] = 1
        trackerDataCallBackListener.onProgress(5)
        TrackerData.requestCallBackListener.onRequestSuccessCallBack(trackerDataCallBackListener)
    }

    override fun onFailCallBack(message: String) {
        trackerDataCallBackListener.onRequestFailCallBack(message)
    }
}
