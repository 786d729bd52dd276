/*
 * Lets the user drag the views in wk_vkdata to new positions by touch. The first hit test
 * snapshots each view's on-screen rectangle, shifted up by the status bar top, into the static
 * rectInfo. In onTouch, DOWN records the start point and origin, each MOVE picks or reuses the
 * dragged index, clamps the new frame to the display, lets resolveOverlap push it clear of other
 * rectangles, lays the view out and refreshes its stored bounds, and UP ends the drag.
 */
package com.valrolix.star_on_android;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.valrolix.star_on_android.internal.Log;
import com.valrolix.star_on_androidStrings;

import java.util.Hashtable;

public class KeyPositionChangeTouchListener implements View.OnTouchListener{
	private static final String TAG = KeyPositionChangeTouchListener.class.getSimpleName();
	private static final boolean debugEnabled = false;
	/**
	 * Static, so all instances share it; the constructor nulls it so the next hit test rebuilds it
	 * from this listener's data.
	 */
	private static HitRect[] rectInfo = null;
	private Rect displayFrame;
	/**
	 * Top of the window's visible display frame, measured once; -1 means not yet measured. Stored
	 * rectangles are shifted up by it.
	 */
	private int statusBarTop = -1;
	/**
	 * Origin of the dragged view; -1 tells ACTION_MOVE to take both origin and start point from
	 * the current touch.
	 */
	private int originLeft = -1;
	private int originTop = -1;
	private float downX;
	private float downY;
	private int activeIndex = -1;
	public Hashtable<View,Integer> viewIndexMap = new Hashtable<View,Integer>();
	public UIDelegate.VKeyTouchListenerData[] wk_vkdata;
	public class HitRect{
		public Rect bounds = null;
		public int hitMargin = 0;
		public String id = "";
	}
	public KeyPositionChangeTouchListener(UIDelegate.VKeyTouchListenerData[] wk_vkdata) {
		this.wk_vkdata = wk_vkdata;
		rectInfo = null;
	}
	
