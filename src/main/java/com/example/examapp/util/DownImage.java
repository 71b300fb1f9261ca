/*
 * Downloads one image URL on a background thread into the file cache, then on the UI thread shows
 * it in an ImageView or a GifView. The constructor decides the path: Type 1 always uses the
 * GifView, otherwise the ImageView is used when set and the GifView otherwise. The GifView is
 * given a File rebuilt from the cache directory and the last path segment of the returned Uri.
 */
package com.example.examapp.util;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.net168.gifview.GifView;
import com.obnezo.client.train.Util.ImageDownLoader;

import java.io.File;

public class DownImage extends AsyncTask<String, Integer, Uri> {
    ImageView mImageView;
    /**
     * With 1, onPostExecute hides mImageView without a null check, so both views must be passed.
     */
    int Type = 0; // 默认是图片 1 gif
    GifView gifView ;

    public DownImage(ImageView v) {
        super();
        mImageView = v;
    }
    public DownImage(ImageView v,GifView g,int type) {
        super();
        mImageView = v;
        gifView = g;
        Type = type;
    }
    /**
     * Leaves mImageView null and Type 0, so onPostExecute falls through to the GifView branch.
     */
    public DownImage(GifView v) {
        super();
        gifView = v;
    }


    @Override
    protected Uri doInBackground(String... params) {
        Uri result = null;
        try {
            // Only params[0] is read; any exception is logged and leaves result null, and
            // onPostExecute then does nothing.
            result = ImageDownLoader.getImageURI(params[0], FileUtils.GetFileCache());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Uri result) {
        super.onPostExecute(result);
        if (result != null){
        if(Type == 1){  //直接显示gif
            mImageView.setVisibility(View.GONE);
            gifView.setVisibility(View.VISIBLE);
            String filename=result.toString();
            int fileStart = filename.lastIndexOf("/")+1; //+1跳过斜杠，只取文件名
            String fileName1 = result.toString().substring(fileStart);
            // Example: a Uri ending in /x.gif yields the name x.gif, looked up again inside
            // GetFileCache().
            File file=new File(FileUtils.GetFileCache(), fileName1);
            gifView.setMovieUri(file);

        }else{
            if (mImageView != null) {
                mImageView.setVisibility(View.VISIBLE);
            }
             if(mImageView!= null && result!=null){
                mImageView.setImageURI(result);//如果图片不为空，就直接显示出来
            }else
                   if(gifView!= null && result!=null){ //gif第一次点击，就直接显示
                       String filename=result.toString();
                       int fileStart = filename.lastIndexOf("/")+1; //+1跳过斜杠，只取文件名
                       String fileName1 = result.toString().substring(fileStart);
                       File file=new File(FileUtils.GetFileCache(), fileName1);  //加载本地缓存文件
                       gifView.setMovieUri(file);
                   }
        }
        }

    }
}
