/*
 * Drives a logged-in consult detail through its attachment and snapshot links in Robolectric and
 * checks which screen each link opens and what that screen shows. Attachments are reached through
 * `preview`, which clicks the first link in a text view. A PDF must end up in the bundled pdf.js
 * viewer, and the local file it points to must hold the expected body. A picture must appear in
 * picture mode. Snapshot counts lead to the list screen and from there to a single snapshot. A
 * link to a file the server lacks must raise the failure toast.
 */
package cn.ralsavo.lanwon.detail;

import static cn.ralsavo.lanwon.detail.DetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.remote.HTTPServer;
import cn.ralsavo.lanwon.ui.main.consult.cut.ConsultCutMoreActivity;
import cn.ralsavo.lanwon.ui.main.consult.cut.ConsultCutPreviewActivity;
import cn.ralsavo.lanwon.ui.main.consult.detail.ConsultDetailActivity;
import cn.ralsavo.lanwon.ui.main.consult.detail.PreviewPictureActivity;
import cn.ralsavo.lanwon.utils.SpHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The detail's attachments open in the preview (a PDF downloaded into the viewer page, a picture shown), its snapshots in their lists. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    /**
     * Created anew in `setUp` before each test, so no screen tracking carries over between tests.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // The agreement flag is saved before any screen is started.
        SpHelper.INSTANCE.saveAgree(true);
        // the user allows reading media files when the preview asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
    }

    /**
     * Waits until the text view's text becomes a `Spanned`, meaning the attachment links are set.
     * It then clicks the first `ClickableSpan` and returns the activity that `host.follow` yields.
     * With no span the array index fails. If anything other than the preview opens, the cast
     * fails.
     */
    private PreviewPictureActivity preview(TextView files) {
        assertTrue(Host.until(() -> files.getText() instanceof Spanned, 5000));
        Spanned text = (Spanned) files.getText();
        // Index 0 means only the first attachment in the view is ever opened.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(files);
        return (PreviewPictureActivity) host.follow(5000);
    }

    @Test
    public void attachmentsAndSnapshots() throws Exception {
        Activity main = DetailTest.start(host, "zhangwei", "Zw@123456");
        ConsultDetailActivity d = DetailTest.open(host, main, "800101", 0);
        PreviewPictureActivity pdf = preview(d.getMBinding().tvApplyList);
        assertEquals("apply.pdf", text(pdf.getMBinding().tvTitle));
        String viewer = "file:///android_asset/pdfjs/web/viewer.html?file=";
        // The viewer URL appears only after the download, so this wait gets a longer limit than
        // the others.
        assertTrue(Host.until(() -> String.valueOf(shadowOf(pdf.getMBinding().webView).getLastLoadedUrl()).startsWith(viewer), 10000));
        // The text after the viewer prefix is used unchanged as a filesystem path. The check
        // therefore holds only while the app appends the plain path.
        String file = shadowOf(pdf.getMBinding().webView).getLastLoadedUrl().substring(viewer.length());
        assertTrue(Host.until(() -> { // the file is written once the whole body has been read
            try {
                return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).equals("会诊申请单 陈小梅 胎儿心脏超声会诊");
            } catch (java.io.IOException e) {
                // A missing or unreadable file counts as not yet written, so the wait keeps
                // polling instead of failing at once.
                return false;
            }
        }, 5000));
        pdf.finish();
        // Finishing the preview does not move `host.front` back, so it is pointed at the detail
        // screen by hand before the next click.
        host.front = d;
        PreviewPictureActivity png = preview(d.getMBinding().tvFile);
        // Picture mode shows `ivPic` and hides `layoutImg`.
        assertEquals(View.VISIBLE, png.getMBinding().ivPic.getVisibility());
        assertEquals(View.GONE, png.getMBinding().layoutImg.getVisibility());
        png.finish();

        ConsultDetailActivity thyroid = DetailTest.open(host, main, "800103", 0);
        // Both snapshot counters must show one entry each before the list is opened.
        assertTrue(Host.until(() -> text(thyroid.consultCutBinding.tvOtherCut).equals("他人截图(1)")
                && text(thyroid.consultCutBinding.tvHostCut).equals("本人截图(1)"), 5000));
        thyroid.consultCutBinding.tvGuestMore.performClick();
        ConsultCutMoreActivity more = (ConsultCutMoreActivity) host.follow(5000);
        assertTrue(Host.until(() -> text(more.getMBinding().tvTitle).equals("他人截图(1)"), 5000));
        assertTrue(Host.until(() -> more.getMBinding().rvHostCut.getChildCount() > 0, 5000));
        // The first row of the list screen is clicked, and the snapshot preview must show the
        // expected sender name.
        more.getMBinding().rvHostCut.getChildAt(0).findViewById(R.id.iv_cut).performClick();
        assertEquals("蓝湾市人民医院-李娜", text(((ConsultCutPreviewActivity) host.follow(5000)).findViewById(R.id.tv_name)));

        // an attachment that the server no longer holds is reported as not downloaded
        ARouter.getInstance().build("/app/consult/preview").withString("urlString", HTTPServer.INSTANCE.getDOWNLOAD_URL() + "gone.pdf").navigation();
        // Only the toast matters here, so the followed activity is not cast or kept.
        host.follow(5000);
        assertTrue(Host.until(() -> "下载失败,请重试".equals(Host.toast()), 5000));
    }
}
