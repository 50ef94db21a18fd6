/*
 * Runnable that starts the frame animation it was constructed with each time run executes.
 */
package com.garnolor.common;

import android.graphics.drawable.AnimationDrawable;

/**
 * 启动帧动画
 *
 */
public class AnimPost implements Runnable
{

    private AnimationDrawable mAnim;

    public AnimPost(AnimationDrawable anim)
    {
        mAnim = anim;
    }

    @Override
    public void run()
    {

        mAnim.start();
    }

}
