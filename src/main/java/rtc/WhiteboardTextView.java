/*
 * Provides a text-entry panel with confirm and cancel buttons for a whiteboard. display() shows
 * the panel and opens the soft keyboard. invisible() or a button press hides it and closes the
 * keyboard. The isDisplay flag links these entry points to onVisibilityChanged: the keyboard is
 * toggled only while the flag is set, and hiding clears it. Confirming passes the non-empty
 * entered text to the registered listener and empties the field. Cancelling only hides the panel.
 */
package rtc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priladex.R;

public class WhiteboardTextView extends RelativeLayout implements View.OnClickListener {

    private View view;
    private EditText editText;
    private TextView tvSure;
    private TextView tvCancel;

    private ITextChangedListener listener;

    public WhiteboardTextView(Context context) {
        super(context);
        viewInit(context);
    }

    public WhiteboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewInit(context);
    }

    public WhiteboardTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        viewInit(context);
    }

    public void viewInit(Context context) {
        // Because attachToRoot is true, the layout's contents are added to this view and inflate
        // returns this view itself.
        view = LayoutInflater.from(context).inflate(R.layout.rtc_text_view, this, true);
        editText = view.findViewById(R.id.ed_text);
        tvSure = view.findViewById(R.id.tv_sure);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * It stays false until display() is called. Visibility changes before then, including those
     * during construction, therefore return early without touching the keyboard.
     */
    private boolean isDisplay;

    /**
     * The flag is set before the visibility change, so onVisibilityChanged acts on it.
     */
    public void display() {
        isDisplay = true;
        setVisibility(View.VISIBLE);
    }

    /**
     * Hides while isDisplay is still set, so onVisibilityChanged closes a keyboard opened by
     * display().
     */
    public void invisible() {
        setVisibility(View.GONE);
        isDisplay = false;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility changes of ancestors also arrive here, so the flag limits keyboard handling
        // to changes that follow display().
        if (!isDisplay) {
            return;
        }
        if (visibility == VISIBLE) {//显示输入框的时候，弹出输入法
            final InputMethodManager imm = (InputMethodManager)
                    editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state rather than forcing it, so the show and
            // hide branches both rely on each show being followed by a single hide.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            editText.requestFocus();
        } else if (visibility == INVISIBLE || visibility == GONE) {//隐藏输入框的时候，隐藏输入法
            final InputMethodManager imm = (InputMethodManager)
                    editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            editText.clearFocus();
            // Clearing the flag makes later visibility changes leave the keyboard alone until the
            // next display().
            isDisplay = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons hide the panel first. If the panel was displayed, this also closes the
        // keyboard through onVisibilityChanged.
        setVisibility(View.GONE);
        if (v == tvSure) {
            String edText = editText.getText().toString();
            final String note = new String(edText);
            // The field is emptied only on confirm, so text typed before a cancel is still there
            // the next time the panel opens.
            editText.setText("");
            // An empty entry, or the lack of a listener, produces no callback.
            if (listener != null && !TextUtils.isEmpty(note)) {
                listener.onText(note);
            }
        }
    }

    public void setTextChangedListener(ITextChangedListener listener) {
        this.listener = listener;
    }

    public interface ITextChangedListener {
        void onText(String text);
    }
}
