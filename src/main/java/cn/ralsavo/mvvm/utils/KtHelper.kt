/*
 * KtHelper is a singleton of UI and request helpers: custom-layout toasts, a shared alert dialog,
 * Glide image loading, multipart request bodies, HTML in a WebView and two-decimal number text.
 * The only shared state is materialDialog. alert builds that dialog once and reuses it while it
 * exists. Its onDismiss listener and closeDialog both set it back to null, so the next alert call
 * builds a new dialog.
 */
package cn.ralsavo.mvvm.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import cn.ralsavo.mvvm.R
import cn.ralsavo.mvvm.base.AppManager
import cn.ralsavo.mvvm.databinding.MvvmDialogAlertBinding
import cn.ralsavo.mvvm.widgets.img.transformation.CircleTransformation
import cn.ralsavo.mvvm.widgets.img.transformation.RadiusTransformation
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.shape.MaterialShapeDrawable
import java.io.File
import java.text.DecimalFormat
import okhttp3.MediaType
import okhttp3.RequestBody

object KtHelper {

    /**
     * Inflates the custom toast layout with the application context and shows it centered. An Int
     * is treated as a string resource id and a String is used as the text; null and any other type
     * show nothing.
     */
    fun toast(content: Any?) {
        val inflate =
            LayoutInflater.from(Utils.getApp()).inflate(R.layout.mvvm_custom_toast, null, false)
        val toastView = inflate.findViewById<TextView>(R.id.tv_toast)
        // If the layout has no tv_toast view, the toast is skipped.
        if (toastView != null) {
            when (content) {
                is Int -> {
                    toastView.text = Utils.getApp().getString(content)
                    ToastUtils.getDefaultMaker().setNotUseSystemToast().setGravity(Gravity.CENTER, 0, 0)
                        .show(inflate)
                }
                is String -> {
                    toastView.text = content
                    ToastUtils.getDefaultMaker().setNotUseSystemToast().setGravity(Gravity.CENTER, 0, 0)
                        .show(inflate)
                }
            }
        }
    }

