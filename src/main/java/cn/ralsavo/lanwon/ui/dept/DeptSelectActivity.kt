/*
 * Shows a two-level department list and lets the user pick one. initData loads departments for
 * orgId, and the observer reshapes the flat result into top rows, each followed by its children,
 * for the adapter. Ticking any row's checkbox posts that Dept under the "get_dept" key, and the
 * activity, listening on the same key, then finishes. orgId and selectOrgId must be set before
 * initView, because the adapter copies selectOrgId once when it is built.
 */
package cn.ralsavo.lanwon.ui.dept

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.Dept
import cn.ralsavo.lanwon.bean.DeptMuliItem
import cn.ralsavo.lanwon.databinding.ActivityRoomSelectBinding
import cn.ralsavo.lanwon.databinding.ItemRoomListBinding
import cn.ralsavo.lanwon.databinding.ItemRoomListItemBinding
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.clickDelay
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import timber.log.Timber

/**
 * 科室选择器
 */
@Route(path = RouterConst.APP_ROOM_SELECT)
class DeptSelectActivity : BaseActivity<ActivityRoomSelectBinding, DeptSelectViewModel>() {

    /**
     * Parent id whose direct children become the top rows; when null, initData loads nothing.
     */
    @JvmField var orgId: String? = null

    /**
     * The row whose orgId equals this value is drawn checked.
     */
    @JvmField var selectOrgId: String? = null

    var adapter: ExpandableItemAdapter? = null


    override fun ActivityRoomSelectBinding.initView() {
        adapter = ExpandableItemAdapter(selectOrgId)
        rvRoom.adapter = adapter
        rvRoom.addItemDecoration(
            DividerItemDecoration(
                this@DeptSelectActivity, DividerItemDecoration.VERTICAL
            )
        )
    }

    override fun initLiveDataObserve() {

        // Example: for A(parent=orgId), B(parent=A), C(parent=A) and D(parent=orgId), the list
        // becomes A(childSize 2), B, C, D(childSize 0); rows whose parent is neither orgId nor a
        // top row are dropped.
        mViewModel._deptList.observe(this, Observer {
            // 转换成拥有层级的数据
            val list = it.filter { res -> res.parentOrgId == orgId }.map { res ->
                // 上级
                val item = DeptMuliItem(DeptLevel.ROOM_TYPE_TOP, res)
                // 上级下的明细
                val childs = it.filter { dept -> dept.parentOrgId == res.orgId }
                val child = childs.map {child -> DeptMuliItem(DeptLevel.ROOM_TYPE_BOTTOM, child) }
                // A childSize of zero makes convert hide the expand label on that top row.
                item.childSize = childs.size
                arrayListOf(item).apply { addAll(child) }
            }.flatten()
            // setList replaces the rows, so each new emission shows only its own list.
            adapter?.setList(list)
        })

        // Any post on this key closes the screen, including one from its own checkboxes, and the
        // picked Dept reaches every other observer of the key.
        LiveEventBus.get<Dept>("get_dept").observe(this, Observer {
            finish()
        })
    }

    override fun initData() {
        setupToolbar("科室选择")
        orgId?.let { mViewModel.getDeptByOrgId(it) }
    }

    class ExpandableItemAdapter(var selectOrgId: String?) : BaseMultiItemQuickAdapter<DeptMuliItem, BaseViewHolder>() {
        init{
            Timber.e("当前选中科室:${selectOrgId}")
            // These keys match DeptLevel: 0 is a top row and 1 is a child row.
            addItemType(0, R.layout.item_room_list_item)
            addItemType(1, R.layout.item_room_list)
        }

        override fun convert(holder: BaseViewHolder, item: DeptMuliItem) {
            when (item.itemType) {
                0 -> {
                    val binding = ItemRoomListItemBinding.bind(holder.itemView)
                    binding.tvName.text = item.item.orgName
                    Timber.e("当前数量:${item.childSize}")
                    // A row with no children shows no expand label or container.
                    if (item.childSize == 0) {
                        binding.tvLevel.visibility = View.GONE
                        binding.lLevel.visibility = View.GONE
                    } else {
                        binding.tvLevel.visibility = View.VISIBLE
                        binding.lLevel.visibility = View.VISIBLE
                        binding.tvLevel.text = if (item.isHide) "下级" else "收起"
                    }


                    binding.checkbox.isChecked = item.item.orgId == selectOrgId

                    // Flips this row's isHide and copies the new value to every row whose parent
                    // is this row; filter returns shared item objects, so onEach changes the
                    // adapter's own data, and the full redraw updates the label and the children.
                    binding.tvLevel.setOnClickListener {
                        item.isHide = !item.isHide
                        data.filter { res -> res.item.parentOrgId == item.item.orgId }
                            .onEach { res -> res.isHide = item.isHide }
                        notifyDataSetChanged()
                    }

                    clickDelay(binding.checkbox) {
                        LiveEventBus.get<Dept>("get_dept").post(item.item)
                    }

                }
                1 -> {
                    val binding = ItemRoomListBinding.bind(holder.itemView)
                    binding.tvName.text = item.item.orgName
                    // Holders are reused, so both visibility and height are set on every bind;
                    // otherwise a hidden row's zero height would carry over to a shown one.
                    binding.root.visibility = if (item.isHide) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    if (item.isHide) {
                        binding.root.layoutParams.height = 0
                    } else {
                        binding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }

                    clickDelay(binding.checkbox) {
                        LiveEventBus.get<Dept>("get_dept").post(item.item)
                    }

                    // The checked state is set on every bind so a reused holder does not keep the
                    // previous row's tick.
                    binding.checkbox.isChecked = item.item.orgId == selectOrgId

                }
            }
        }
    }

}
