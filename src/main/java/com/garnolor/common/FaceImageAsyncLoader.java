/*
 * Loads user face images through a single shared instance created eagerly, with the default face
 * drawable as its placeholder. File decoding first scales the file with 100 by 100 limits, then
 * crops the result to a square, retrying each step up to ten times.
 */
package com.garnolor.common;

import android.graphics.Bitmap;

import com.garnolor.R;
import com.garnolor.utils.GraphicUtils;

import java.io.File;

/**
 * 用户图片异步加载工具
 *
 */
public class FaceImageAsyncLoader extends ImageAsyncLoader
{

    private static final FaceImageAsyncLoader loader = new FaceImageAsyncLoader();

    private FaceImageAsyncLoader()
    {
        super();
        setDefaultImage(R.drawable.default_face);
    }

    /**
     * 创建图片裁剪大小
     */
    @Override
    protected Bitmap readImage(File imageFile)
    {
        int i = 0;
        Bitmap scaled = null;
        for (i = 0; i < 10; i++)
        {
            scaled = GraphicUtils.compressImageSize(imageFile.getPath(), 100, 100);
            if (scaled != null)
                break;
        }
        Bitmap bitmap = null;
        // If all ten scaling attempts returned null, the file is only queued for deletion at exit
        // and null is returned.
        if (scaled == null)
        {
            imageFile.deleteOnExit();
        }
        else
        {
            for (i = 0; i < 10; i++)
            {
                bitmap = GraphicUtils.cutToSquare(scaled);
                if (bitmap != null)
                    break;
            }
        }
        return bitmap;
    }

    public static FaceImageAsyncLoader getInstance()
    {
        return loader;
    }
}
