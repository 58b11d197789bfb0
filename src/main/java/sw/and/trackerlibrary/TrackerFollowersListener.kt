/*
 * Stores the followers list in TrackerData, sets finishFlag slot 0, reports 20 progress and then
 * notifies the shared request callback; failures go straight to the caller.
 */
package sw.and.trackerlibrary

import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.data.ins.FollowersData

class TrackerFollowersListener(private val trackerDataCallBackListener: TrackerData.TrackerDataCallBackListener) : FollowersData.FollowersDataCallBackListener {
    override fun onSuccessCallBack(followersList: List<UserBean>, bigList: Boolean, nextMaxId: String?) {
        // bigList and nextMaxId are not used here, so this listener requests no further page.
        TrackerData.nowFollowersList = followersList.toMutableList()
        TrackerData.finishFlag[0] = 1
        trackerDataCallBackListener.onProgress(20)
        TrackerData.requestCallBackListener.onRequestSuccessCallBack(trackerDataCallBackListener)
    }

    override fun onFailCallBack(message: String) {
        trackerDataCallBackListener.onRequestFailCallBack(message)
    }

}
