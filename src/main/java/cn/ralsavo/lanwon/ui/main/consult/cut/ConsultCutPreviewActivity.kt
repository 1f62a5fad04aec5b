/*
 * Shows a swipeable full-screen preview of the image list passed in the launching Intent, with a
 * page counter and a per-image name. The enter transition is postponed in initView and resumed
 * from onGlobalLayout after the pager's first layout. The page-change callback keeps the counter
 * and name in step with the visible page. On return, the shared-element callback maps the current
 * page's image view, and finishAfterTransition reports the page index and the isSelf flag to the
 * caller.
 */
package cn.ralsavo.lanwon.ui.main.consult.cut

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.app.ActivityCompat
import androidx.core.app.SharedElementCallback
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import androidx.viewpager2.widget.ViewPager2.PageTransformer
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.adapter.ImagePreviewAdapter
import cn.ralsavo.lanwon.databinding.ActivityConsultCutPreviewBinding
import cn.ralsavo.mvvm.base.BaseSimpleActivity
import com.jaeger.library.StatusBarUtil

class ConsultCutPreviewActivity : BaseSimpleActivity<ActivityConsultCutPreviewBinding>(), ViewTreeObserver.OnGlobalLayoutListener {

    private lateinit var viewPager2: ViewPager2

    private fun initViewPager(layoutViewpager: ActivityConsultCutPreviewBinding) {
        // Reads the extras "images", "names", "isSelf" and "position"; position falls back to 0
        // when absent.
        val chatCutBean: ArrayList<String>? = intent.getStringArrayListExtra("images")
        imgs = chatCutBean
        names = intent.getStringArrayListExtra("names")
        isSelf = intent.getBooleanExtra("isSelf",false)
        val position: Int = intent.getIntExtra("position", 0)
        viewPager2 = layoutViewpager.imageViewPager2
        // Builds the one-based counter, e.g. position 2 with 10 images shows "3/10".
        mBinding.tvTitle.text = ((position + 1).toString() + '/' + imgs?.size)
        mBinding.tvName.text=names?.get(position).toString()
        // This Activity is the layout listener; its onGlobalLayout resumes the enter transition
        // postponed in initView.
        viewPager2.viewTreeObserver.addOnGlobalLayoutListener(this)
        imagePreviewAdapter = ImagePreviewAdapter(this, imgs?.toList())
        viewPager2.adapter = imagePreviewAdapter
        // Passing false jumps straight to the start page without a scroll animation.
        viewPager2.setCurrentItem(position,false)

        setupSharedElementReturn()
        viewPager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL // 设置为水平布局
        viewPager2.setUserInputEnabled(true)  // 设置是否可以滑动，默认是true，可以滑动
        viewPager2.setOffscreenPageLimit(6) // 设置缓存的视图数目
        // 设置切换动画
        pageTransformer?.let { viewPager2.setPageTransformer(it) }
        mOnPageChangeCallback = ViewPager2OnPageChangeCallback()
        // From here on, onPageSelected refreshes the counter and name on every page change.
        viewPager2.registerOnPageChangeCallback(mOnPageChangeCallback)
    }

    private fun setupSharedElementReturn() {
        // 设置SharedElementCallback来处理返回时的共享元素动画
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>,
                sharedElements: MutableMap<String, View>
            ) {
                // 直接使用 ViewPager2 的当前页索引
                val currentPosition = viewPager2.currentItem
                // Only positions from 0 to size minus 1 are mapped; when imgs is null the upper
                // bound is 0, so nothing is remapped.
                if (currentPosition >= 0 && currentPosition < (imgs?.size ?: 0)) {
                    // For page 2 the name is "shared_element_2", keyed to the page index.
                    val transitionName = "shared_element_$currentPosition"
                    // 获取当前页的视图，并尽量定位到具体的 ImageView
                    val pageView = viewPager2.getChildAt(currentPosition)
                    val sharedView = pageView?.findViewById<View>(R.id.item_image_preview_view)
                    // If no matching view is found, the names and map are left as they were.
                    if (sharedView != null) {
                        // Replaces the whole mapping with one pair, so the return animation
                        // targets only the image of the current page.
                        names.clear()
                        names.add(transitionName)
                        sharedElements.clear()
                        sharedElements[transitionName] = sharedView
                    }
                }
            }
        })
    }

    private lateinit var mOnPageChangeCallback: ViewPager2OnPageChangeCallback
    private var imgs: ArrayList<String>? = null
    private var names:ArrayList<String>? = null
    private var isSelf: Boolean = false
    private var pageTransformer: PageTransformer? = null
    private lateinit var imagePreviewAdapter: ImagePreviewAdapter

    override fun ActivityConsultCutPreviewBinding.initView() {
        val binding = this
        // Holds the enter transition until the pager has laid out; onGlobalLayout releases it.
        postponeEnterTransition()
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        // 初始化ViewPager2
        initViewPager(binding)
    }

    override fun initData() {

    }

    override fun setStatusBarStyle() {
        StatusBarUtil.setTranslucent(this)
        StatusBarUtil.setLightMode(this)
    }

    /**
     * Back goes through finishAfterTransition so the result is always set before closing.
     */
    override fun onBackPressed() {
        finishAfterTransition()
    }

    override fun initLiveDataObserve() {

    }

    override fun finishAfterTransition() {
        val index = mBinding.imageViewPager2.currentItem
        // The caller receives the last viewed index plus the isSelf value it passed in.
        setResult(Activity.RESULT_OK, Intent().putExtra("index", index)
            .putExtra("isSelf", isSelf))
        super.finishAfterTransition()
    }

    override fun onGlobalLayout() {
        ActivityCompat.startPostponedEnterTransition(this)
        // Removing the listener at once makes the transition start only on the first layout pass.
        mBinding.imageViewPager2.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }


    /*------------------------------------ViewPager2监听--------------------------------------*/
    inner class ViewPager2OnPageChangeCallback : OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Uses the same one-based format as the initial counter, e.g. selecting page 0 of 4
            // shows "1/4".
            mBinding.tvTitle.text = ((position + 1).toString() + '/' + imgs?.size)
            mBinding.tvName.text=names?.get(position).toString()

        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
        }

    }

}
