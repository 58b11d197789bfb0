package sw.and.datalibrary

import org.robolectric.RuntimeEnvironment
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.utils.GsonUtils
import sw.and.datalibrary.utils.MMKVUtils

@RunWith(RobolectricTestRunner::class)
class MMKVUtilsTest {
    private fun user(pk: Long) = GsonUtils.gson.fromJson("""{"pk":$pk,"username":"u$pk"}""", UserBean::class.java)

    @Test
    fun whitelistIsUniqueByPkAndKeptPerAccount() {
        // MMKV must be initialized before any MMKVUtils call.
        MMKV.initialize(RuntimeEnvironment.getApplication())
        // pk 5 appears twice here and pk 6 again in the next call. Each is kept once, in
        // first-seen order: 5, 6, 7.
        MMKVUtils.addToWhiteList("1", listOf(user(5), user(6), user(5)))
        MMKVUtils.addToWhiteList("1", listOf(user(6), user(7)))
        assertEquals(listOf(5L, 6L, 7L), MMKVUtils.getWhiteList("1").map { it.pk })
        // Each account id has its own list, so account "2" sees none of account "1"'s entries.
        assertEquals(emptyList<UserBean>(), MMKVUtils.getWhiteList("2"))

        // A separately built user with pk 6 removes the stored one, leaving 5 and 7.
        MMKVUtils.removeFromWhiteList("1", listOf(user(6)))
        assertEquals(listOf(5L, 7L), MMKVUtils.getWhiteList("1").map { it.pk })
    }
}
