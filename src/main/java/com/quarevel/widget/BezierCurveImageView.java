/*
 * Lets an image view follow a quadratic Bezier curve: the nested evaluator turns an animation
 * fraction t into a point on the curve from a start point through a fixed control point to an end
 * point, and setMPointF moves the view so its top-left corner sits on that point.
 */
package com.quarevel.widget;

import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that can be moved along a quadratic Bezier curve.
 */
public class BezierCurveImageView extends AppCompatImageView {

	public BezierCurveImageView(Context context) {
		super(context);
	}

	public BezierCurveImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BezierCurveImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Places the view's top-left corner at the point's coordinates through the translation-aware
	 * setX and setY.
	 */
	public void setMPointF(PointF mPointF) {
		setX(mPointF.x);
		setY(mPointF.y);
	}

	public static class PointFTypeEvaluator implements TypeEvaluator<PointF> {
		/**
		 * Reused for every evaluate call, so each call returns this same instance; a caller that
		 * keeps a point must copy it first.
		 */
		PointF mPointF = new PointF();
		PointF ctrl;

		public PointFTypeEvaluator(PointF pointF) {
			ctrl = pointF;
		}

		@Override
		public PointF evaluate(float t, PointF startValue, PointF endValue) {
			return getBezierPoint(startValue, endValue, ctrl, t);
		}

		private PointF getBezierPoint(PointF startPointF, PointF endPointF,
				PointF ctrlF, float t) {

			// B(t) = (1-t)²·start + 2t(1-t)·ctrl + t²·end; with start (0,0), ctrl (100,0), end
			// (100,100) and t = 0.5 this gives x = 0 + 50 + 25 = 75 and y = 0 + 0 + 25 = 25.
			mPointF.x = (1 - t) * (1 - t) * startPointF.x + 2 * t * (1 - t)
					* ctrlF.x + t * t * endPointF.x;
			mPointF.y = (1 - t) * (1 - t) * startPointF.y + 2 * t * (1 - t)
					* ctrlF.y + t * t * endPointF.y;
			return mPointF;
		}
	}
}
