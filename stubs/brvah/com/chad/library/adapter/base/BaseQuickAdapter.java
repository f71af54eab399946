// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (com.chad.library): a RecyclerView
// adapter over a list, binding each item through convert(), with an optional header, footer, empty
// view, item and child clicks, and a load-more row that asks its listener for the next page.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    static final int HEADER_VIEW = 0x111, LOADING_VIEW = 0x222, FOOTER_VIEW = 0x333, EMPTY_VIEW = 0x555;
    private static final int STATUS_DEFAULT = 1, STATUS_LOADING = 2, STATUS_FAIL = 3, STATUS_END = 4;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    protected int mLayoutResId;
    private RecyclerView recyclerView;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private View emptyView;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable;
    private final LoadMoreView loadMoreView = new SimpleLoadMoreView();

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        // Only the status is reset here. The library's setNewData also turns load-more back on
        // when a listener is set, so an earlier setEnableLoadMore(false) stays in force in this
        // stub.
        loadMoreView.setLoadMoreStatus(STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> items) {
        mData.addAll(items);
        notifyDataSetChanged();
    }

    public void setData(int index, T item) {
        mData.set(index, item);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
        return headerLayout.indexOfChild(header);
    }

    public void removeHeaderView(View header) {
        if (headerLayout != null) headerLayout.removeView(header);
        notifyDataSetChanged();
    }

    public int addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
        return footerLayout.indexOfChild(footer);
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreEnable = true;
        if (this.recyclerView == null) bindToRecyclerView(recyclerView);
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        loadMoreView.setLoadMoreStatus(STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    public void loadMoreEnd(boolean gone) {
        loadMoreView.setLoadMoreEndGone(gone);
        loadMoreView.setLoadMoreStatus(STATUS_END);
        notifyDataSetChanged();
    }

    public void loadMoreFail() {
        loadMoreView.setLoadMoreStatus(STATUS_FAIL);
        notifyDataSetChanged();
    }

    private boolean showsEmpty() {
        return mData.isEmpty() && emptyView != null;
    }

    private int loadMoreCount() {
        if (loadMoreListener == null || !loadMoreEnable || mData.isEmpty()) return 0;
        return loadMoreView.getLoadMoreStatus() == STATUS_END && loadMoreView.isLoadEndGone() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        if (showsEmpty()) return 1;
        return getHeaderLayoutCount() + mData.size() + (footerLayout == null ? 0 : 1) + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) return EMPTY_VIEW;
        int headers = getHeaderLayoutCount();
        if (position < headers) return HEADER_VIEW;
        int index = position - headers;
        if (index < mData.size()) return getDefItemViewType(index);
        if (index == mData.size() && footerLayout != null) return FOOTER_VIEW;
        return LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view;
        switch (viewType) {
            case EMPTY_VIEW: view = detach(emptyView); break;
            case HEADER_VIEW: view = detach(headerLayout); break;
            case FOOTER_VIEW: view = detach(footerLayout); break;
            case LOADING_VIEW: view = mLayoutInflater.inflate(loadMoreView.getLayoutId(), parent, false); break;
            default: view = mLayoutInflater.inflate(getLayoutId(viewType), parent, false);
        }
        // This stub always builds a plain BaseViewHolder and casts it to K. The library instead
        // creates the adapter's declared K subclass by reflection.
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType == LOADING_VIEW) {
            view.setOnClickListener(v -> {
                if (loadMoreView.getLoadMoreStatus() == STATUS_FAIL) {
                    loadMoreView.setLoadMoreStatus(STATUS_DEFAULT);
                    notifyDataSetChanged();
                }
            });
        } else if (viewType != EMPTY_VIEW && viewType != HEADER_VIEW && viewType != FOOTER_VIEW) {
            view.setOnClickListener(v -> {
                int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                if (onItemClickListener != null && position >= 0) onItemClickListener.onItemClick(this, v, position);
            });
        }
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == LOADING_VIEW) {
            loadMoreView.convert(holder);
            if (loadMoreView.getLoadMoreStatus() == STATUS_DEFAULT && loadMoreListener != null) {
                loadMoreView.setLoadMoreStatus(STATUS_LOADING);
                holder.itemView.post(() -> {
                    loadMoreView.convert(holder);
                    loadMoreListener.onLoadMoreRequested();
                });
            }
        } else if (type != EMPTY_VIEW && type != HEADER_VIEW && type != FOOTER_VIEW) {
            convert(holder, mData.get(position - getHeaderLayoutCount()));
        }
    }
}
