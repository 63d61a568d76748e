/*
 * A WebView that clips every frame to a rounded rectangle covering its visible area. The corner
 * radius is 10dp, turned into pixels once at construction.
 */
package com.lorlator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 圆角WebView：绘制时按圆角矩形裁剪
 */
public class FilletWebView extends WebView {

	private float radius;
	private Path path = new Path();
	private RectF rect = new RectF();

	public FilletWebView(Context context) {
		super(context);
		init(context);
	}

	public FilletWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 圆角半径10dp
		radius = 10 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 内容滚动后画布已平移，裁剪区域跟随当前可见区域
		rect.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// Clipping before super.onDraw is what makes the page draw inside the rounded path; the
		// path is rebuilt each frame because scroll and size can change.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
