/*
 * Stores per-user lists and the server login record in the default MMKV store as JSON strings
 * written and read through the shared Gson instance. The whitelist and unfollow list keys are a
 * fixed prefix followed by the userId. Each add or remove reads the whole list, edits a copy and
 * writes the full list back, so the last write wins. Users are matched by their pk field. The
 * login record lives under "login", and saveUsersInfo rewrites part of it in place.
 */
package sw.and.datalibrary.utils

import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import java.util.UUID
import sw.and.datalibrary.bean.ServerLoginResponseBean
import sw.and.datalibrary.bean.UserBean

object MMKVUtils {
    val mmkv = MMKV.defaultMMKV()

    fun initUUID() {
        // Creates a random UUID only when none is stored, so later calls keep the first one.
        val uuid = mmkv.decodeString("uuid", "")
        if (uuid.isNullOrEmpty()) {
            mmkv.encode("uuid", UUID.randomUUID().toString())
        }
    }

    fun saveWhiteList(userId: String, list: List<UserBean>) {
        mmkv.encode("whitelist$userId", GsonUtils.gson.toJson(list))
    }

    fun getWhiteList(userId: String): List<UserBean> {
        val result = mmkv.decodeString("whitelist$userId", "")
        return if (result.isNullOrEmpty()) {
            emptyList()
        } else {
            // The TypeToken keeps the List<UserBean> element type that erasure would otherwise
            // drop.
            GsonUtils.gson.fromJson(result, object : TypeToken<List<UserBean>>() {}.type)
        }
    }

    fun addToWhiteList(userId: String, addList: List<UserBean>) {
        val list = mutableListOf<UserBean>().apply {
            addAll(getWhiteList(userId))
        }
        // A user whose pk is already present is skipped, so adding pk 5 to [5, 7] leaves [5, 7].
        // Repeats inside addList are skipped too, because each added user joins the list being
        // checked.
        addList.forEach { user ->
            var isAdd = false
            list.forEach { currentUser ->
                if (user.pk == currentUser.pk) {
                    isAdd = true
                }
            }
            if (!isAdd) {
                list.add(user)
            }
        }
        saveWhiteList(userId, list)
    }

    fun removeFromWhiteList(userId: String, removeList: List<UserBean>) {
        val list = mutableListOf<UserBean>().apply {
            addAll(getWhiteList(userId))
        }
        removeList.forEach { user ->
            for (i in list.size - 1 downTo 0) {
                if (user.pk == list[i].pk) {
                    list.removeAt(i)
                }
            }
        }
        saveWhiteList(userId, list)
    }

    fun saveUnfollowList(userId: String, list: List<UserBean>) {
        mmkv.encode("unfollowList$userId", GsonUtils.gson.toJson(list))
    }

    fun getUnfollowList(userId: String): List<UserBean> {
        val result = mmkv.decodeString("unfollowList$userId", "")
        return if (result.isNullOrEmpty())
            emptyList()
        else
            GsonUtils.gson.fromJson(result, object : TypeToken<List<UserBean>>() {}.type)
    }

    fun addToUnfollowList(userId: String, user: UserBean) {
        val list = mutableListOf<UserBean>().apply {
            addAll(getUnfollowList(userId))
        }
        var isAdd = false
        list.forEach { currentUser ->
            if (user.pk == currentUser.pk) {
                isAdd = true
            }
        }
        if (!isAdd) {
            list.add(user)
        }
        saveUnfollowList(userId, list)
    }

    fun saveServerLogin(serverLoginResponseBean: ServerLoginResponseBean) {
        mmkv.encode("login", GsonUtils.gson.toJson(serverLoginResponseBean))
    }

    fun getServerLogin(): ServerLoginResponseBean? {
        val responseBeanString = mmkv.decodeString("login", "")
        return if (responseBeanString.isNullOrEmpty())
            null
        else
            GsonUtils.gson.fromJson(responseBeanString, ServerLoginResponseBean::class.java)
    }

    fun saveUsersInfo(userBean: UserBean) {
        // Does nothing when no login has been saved. Otherwise only the username and avatarUrl
        // change before the record is written back.
        val responseBeanString = mmkv.decodeString("login", "")
        if (!responseBeanString.isNullOrEmpty()) {
            val responseBean: ServerLoginResponseBean
            = GsonUtils.gson.fromJson(responseBeanString, ServerLoginResponseBean::class.java)
            responseBean?.userInfo?.username = userBean.username
            responseBean?.userInfo?.avatarUrl = userBean.profile_pic_url
            mmkv.encode("login", GsonUtils.gson.toJson(responseBean))
        }
    }

}
