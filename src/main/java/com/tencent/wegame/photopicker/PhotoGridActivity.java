/*
 * Shows one album's images in a grid and lets the user pick up to max of them into the shared
 * static list SelectedPhotos.paths, which may already hold picks from other albums. Tapping a
 * cell's check toggles its selection. Tapping the cell opens AlbumImgGalleryActivity, whose
 * outcome comes back on the TopicBus topic AlbumImgGalleryResult and replaces the shared list.
 * After each change, the items' selected and index values are re-synced with that list, along with
 * the done button, the adapter's hideSelection flag and the size label. Only finishWithResult
 * keeps the picks; on any other exit, onDestroy removes this album's paths from the shared list.
 */
package com.tencent.wegame.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.wegame.core.appbase.BaseActivity;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.eventbus.Topic;
import com.tencent.wegame.eventbus.TopicBus;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.photogallery.AlbumImgGalleryActivity;
import com.tencent.wegame.photogallery.PhotoGalleryState;
import com.tencent.wegame.photopicker.base.Album;
import com.tencent.wegame.photopicker.base.AlbumChangedEvent;
import com.tencent.wegame.photopicker.base.ImageItem;
import com.tencent.wegame.photopicker.base.SelectedPhotos;
import com.tencent.qqlive.utils.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 选择相册内容的界面
 * 注意：只有在最后提交的时候finish()并且回调
 * 其余情况退出时都会从SelectedPhotos.paths中移除本相册的图片
 *
 */
