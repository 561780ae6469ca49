/*
 * Draws a translucent black shade over the whole view except a centered frame, then outlines that
 * frame in translucent green. The constructor stores the target aspect (rateWidth, rateHeight) and
 * the frame's share of the view. getRect turns these and the current view size into the frame, and
 * onDraw paints around it, so the frame follows every size change. Callers can get the same frame
 * the view draws by passing the same ratio to getRect.
 */
package com.evtanix.plat.android.meigukaihu.takephoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import unnamed.Logger;

public class MaskView extends ImageView {

	private Paint strokePaint;
	private Paint fillPaint;
	
	private int rateWidth;
	private int rateHeight;
	private float maskRatio;
	
	public MaskView(Context context,int rateWidth, int rateHeight, float maskRatio) {
		super(context);
		this.rateWidth = rateWidth;
		this.rateHeight = rateHeight;
		this.maskRatio = maskRatio;		
		initPaints();
	}
	
	/**
	 * Both paints use alpha 120 of 255, so whatever lies beneath still shows through the shade and
	 * the border.
	 */
	private void initPaints() {
		int borderColor = Color.GREEN;
		int maskColor = Color.BLACK;

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setColor(borderColor);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(2);
		strokePaint.setAlpha(120);

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(maskColor);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAlpha(120);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int wid = getWidth();
		int hei = getHeight();
		Logger.d("MaskView", "onDraw left 0 top 0 wid " + wid + " hei " + hei);
		Rect rect = getRect(maskRatio);
		// draw mask
		 canvas.drawRect(0,0,wid,rect.top,fillPaint);
		 canvas.drawRect(0,rect.bottom+1,wid,hei,fillPaint);
		 canvas.drawRect(0,rect.top,rect.left-1,rect.bottom+1,fillPaint);
		 canvas.drawRect(rect.right+1,rect.top,wid,rect.bottom+1,fillPaint);
		// draw border
		 canvas.drawRect(rect, strokePaint);
		 // super.onDraw runs last, so any drawable set on this ImageView is painted over the
		 // shade.
		 super.onDraw(canvas);
	}
	
	/**
	 * 
	 * @param maskRatio 框占视图尺寸的比例
	 * @return 居中的框
	 */
	public Rect getRect(float maskRatio) {
		int wid = getWidth();
		int hei = getHeight();
		
		int frameWidth = 0;
		int frameHeight = 0;

		// rate compares the view's aspect with the target aspect to choose which side the frame is
		// scaled from. For a 1000x800 view with a 3x2 target, rate 1.25 ≤ 1.5, so frameHeight =
		// 800*0.7 = 560 and frameWidth = (int)(560/1.5) = 373. The offsets are (1000-373)/2 = 313
		// and (800-560)/2 = 120, giving Rect(313,120,686,680).
		float rate = (float) wid / (float) hei;
		float rateLimit = (float) rateWidth / (float) rateHeight;
		
		Logger.d("MaskView", "rate " + rate);
		
		if (rate > rateLimit) {
			frameWidth = (int) (((float)wid) * maskRatio);
			frameHeight = (int) ((float) frameWidth *  rateLimit);
		} else {
			frameHeight = (int) (((float)hei) * maskRatio);
			frameWidth = (int) ((float) frameHeight /  rateLimit);	
		}

		int leftOffset = (wid - frameWidth) / 2;
		int topOffset = (hei - frameHeight) / 2;
    
        return new  Rect(leftOffset, topOffset, leftOffset + frameWidth, topOffset + frameHeight);   	
	}
}
