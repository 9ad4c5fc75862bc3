/*
 * Shows attachments passed through the Intent as comma-separated strings. When type is "1", an
 * image grid is built from imageUrls, and a file list is always attempted from fileNames and
 * fileUrls. Names and URLs are paired by position, so both lists must have the same length.
 * Tapping a file asks for confirmation, then downloads it with DownLoadUtils while ll_down is
 * shown. Tapping an image opens ImageZoom at that position.
 */
package com.belmero.gwxzy_app.Activity.Activity.Circle

import android.os.Bundle
import android.view.View

import com.belmero.gwxzy_app.Adapter.CircleFileAdapter
import com.belmero.gwxzy_app.Adapter.CircleFileImageAdapter
import com.belmero.gwxzy_app.Adapter.FileListModel
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.Base.DownLoadUtils
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.ImageSlideShow.ImageZoom
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.raizlabs.android.dbflow.StringUtils

import kotlinx.android.synthetic.main.activity_circle_files.*

class CircleFilesActivity:BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_circle_files
    }

    private fun getData(){
        val fileUrls = getIntentDataStr("fileUrls")
        val fileNames = getIntentDataStr("fileNames")
        val imageUrls = getIntentDataStr("imageUrls")
        val imageNames = getIntentDataStr("imageNames")
        val type = getIntentDataStr("type")
        if(type=="1"){
            setImageList(imageUrls)
        }
        setFileList(fileNames,fileUrls)
    }
    // Entry i of fileNames labels entry i of fileUrls. For example, names "a.pdf,b.doc" with urls
    // "u1,u2" give two rows, while urls "u1" alone gives 2 against 1 and only the error toast.
    private fun setFileList(fileNames:String,fileUrls:String){
        if(StringUtils.isNullOrEmpty(fileNames)|| StringUtils.isNullOrEmpty(fileUrls)){

        }else{
            val nameList = fileNames.split(",")
            var fileModels = ArrayList<FileListModel>()
            for(i in 0 until nameList.size){
                var fileModel = FileListModel()
                fileModel.name = nameList[i]
                fileModel.isChooseFile = false
                fileModels.add(fileModel)
            }
            val urlList = fileUrls.split(",")
            var urlModels = ArrayList<String>()
            for(i in 0 until urlList.size){
                urlModels.add(urlList[i])
            }
            // A count mismatch builds no adapter, so the list stays empty and nothing can be
            // downloaded.
            if(fileModels.size!=urlModels.size){
                showToast("附件错误，请联系管理员")
            }else{
                // The click callback captures fileModels and urlModels, so one position indexes
                // both lists together.
                var adapter = CircleFileAdapter(this,fileModels,object :CircleFileAdapter.OnClick{
                    override fun onClick(position: Int) {
                        PopUtils.popTwoBtn(this@CircleFilesActivity, true, "温馨提示", "确定下载该附件？","取消","确定",object :
                                PopUtils.BtnCallBack {
                            override fun confirm() {
                                val fileName = fileModels[position].name.toString()
                                val url = urlModels[position]
                                ll_down.visibility = View.VISIBLE
                                // ll_down is made visible before the call, and the same ll_down
                                // and mProgressBar are handed to DownLoadUtils together with the
                                // provider authority.
                                DownLoadUtils().download(this@CircleFilesActivity,url,fileName,"com.belmero.gwxzy_app.file.provider",mProgressBar,ll_down)
                            }
                            override fun cancel() {
                            }
                        })
                    }
                })
                rv_file_list.layoutManager = LayoutManagerUtils.LinearLayout(this,1)
                rv_file_list.adapter = adapter
                adapter.notifyDataSetChanged()
            }
        }
    }


    // Each comma-separated entry becomes one grid cell. The whole list goes to ImageZoom, so the
    // viewer opens at the tapped position and can reach the others.
    private fun setImageList(imageList:String){
        val imageNames = imageList.split(",")
        var imageUrls = ArrayList<String>()
        for(k in 0 until imageNames.size){
            imageUrls.add(imageNames[k])
        }
       val adapter = CircleFileImageAdapter(this,imageUrls,object :CircleFileImageAdapter.OnClick{
           override fun onClick(position: Int) {
               ImageZoom.show(this@CircleFilesActivity, position, imageUrls)
           }

       })
        rv_img_list.layoutManager = LayoutManagerUtils.GirdLayout(this,1,3)
        rv_img_list.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    // The title bar and background are set up before getData fills the lists.
    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this,"附件列表")
        setBackImageWhite(ll_main)
        getData()
    }
}
