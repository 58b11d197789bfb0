/*
 * Gathers comments for posts in two ways, keeping all state in this object. requestCommentsTracker
 * resets the shared totals and, from a background thread, starts one paged chain per post. Each
 * chain is the recursive four-argument requestComments, which appends every page to commentsList,
 * adds the post's comment_count once and then bumps i. When i reaches mSize, the shared listener
 * hands the combined list and count to the caller. The three-argument requestComments instead
 * returns one page per call, building pagedCommentsList from a minId cursor.
 */
package sw.and.datalibrary.data.ins

import android.os.SystemClock
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sw.and.datalibrary.api.InsRequest
import sw.and.datalibrary.bean.Comment
import sw.and.datalibrary.bean.CommentsBean
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.utils.GsonUtils

/**
 * 评论的数据
 */
object CommentsData {

    val commentsList = mutableListOf<Comment>() //评论总和
    var commentsCount = 0
    var mSize = 0
    /**
     * Counts the posts whose paging has finished; it is compared with mSize to decide when to
     * report.
     */
    var i = 0
    val requestCallBackListener = object : RequestCallBackListener {
        override fun onRequestSuccessCallBack(size: Int, commentsDataCallBackListener: CommentsDataCallBackListener) {
            // The size argument is not read; the check uses the field i. With three posts, the
            // calls at i = 1 and 2 do nothing, and i = 3 delivers the totals.
            if (i == mSize) {
                commentsDataCallBackListener.onSuccessCallBack(commentsList, commentsCount)
            }
        }
    }

    /**
     * 评论跟踪器
     * @param detailsList List<ItemBean> 详情数据集合
     * @param commentsDataCallBackListener CommentsDataCallBackListener
     */
    fun requestCommentsTracker(detailsList: List<ItemBean>, commentsDataCallBackListener: CommentsDataCallBackListener) {
        // Clears the previous run's results so they are not added to this one.
        commentsList.clear()
        commentsCount = 0
        mSize = detailsList.size
        i = 0
        // With no posts there is nothing to wait for, so the empty result is reported at once.
        if (mSize == 0) requestCallBackListener.onRequestSuccessCallBack(i, commentsDataCallBackListener)
        // Each request is sent after a one-second pause, so three posts take about three seconds
        // just to be sent; responses arrive later through Retrofit callbacks.
        Thread {
            detailsList.forEach { detail ->
                SystemClock.sleep(1000)
                requestComments(0, "", detail, commentsDataCallBackListener)
            }
        }.start()
    }

    /**
     * 请求评论的数据
     * @param times Int  当前调用次数，索引
     * @param detail ItemBean 详情实体类
     * @param commentsDataCallBackListener CommentsDataCallBackListener 回调接口
     */
    fun requestComments(times: Int, minId: String, detail: ItemBean, commentsDataCallBackListener: CommentsDataCallBackListener) {
        InsRequest.requestComments(minId, detail.id, object : Callback<CommentsBean> {
            override fun onResponse(call: Call<CommentsBean>, response: Response<CommentsBean>) {
                response.apply {
                    if (isSuccessful) {
                        response.body()!!.apply {
                            commentsList.addAll(comments)
                            // Follows next_min_id while more comments are reported and times is
                            // below 5. Since times starts at 0, one post gets at most six
                            // requests.
                            if (has_more_headload_comments && times < 5) {
                                requestComments(times + 1, next_min_id, detail, commentsDataCallBackListener)
                            } else {
                                // The post's comment_count is added once, from its final page,
                                // before the post is counted as finished.
                                commentsCount += comment_count
                                requestCallBackListener.onRequestSuccessCallBack(++i, commentsDataCallBackListener)
                            }
                        }
                    } else {
                        // A failed page reports the error without advancing i, so this post is not
                        // counted toward mSize.
                        commentsDataCallBackListener.onFailCallBack(GsonUtils.errorBean(response).message)
                    }
                }
            }

            override fun onFailure(call: Call<CommentsBean>, t: Throwable) {
                commentsDataCallBackListener.onFailCallBack(t.toString())
            }
        })
    }

    /**
     * Separate from commentsList; it holds only the pages loaded by the three-argument
     * requestComments.
     */
    var pagedCommentsList = mutableListOf<Comment>() //评论总和
    //请求评论数据
    fun requestComments(minId: String, detail: ItemBean, commentsDataCallBackListener: CommentsDataCallBackListener) {
        InsRequest.requestComments(minId, detail.id, object : Callback<CommentsBean> {
            override fun onResponse(call: Call<CommentsBean>, response: Response<CommentsBean>) {
                if (response.isSuccessful) {
                    val commentsBean = response.body()!!
                    // An empty minId marks a first page and replaces the list; any other minId
                    // appends. The listener therefore receives every comment loaded so far, plus
                    // the cursor for the next call.
                    if (minId.isEmpty())
                        pagedCommentsList = commentsBean.comments as MutableList<Comment>
                    else
                        pagedCommentsList.addAll(commentsBean.comments)
                    commentsDataCallBackListener.onSuccessCallBack(pagedCommentsList, commentsBean.has_more_headload_comments, commentsBean.next_min_id)
                } else
                    commentsDataCallBackListener.onFailCallBack(GsonUtils.errorBean(response).message)
            }

            override fun onFailure(call: Call<CommentsBean>, t: Throwable) {
                commentsDataCallBackListener.onFailCallBack(t.toString())
            }
        })
    }

    /**
     * Implementers must handle both success overloads: the tracker uses the count form, and paging
     * uses the cursor form.
     */
    interface CommentsDataCallBackListener {
        fun onSuccessCallBack(commentsList: List<Comment>, commentsCount: Int)
        fun onSuccessCallBack(commentsList: List<Comment>, hasMoreComments: Boolean, nextMinId: String)
        fun onFailCallBack(message: String)
    }

    interface RequestCallBackListener {
        fun onRequestSuccessCallBack(size: Int, commentsDataCallBackListener: CommentsDataCallBackListener)
    }
}
