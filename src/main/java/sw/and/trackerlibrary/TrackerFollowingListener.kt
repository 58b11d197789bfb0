/*
 * Stores the following list in TrackerData, sets finishFlag slot 1, reports 20 progress and then
 * notifies the shared request callback; failures go straight to the caller.
 */
package sw.and.trackerlibrary

import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.data.ins.FollowingData

class TrackerFollowingListener(private val trackerDataCallBackListener: TrackerData.TrackerDataCallBackListener) : FollowingData.FollowingDataCallBackListener {
    override fun onSuccessCallBack(followingList: List<UserBean>, bigList: Boolean, nextMaxId: String?) {
        // bigList and nextMaxId are not used here, so this listener requests no further page.
        TrackerData.nowFollowingList = followingList.toMutableList()
        TrackerData.finishFlag[1] = 1
        trackerDataCallBackListener.onProgress(20)
        TrackerData.requestCallBackListener.onRequestSuccessCallBack(trackerDataCallBackListener)
    }

    override fun onFailCallBack(message: String) {
        trackerDataCallBackListener.onRequestFailCallBack(message)
    }

}
