/*
 * Keeps the generic type ArrayList<MeetingChatBean> so Gson can parse chat bean lists.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.bean.MeetingChatBean

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class MeetingChatListType : TypeToken<ArrayList<MeetingChatBean>>() {
}
