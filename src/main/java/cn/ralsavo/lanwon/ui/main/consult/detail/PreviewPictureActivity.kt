/*
 * Shows a file whose URL arrives in urlString, which must be set before initView runs because it
 * is dereferenced with !!. URLs ending in jpg or png (lowercase or uppercase only) load straight
 * into the image view. Any other URL is downloaded into the app cache on the IO dispatcher inside
 * lifecycleScope. Progress callbacks switch to the UI thread to drive the progress bar, and on
 * completion the file opens in the WebView, through the bundled pdf.js viewer page for pdf
 * extensions. The title is the URL-decoded file name.
 */
package cn.ralsavo.lanwon.ui.main.consult.detail

import android.graphics.Color
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import cn.ralsavo.lanwon.databinding.ActivityPreviewPictureBinding
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.lanwon.utils.download.DownloadUtils
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.KtHelper.loadUrl
import cn.ralsavo.mvvm.utils.clickDelay
import cn.ralsavo.mvvm.utils.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.arialyy.aria.core.Aria
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.jaeger.library.StatusBarUtil
import java.io.File
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = RouterConst.APP_CONSULT_PREVIEW)
class PreviewPictureActivity : BaseActivity<ActivityPreviewPictureBinding, ConsultDetailViewModel>() {
    @JvmField
    var urlString: String? = ""
    override fun initData() {

    }

    override fun initLiveDataObserve() {
    }

    override fun ActivityPreviewPictureBinding.initView() {
        // Mixed-case or other endings such as "a.jpeg" or "a.Jpg" fail this test and take the
        // download branch.
        if (urlString!!.endsWith("jpg")||urlString!!.endsWith("JPG")||urlString!!.endsWith("png")||urlString!!.endsWith("PNG")){//图片预览
            Log.i("testttttt",urlString ?: "")
            mBinding.layoutImg.visibility = View.GONE
            mBinding.ivPic.visibility = View.VISIBLE
            mBinding.ivPic.loadUrl(urlString, 0, false)
        }else{//下载后预览
            mBinding.layoutImg.visibility = View.VISIBLE
            mBinding.webView.visibility = View.VISIBLE
            mBinding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
            mBinding.webView.settings.javaScriptEnabled = true
            mBinding.webView.settings.useWideViewPort = true //将图片调整到适合webview的大小
            mBinding.webView.settings.loadWithOverviewMode = true // 缩放至屏幕的大小
            mBinding.webView.settings.domStorageEnabled = true
            mBinding.webView.settings.setSupportZoom(true)
            mBinding.webView.settings.builtInZoomControls = true //显示放大缩小, 必须设置setSupportZoom() 才有用
            mBinding.webView.settings.displayZoomControls = false //隐藏缩放控件
            mBinding.webView.settings.javaScriptEnabled = true
            mBinding.webView.settings.allowFileAccess = true
            mBinding.webView.settings.allowFileAccessFromFileURLs = false
            mBinding.webView.settings.allowUniversalAccessFromFileURLs = false

            // A new name is built from the current millisecond time plus the URL's extension, so
            // opening the same URL twice writes two separate cache files.
            var filePath=Utils.getApp().cacheDir.absolutePath+File.separator+"accessoryFile/"
            filePath += System.currentTimeMillis().toString() + "." + FileUtils.getFileExtension(urlString)
            // createOrExistsFile also creates the missing accessoryFile parent directory before
            // the download writes into it.
            if (!FileUtils.isFileExists(filePath)){
                FileUtils.createOrExistsFile(filePath)
            }

            lifecycleScope.launch {
                // The coroutine suspends here until downLoad returns its success flag.
                val written = withContext(Dispatchers.IO){
                    DownloadUtils.downLoad(filePath,urlString ?: ""){currentLocation, totalLocation, completed ->
                        runOnUiThread {
                            if (completed) {
                                mBinding.progress.progress = 100
                                mBinding.progress.visibility = View.GONE
                                LogUtils.i("下载完成:" + filePath)
                                val fileExtension = FileUtils.getFileExtension(filePath)
                                // File access from file URLs is enabled only for pdf, so the asset
                                // viewer page can read the local file named in its file parameter.
                                // It is switched back off for every other type.
                                if (fileExtension.contains("pdf")) {
                                    mBinding.webView.settings.allowFileAccessFromFileURLs = true
                                    mBinding.webView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + filePath)
                                } else {
                                    mBinding.webView.settings.allowFileAccessFromFileURLs = false
                                    mBinding.webView.loadUrl("file:///$filePath")
                                }
                            } else {
                                if (!mBinding.progress.isVisible) {
                                    mBinding.progress.visibility = View.VISIBLE
                                }
                                // Multiplying before dividing keeps integer precision, e.g. 512 of
                                // 2048 bytes gives 512*100/2048 = 25.
                                mBinding.progress.progress = (currentLocation * 100 / totalLocation).toInt()
                            }
                        }
                    }
                }
                // The toast fires only when downLoad reports failure; the progress bar is left as
                // it was.
                if (!written) KtHelper.toast("下载失败,请重试")
            }
        }

        // This is set on both branches. It keeps link navigation inside the WebView by loading the
        // requested URL itself and returning true.
        mBinding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view?.loadUrl(request?.url.toString())
                return true
            }
        }
        // Decoding can throw on malformed percent escapes, in which case the fixed fallback title
        // is shown.
        try {
            mBinding.tvTitle.text = FileUtils.getFileName(URLDecoder.decode(urlString,"UTF-8"))
        }catch (e:Exception){
            mBinding.tvTitle.text = "预览"
        }
        mBinding.ivBack.clickDelay {
            onBackPressed()
        }

        // The status bar is switched to dark mode and then given an opaque black color.
        StatusBarUtil.setDarkMode(this@PreviewPictureActivity)
        StatusBarUtil.setColorNoTranslucent(this@PreviewPictureActivity, Color.BLACK)
    }

    /**
     * Builds an Aria download task that saves url to the full path filePath; create() starts it.
     */
    fun downloadImage(url : String?, filePath : String) {
        Aria.download(this).
        load(url).
        setFilePath(filePath). //设置文件保存的完整路径
        create()
    }

}
