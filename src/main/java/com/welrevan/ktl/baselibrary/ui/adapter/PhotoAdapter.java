/*
 * Shows a list of PhotoItem entries as square grid cells. When showAddButton is set, the last list
 * entry is bound as a camera cell instead of a photo. Taps on either cell go to the
 * ItemClickListener with the current adapter position. Paired with ItemTouchCallback, it receives
 * drag moves through onItemMove, and a drag start on a PhotoViewHolder switches the adapter into
 * edit mode. The photos list is kept as passed in, so every move and removal changes the caller's
 * list, which getPhotos returns.
 */
package com.welrevan.ktl.baselibrary.ui.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welrevan.ktl.baselibrary.R;
import com.welrevan.ktl.baselibrary.data.protocol.PhotoItem;
import com.welrevan.ktl.baselibrary.utils.DensityUtils;
import com.welrevan.ktl.baselibrary.utils.ImageLoader;

import java.util.List;

/**
 * 照片编辑显示适配器
 */

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {

    // 拍照按钮和照片的类型
    final int viewTypeCamera = 0;
    /**
     * The photo type must stay above zero, because ItemTouchCallback treats any type above zero as
     * draggable and the camera type zero as fixed.
     */
    final int viewTypePhoto = 1;

    // 上下文
    private Context context;

    // 照片集合
    private List<PhotoItem> photos;

    // 是否是编辑模式
    private boolean editMode = false;

    // 显示拍照按钮
    private boolean showAddButton = false;

    // 最大的图片数量
    private int maxCount = 9;

    // 显示列表
    private RecyclerView recyclerView;

    // 点击事件监听器
    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * @param recyclerView  显示列表
     * @param photos        照片列表
     * @param maxCount      最大照片数量
     * @param showAddButton 是否显示拍照按钮
     */
    public PhotoAdapter(RecyclerView recyclerView, List<PhotoItem> photos, int maxCount, boolean showAddButton) {
        this.recyclerView = recyclerView;
        this.photos = photos;
        this.maxCount = maxCount;
        this.showAddButton = showAddButton;
        // The context comes from the RecyclerView and is later used for inflation, the vibrator,
        // animations and image loading.
        this.context = recyclerView.getContext();
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the camera cell, and only with showAddButton. With three
        // entries and the button shown, positions 0 and 1 are photos and 2 is the camera, so that
        // last entry is never shown as a photo.
        return position == photos.size() - 1 && showAddButton ? viewTypeCamera : viewTypePhoto;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view = LayoutInflater.from(context).inflate(viewType == viewTypeCamera ? R.layout.repair_list_camera : R.layout.repair_list_photo, parent, false);
        if (viewType == viewTypeCamera) {
            holder = new CameraViewHolder(view);
        } else {
            holder = new PhotoViewHolder(view);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final int viewType = holder.getItemViewType();

        if (viewType == viewTypeCamera) {
            CameraViewHolder cameraViewHolder = (CameraViewHolder) holder;

            // 点击事件
            cameraViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position at tap time so it stays right after moves and removals;
                    // setOnItemClickListener must have been called before any tap.
                    itemClickListener.onItemClick(holder, holder.getAdapterPosition());
                }
            });

            // 是否显示拍照按钮
            if (photos.size() == maxCount + 1) {
                cameraViewHolder.setCameraVisible(false);
            } else {
                cameraViewHolder.setCameraVisible(true);
            }

            // 设置图片控件长宽一致
            // 设置图片控件宽等于高
            cameraViewHolder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself on its first call, so the square size is applied
                    // once per bind.
                    cameraViewHolder.itemView.removeOnLayoutChangeListener(this);
                    ViewGroup.LayoutParams params = cameraViewHolder.itemView.getLayoutParams();
                    // Three cells share the screen width less 40 dp. On a 1080 px screen where 40
                    // dp comes to 120 px, (1080 - 120) / 3 gives 320 px for both width and height.
                    final int width = (DensityUtils.instance.getScreenWidth(context) - DensityUtils.instance.dipToPx(context, 40)) / 3;
                    params.width = width;
                    params.height = width;
                    cameraViewHolder.itemView.setLayoutParams(params);
                }
            });
        } else {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            // 是否显示拍照按钮
            if (showAddButton) {
                // The tag holds the bound position so that enterEditMode can find this button with
                // findViewWithTag.
                photoViewHolder.deleteButton.setTag(position);
                // Rows bound later follow editMode, which covers rows that were off screen when
                // edit mode began.
                photoViewHolder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
                photoViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removePhoto(holder.getAdapterPosition());
                    }
                });
            }

            photoViewHolder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(holder, holder.getAdapterPosition());
                }
            });

            // 设置图片控件宽等于高
            photoViewHolder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    photoViewHolder.itemView.removeOnLayoutChangeListener(this);
                    ViewGroup.LayoutParams params = photoViewHolder.itemView.getLayoutParams();
                    final int width = (DensityUtils.instance.getScreenWidth(context) - DensityUtils.instance.dipToPx(context, 40)) / 3;
                    params.width = width;
                    params.height = width;
                    photoViewHolder.itemView.setLayoutParams(params);

                    // 加载图片
                    ImageLoader.instance.loadImage(context, photos.get(position).getPath(), photoViewHolder.photo);
                }
            });
        }
    }

    class CameraViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        public CameraViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.itemCamera);
        }

        // 显示或隐藏拍照按钮
        public void setCameraVisible(boolean isVisible) {
            // Hiding sets GONE and also shrinks the params to 0 x 0 so the grid keeps no gap for
            // the cell; showing restores wrap-content height and match-parent width.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Implements DragAnimationListener because ItemTouchCallback casts every holder with a type
     * above zero to it.
     */
    class PhotoViewHolder extends RecyclerView.ViewHolder implements DragAnimationListener {
        RelativeLayout container;
        ImageView photo;
        LinearLayout deleteButton;

        public PhotoViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.itemContainer);
            photo = (ImageView) view.findViewById(R.id.itemPhoto);
            deleteButton = (LinearLayout) view.findViewById(R.id.itemDelete);
        }

        @Override
        public void onDragStart() {
            RelativeLayout container = (RelativeLayout) itemView.findViewById(R.id.itemContainer);
            container.startAnimation(AnimationUtils.loadAnimation(context, R.anim.enlarge));

            // A drag start turns on edit mode, but onDragEnd only plays the narrow animation and
            // leaves edit mode on.
            enterEditMode();
        }

        @Override
        public void onDragEnd() {
            RelativeLayout container = (RelativeLayout) itemView.findViewById(R.id.itemContainer);
            container.startAnimation(AnimationUtils.loadAnimation(context, R.anim.narrow));
        }
    }

    /**
     * Called by ItemTouchCallback with the dragged and target positions. Moving 0 to 2 in [A, B,
     * C] gives [B, C, A], and true is always returned.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves the entry within the backing list itself, so callers holding the list from
        // getPhotos see the new order.
        photos.add(toPosition, photos.remove(fromPosition));
        // Only the move is reported, so the dragged holder stays bound and the drag goes on.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * 获取照片
     */
    public List<PhotoItem> getPhotos() {
        return photos;
    }

    /**
     * 进入编辑模式
     */
    public void enterEditMode() {
        // Only the first call has any effect, so later drags neither vibrate again nor rescan the
        // buttons.
        if (!editMode) {
            // 震动一下
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
            // 标记为编辑模式
            editMode = true;
            // 显示删除按钮
            for (int i = 0; i < photos.size() - 1; i++) {
                View view = recyclerView.findViewWithTag(i);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 删除照片
     */
    public void removePhoto(int index) {
        photos.remove(index);
        // Rebinding every row refreshes the tags, the click positions and the camera cell's limit
        // check against the new size.
        notifyDataSetChanged();
    }
}
