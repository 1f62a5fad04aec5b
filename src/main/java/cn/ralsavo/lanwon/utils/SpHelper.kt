/*
 * Keeps login state, saved account lists, SDK keys, server URLs and token cache in SPUtils'
 * default preferences, under the key constants below. Most getters double as setters: with no
 * argument they read the stored value or a default, and with a value they store it and return it.
 * getHttpUrl is the base that the video URL default and the host, port and video helpers derive
 * from. getTimestamp reads no stored state.
 */
package cn.ralsavo.lanwon.utils

import android.text.TextUtils
import android.util.Log

import cn.ralsavo.lanwon.bean.LoginAccountInfo
import cn.ralsavo.lanwon.bean.UserInfoDetail

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.net.MalformedURLException
import java.net.URL
import kotlin.math.min

object SpHelper {
    //用户id
    const val USER_ID = "userID"
    //用户名字
    const val USER_NAME = "userName"
    //用户账户
    const val USER_ACCOUNT = "userAccount"
    //用户url
    const val USER_URL = "userUrl"
    //主控id
    const val MASTER_ID = "master_id"
    //token
    const val TOKEN = "token"
    //视频token
    const val VIDEO_TOKEN = "video_token"
    //用户信息
    const val USER_INFO = "user_info"
    //登陆token
    const val LOGIN_TOKEN = "login_token"
    // 应用首次启动
    const val IS_FIRST = "isFirst"
    // 隐私政策
    const val IS_AGREE = "isAgree"
    //登陆秒杀秒数
    const val TIME_DOWN = "time_down"
    //登陆账号
    const val LOGIN_ACCOUNT = "login_account"
    const val LOGIN_PHONE = "login_phone"

    const val IS_SHOW_PRIVACY = "IS_SHOW_PRIVACY"
    const val device_id = "device_id"

    const val access_key = "access_key"
    const val secret_key = "secret_key"

    const val LOGIN_AGREE = "login_agree"

    const val VIDEO_URL = "video_sdk_url"
    const val HTTP_URL = "http_url"

    const val TOKEN_INFO = "token_info"

    const val TOKEN_CACHE_TIME = "token_cache_time"

    /**
     * Returns true only while IS_FIRST has never been stored, then writes false, so each later
     * call returns false.
     */
    fun isFirst(): Boolean {
        val sp = SPUtils.getInstance()
        if(sp.getBoolean(IS_FIRST,true)){
            sp.put(IS_FIRST,false)
            return true
        }
        return false
    }
    fun isAgree(): Boolean {
        val sp = SPUtils.getInstance()
        return sp.getBoolean(IS_AGREE,false)
    }
    fun saveAgree(isAgree:Boolean) {
        val sp = SPUtils.getInstance()
        sp.put(IS_AGREE,isAgree)
    }


    /**
     * Any non-empty LOGIN_TOKEN counts as logged in; its content is not checked.
     */
    fun isHasToken(): Boolean {
        //使用token判断是否登陆
        val sp = SPUtils.getInstance()
        var token: String = sp.getString(LOGIN_TOKEN,"")
        return !TextUtils.isEmpty(token)
    }

    fun isHasConsultToken(): Boolean {
        //使用token判断是否登陆
        val sp = SPUtils.getInstance()
        var token: String = sp.getString(TOKEN,"")
        return !TextUtils.isEmpty(token)
    }

    /**
     * 获取用户信息，传入用户信息时改为保存
     * @return UserInfo?
     */
    fun getUserInfo(json: UserInfoDetail? = null): UserInfoDetail? {
        // Without an argument it parses USER_INFO and returns null when it is absent, empty or
        // unparsable; with an argument it stores the JSON and returns null, so reading back needs
        // a second call.
        if (json == null) {
            val userInfo = SPUtils.getInstance().getString(USER_INFO,null)
            LogUtils.i("当前用户信息$userInfo")
            if (!userInfo.isNullOrEmpty()){
                try {
                    val mineUserDetail = GsonUtils.fromJson(userInfo,UserInfoDetail::class.java)
                    LogUtils.i("当前用户信息2$userInfo")
                    return mineUserDetail
                }catch (ex: Exception){
                    return null
                }
            }
            return null
        }
        LogUtils.i("当前用户信息3$json")
        SPUtils.getInstance().put(USER_INFO,GsonUtils.toJson(json))
        LogUtils.i("获取用户信息失败")
        return null
    }


    //保存用户登陆账号
    fun saveLoginAccount(accountInfo: String) {
        Log.i("testttttttttt",accountInfo)
        SPUtils.getInstance().put(LOGIN_ACCOUNT,accountInfo)
    }

    //登陆账号数据
    fun getLoginAccount(): MutableList<LoginAccountInfo> {
        // Expects the JSON array written by saveLoginAccount; an empty value yields a new empty
        // list rather than null.
        var data = SPUtils.getInstance().getString(LOGIN_ACCOUNT,"")
        if(data.isEmpty()){
            return mutableListOf()
        }
        val objectType = object : TypeToken<MutableList<LoginAccountInfo>>() {}.type
        return Gson().fromJson(data,objectType)
    }

