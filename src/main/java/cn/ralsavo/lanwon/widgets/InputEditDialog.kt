/*
 * Shows a dialog whose text field, tvSearch, gets focus and the soft keyboard when it opens. If a
 * user ID is given, a label also shows that user's name, taken from the meeting's user manager.
 * Touching the scroll view, or any call to dismiss(), hides the keyboard and resets mLastDiff. It
 * also posts true on the "startDown" LiveEventBus channel so that other code learns the dialog has
 * closed.
 */
package cn.ralsavo.lanwon.widgets

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater

import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.databinding.DialogMeetingChatBinding
import cn.ralsavo.lanwon.ui.main.consult.meet.MeetingManager
import cn.ralsavo.lanwon.utils.StringUtils

import com.blankj.utilcode.util.KeyboardUtils
import com.jeremyliao.liveeventbus.LiveEventBus

class InputEditDialog(context: Context, userID: String) : Dialog(context, R.style.InputDialog){
    var mLastDiff = 0
    var mbinding: DialogMeetingChatBinding? = null

    init {
        val binding = DialogMeetingChatBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        mbinding = binding
        if (userID.isNotEmpty()) {
            // An empty userID leaves the label as laid out. If the user manager or the user is
            // missing, a null name is passed to StringUtils.getName.
            binding.tvSelect.text = StringUtils.getName(
                MeetingManager.getInstance().mUserManager?.getUser(
                    userID
                )?.userName
            )
        }
        binding.tvSearch.requestFocus()
        binding.contraintLayout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        }
        binding.scrollview.setOnTouchListener { _, _ ->
            KeyboardUtils.hideSoftInput(mbinding!!.tvSearch)
            dismiss()
            // Returning true consumes the touch, so the scroll view does nothing more with it.
            true
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
    }
    override fun dismiss() {
        super.dismiss()
        KeyboardUtils.hideSoftInput(mbinding!!.tvSearch)
        mLastDiff = 0
        LiveEventBus.get<Boolean>("startDown").post(true)
    }
    override fun show() {
        super.show()
        KeyboardUtils.showSoftInput(mbinding!!.tvSearch)
        mbinding?.tvSearch?.requestFocus()
    }

}
