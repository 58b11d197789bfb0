/*
 * Wraps the liked-items request from InsRequest in two callback-based loaders that keep their
 * results in lists on this singleton. requestLiked fetches one page. It either replaces likedList
 * when maxId is empty or appends to it, and hands the caller the paging flag and next cursor so
 * the caller can ask for the next page. requestAllLiked follows next_max_id by itself until the
 * server reports no more, fills allLikedList, and calls back once at the end. Both report HTTP
 * errors through the parsed error message and transport failures through the throwable's text.
 */
package sw.and.datalibrary.data.ins

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sw.and.datalibrary.api.InsRequest
import sw.and.datalibrary.bean.DetailBean
import sw.and.datalibrary.bean.ErrorBean
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.utils.GsonUtils

object LikedData {

    //用作存放首次点赞列表
    var likedList= mutableListOf<ItemBean>()

    //用作存放所有点赞列表
    var allLikedList= mutableListOf<ItemBean>()

    /**
     * On success the listener gets the whole accumulated list, not just the new page, plus the
     * cursor to pass back as maxId.
     */
    interface LikedDataCallBackListener{
        fun onSuccessCallBack(likedList:List<ItemBean>,moreAvailable:Boolean,nextMaxId:String?)
        fun onFailCallBack(message:String)
    }

    /**
     * 具体请看     @link InsRequest.requestLiked
     * 根据给定的maxId请求首页对应的点赞列表
     * maxId为空时替换列表，否则追加到列表
     * 请求成功返回list
     * 请求失败返回错误信息
     * */
    fun requestLiked(maxId:String,likedDataCallBackListener: LikedDataCallBackListener){
        InsRequest.requestLiked(maxId, object : Callback<DetailBean>{
            override fun onResponse(call: Call<DetailBean>, response: Response<DetailBean>) {
                if (response.isSuccessful){
                    val bean=response.body()
                    if (maxId.isEmpty()){
                        // An empty maxId marks the first page, so the stored list is replaced by
                        // the response's own items list, which later pages then append to.
                        likedList= bean?.items as MutableList<ItemBean>
                    }else{
                        likedList.addAll(bean?.items!!)
                    }
                    // The same likedList object is passed on every page, so it grows each time:
                    // after pages of 10 and 8 items the caller receives 18.
                    likedDataCallBackListener.onSuccessCallBack(likedList,bean!!.more_available,bean.next_max_id)
                }else{
                    val bean=GsonUtils.errorBean(response)
                    likedDataCallBackListener.onFailCallBack(bean.message)
                }
            }

            override fun onFailure(call: Call<DetailBean>, t: Throwable) {
                likedDataCallBackListener.onFailCallBack(t.toString())
            }
        })
    }


    /**
     * 请求所有点赞列表，递归
     * */
    fun requestAllLiked(maxId:String,likedDataCallBackListener: LikedDataCallBackListener){
        InsRequest.requestLiked(maxId, object : Callback<DetailBean>{
            override fun onResponse(call: Call<DetailBean>, response: Response<DetailBean>) {
                if (response.isSuccessful){
                    val bean=response.body()
                    if (maxId.isEmpty()){
                        // Clearing happens only on the first call; the recursive calls pass a
                        // non-empty cursor, so they keep adding to the same list.
                        allLikedList.clear()
                    }
                    allLikedList.addAll(bean?.items!!)
                    // Recursion goes on only while the server says more exist and supplies a
                    // cursor, so the listener is not called until the last page arrives.
                    if (bean.more_available && bean.next_max_id != null){
                        requestAllLiked(bean.next_max_id!!,likedDataCallBackListener)
                    }else{
                        likedDataCallBackListener.onSuccessCallBack(allLikedList,bean.more_available,bean.next_max_id)
                    }
                }else{
                    // A failure on any page ends the chain; items gathered before it stay in
                    // allLikedList.
                    val bean=GsonUtils.errorBean(response)
                    likedDataCallBackListener.onFailCallBack(bean.message)
                }
            }

            override fun onFailure(call: Call<DetailBean>, t: Throwable) {
                likedDataCallBackListener.onFailCallBack(t.toString())
            }
        })
    }
}
