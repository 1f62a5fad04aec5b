/*
 * Holds typed references to the views of the fragment_consult_collect layout, whose root is a
 * LinearLayout. The inflate overloads build that layout from XML, optionally add it to a parent,
 * and then pass the root to bind. bind looks up six child views by id and builds the binding only
 * when it finds every one of them; otherwise it throws a NullPointerException that names the first
 * missing id. Every field is final and set once in the private constructor, so a binding always
 * points at the views it was built from.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.widgets.RecyclerViewAtViewPager2;

public final class FragmentConsultCollectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivShaixuan;

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerViewAtViewPager2 rvCollect;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvOther;

    private FragmentConsultCollectBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivShaixuan,
            @NonNull LinearLayout llTop, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull RecyclerViewAtViewPager2 rvCollect, @NonNull TextView tvCount, @NonNull TextView tvOther) {
        this.rootView = rootView;
        this.ivShaixuan = ivShaixuan;
        this.llTop = llTop;
        this.refreshLayout = refreshLayout;
        this.rvCollect = rvCollect;
        this.tvCount = tvCount;
        this.tvOther = tvOther;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentConsultCollectBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the layout is inflated on its own and the caller must
        // place getRoot into a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentConsultCollectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attachToParent is true. The parent
        // only supplies layout params here, and the explicit addView below does the attaching,
        // which requires a non-null parent. This way the returned root is the layout's own root
        // and not the parent.
        View root = inflater.inflate(R.layout.fragment_consult_collect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentConsultCollectBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be reported by name.
        int id;
        // Each failed lookup breaks out of this labelled block while id still holds the id it just
        // tried. Only a pass in which every lookup succeeds reaches the return.
        missingId: {
            id = R.id.iv_shaixuan;
            ImageView ivShaixuan = ViewBindings.findChildViewById(rootView, id);
            if (ivShaixuan == null) {
                break missingId;
            }

            id = R.id.ll_top;
            LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
            if (llTop == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rv_collect;
            RecyclerViewAtViewPager2 rvCollect = ViewBindings.findChildViewById(rootView, id);
            if (rvCollect == null) {
                break missingId;
            }

            id = R.id.tv_count;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.tv_other;
            TextView tvOther = ViewBindings.findChildViewById(rootView, id);
            if (tvOther == null) {
                break missingId;
            }

            // The lookups above search the views below rootView. The cast here requires the layout
            // root itself to be a LinearLayout, or it throws ClassCastException.
            return new FragmentConsultCollectBinding((LinearLayout) rootView, ivShaixuan, llTop, refreshLayout,
                    rvCollect, tvCount, tvOther);
        }
        // getResourceName turns the numeric id into its full resource name for the message. For
        // example, if tv_count is not found, the error names the tv_count entry and not a raw
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
