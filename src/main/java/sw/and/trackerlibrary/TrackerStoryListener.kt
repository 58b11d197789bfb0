/*
 * Stores the story items in TrackerData, sets finishFlag slot 8, reports 5 progress and then
 * notifies the shared request callback; failures are passed to the caller.
 */
package sw.and.trackerlibrary

import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.data.ins.StoryData

class TrackerStoryListener(private val trackerDataCallBackListener: TrackerData.TrackerDataCallBackListener) : StoryData.StoryDataCallBackListener {
    override fun onSuccessCallBack(storyList: MutableList<ItemBean>) {
        // The list is assigned by reference, so later changes made through either holder show in
        // both.
        TrackerData.mStoryList = storyList
        TrackerData.finishFlag[8] = 1
        trackerDataCallBackListener.onProgress(5)
        TrackerData.requestCallBackListener.onRequestSuccessCallBack(trackerDataCallBackListener)
    }

    override fun onFailCallBack(message: String) {
        trackerDataCallBackListener.onRequestFailCallBack(message)
    }
}