public class PhotoGridActivity extends BaseActivity {
	/**
	 * Selection limit read from max_count; it is 0 when the extra is absent, and a negative value
	 * becomes 9.
	 */
	private int max = 0;
	/**
	 * This is the album's own image list, so pruning in loadAlbumImages changes it as well.
	 */
	private List<ImageItem> items;
	private PhotoGridAdapter adapter;
	private TextView tv_original_img;
	private View done;
	private TextView tv_total_size;
	/**
	 * Set only by finishWithResult; it tells onDestroy to keep this album's picks.
	 */
	private boolean saveToResultStore = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!saveToResultStore) {
			removeSelected();
		}
		TopicBus.getInstance().unregister(this);
	}

	private void removeSelected() {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				SelectedPhotos.paths.remove(items.get(i).path);
			}
		}
	}

	protected boolean useCustomActionBar() {
		return true;
	}

	@Override
	protected void dispatchCreate() {
		super.dispatchCreate();
		setContentView(PhotoPickerLayoutIds.activity_photo_grid);
		initViews();

		Intent intent = getIntent();
		max = intent.getIntExtra("max_count", 0);
		if (max < 0) {
			max = 9;
		}
		Serializable albumSerializable = intent
				.getSerializableExtra("album");
		if (albumSerializable instanceof Album) {
			items = loadAlbumImages((Album) albumSerializable);
		} else {
			items = new ArrayList<>();
		}

		// Numbers the items that are already selected by their order in the grid, starting at 0.
		int selectedTmp = 0;
		for (ImageItem item : items) {
			if (SelectedPhotos.paths.contains(item.path)) {
				item.selected = true;
				item.index = selectedTmp;
				selectedTmp++;
			}
		}

		GridView gv_image = (GridView) findViewById(PhotoPickerIds.gv_image);
		gv_image.setSelector(new ColorDrawable(0));// 控制边框样式
		adapter = new PhotoGridAdapter(items);
		// True while fewer than max paths are selected, counting picks from every album.
		adapter.hideSelection = SelectedPhotos.paths.size() < max;
		gv_image.setAdapter(adapter);// 设置数据适配器
		gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> view, View convertView,
					int position, long id) {
				onGridItemClick(position);
			}
		});
		adapter.setClickListener(new PhotoGridAdapter.OnPhotoClickListener() {
			@Override
			public void onPhotoClick(ImageItem item) {
				toggleSelection(item);
			}
		});

		TopicBus.getInstance().register(this);
	}

	private void initViews() {
		TextView title = (TextView) findViewById(PhotoPickerIds.action_bar_title);
		title.setText(ResourceUtils.getString(StringResources.photo_grid_activity));
		findViewById(PhotoPickerIds.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		done = findViewById(PhotoPickerIds.commit);
		done.setEnabled(SelectedPhotos.paths.size() > 0);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();

			}
		});
		findViewById(PhotoPickerIds.btn_preview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Preview opens the gallery at position 0. That is the album's first image, except
				// in single-pick mode with one pick made, where only the pick is shown.
				if (SelectedPhotos.paths.size() > 0) {
					openGallery(0);
				}
			}
		});

		tv_original_img = (TextView) findViewById(PhotoPickerIds.original_img);
		tv_original_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching original-size mode on or off shows or clears the total size of the
				// picks.
				tv_original_img.setSelected(!tv_original_img.isSelected());
				updateTotalSize();
			}
		});
	}

	@Topic(topic = "AlbumImgGalleryResult")
	public void onAlbumImgGalleryResult(AlbumImgGalleryActivity.SelectionResult result) {
		// The gallery's list replaces the whole shared selection, including picks made in other
		// albums.
		SelectedPhotos.paths.clear();
		if (!CollectionUtils.isEmpty(result.getImgList())) {
			SelectedPhotos.paths.addAll(result.getImgList());
		}
		if (result.getSelected()) {
			//用户选择了完成，直接回到上一层
			finishWithResult();
		} else {
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					ImageItem item = items.get(i);
					// Here index is the path's position in the shared list, which can differ from
					// the grid-order numbering set in dispatchCreate.
					int index = SelectedPhotos.paths.indexOf(item.path);
					if (index >= 0) {
						item.selected = true;
						item.index = index;
					} else {
						item.selected = false;
					}
				}
			}
			done.setEnabled(SelectedPhotos.paths.size() > 0);
			adapter.hideSelection = SelectedPhotos.paths.size() < max;
			refreshGrid();
		}
	}

	public void finishWithResult() {
		// Must be set before finish so that onDestroy keeps the picks; no data intent is attached
		// to the result.
		saveToResultStore = true;
		setResult(Activity.RESULT_OK);
		finish();
	}

	private void onGridItemClick(int position) {
		openGallery(position);
	}

	private void openGallery(int position) {
		List<String> gallery = new ArrayList<>();

		// With a limit of one and one pick already made, the gallery shows just that image under
		// limit 1; otherwise it shows the whole album from the tapped position under the full
		// limit.
		if (max == 1 && SelectedPhotos.paths.size() == 1) {
			gallery.add(SelectedPhotos.paths.get(0));
			PhotoGalleryState initState = new PhotoGalleryState(0, gallery);
			AlbumImgGalleryActivity.Companion.launch(
					this,
					initState,
					SelectedPhotos.paths,
					1);
		} else {
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					gallery.add(items.get(i).path);
				}
			}
			PhotoGalleryState initState = new PhotoGalleryState(position, gallery);
			AlbumImgGalleryActivity.Companion.launch(
					this,
					initState,
					SelectedPhotos.paths,
					max);
		}
	}

	private void toggleSelection(ImageItem item) {
		String path = item.path;
		// At the limit, the only allowed change is a deselect. Example with max 3 and three picks:
		// tapping a selected item removes it, while tapping an unselected one shows the toast and
		// changes nothing.
		if (SelectedPhotos.paths.size() >= max
				&& !(SelectedPhotos.paths.size() == max && item.selected)) {
			ToastUtil.showToast(
					PhotoGridActivity.this,
					String.format(getResources().getString(StringResources.maxselected_img_tip), max));
		} else {
			item.selected = !item.selected;
			if (item.selected) {
				if (!SelectedPhotos.paths.contains(path)) {
					SelectedPhotos.paths.add(path);
				}
				// A new pick gets the last position in the shared list.
				item.index = SelectedPhotos.paths.size() - 1;
			} else {
				// Indices above the removed one shift down so the numbering stays contiguous: with
				// picks at 0, 1 and 2, removing 1 turns 2 into 1.
				for (ImageItem i : items) {
					if (i.index > item.index) {
						i.index--;
					}
				}
				SelectedPhotos.paths.remove(path);
			}
		}
		done.setEnabled(SelectedPhotos.paths.size() > 0);
		adapter.hideSelection = SelectedPhotos.paths.size() < max;
		refreshGrid();
		updateTotalSize();
	}

	// 勾选原图时显示已选图片的总大小
	private void updateTotalSize() {
		// The label view is looked up lazily on first use.
		if (tv_total_size == null) {
			tv_total_size = (TextView) this
					.findViewById(PhotoPickerIds.total_size);
		}
		if (!tv_original_img.isSelected()) {
			tv_total_size.setText("");
			return;
		}
		long size = 0;
		// Sums every selected path, including other albums' picks; files that no longer exist add
		// nothing.
		for (int i = 0; i < SelectedPhotos.paths.size(); i++) {
			File file = new File(SelectedPhotos.paths.get(i));
			if (file.exists()) {
				size += file.length();
			}
		}
		if (size > 0) {
			tv_total_size.setText(formatSize(size));
		} else {
			tv_total_size.setText("");
		}
	}

	/**
	 * @description 格式化文件的大小
	 */
	private static String formatSize(long paramLong) {
		// Uses binary units with one decimal: 1536 gives 1.5KB and 1048576 gives 1.0MB. The
		// decimal separator follows the default locale.
		if (paramLong < 0L)
			return "shouldn't be less than zero!";
		if (paramLong < 1024L)
			return String.format(Locale.getDefault(), "%.1fB", (double) paramLong);
		if (paramLong < 1048576L)
			return String.format(Locale.getDefault(), "%.1fKB", paramLong / 1024.0D);
		if (paramLong < 1073741824L)
			return String.format(Locale.getDefault(), "%.1fMB", paramLong / 1048576.0D);
		return String.format(Locale.getDefault(), "%.1fGB", paramLong / 1073741824.0D);
	}

	private void refreshGrid() {
		adapter.notifyDataSetChanged();
		updateTotalSize();
	}

	public List<ImageItem> loadAlbumImages(Album album) {
		// An album that is already loaded is returned as is, so files deleted after the first load
		// stay listed.
		if (album.loaded) {
			return album.images;
		}
		boolean needNotify = false;
		if (CollectionUtils.isEmpty(album.images)) {
			album.count = 0;
		} else {
			// first, remove the non-exists image
			Iterator<ImageItem> iterator = album.images.iterator();
			while (iterator.hasNext()) {
				ImageItem imageItem = iterator.next();
				String checkPath = imageItem.path;
				File checkFile = new File(checkPath);
				// Removing through the iterator avoids ConcurrentModificationException; the
				// album's own list is edited in place.
				if (!checkFile.exists()) {
					iterator.remove();
					needNotify = true;
				}
			}
			// count is reset to the number of surviving images; an empty or null list gives 0.
			album.count = album.images.size();
		}

		album.loaded = true;
		// The event goes only to EventBus's default instance, and only when at least one image was
		// removed.
		if (needNotify) {
			// notify the other views to update ui
			EventBus.getDefault().post(new AlbumChangedEvent(album));
		}
		return album.images;
	}

}
