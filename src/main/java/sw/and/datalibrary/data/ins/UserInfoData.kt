/*
 * Loads one user's profile through InsRequest.requestUserInfo. It reports either the user object
 * or an error message through the listener.
 */
package sw.and.datalibrary.data.ins

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sw.and.datalibrary.api.InsRequest
import sw.and.datalibrary.bean.ErrorBean
import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.bean.UserInfoBean
import sw.and.datalibrary.utils.GsonUtils

object UserInfoData {
    fun requestUsersInfo(
        userId: String,
        userInfoDataCallBackListener: UserInfoDataCallBackListener
    ) {
        InsRequest.requestUserInfo(userId, object : Callback<UserInfoBean> {
            override fun onResponse(call: Call<UserInfoBean>, response: Response<UserInfoBean>) {
                if (response.isSuccessful) {
                    // Assumes a successful response always carries a body with a user. If either
                    // is null, the !! throws instead of calling either callback.
                    userInfoDataCallBackListener.onSuccessCallBack(response.body()?.user!!)
                } else {
                    // The error body is parsed as an ErrorBean; if it is missing or not that JSON,
                    // the HTTP status is reported instead.
                    val errorBean: ErrorBean = GsonUtils.errorBean(response)
                    userInfoDataCallBackListener.onFailCallBack(errorBean.message)
                }
            }

            override fun onFailure(call: Call<UserInfoBean>, t: Throwable) {
                // A Throwable with no message yields the text "null", since toString() on a null
                // String? gives that string.
                userInfoDataCallBackListener.onFailCallBack(t.message.toString())
            }
        })
    }

    interface UserInfoDataCallBackListener {
        fun onSuccessCallBack(user: UserBean)

        fun onFailCallBack(message: String)
    }
}
