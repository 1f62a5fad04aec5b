/*
 * Makes a new Cipher on every call, since a Cipher carries state from init to doFinal and must not
 * be shared.
 */
package cn.ralsavo.lanwon.utils

import android.util.Base64
import cn.ralsavo.lanwon.ui.user.login.LoginRepository
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 密码加密：AES/CBC/PKCS5Padding，密钥与偏移量用 [LoginRepository] 中的 key / iv（UTF-8，截取或补零到 16 字节），
 * 结果为密文的 Base64（不换行），即服务端解密所要的格式
 */
object AESUtil {

    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    /**
     * LoginRepository is built on the first encrypt, not when the object loads.
     */
    private val repository by lazy { LoginRepository() }

    /**
     * 加密明文，null 时返回空串
     */
    fun encrypt(data: String?): String {
        if (data == null) return ""
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(repository.key.toByteArray(Charsets.UTF_8).copyOf(16), "AES"),
            IvParameterSpec(repository.iv.toByteArray(Charsets.UTF_8).copyOf(16))
        )
        // Example: a 5-byte password pads to one 16-byte block, giving 24 Base64 characters; a
        // 16-byte password pads to 32 bytes, giving 44 characters.
        return Base64.encodeToString(cipher.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
