/*
 * Collects slash-separated path strings under /app as compile-time constants, grouped by prefixes
 * such as /app/user/info, /app/cls/teaching and /app/consult. Because they are const val, each use
 * is inlined as a literal, so changing a value needs its callers recompiled. Two constants with
 * the same value could not be told apart.
 */
package cn.ralsavo.lanwon.utils

object RouterConst {
    const val APP_MAIN = "/app/main"

    /**
     * Sits under /app/tenant, a prefix no other constant here uses.
     */
    const val APP_TENANT_LIST = "/app/tenant/list"

    /**
     * 登录
     */
    const val APP_LOGIN = "/app/login"

    /**
     * 注册
     */
    const val APP_REGISTER = "/app/register"

    /**
     * 注册2
     */
    const val APP_REGISTER2 = "/app/register2"

    /**
     * 找回密码
     */
    const val APP_FORGET = "/app/forget"

    /**
     * 设置密码
     */
    const val APP_PWD = "/app/pwd"


    /**
     * 用户信息修改
     */
    const val APP_USER_INFO = "/app/user/info"
    /**
     * 用户信息修改名称
     */
    const val APP_USER_INFO_NAME = "/app/user/info/name"
    /**
     * 用户信息修改
     */
    const val APP_USER_INFO_UPDATE = "/app/user/info/update"
    /**
     * 账号安全
     */
    const val APP_USER_INFO_ACCOUNT = "/app/user/info/account"
    /**
     * 手机验证
     */
    const val APP_USER_INFO_ACCOUNT_VERIFY_PHONE = "/app/user/info/account/phone"
    /**
     * 密码验证
     */
    const val APP_USER_INFO_ACCOUNT_VERIFY_PWD = "/app/user/info/account/pwd"



    /**
     * 教學使用引导
     */
    const val APP_CLS_TEACHING = "/app/cls/teaching"
    /**
     * 教學加入
     */
    const val APP_CLS_TEACHING_JOIN = "/app/cls/teaching/join"
    /**
     * Third path under the /app/cls/teaching prefix, next to the guide and join entries above.
     */
    const val APP_CLS_TEACHING_DESC = "/app/cls/teaching/desc"






    /**
     * webview
     */
    const val APP_WEBVIEW = "/app/webview"

    /**
     * 意见反馈
     */
    const val APP_FEEDBACK = "/app/feedback"

    /**
     * 关于我们
     */
    const val APP_ABOUT_US = "/app/about/us"

    /**
     * APP_INVITE_USER below extends this path by one segment.
     */
    const val APP_INVITE = "/app/invite"
    const val APP_INVITE_USER = "/app/invite/user"

    const val APP_SETTING = "/app/setting"

    /**
     * 协议
     */
    const val APP_PROTOCOL = "/app/protocol"

    /**
     * 下载
     */
    const val APP_DOWNLOAD = "/app/download"
    /**
     * Extends the APP_DOWNLOAD path by the segment more.
     */
    const val APP_DOWNLOAD_MORE = "/app/download/more"


    /**
     * Lives under /app/consult although its name does not say so; APP_OTHER_SEARCH below does the
     * same.
     */
    const val APP_SMALL_VIDEO = "/app/consult/smallVideo"
    /**
     * 服务搜索
     */
    const val APP_CONSULT_SEARCH = "/app/consult/search"

    const val APP_OTHER_SEARCH = "/app/consult/otherSearch"

    /**
     * 服务详情
     */
    const val APP_CONSULT_DETAIL = "/app/consult/detail"

    /**
     * 服务详情-本地服务
     */
    const val APP_CONSULT_LOCAL_DETAIL = "/app/consult/local/detail"

    /**
     * 发起快照
     */
    const val APP_CONSULT_PREVIEW = "/app/consult/preview"

    const val APP_CONSULT_BACK = "/app/consult/back"

    /**
     * 我的创建
     */
    const val APP_CONSULT_MORE = "/app/consult/more"


    /**
     * 驳回剪切
     */
    const val APP_CONSULT_CUT_MORE = "/app/consult/cut/more"

    /**
     * 通知详情
     */
    const val APP_NOTIFY_DETAIL = "/app/notify/detail"

    /**
     * The only path under /app/room.
     */
    const val APP_ROOM_SELECT = "/app/room/select"
    /***
     *发起会诊-呼叫中
     */
    const val APP_CONSULT_CALLING = "/app/consult/calling"
    /***
     *发起会诊-会诊结果
     */
    const val APP_CONSULT_RESULT = "/app/consult/result"
    /***
     *退出会诊页面
     */
    const val APP_CONSULT_EXIT = "/app/consult/exit"

    /***
     *会议开始页面
     */
    const val APP_CONSULT_MEETING = "/app/consult/meeting"
}
