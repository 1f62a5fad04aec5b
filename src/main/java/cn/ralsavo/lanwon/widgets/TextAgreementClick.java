/*
 * Clickable text span that draws its text in a fixed blue without an underline, and on tap uses
 * ARouter to open the "/app/protocol" route with an int extra "tag" of 0.
 */
package cn.ralsavo.lanwon.widgets;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

public class TextAgreementClick extends ClickableSpan {


    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#0570e8"));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        ARouter.getInstance().build("/app/protocol")
                .withInt("tag",0)
                .navigation();
    }
}
