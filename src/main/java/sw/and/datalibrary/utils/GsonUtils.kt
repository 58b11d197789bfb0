package sw.and.datalibrary.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import retrofit2.Response
import sw.and.datalibrary.bean.ErrorBean

object GsonUtils {
    val gson: Gson  = GsonBuilder().disableHtmlEscaping().create()

    /** The error body of a failed [response]; one that is empty or not an ErrorBean gives the HTTP status as its message. */
    fun errorBean(response: Response<*>): ErrorBean =
        runCatching { gson.fromJson(response.errorBody()?.string(), ErrorBean::class.java) }.getOrNull()?.takeIf { it.message != null }
            ?: ErrorBean("", "${response.code()} ${response.message()}", "fail")
}
