/*
 * Shrinks a list of image files in a background AsyncTask and reports the new file paths.
 * CompressPhoto starts a fresh task for each call. For each input path, the task decodes the file
 * with a sample size meant to bring it near 1080×1920, then writes it as quality-90 JPEG into a
 * `dcwa` folder under the app's cache directory. It collects the paths and passes them to
 * CompressCallBack.success on the main thread once every image has been tried.
 */
package com.belmero.gwxzy_app.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图片处理工具类
 */

public class CompressPhotoUtils {

    private Context context;

    public CompressPhotoUtils() {

    }


    // 保存图片  作用：将高质量图片转化成文件并最终表现为图片
    private static String SaveBitmap(Bitmap bm, int i, File dir) {
        // The folder is created on demand, so the first save after the cache is cleared still
        // succeeds.
        File file = new File(dir, "dcwa");
        if (!file.exists()) {
            file.mkdirs();
        }
        String str = null;
        try {
            Date dt = new Date();
            SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmmss");
            String filename = date.format(dt);
            // The name is the current time to the second plus the list index, e.g.
            // `<timestamp>-3.jpg`; the index keeps images saved within the same second from
            // overwriting each other.
            str = file.getPath() + "/" + filename + "-" + i + ".jpg";  //存成jpg格式
            FileOutputStream out = new FileOutputStream(str);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);  // 对文件进行压缩
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null bitmap from an undecodable file, yields null, and that
            // null is still added to the caller's list.
            str = null;
        }
        return str;
    }

    // 对图片进行压缩
    private static Bitmap getBitmap(String path) throws IOException {
        //实例化BitmapFactory.Options
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image dimensions into options without allocating pixels; the flag is
        // reset before the real decode.
        options.inJustDecodeBounds = true;
        //inJustDecodeBounds=true后，decodeFile并不分配空间，但可计算出原始图片的长度和宽度，即opts.outWidth和opts.outHeight。
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        //想缩放的宽度和高度。缩小为原来的1/n，n越大尺寸越小
        Float hh = 1920f;//这里设置高度为1920f
        Float ww = 1080f;//这里设置宽度为1080f
        //缩放比
        int be = 1;//be=1表示不缩放
        if (w > h && w > ww) {
            be = (int) (options.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (options.outHeight / hh);
        }
        // This second check overrides the first and tests width before height. For a 4000×3000
        // image, be = (int)(4000/1080) = 3. For 1500×4000, the first block gives 2 but this one
        // resets it to (int)(1500/1080) = 1.
        if (w > ww) {
            be = (int) (options.outWidth / ww);
        } else if (h > hh) {
            be = (int) (options.outHeight / hh);
        }
        options.inSampleSize = be;//设置缩放比例

        //重新开启位图并保存到Bitmap
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    /**
     * Each call builds its own task and fileList, so concurrent calls do not share results;
     * execute must be called from the main thread.
     */
    public void CompressPhoto(Context context, List<String> list, CompressCallBack back) {
        CompressTask compressTask = new CompressTask(context, list, back);
        this.context = context;
        compressTask.execute();
    }

    class CompressTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;
        private List<String> list;
        private CompressCallBack callBack;
        // 每个任务单独存储处理之后的图片路径
        private List<String> fileList = new ArrayList<>();

        CompressTask(Context context, List<String> list, CompressCallBack callBack) {
            this.context = context;
            this.list = list;
            this.callBack = callBack;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Void... params) {

            // 多张图片处理,之后存成一个新的list
            for (int i = 0; i < list.size(); i++) {
                try {
                    // 循环调用处理函数放入list
                    Bitmap bitmap = getBitmap(list.get(i));
                    // Only IOException is caught here, so a file that throws is left out of
                    // fileList, while a failed save leaves a null entry. Output positions
                    // therefore may not line up with input positions.
                    String file = SaveBitmap(bitmap, i, context.getCacheDir());
                    // fileList belongs to this task, so each CompressPhoto call gets only its own
                    // paths.
                    fileList.add(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        /**
         * Runs on the main thread after doInBackground finishes all images; the Integer result is
         * always null and is not used.
         */
        @Override
        protected void onPostExecute(Integer result) {

            // callback传值
            callBack.success(fileList);
        }
    }

    public interface CompressCallBack {
        /**
         * Receives one entry per input that did not throw, in input order, possibly containing
         * null paths.
         */
        void success(List<String> files);
    }


}
