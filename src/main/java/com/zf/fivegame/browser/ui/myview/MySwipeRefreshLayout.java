/*
 * A swipe-to-refresh container that stops intercepting a gesture once the gesture turns out to be
 * mostly horizontal, so a horizontally scrolling child keeps the drag. ACTION_DOWN records the
 * start point. Each move then compares horizontal and vertical travel. Once horizontal travel
 * wins, mIsVpDragger makes every further move return false until ACTION_UP or ACTION_CANCEL resets
 * it.
 */
package com.zf.fivegame.browser.ui.myview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MySwipeRefreshLayout extends SwipeRefreshLayout{
	private float startY;
    // mTouchSlop是滑动的阈值，
    private final int mTouchSlop;  
    private float startX;  
    private boolean mIsVpDragger;  
      
    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();  
    }  
      
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {  
    	switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			 startY = ev.getY();  
		     startX = ev.getX();  
		     mIsVpDragger = false; 
			break;
		case MotionEvent.ACTION_MOVE:
			 // Once a gesture is judged horizontal, the refresh layout gives up the rest of it
			 // without measuring again.
			 if(mIsVpDragger){  
		            return false;  
		        }  
		        float endY = ev.getY();  
		        float endX = ev.getX();  
		        // 它俩的各自的差值  
		        float distanceX = Math.abs(endX - startX);  
		        float distanceY = Math.abs(endY - startY);  
		  
		        // 如果X轴位移大于Y轴位移，那么将事件交给ViewPager处理。  
		        if(distanceX > mTouchSlop && distanceX > distanceY){  
		            // With a touch slop of 16 px, moving 30 px sideways and 10 px down sets the
		            // flag. Moving 12 px sideways stays under the slop, so the refresh layout may
		            // still claim the gesture.
		            mIsVpDragger = true;  
		            return false;  
		        }   
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:  
	        // 初始化标志  
	        mIsVpDragger = false;  
	        break; 	
		}
    	
      
       
        // Every case that does not return early falls back to SwipeRefreshLayout's own
        // interception logic.
        return super.onInterceptTouchEvent(ev);  
    }  
}