    //获取秒杀秒数，传入time时改为保存
    fun getLastTimeDown(acount:String,time:Long ?=null):Long{
        val sp = SPUtils.getInstance()
        if(time == null){
            // Keys are per account: "abc" reads and writes "abctime_down", and an unset account
            // reads 0.
            return sp.getLong((acount+ TIME_DOWN),0L)
        }else{
          sp.put((acount+ TIME_DOWN),time!!)
           return time!!
        }
    }


    //保存手机号登陆账号
    fun saveLoginPhone(accountInfo: String) {
        Log.i("testttttttttt",accountInfo)
        SPUtils.getInstance().put(LOGIN_PHONE,accountInfo)
    }

    //获取手机号登陆账号
    fun getLoginPhone(): MutableList<LoginAccountInfo> {
        var data = SPUtils.getInstance().getString(LOGIN_PHONE,"")
        if(data.isEmpty()){
            return mutableListOf()
        }
        val objectType = object : TypeToken<MutableList<LoginAccountInfo>>() {}.type
        return Gson().fromJson(data,objectType)
    }

    fun getDeviceId():String{
        // Falls back to DeviceUtils' unique id when device_id is unset; that fallback is not
        // stored here.
        return SPUtils.getInstance().getString(device_id,DeviceUtils.getUniqueDeviceId()) ?:""
    }

    fun getSdkAccessKey(json:String ?=null):String?{
        if(json == null){
            return SPUtils.getInstance().getString(access_key,null)
        }else{
            SPUtils.getInstance().put(access_key,json)
            return json
        }
    }

    fun getSdkSecretKey(json:String ?=null):String?{
        if(json == null){
            return SPUtils.getInstance().getString(secret_key,null)
        }else{
            SPUtils.getInstance().put(secret_key,json)
            return json
        }
    }

    fun getHttpUrl(json:String ?=null):String{
        if(json == null){
            return SPUtils.getInstance().getString(HTTP_URL,"https://api.example:4433/")
        }else{
            SPUtils.getInstance().put(HTTP_URL,json)
            return json
        }
    }

    fun getVideoUrl(json:String ?=null):String{
        if(json == null){
            // The default is built from the current base, so base "X/" gives "X/api/video/"; once
            // VIDEO_URL is saved, later base changes no longer reach it.
            return SPUtils.getInstance().getString(VIDEO_URL,getHttpUrl()+"api/video/")
        }else{
            SPUtils.getInstance().put(VIDEO_URL,json)
            return json
        }
    }

    @Throws(MalformedURLException::class)
    fun getHttpHost():String{
        return URL(getHttpUrl()).host
    }

    @Throws(MalformedURLException::class)
    fun getHttpHostPort():Int{
        // URL.port is -1 when the URL has no explicit port; min only caps values above 65535.
        return min(URL(getHttpUrl()).port,65535)
    }

    fun getHttpHostAndPort():String{
        // Uses URL.port unchanged, so a URL without an explicit port yields "host:-1".
        return URL(getHttpUrl()).let {
            "${it.host}:${it.port}"
        }
    }

    fun getHttpUrlVideo():String{
        // Plain concatenation, so the base URL needs its trailing slash.
        return getHttpUrl() + "video-mobile/"
    }

    fun getTokenInfo(json:String ?=null):String?{
        if(json == null){
            return SPUtils.getInstance().getString(TOKEN_INFO,null)
        }else{
            SPUtils.getInstance().put(TOKEN_INFO,json)
            return json
        }
    }

    fun getTokenCacheTime(time:Long ?= null):Long{
        if(time == null){
            return SPUtils.getInstance().getLong(TOKEN_CACHE_TIME,0)
        }else{
            SPUtils.getInstance().put(TOKEN_CACHE_TIME,time)
            return time
        }
    }


    // 取时间戳前12位，再追加一位校验码
    fun getTimestamp():String{
        val timestamp = System.currentTimeMillis().toString()
        // Needs the millisecond count to have at least 12 digits for subSequence.
        val timestamp12 = timestamp.subSequence(0, 12)
        var evenSum = 0
        var oddSum = 0
        timestamp12.forEachIndexed{index: Int, char: Char ->
            if(index%2 ==0){
                evenSum += char.toString().toInt()
            }else{
                oddSum += char.toString().toInt()
            }
        }
        // Even indexes weigh 1 and odd indexes 3: for 123456789012 the sums are 26 and 22,
        // 26+66=92, 10-2=8, giving 1234567890128.
        var check = 10-(evenSum+oddSum*3)%10
        // A weighted sum ending in 0 gives 10, folded to 0 to keep one digit.
        var entity = if(check==10)0 else check
        return "${timestamp12}${entity}"
    }

}
