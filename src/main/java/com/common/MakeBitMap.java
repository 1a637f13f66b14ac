/*
 * Decodes image files into memory-limited Bitmaps. Both decode overloads first do a bounds-only
 * decode to read the dimensions, then decode again with an inSampleSize. The one-argument version
 * aims for about 800px on the longer side. The two-argument version reads the EXIF rotation, sizes
 * the image through getBitmapSize, and rotates the result. Out-of-memory errors give null, except
 * that a failed rotation keeps the unrotated bitmap. The synchronized methods lock on the class,
 * so only one of them runs at a time.
 */
package com.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class MakeBitMap {
	public static synchronized Bitmap SafeDecodeBitmapFile(String strFilePath) {
		Bitmap bitmap = null;

		try {
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(strFilePath, option);

            // Subsamples only at 640000 pixels or more; smaller images decode at full size.
            if(option.outHeight*option.outWidth >= (400*1600)){
                final int REQUIRED_SIZE = 800;

                // Works out to 2^round(log2(max/800)). Example: 3200x2400 gives 800/3200 = 0.25,
                // exponent 2, scale 4, so the image decodes at 800x600.
                int scale = (int) Math.pow(2, (int) Math.round(Math.log(REQUIRED_SIZE / (double) Math.max(option.outHeight, option.outWidth)) / Math.log(0.5)));
                option.inSampleSize = scale;
            }
			
			option.inJustDecodeBounds = false;
		    option.inPurgeable = true;
		    option.inDither = true;

		    bitmap = BitmapFactory.decodeFile(strFilePath, option);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return bitmap;
	}
	
	public static synchronized Bitmap SafeDecodeBitmapFile(String strFilePath, int nSampleSize) {
		Bitmap bitmap = null;

		try {
			// The orientation is read before decoding so the bitmap can be rotated right after it
			// is built.
			int ori = getExifOrientation(strFilePath);
			
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(strFilePath, option);
			// getBitmapSize sets inSampleSize and turns inJustDecodeBounds back off, so the next
			// decode returns pixels.
			option = getBitmapSize(option);
			bitmap = BitmapFactory.decodeFile(strFilePath, option);
			
			Matrix matrix = new Matrix();
			matrix.setRotate(ori, bitmap.getWidth()/2.0f, bitmap.getHeight()/2.0f);
			
			Bitmap rotateBitmap = null;
			try {
				rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

				// createBitmap can return the source itself when no transform is needed; recycle
				// only a distinct copy.
				if (bitmap != rotateBitmap) {
					bitmap.recycle();
					bitmap = rotateBitmap;
				}
			}
			catch(OutOfMemoryError e) {
				// keep the unrotated bitmap
				e.printStackTrace();
			}
		} 
		catch (OutOfMemoryError e) {
			System.gc();
			e.printStackTrace();
			return null;
		}
		catch (Exception e) {
			System.gc();
			return null;
		}

		return bitmap;
	}
	
	
	public static BitmapFactory.Options getBitmapSize(BitmapFactory.Options options)
	{
		options.inJustDecodeBounds = true;
		
		int DEFAULT_WIDTH = 500;
		int DEFAULT_HEIGHT = 650;
		int orignalWidth = options.outWidth;
        int orignalHeight = options.outHeight;
		
		boolean heightStandard;
		
		// Landscape images swap the target to 650x500.
		if( orignalWidth > orignalHeight )
		{
			DEFAULT_WIDTH = 650;
			DEFAULT_HEIGHT = 500;
		}

		// Scales by whichever dimension is farther from its target.
		if( Math.abs(options.outHeight-DEFAULT_HEIGHT) >= Math.abs(options.outWidth-DEFAULT_WIDTH) )
			heightStandard = true;
		else heightStandard = false;

        if(options.outHeight*options.outWidth*2 >= 16384){
            // Uses 2^floor(log2(dim/target)). Example: 2000x1500 is width-based, 2000/650 ≈ 3.08,
            // so the sample size is 2. Images smaller than the target give 0, which BitmapFactory
            // treats as 1.
            options.inSampleSize = (int) Math.pow(2d, Math.floor(Math.log(heightStandard?
                    ((double) options.outHeight/(double) DEFAULT_HEIGHT):((double) options.outWidth/(double) DEFAULT_WIDTH))/Math.log(2d)));
        }

		options.inJustDecodeBounds = false;
		// Supplies a 16KB scratch buffer for decoding.
		options.inTempStorage = new byte[16 * 1024];
		return options;
	}
	
	public static synchronized int getExifOrientation(String filepath) {
	    int degree = 0;
	    android.media.ExifInterface exif = null;

	    try {
	        exif = new android.media.ExifInterface(filepath);
	    } catch (IOException ex) {
	        ex.printStackTrace();
	    }

	    // Returns 0 if the file could not be read, the tag is missing, or the value is any other
	    // orientation, including the mirrored ones.
	    if (exif != null) {
	        int ori = exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, -1);
	        if (ori != -1) {
	            switch(ori) {
	                case android.media.ExifInterface.ORIENTATION_ROTATE_90:
	                    degree = 90;
	                    break;

	                case android.media.ExifInterface.ORIENTATION_ROTATE_180:
	                    degree = 180;
	                    break;

	                case android.media.ExifInterface.ORIENTATION_ROTATE_270:
	                    degree = 270;
	                    break;
	            }
	        }
	    }
	    
	    return degree;
	}
}
