/*
 * A video player view built on JCVideoPlayerStandard. It routes every click to the
 * PlayerClickListener given through setPlayerClickListener, instead of the base player's own click
 * handling.
 */
package com.zf.fivegame.browser.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/*
 * 播放器的所有点击事件交给PlayerClickListener处理
 */
public class SubJCVideoPlayer extends JCVideoPlayerStandard {

    public SubJCVideoPlayer(Context context) {
        super(context);
    }

    public SubJCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private PlayerClickListener listener;
    
    public interface PlayerClickListener{
        void onCLick(View v);
    }
    @Override
    public void onClick(View v) {
       // setPlayerClickListener must be called before the first click, because the listener is
       // called without a null check.
       listener.onCLick(v);
    }
    public void setPlayerClickListener(PlayerClickListener listener){
        this.listener = listener;
    }
}
