/*
 * Base for the app's Activities. onCreate sets the layout from getLayoutId, registers with
 * EventBus and then hands over to initView; onDestroy closes the loading dialog and unregisters.
 * Subclasses reuse its helpers for toasts, network checks, starting Activities and a transparent
 * status bar. The picture flow starts with choosePictures. onActivityResult then copies each
 * picked Uri to a local file and appends it to choosePhotoList and newPhotoShowList in step.
 * initPhotoShow displays those two lists and deletes from them, and compressMultiplePicture turns
 * a list of paths into compressed files.
 */
package com.belmero.gwxzy_app.Base;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belmero.gwxzy_app.Adapter.MessageEvent;
import com.belmero.gwxzy_app.Adapter.PhotoAdapter;
import com.belmero.gwxzy_app.Adapter.PhotoModel;
import com.belmero.gwxzy_app.Utils.CameraAlbumUtils.FileUtils;
import com.belmero.gwxzy_app.Utils.CompressPhotoUtils;
import com.belmero.gwxzy_app.Utils.ImageSlideShow.ImageZoom;
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils;
import com.belmero.gwxzy_app.Utils.NetConnect;
import com.belmero.gwxzy_app.Utils.Toast.ToastManager;
import com.belmero.gwxzy_app.Utils.Utils;
import com.belmero.gwxzy_app.View.CustomLoadingDialog;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity 基类：布局、提示、跳转、加载框、状态栏、图片选择与压缩、事件总线
 * (Java, so that Kotlin callers can use both getChoosePhotoList() and choosePhotoList)
 */
public abstract class BaseActivity extends AppCompatActivity {

    // 相册多选的请求码
    private static final int REQUEST_CHOOSE_PHOTO = 1010;

    public abstract int getLayoutId();

    public abstract void initView(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // 子类用 @Subscribe 接收支付/登录结果，这里统一注册
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The isRegistered check avoids the exception EventBus throws when the same object
        // registers twice. Registering before initView means subclass @Subscribe methods are
        // already live while it runs.
        initView(savedInstanceState);
    }

    /**
     * 事件总线相关
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusMessage(MessageEvent messageEvent) {
        // Every subclass inherits at least this one @Subscribe method, which EventBus needs for
        // register to succeed. MAIN mode delivers it on the UI thread, and it only logs.
        Logger.e("BaseActivity:" + messageEvent.string());
    }

    /**
     * 网络检查是否连接
     */
    public boolean checkNetIsConneted() {
        new Utils().closeKeyBoard(this);
        return NetConnect.INSTANCE.netIsConnected(this);
    }

    public boolean checkNetToast() {
        new Utils().closeKeyBoard(this);
        // Both network checks call closeKeyBoard before asking NetConnect. This one also shows
        // 网络连接失败 when the device is offline.
        boolean connected = NetConnect.INSTANCE.netIsConnected(this);
        if (!connected)
            showToast("网络连接失败");
        return connected;
    }

    /**
     * 弹窗相关
     */
    private Dialog loadingDialog = null;

    /**
     * Does nothing when no dialog was ever created or it is already hidden, so callers may dismiss
     * without checking first.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        // Created on first use and reused by every later call.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
        }
        // Skips show when the dialog is already visible or the Activity is finishing, so no dialog
        // window is attached to an Activity that is going away.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void showToast(String message) {
        new Utils().closeKeyBoard(this);
        // Any toast also closes the loading dialog, so error paths that show a toast need no
        // separate dismiss.
        dismissLoadingDialog();
        ToastManager.INSTANCE.showShortToast(message);
    }

    /**
     * 跳转类
     */
    public void showActivity(Class<?> clz) {
        showActivity(clz, null);
    }