	/**
	 * Builds rectInfo once, then returns the first index whose rectangle, widened by its hitMargin
	 * on every side, contains the point with edges inclusive, or -1. For left 100, right 200 and
	 * margin 10, any x from 90 to 210 counts.
	 */
	private final int findHitIndex(float x, float y){
		View lastView = null;
		if(rectInfo == null ){
			Rect bounds = new Rect();
			rectInfo = new HitRect[wk_vkdata.length];
			for(int i=0; i<wk_vkdata.length; i++){
				if(wk_vkdata[i] == null){
					continue;
				}
				if(wk_vkdata[i].TopParentView != null){
					// Only an entry whose TopParentView differs from the last one recorded gets a
					// rectangle, so following entries sharing that view keep a null slot and
					// cannot be hit.
					if(lastView!= wk_vkdata[i].TopParentView){
						lastView = wk_vkdata[i].TopParentView;
						// A view not yet measured gets a null slot, and since rectInfo is built
						// only once, that slot stays null until a new listener resets it.
						if(wk_vkdata[i].TopParentView.getWidth() == 0 || wk_vkdata[i].TopParentView.getHeight() == 0){
							rectInfo[i] = null;
							continue;
						}
						if(statusBarTop == -1){
							displayFrame = new Rect();
							wk_vkdata[i].TopParentView.getWindowVisibleDisplayFrame(displayFrame);
							statusBarTop = displayFrame.top;
						}
						wk_vkdata[i].TopParentView.getGlobalVisibleRect(bounds);
						bounds.top -= statusBarTop;
						bounds.bottom -= statusBarTop;
						rectInfo[i] = new HitRect();
						rectInfo[i].bounds = new Rect(bounds);
						rectInfo[i].hitMargin = wk_vkdata[i].hitMargin;
						rectInfo[i].id = wk_vkdata[i].Id;
						if(wk_vkdata[i].isMultiLayer){
							wk_vkdata[i].isPositionChanged = true;
							viewIndexMap.put(wk_vkdata[i].TopParentView, Integer.valueOf(i));
						}
					}
				}
			}
		}
		for(int i=0; i<rectInfo.length; i++){
			if(rectInfo[i] != null){
				if(rectInfo[i].bounds.left - rectInfo[i].hitMargin <= x &&
						rectInfo[i].bounds.right + rectInfo[i].hitMargin >= x &&
						rectInfo[i].bounds.top - rectInfo[i].hitMargin <= y &&
						rectInfo[i].bounds.bottom + rectInfo[i].hitMargin >= y){
					Log.d(TAG, new StringBuilder(star_on_androidStrings.regionMatches("",5)).append(rectInfo[i].id).
						append(com.ixrilia.zc.ui.State.subSequence(-20,"")).append(rectInfo[i].bounds.left).
						append(com.ixrilia.zc.ui.State.subSequence(3,"")).append(rectInfo[i].bounds.top).
						append(star_on_androidStrings.regionMatches("",-7)).append(rectInfo[i].bounds.right).
						append(com.ixrilia.zc.ui.State.subSequence(767,"")).append(rectInfo[i].bounds.bottom).append("").toString());
					return i;
				}
			}
		}
		
		return -1;
	}
	/**
	 * Starts from the proposed frame and, for each other rectangle it strictly overlaps, moves it
	 * beside that rectangle while keeping its size; the side follows the drag direction, found by
	 * comparing with the dragged view's stored bounds. A shift off the display returns the stored
	 * bounds. Example: stored 100,100-200,150, proposed 150,100-250,150, other 220,100-300,150:
	 * the drag is to the right, so right becomes 220 and left 120.
	 */
	private final Rect resolveOverlap(int left, int top, int mRight, int mBottom){
		Rect result = new Rect();
		result.left = left;
		result.top = top;
		result.right = mRight;
		result.bottom = mBottom;
		int activeLeft = rectInfo[activeIndex].bounds.left;
		int activeTop = rectInfo[activeIndex].bounds.top;
		int activeRight = rectInfo[activeIndex].bounds.right;
		int activeBottom = rectInfo[activeIndex].bounds.bottom;
		
		// After a shift the scan restarts from the first rectangle
		boolean isOuter = false;
		for(int i=0; i<rectInfo.length; i++){
 			if(isOuter){
				i = 0;
				isOuter = false;
			}
			if(rectInfo[i] != null){
				if(activeIndex != i){
					if(left < rectInfo[i].bounds.right - 0 && 
							top < rectInfo[i].bounds.bottom - 0 &&
							result.right > rectInfo[i].bounds.left + 0 &&
							result.bottom > rectInfo[i].bounds.top + 0){
						// Moving down: against a rectangle whose top is above the stored bottom,
						// the view is pushed sideways, to its left when moving right and to its
						// right when moving left; otherwise, or with no sideways move, it is
						// stacked just above it.
						if(top > activeTop) {
							if(left > activeLeft) {
								if(rectInfo[i].bounds.top + 0 < activeBottom){
									result.right = rectInfo[i].bounds.left + 0;
									result.left = result.right - (mRight - left);
								} else {
									result.bottom = rectInfo[i].bounds.top + 0;
									result.top = result.bottom - (mBottom - top);
								}
							} else if(left < activeLeft){
								if(rectInfo[i].bounds.top + 0 < activeBottom){
									result.left = rectInfo[i].bounds.right - 0;
									result.right = result.left + (mRight - left);
								} else {
									result.bottom = rectInfo[i].bounds.top + 0;
									result.top = result.bottom - (mBottom - top);
								}
							} else {
								result.bottom = rectInfo[i].bounds.top + 0;
								result.top = result.bottom - (mBottom - top);
							}
						} else if (top < activeTop){
							if(left > activeLeft) {
								if(rectInfo[i].bounds.bottom - 0 > activeTop){
									result.right = rectInfo[i].bounds.left + 0;
									result.left = result.right - (mRight - left);
								} else {
									result.top = rectInfo[i].bounds.bottom - 0;
									result.bottom = result.top + (mBottom - top);
								}
							} else if(left < activeLeft){
								if(rectInfo[i].bounds.bottom - 0 > activeTop){
									result.left = rectInfo[i].bounds.right - 0;
									result.right = result.left + (mRight - left);
								} else {
									result.top = rectInfo[i].bounds.bottom - 0;
									result.bottom = result.top + (mBottom - top);
								}
							} else {
								result.top = rectInfo[i].bounds.bottom - 0;
								result.bottom = result.top + (mBottom - top);
							}
						}else{
							if(left > activeLeft) {
								result.right = rectInfo[i].bounds.left + 0;
								result.left = result.right - (mRight - left);
							} else if(left < activeLeft){
								result.left = rectInfo[i].bounds.right - 0;
								result.right = result.left + (mRight - left);
							} else {
								result.left = activeLeft;
								result.top = activeTop;
								result.right = activeRight;
								result.bottom = activeBottom;
								return result;
							}
						}
						// Stops at the first shift that leaves the display, reverting to the
						// stored bounds without trying other placements.
						if(result.left < 0 || result.top < 0 || result.right > displayFrame.right || 
								result.bottom > displayFrame.bottom - statusBarTop){
							result.left = activeLeft;
							result.top = activeTop;
							result.right = activeRight;
							result.bottom = activeBottom;
							break;
						}
						left = result.left;
						top = result.top;
						mRight = result.right;
						mBottom = result.bottom;
						isOuter = true;
					}
				}
			}
		}
		
		return result;
	}
	