    fun simpleToast(context: Context?, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Uses the same Int/String dispatch as toast but with the success layout, and does not call
     * setNotUseSystemToast on the default maker.
     */
    fun toastSuccess(content: Any?) {
        val inflate =
            LayoutInflater.from(Utils.getApp())
                .inflate(R.layout.mvvm_custom_toast_success, null, false)
        val toastView = inflate.findViewById<TextView>(R.id.tv_toast)
        when (content) {
            is Int -> {
                toastView.text = Utils.getApp().getString(content)
                ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0).show(inflate)
            }
            is String -> {
                toastView.text = content
                ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0).show(inflate)
            }
        }
    }

    /**
     * Holds the dialog while it exists, so repeated alert calls update one dialog instead of
     * stacking new ones.
     */
    var materialDialog: MaterialDialog? = null

    /**
     * 生成dialog 内占位view
     */
    fun addAlertContent(context: Context? = null, content: String): FrameLayout {
        // Builds the alert card without its button and wraps it in a full-size, clickable
        // FrameLayout with a dimmed background, so the result can be placed over other content.
        val binding = MvvmDialogAlertBinding.inflate(LayoutInflater.from(context ?: Utils.getApp()))
        binding.tvMessage.text = content
        binding.tvSure.visibility = View.GONE
        binding.line.visibility = View.GONE
        (binding.tvMessage.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
            SizeUtils.dp2px(16f)

        val layout = FrameLayout(context ?: Utils.getApp())

        // -1 is MATCH_PARENT, so the wrapper fills its parent; -2 below is WRAP_CONTENT, so the
        // card keeps its natural size.
        layout.layoutParams = FrameLayout.LayoutParams(-1, -1)
        layout.background = ColorDrawable(Color.TRANSPARENT)
        layout.isClickable = true
        val params = FrameLayout.LayoutParams(-2, -2)
        params.gravity = Gravity.CENTER
        binding.root.layoutParams = params

        layout.foregroundGravity = Gravity.CENTER
        layout.addView(binding.root)
        val drawable = MaterialShapeDrawable()
        // The alpha is (256 * 0.5).toInt() = 128, which gives black at about half opacity. This
        // drawable replaces the transparent background set earlier.
        drawable.setFillColor(ColorStateList.valueOf(Color.argb((256f * 0.5f).toInt(), 0, 0, 0)))
        layout.background = drawable
        return layout
    }

    /**
     * 提示框
     */
    fun alert(context: Context? = AppManager.getAppManager().currentActivity(), content: String, withoutButton: Boolean = false) {
        // A fresh binding is inflated on every call, but it is shown only when a new dialog is
        // built here.
        val binding = MvvmDialogAlertBinding.inflate(LayoutInflater.from(context ?: Utils.getApp()))

        // withoutButton and the click handler are applied only when the dialog is created. A call
        // made while a dialog exists keeps the earlier button state and changes only the message.
        if (materialDialog == null) {
            // 产生新的dialog
            materialDialog =
                MaterialDialog(context ?: Utils.getApp()).onDismiss { materialDialog = null }

            materialDialog?.customView(
                view = binding.root,
                dialogWrapContent = true
            )?.maxWidth(literal = SizeUtils.dp2px(260f))?.cornerRadius(literalDp = 12f)

            if (withoutButton) {
                binding.tvSure.visibility = View.GONE
                binding.line.visibility = View.GONE
                (binding.tvMessage.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                    SizeUtils.dp2px(16f)
            } else {
                binding.tvSure.visibility = View.VISIBLE
                binding.line.visibility = View.VISIBLE
            }

            binding.tvSure.clickDelay {
                materialDialog?.dismiss()
            }
        }

        (materialDialog?.getCustomView()?.let { MvvmDialogAlertBinding.bind(it) } ?: binding)
            .tvMessage.text = content

        // show过了，没必要再show
        if (materialDialog?.isShowing == false) {
            // show is called only when the dialog is not already visible, so a repeated call just
            // replaces the text.
            materialDialog?.show()
            materialDialog?.getCustomView()?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * 加载网络图片
     *
     * round 设置圆角
     * isCircle 设置圆型显示
     */
    fun ImageView.loadUrl(
        url: String?,
        round: Int = 0,
        isCircle: Boolean = false,
        defaultImg: Int = R.mipmap.icon_default
    ) {
        // Every request uses full disk caching, fitCenter and a cross-fade. isCircle takes
        // priority over round. For example, round = 8 with isCircle false selects
        // RadiusTransformation(context, 8) with defaultImg as the placeholder, and only the plain
        // branch sets img_error.
        val glideRequest = Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .fitCenter()
            .transition(DrawableTransitionOptions.withCrossFade())
        if (isCircle) {
            glideRequest
                .transform(CircleTransformation())
                .placeholder(defaultImg)
        } else if (round > 0) {
            glideRequest
                .transform(RadiusTransformation(context, round))
                .placeholder(defaultImg)
        } else {
            glideRequest.error(R.drawable.img_error)
        }
        // The url is stored on the view under the R.string.app_name key.
        setTag(R.string.app_name, url)
        glideRequest.into(this)
    }

    /**
     * 加载视频首帧
     */
    fun ImageView.loadVideo(url: String?) {
        // Loads the url with Glide's defaults and stores the url under the same tag key that
        // loadUrl uses.
        setTag(R.string.app_name, url)
        Glide.with(context).load(url).into(this)
    }

    fun File.toRequestBody(): RequestBody {
        // The file contents become the body, labelled with the multipart/form-data media type and
        // UTF-8 charset.
        return RequestBody.create(MediaType.parse("multipart/form-data;charset=UTF-8"), this)
    }


    /**
     * Despite the parameter name, url is treated as HTML markup and loaded with a null base URL.
     * Empty text loads a blank page and hides the view. A view that is INVISIBLE keeps that state
     * in both branches.
     */
    fun WebView.loadRithText(url: String) {
        if (!TextUtils.isEmpty(url)) {
            this.settings.apply {
                //隐藏缩放控件
                this.setDisplayZoomControls(false)
                this@loadRithText.webChromeClient = WebChromeClient()
                //设置滚动条
                this@loadRithText.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
                //设置编码
                this.defaultTextEncodingName = "UTF-8"
                //设置阻塞图片加载
                this.blockNetworkImage = false
                this.javaScriptEnabled = true
                this.mediaPlaybackRequiresUserGesture = false
                //禁止放大抽小
                this.textZoom = 100
                //允许http https 混合内容加载
                this.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

            }

            this.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null)

            if (this.visibility == View.GONE) this.visibility = View.VISIBLE
        } else {
            this.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null)
            if (this.visibility == View.VISIBLE) this.visibility = View.GONE
        }

    }

    fun Float.get2Value(): String {
        // The pattern gives at least one integer digit and exactly two decimals, so 0.5f becomes
        // "0.50" and 3.14159f becomes "3.14". The default locale's symbols are used.
        return "${DecimalFormat("####0.00").format(this)}"
    }

    fun closeDialog() {
        // After dismissing, the field is cleared directly as well, so the next alert call always
        // builds a new dialog.
        materialDialog?.dismiss()
        materialDialog = null
    }
}
