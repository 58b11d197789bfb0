/*
 * Stores the fetched user in TrackerData, sets finishFlag slot 6 and hands the user to the caller.
 * Only then does it report 5 progress and notify the shared request callback.
 */
package sw.and.trackerlibrary

import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.data.ins.UserInfoData

class TrackerUserInfoListener(private val trackerDataCallBackListener: TrackerData.TrackerDataCallBackListener) : UserInfoData.UserInfoDataCallBackListener {
    override fun onSuccessCallBack(user: UserBean) {
        // The flag and userBean are set before onUserInfoFinishCallBack, so the caller sees them
        // already filled in during that call.
        TrackerData.finishFlag[6] = 1
        TrackerData.userBean = user
        trackerDataCallBackListener.onUserInfoFinishCallBack(user)
        // The progress steps across the ten tracker steps add up to 100: 5+20+20+5+15+10+10+5+5+5.
        trackerDataCallBackListener.onProgress(5)
        TrackerData.requestCallBackListener.onRequestSuccessCallBack(trackerDataCallBackListener)
    }

    override fun onFailCallBack(message: String) {
        trackerDataCallBackListener.onRequestFailCallBack(message)
    }

}