    public void showActivity(Class<?> clz, @Nullable Bundle bundle) {
        Intent intent = new Intent(this, clz);
        // A null bundle starts the Activity with no extras.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 取 Intent 中的字符串参数，没有时为 ""
     */
    public String getIntentDataStr(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    /**
     * 状态栏：透明、内容延伸到状态栏下，白色图标，view 顶部留出状态栏高度
     */
    public void setBackImageWhite(View view) {
        // Passing false keeps the status bar icons light. The added top padding equals the status
        // bar height and grows again on every repeated call.
        transparentStatusBar(false);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 状态栏：透明、内容延伸到状态栏下，深色图标；顶部留白由各页面的头部 (Back.setHeaderFragment) 负责
     */
    public void setBackImage(View view) {
        transparentStatusBar(true);
    }

    private void transparentStatusBar(boolean darkIcons) {
        Window window = getWindow();
        // setStatusBarColor only takes effect with FLAG_TRANSLUCENT_STATUS cleared and
        // DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps the
        // insets steady when the bars change.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // LIGHT_STATUS_BAR (dark icons) exists from API 23; below that the icons stay light.
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // This replaces every system UI flag on the decor view rather than adding to the existing
        // ones.
        window.getDecorView().setSystemUiVisibility(flags);
    }

    private int getStatusBarHeight() {
        // Returns 0 when the system dimen is missing.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 图片选择相关：choosePhotoList 为所选图片的本地路径，newPhotoShowList 为列表显示的数据
     */
    private final List<String> choosePhotoList = new ArrayList<>();
    /**
     * Runs parallel to choosePhotoList: the same index is the same picture in both lists.
     * onActivityResult and onDelClick keep that true by adding and removing at matching positions.
     */
    private final List<PhotoModel> newPhotoShowList = new ArrayList<>();
    /**
     * Stays null until initPhotoShow runs, and onActivityResult only refreshes it once it is set.
     */
    private PhotoAdapter photoAdapter = null;
    /**
     * Overwritten by each choosePictures call and read by onActivityResult to cap the list.
     */
    private int photoMaxCount = 9;

    public List<String> getChoosePhotoList() {
        return choosePhotoList;
    }

    public List<PhotoModel> getNewPhotoShowList() {
        return newPhotoShowList;
    }

    /**
     * Returns the same live list as getNewPhotoShowList, not a copy.
     */
    public List<PhotoModel> getPhotoDatas() {
        return newPhotoShowList;
    }

    @Nullable
    public PhotoAdapter getPhotoAdapter() {
        return photoAdapter;
    }

    /**
     * 在 rv 中按 column 列显示已选图片，点击看大图，删除键移除
     */
    public void initPhotoShow(RecyclerView rv, int column) {
        rv.setLayoutManager(LayoutManagerUtils.INSTANCE.GirdLayout(this, RecyclerView.VERTICAL, column));
        photoAdapter = new PhotoAdapter(this, newPhotoShowList, column, new PhotoAdapter.OnClick() {
            @Override
            public void onPhotoClick(int position) {
                // Both handlers ignore positions at or beyond choosePhotoList.size.
                if (position < choosePhotoList.size())
                    ImageZoom.INSTANCE.show(BaseActivity.this, position, choosePhotoList);
            }

            @Override
            public void onDelClick(int position) {
                if (position < choosePhotoList.size()) {
                    // Removing the same index from both lists keeps them aligned before the full
                    // refresh.
                    choosePhotoList.remove(position);
                    newPhotoShowList.remove(position);
                    photoAdapter.notifyDataSetChanged();
                }
            }
        });
        rv.setAdapter(photoAdapter);
    }

    /**
     * 回复框中的选图入口
     */
    public void initChoosePhoto() {
        // Caps the total at 8 pictures, counting the ones already chosen.
        choosePictures(8);
    }

    /**
     * 打开系统相册多选，最多共 maxCount 张；结果在 onActivityResult 中加入 choosePhotoList
     */
    public void choosePictures(int maxCount) {
        photoMaxCount = maxCount;
        // left is how many more pictures fit. With maxCount 9 and 7 chosen, left is 2 and
        // multi-select is on. With 8 chosen, left is 1 and only one picture can be picked. With 9
        // chosen, the toast shows and no picker opens.
        int left = maxCount - choosePhotoList.size();
        if (left <= 0) {
            showToast("最多选择" + maxCount + "张图片");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, left > 1);
        startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CHOOSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results of this class's own picker request go further.
        if (requestCode != REQUEST_CHOOSE_PHOTO || resultCode != RESULT_OK || data == null)
            return;
        List<Uri> uris = new ArrayList<>();
        // Multi-select pickers return ClipData and single picks come back through getData;
        // ClipData is checked first.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++)
                uris.add(clipData.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            // The picker may return more pictures than left allowed, so the cap is checked per
            // item. With max 9, 8 chosen and 3 returned, one is kept and the toast shows.
            if (choosePhotoList.size() >= photoMaxCount) {
                showToast("最多选择" + photoMaxCount + "张图片");
                break;
            }
            // A Uri that cannot become a local file is skipped without any message.
            File file = FileUtils.INSTANCE.getFileFromUri(uri, this);
            if (file == null)
                continue;
            choosePhotoList.add(file.getAbsolutePath());
            // The PhotoModel's first value is the list size after adding, e.g. "3" for the third
            // picture.
            newPhotoShowList.add(new PhotoModel(String.valueOf(choosePhotoList.size()), file.getAbsolutePath()));
        }
        if (photoAdapter != null)
            photoAdapter.notifyDataSetChanged();
    }

    /**
     * 压缩多张图片 (CompressPhotoUtils，后台执行)，全部成功才回调 onCompressSuccess
     */
    public void compressMultiplePicture(List<String> photos, final CompressPictureCallBack callBack) {
        // 复制一份：调用方可能在压缩完成前就清空原列表
        final List<String> list = new ArrayList<>(photos);
        // An empty list reports 请选择图片 at once, without starting compression.
        if (list.isEmpty()) {
            callBack.onCompressError("请选择图片");
            return;
        }
        new CompressPhotoUtils().CompressPhoto(this, list, files -> {
            List<File> result = new ArrayList<>();
            for (String path : files) {
                // Null paths, missing files and zero-length files are all dropped.
                if (path == null)
                    continue;
                File file = new File(path);
                if (file.exists() && file.length() > 0)
                    result.add(file);
            }
            // Success needs one valid file per input. With 3 inputs and one failed output, 2 != 3,
            // so only onCompressError fires.
            if (result.size() == list.size())
                callBack.onCompressSuccess(result);
            else
                callBack.onCompressError("图片压缩失败");
        });
    }

    public interface CompressPictureCallBack {
        void onCompressSuccess(List<File> files);

        void onCompressError(String errorMsg);
    }

    /**
     * 生命周期相关方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and EventBus unregistered here, so neither one still holds this
        // finished Activity.
        dismissLoadingDialog();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