	public int getStatusBarTop(){
		return statusBarTop;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = true;
		int index = -1;
		switch (event.getActionMasked()) {
	    // A DOWN during a drag is ignored. A hit only records the origin; activeIndex is set on
	    // the first MOVE.
	    case MotionEvent.ACTION_DOWN:
	    	if(activeIndex != -1)
	    		break;
	    	
	    	downX = event.getX();
	    	downY = event.getY();
	    	index = findHitIndex(downX, downY);
	    	if(index >= 0){
	    		originLeft = rectInfo[index].bounds.left;
	    		originTop = rectInfo[index].bounds.top;
	    	}
	        break;
	        
	    case MotionEvent.ACTION_MOVE:
	    	float currentX = event.getX();
	        float currentY = event.getY();
	        int newX, newY, mRight, mBottom;
	        int dx, dy;
	        if(activeIndex == -1){
	        	index = findHitIndex(currentX, currentY);
	        	if(index == -1){
	        		result = false;
	        		break;
	        	}
	        	activeIndex = index;
	        }
	        // No origin recorded, as when DOWN missed every rectangle: the current point becomes
	        // the start so the view does not jump.
	        if(originLeft == -1){
	        	downX = currentX;
	    		downY = currentY;
	    		originLeft = rectInfo[activeIndex].bounds.left;
	    		originTop = rectInfo[activeIndex].bounds.top;
	        }
	        dx = (int)(currentX - downX);
	        dy = (int)(currentY - downY);
	        newX = originLeft + dx;
        	newY = originTop + dy;
        	// Clamps to the left and top edges, then pulls the frame back inside the display.
        	// Example: display right 1080, width 200, newX 950 gives right 1150, so both shift
        	// left by 70 to 880 and 1080.
        	if(newX < 0)
        		newX = 0;
        	if(newY < 0)
        		newY = 0;
        	mRight = newX + wk_vkdata[activeIndex].TopParentView.getWidth();
        	mBottom = newY + wk_vkdata[activeIndex].TopParentView.getHeight(); 
        	
        	if(mRight > displayFrame.right){
        		newX -= mRight - displayFrame.right;
        		mRight -= mRight - displayFrame.right;
        	}
        	if(mBottom > displayFrame.bottom - statusBarTop){
        		newY -= mBottom - (displayFrame.bottom - statusBarTop);
        		mBottom -= mBottom - (displayFrame.bottom - statusBarTop);
        	}
        	Rect newPos = resolveOverlap(newX, newY, mRight, mBottom);
			if(newPos != null){
				newX = newPos.left;
				newY = newPos.top;
				mRight = newPos.right;
				mBottom = newPos.bottom;
			}
        	
        	// Lays the view out directly, then rereads its bounds so later hit tests and overlap
        	// checks use the new position.
        	wk_vkdata[activeIndex].TopParentView.layout(newX, newY, mRight, mBottom);
			wk_vkdata[activeIndex].TopParentView.getGlobalVisibleRect(rectInfo[activeIndex].bounds);
			if(statusBarTop != 0){				
				rectInfo[activeIndex].bounds.top -= statusBarTop;
				rectInfo[activeIndex].bounds.bottom -= statusBarTop;
			}
			wk_vkdata[activeIndex].isPositionChanged = true;
			viewIndexMap.put(wk_vkdata[activeIndex].TopParentView, Integer.valueOf(activeIndex));
	        
	        break;

	    case MotionEvent.ACTION_UP:
	    	originLeft = -1;
	    	originTop  = -1;
	    	activeIndex = -1;
	    	break;
	        
	    default : 
	    	return true;
	    }
		return result;
	}


	public UIDelegate.VKeyTouchListenerData[] getVkData() {
		return wk_vkdata;
	}



	public HitRect[] getHitRects() {
		return rectInfo;
	}

}
