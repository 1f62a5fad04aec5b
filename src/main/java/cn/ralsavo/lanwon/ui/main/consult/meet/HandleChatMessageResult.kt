/*
 * Flattens a chat-history response into one list of chat messages and posts it to the view model.
 * A successful value that is a list of maps is walked entry by entry. Each "messages" value is
 * parsed into MeetingChatBean objects and appended in order.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.bean.MeetingChatBean
import cn.ralsavo.mvvm.base.ApiResult

import com.google.gson.Gson

internal fun handleChatMessageResult(result: ApiResult<*>, model: ConsultMeetingViewModel) {
    when (result) {
        is ApiResult.Success<*> -> {
            val chatBean = result.value
            // A successful value that is not a List posts nothing.
            when (chatBean) {
                is List<*> -> {
                    val data = arrayListOf<MeetingChatBean>()
                    chatBean.forEach {
                        (it as Map<String, *>).entries.forEach { item ->
                            val key = item.key as String
                            val value = item.value

                            if (key == "messages") {
                                // The value is turned back into JSON and parsed again with
                                // MeetingChatListType, which gives typed beans from the untyped
                                // map data.
                                val chatMessage = Gson().toJson(value)
                                val collectionType = MeetingChatListType().type
                                val msg: ArrayList<MeetingChatBean> =
                                    Gson().fromJson(chatMessage, collectionType)
                                msg.forEach {
                                    data.add(it)
                                }
                            }
                        }

                    }
                    // If no element held a "messages" key, an empty list is posted.
                    model._chatList.postValue(data)
                }
            }
        }

        is ApiResult.Failure -> {
            result.throwable
        }
    }
}
