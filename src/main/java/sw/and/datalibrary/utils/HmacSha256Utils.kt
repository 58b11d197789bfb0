/*
 * Computes an HMAC-SHA256 of a UTF-8 string with a UTF-8 string key and returns the 32-byte digest
 * as 64 lowercase hex characters.
 */
package sw.and.datalibrary.utils

import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object HmacSha256Utils {
    /**
     * 用HmacSHA256加密，key是密钥
     * @param content 明文
     */
    fun hmacSHA256Encrypt(content: String, key: String): String {
        val sha256HMAC: Mac = Mac.getInstance("HmacSHA256")
        val secretKey = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256")
        sha256HMAC.init(secretKey)
        val array: ByteArray = sha256HMAC.doFinal(content.toByteArray(Charsets.UTF_8))
        return byteArrayToHexString(array)
    }

    /**
     * Convert byte array to hexadecimal string
     * 将字节数组转为16进制字符串
     */
    fun byteArrayToHexString(bytes: ByteArray): String {
        val sBuilder = StringBuilder()
        var tmp: String
        for (i in bytes.indices) {
            // 将字节数组中每个字节拆解成2位16进制整数
            tmp = Integer.toHexString(0xFF and bytes[i].toInt())
            // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
            // "ffffffff"; a one-digit result such as "a" for 10 is padded to "0a" to keep two
            // characters per byte.
            if (tmp.length == 1) {
                sBuilder.append("0")
            }
            sBuilder.append(tmp)
        }
        return sBuilder.toString().lowercase(Locale.getDefault())
    }
}
