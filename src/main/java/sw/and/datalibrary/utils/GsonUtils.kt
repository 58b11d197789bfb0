package sw.and.datalibrary.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonUtils {
    val gson: Gson  = GsonBuilder().disableHtmlEscaping().create()
}
