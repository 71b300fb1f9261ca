/*
 * Rotates an ImageView's drawable about its centre by rebuilding one cached Matrix and applying it
 * as the image matrix on each call.
 */
package com.obnezo.client.train.Pullrefresh;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewRotationHelper {

	private final ImageView mImageView;

	private Matrix mMatrix;
	private float mRotationPivotX, mRotationPivotY;

	public ImageViewRotationHelper(ImageView imageView) {
		mImageView = imageView;
	}

	public void setRotation(float rotation) {
		if (mMatrix == null) {
			mMatrix = new Matrix();

			// Pivot is the centre of the drawable, computed once
			Drawable imageDrawable = mImageView.getDrawable();
			if (null != imageDrawable) {
				// Half the intrinsic size is rounded, so a 49-pixel-wide drawable gives pivot X
				// 25; with no drawable on the first call, the pivot stays at 0,0 for good.
				mRotationPivotX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
				mRotationPivotY = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
			}
		}

		// setRotate replaces the previous angle, so each value is absolute, in degrees.
		mMatrix.setRotate(rotation, mRotationPivotX, mRotationPivotY);
		mImageView.setImageMatrix(mMatrix);
	}
}
