/* Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker or of the my-location point. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptor {
	private int mResId;
	private Bitmap mBitmap;

	BitmapDescriptor(int resId, Bitmap bitmap) {
		mResId = resId;
		mBitmap = bitmap;
	}

	/** The bitmap, a resource being decoded on first use; null if there is none. */
	Bitmap getBitmap(Context context) {
		if (mBitmap == null && mResId != 0)
			mBitmap = BitmapFactory.decodeResource(context.getResources(), mResId);
		return mBitmap;
	}

	/** Lets go of the image; markers using it are then drawn as a plain dot. */
	public void recycle() {
		mResId = 0;
		mBitmap = null;
	}
}
