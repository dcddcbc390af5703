package com.pribeza.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.pribeza.Terminals;

/**
 * A class to provide the bitmap manipulation tools 
 */

public class BitmapTools {
	/**
	 * One matrix is shared by both ScaleBitmap overloads and is reset before each use.
	 */
	private static Matrix _matrix = new Matrix();
	
	/**
	 * Blurs the given bitmap image
	 * @param bitmap Bitmap image to blur
	 * @return The blurred bitmap
	 */
	public static Bitmap Blur(Bitmap bitmap) {
		int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Paint blurPaint = new Paint();
        blurPaint.setFilterBitmap(true);
        blurPaint.setMaskFilter(new BlurMaskFilter(70f, BlurMaskFilter.Blur.NORMAL));
        
        // The result keeps the source size, but RGB_565 has no alpha channel, so any transparency
        // in the source is lost.
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas can = new Canvas(blurred);
        can.drawBitmap(bitmap, 0, 0, blurPaint);
        
        return blurred;
	}
	
	
	/**
	 * Scale a bitmap
	 * @param img Bitmap image to scale 
	 * @param width The new width of the bitmap
	 * @param height The new height of the bitmap
	 * @return The scaled Bitmap
	 */
	public static Bitmap ScaleBitmap(Bitmap img, int width, int height) {
		//get the width and height of the source bitmap.
		int w = img.getWidth();
		int h = img.getHeight();
		
		// Factors are computed per axis, so aspect ratio is not kept: scaling 200x100 to 100x100
		// uses 0.5 and 1.0.
		float scaleWidth = (float) width / w;
		float scaleHeight = (float) height / h;
		
		// Without this reset, postScale would multiply onto the previous call's scale.
		_matrix.reset();
		
		//resize the bitmap
		_matrix.postScale(scaleWidth, scaleHeight);
		
		//recreate the new bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(img, 0, 0, w, h, _matrix, true);
		
		//return the bitmap
		return resizedBitmap;
	}
	
	
	/**
	 * Scale a bitmap
	 * @param drawableID The drawable resource id for the bitmap image to scale 
	 * @param width The new width of the bitmap
	 * @param height The new height of the bitmap
	 * @return The scaled Bitmap
	 */
	public static Bitmap ScaleBitmap(int drawableID,int width, int height) {
		// The resource is decoded at full size first, then scaled per axis exactly as in the
		// Bitmap overload.
		Bitmap img = BitmapFactory.decodeResource(Terminals.getInstance().getResources(), drawableID);
		//get the width and height of the source bitmap.
		int w = img.getWidth();
		int h = img.getHeight();
		
		float scaleWidth = (float) width / w;
		float scaleHeight = (float) height / h;
		
		_matrix.reset();
		
		//resize the bitmap
		_matrix.postScale(scaleWidth, scaleHeight);
		
		//recreate the new bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(img, 0, 0, w, h, _matrix, true);
		
		//return the bitmap
		return resizedBitmap;
	}
}
