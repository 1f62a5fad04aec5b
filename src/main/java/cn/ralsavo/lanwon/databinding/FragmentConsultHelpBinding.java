/*
 * Holds typed references to the views of the fragment_consult_help layout: a top bar, three
 * parallel groups (before, doing, finish) and a nested binding for the view_empty child. The
 * inflate overloads inflate the layout, optionally attach it to a parent, and hand the root to
 * bind. bind checks twenty child ids in a fixed order and stops at the first one it cannot find,
 * throwing a NullPointerException with that id's resource name. Once every lookup succeeds,
 * including building the nested binding, the private constructor stores all the references in
 * final fields.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.widgets.MySwipeRefreshLayout;

public final class FragmentConsultHelpBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivShaixuan;

    @NonNull
    public final LinearLayout llBefore;

    @NonNull
    public final LinearLayout llDoing;

    @NonNull
    public final LinearLayout llFinish;

    @NonNull
    public final LinearLayout llTop;

    /**
     * One of three RecyclerViews. Each is matched by id prefix (before, doing, finish) with a
     * LinearLayout, a label TextView, a size TextView and a plain View, giving three groups of
     * five fields.
     */
    @NonNull
    public final RecyclerView rvConsultBefore;

    @NonNull
    public final RecyclerView rvConsultDoing;

    @NonNull
    public final RecyclerView rvConsultFinish;

    /**
     * bind assigns the found view to this type. The element with this id must therefore be a
     * MySwipeRefreshLayout, or the assignment fails with ClassCastException.
     */
    @NonNull
    public final MySwipeRefreshLayout smartRefreshLayout;

    @NonNull
    public final TextView tvBefore;

    @NonNull
    public final TextView tvBeforeSize;

    @NonNull
    public final TextView tvDoing;

    @NonNull
    public final TextView tvDoingSize;

    @NonNull
    public final TextView tvFinish;

    @NonNull
    public final TextView tvFinishSize;

    @NonNull
    public final TextView tvOther;

    /**
     * Plain View fields. For these, bind checks only that a view with the id exists and requires
     * no subtype.
     */
    @NonNull
    public final View viewBefore;

    @NonNull
    public final View viewDoing;

    /**
     * Holds a nested binding, not a view. It is built by ItemConsultEmptyBinding.bind over the
     * view_empty child, so the views inside that child are reached through this object.
     */
    @NonNull
    public final ItemConsultEmptyBinding viewEmpty;

    @NonNull
    public final View viewFinish;

    private FragmentConsultHelpBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivShaixuan,
            @NonNull LinearLayout llBefore, @NonNull LinearLayout llDoing, @NonNull LinearLayout llFinish,
            @NonNull LinearLayout llTop, @NonNull RecyclerView rvConsultBefore,
            @NonNull RecyclerView rvConsultDoing, @NonNull RecyclerView rvConsultFinish,
            @NonNull MySwipeRefreshLayout smartRefreshLayout, @NonNull TextView tvBefore,
            @NonNull TextView tvBeforeSize, @NonNull TextView tvDoing, @NonNull TextView tvDoingSize,
            @NonNull TextView tvFinish, @NonNull TextView tvFinishSize, @NonNull TextView tvOther,
            @NonNull View viewBefore, @NonNull View viewDoing, @NonNull ItemConsultEmptyBinding viewEmpty,
            @NonNull View viewFinish) {
        this.rootView = rootView;
        this.ivShaixuan = ivShaixuan;
        this.llBefore = llBefore;
        this.llDoing = llDoing;
        this.llFinish = llFinish;
        this.llTop = llTop;
        this.rvConsultBefore = rvConsultBefore;
        this.rvConsultDoing = rvConsultDoing;
        this.rvConsultFinish = rvConsultFinish;
        this.smartRefreshLayout = smartRefreshLayout;
        this.tvBefore = tvBefore;
        this.tvBeforeSize = tvBeforeSize;
        this.tvDoing = tvDoing;
        this.tvDoingSize = tvDoingSize;
        this.tvFinish = tvFinish;
        this.tvFinishSize = tvFinishSize;
        this.tvOther = tvOther;
        this.viewBefore = viewBefore;
        this.viewDoing = viewDoing;
        this.viewEmpty = viewEmpty;
        this.viewFinish = viewFinish;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentConsultHelpBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the caller must add getRoot to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentConsultHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root. When attachToParent is
        // true, the addView below attaches it, and that step needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_consult_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentConsultHelpBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be reported by name.
        int id;
        // Lookups run in the same order as the fields, and the first null decides the error. For
        // example, if both tv_doing and tv_finish are missing, only tv_doing is named, because its
        // lookup comes first.
        missingId: {
            id = R.id.iv_shaixuan;
            ImageView ivShaixuan = ViewBindings.findChildViewById(rootView, id);
            if (ivShaixuan == null) {
                break missingId;
            }

            id = R.id.ll_before;
            LinearLayout llBefore = ViewBindings.findChildViewById(rootView, id);
            if (llBefore == null) {
                break missingId;
            }

            id = R.id.ll_doing;
            LinearLayout llDoing = ViewBindings.findChildViewById(rootView, id);
            if (llDoing == null) {
                break missingId;
            }

            id = R.id.ll_finish;
            LinearLayout llFinish = ViewBindings.findChildViewById(rootView, id);
            if (llFinish == null) {
                break missingId;
            }

            id = R.id.ll_top;
            LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
            if (llTop == null) {
                break missingId;
            }

            id = R.id.rv_consult_before;
            RecyclerView rvConsultBefore = ViewBindings.findChildViewById(rootView, id);
            if (rvConsultBefore == null) {
                break missingId;
            }

            id = R.id.rv_consult_doing;
            RecyclerView rvConsultDoing = ViewBindings.findChildViewById(rootView, id);
            if (rvConsultDoing == null) {
                break missingId;
            }

            id = R.id.rv_consult_finish;
            RecyclerView rvConsultFinish = ViewBindings.findChildViewById(rootView, id);
            if (rvConsultFinish == null) {
                break missingId;
            }

            // This resource entry is camelCase while the others use underscores. Whatever is
            // written here is exactly what appears in a missing-view message.
            id = R.id.smartRefreshLayout;
            MySwipeRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (smartRefreshLayout == null) {
                break missingId;
            }

            id = R.id.tv_before;
            TextView tvBefore = ViewBindings.findChildViewById(rootView, id);
            if (tvBefore == null) {
                break missingId;
            }

            id = R.id.tv_before_size;
            TextView tvBeforeSize = ViewBindings.findChildViewById(rootView, id);
            if (tvBeforeSize == null) {
                break missingId;
            }

            id = R.id.tv_doing;
            TextView tvDoing = ViewBindings.findChildViewById(rootView, id);
            if (tvDoing == null) {
                break missingId;
            }

            id = R.id.tv_doing_size;
            TextView tvDoingSize = ViewBindings.findChildViewById(rootView, id);
            if (tvDoingSize == null) {
                break missingId;
            }

            id = R.id.tv_finish;
            TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
            if (tvFinish == null) {
                break missingId;
            }

            id = R.id.tv_finish_size;
            TextView tvFinishSize = ViewBindings.findChildViewById(rootView, id);
            if (tvFinishSize == null) {
                break missingId;
            }

            id = R.id.tv_other;
            TextView tvOther = ViewBindings.findChildViewById(rootView, id);
            if (tvOther == null) {
                break missingId;
            }

            id = R.id.view_before;
            View viewBefore = ViewBindings.findChildViewById(rootView, id);
            if (viewBefore == null) {
                break missingId;
            }

            id = R.id.view_doing;
            View viewDoing = ViewBindings.findChildViewById(rootView, id);
            if (viewDoing == null) {
                break missingId;
            }

            id = R.id.view_empty;
            // view_empty is first fetched as a plain View, so its absence is reported through the
            // same labelled break as every other id.
            View viewEmpty = ViewBindings.findChildViewById(rootView, id);
            if (viewEmpty == null) {
                break missingId;
            }
            // This runs only after view_empty is known to be present. Any exception from this
            // nested bind is not caught here and passes straight out of this method, before
            // view_finish is checked.
            ItemConsultEmptyBinding binding_viewEmpty = ItemConsultEmptyBinding.bind(viewEmpty);

            id = R.id.view_finish;
            View viewFinish = ViewBindings.findChildViewById(rootView, id);
            if (viewFinish == null) {
                break missingId;
            }

            // The viewEmpty slot receives the nested binding, not the raw view_empty View. The
            // cast requires the root to be a LinearLayout.
            return new FragmentConsultHelpBinding((LinearLayout) rootView, ivShaixuan, llBefore, llDoing, llFinish, llTop, rvConsultBefore, rvConsultDoing, rvConsultFinish, smartRefreshLayout, tvBefore, tvBeforeSize, tvDoing, tvDoingSize, tvFinish, tvFinishSize, tvOther, viewBefore, viewDoing, binding_viewEmpty, viewFinish);
        }
        // id still holds the id that failed, whether the break came from the first lookup or from
        // view_finish at the end. getResourceName turns it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
