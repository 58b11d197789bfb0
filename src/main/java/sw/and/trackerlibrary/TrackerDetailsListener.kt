/*
 * Records the details result in TrackerData, sets finishFlag slot 2 and reports 15 progress. It
 * then starts two follow-up requests built from the same details list: likers (slot 3, progress
 * 10) and comments (slot 4, progress 10). Each success writes its fields and flag before it calls
 * the shared requestCallBackListener with the caller's listener. Any failure, whether of details
 * or of either follow-up, goes to the caller's onRequestFailCallBack.
 */
package sw.and.trackerlibrary

import sw.and.datalibrary.bean.Comment
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.data.ins.CommentsData
import sw.and.datalibrary.data.ins.DetailsData
import sw.and.datalibrary.data.ins.LikersData

class TrackerDetailsListener(private val trackerDataCallBackListener: TrackerData.TrackerDataCallBackListener) : DetailsData.DetailsDataCallBackListener {
    /**
     * moreAvailable and nextMaxId are not used, so only the list passed in here is stored.
     */
    override fun onSuccessCallBack(detailsList: List<ItemBean>, moreAvailable: Boolean, nextMaxId: String?) {
        TrackerData.mDetailsList = detailsList
        TrackerData.finishFlag[2] = 1
        trackerDataCallBackListener.onProgress(15)
        TrackerData.requestCallBackListener.onRequestSuccessCallBack(trackerDataCallBackListener)

        // Both follow-ups need detailsList, so they start only once the details have succeeded; a
        // details failure means slots 3 and 4 are never set by this listener.
        LikersData.requestLikersTracker(detailsList, object : LikersData.LikersDataCallBackListener {
            override fun onSuccessCallBack(likersList: List<UserBean>, likersCount: Int) {
                TrackerData.mLikersList = likersList
                TrackerData.mLikersCount = likersCount
                TrackerData.finishFlag[3] = 1
                trackerDataCallBackListener.onProgress(10)
                TrackerData.requestCallBackListener.onRequestSuccessCallBack(trackerDataCallBackListener)
            }

            override fun onFailCallBack(message: String) {
                trackerDataCallBackListener.onRequestFailCallBack(message)
            }

        })

        CommentsData.requestCommentsTracker(detailsList, object : CommentsData.CommentsDataCallBackListener {
            override fun onSuccessCallBack(commentsList: List<Comment>, commentsCount: Int) {
                TrackerData.mCommentsList = commentsList
                TrackerData.mCommentsCount = commentsCount
                // Slot 4 is set only by the count-returning overload below, never by the paged
                // one.
                TrackerData.finishFlag[4] = 1
                trackerDataCallBackListener.onProgress(10)
                TrackerData.requestCallBackListener.onRequestSuccessCallBack(trackerDataCallBackListener)
            }

            override fun onFailCallBack(message: String) {
                trackerDataCallBackListener.onRequestFailCallBack(message)
            }

            // Left empty, so a result delivered through this overload stores nothing, sets no flag
            // and reports no progress.
            override fun onSuccessCallBack(commentsList: List<Comment>, hasMoreComments: Boolean, nextMinId: String) {

            }

        })
    }

    override fun onFailCallBack(message: String) {
        trackerDataCallBackListener.onRequestFailCallBack(message)
    }

}
