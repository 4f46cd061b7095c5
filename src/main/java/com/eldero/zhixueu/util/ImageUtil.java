/*
 * Turns bitmaps into Base64 text and shrinks photo files to a capped JPEG size. The file path runs
 * through loadFile, which decodes only the image bounds, lets coundScale pick a sample size,
 * decodes the pixels, then rotates them by the EXIF angle from readPictureDegree. qualtiy takes
 * that bitmap, re-encodes it as JPEG at falling quality until it fits about 300 KB, and writes it
 * to a new file in external storage. cutFile separately rescales a bitmap toward a 1080-pixel-wide
 * frame.
 */
package com.eldero.zhixueu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    public static String convertIconToString(Bitmap bitmap)
    {
        // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT wraps the output
        // into lines, so the text holds newlines.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  // outputstream
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appicon = baos.toByteArray();// 转为byte数组
        return Base64.encodeToString(appicon, Base64.DEFAULT);

    }


    /**
     * Returns null when the file is missing. Otherwise it decodes twice: once for the size and
     * once for the pixels.
     */
    private static Bitmap loadFile(String path) {
        File mFile = new File(path);
        Bitmap mBitmap = null;
        if (mFile.exists()) {
            BitmapFactory.Options mOptions = new BitmapFactory.Options();
            mOptions.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call only fills outWidth and outHeight and
            // allocates no pixels.
            mBitmap = BitmapFactory.decodeFile(path, mOptions);
            // This must run between the two passes: it needs the sizes from the first pass and
            // sets the sample size the second pass uses.
            coundScale(mOptions);
            // Without this reset, the second decode would again return no pixels.
            mOptions.inJustDecodeBounds = false;
            mBitmap = BitmapFactory.decodeFile(path, mOptions);

            // A non-zero angle means the sensor stored the photo turned. Rotating here makes the
            // bitmap upright before it is compressed.
            int i = readPictureDegree(path);
            if (i != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(i);
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
                        mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
            }
        }
        return mBitmap;
    }

    // 按1080x1920计算采样率
    private static void coundScale(BitmapFactory.Options opeions) {
        if (opeions != null) {
            int orginalWidht = opeions.outWidth;
            int orginalHieght = opeions.outHeight;

            // Only images wider than 1080 or taller than 1920 get a sample size. For 4000x3000,
            // width is larger, so the scale is 4000/1080 = 3 by integer division. A square
            // 3000x3000 gives 2. A 1500x1600 image passes the check but gives 1600/1920 = 0, which
            // the decoder treats like 1.
            if (orginalWidht > 1080 || orginalHieght > 1920) {
                int scale = 0;
                if (orginalWidht > orginalHieght) {
                    scale = orginalWidht / 1080;
                } else if (orginalWidht < orginalHieght) {
                    scale = orginalHieght / 1920;
                } else {
                    scale = orginalWidht / 1080;
                }
                opeions.inSampleSize = scale;
            }

        }

    }

    /**
     * Scales so the width becomes 1080. A 2160x1080 landscape gives picScale 2 and both scales
     * 0.5, so it becomes 1080x540 with its aspect kept. A portrait image is stretched to exactly
     * 1080x1920, which can change its aspect. With filter false, the scaled pixels are not
     * smoothed. Returns null for a null input.
     */
    private Bitmap cutFile(Bitmap loadBitmap) {
        Bitmap mCutBitmap = null;
        if (loadBitmap != null) {
            int mLoadBitmapWidth = loadBitmap.getWidth();
            int mLoadBitmapHeight = loadBitmap.getHeight();
            float picScale = (float) mLoadBitmapWidth / mLoadBitmapHeight;
            float scaleX = 0f, scaleY = 0f;
            if (mLoadBitmapWidth > mLoadBitmapHeight) {
                scaleX = 1080f / mLoadBitmapWidth;
                scaleY = 1080f / picScale / mLoadBitmapHeight;
            } else if (mLoadBitmapWidth < mLoadBitmapHeight) {
                scaleX = 1080f / mLoadBitmapWidth;
                scaleY = 1920f / mLoadBitmapHeight;
            } else {
                scaleX = 1080f / mLoadBitmapWidth;
                scaleY = scaleX;
            }

            Matrix mMatrix = new Matrix();
            mMatrix.postScale(scaleX, scaleY);

            mCutBitmap = Bitmap.createBitmap(loadBitmap, 0, 0,
                    mLoadBitmapWidth, mLoadBitmapHeight, mMatrix, false);
        }
        return mCutBitmap;
    }

    // 压缩图片到300KB以内并保存到外部存储
    public static File qualtiy(String filePath) {
        File mFile = null;
        Bitmap mBitmap = loadFile(filePath);
        if (mBitmap != null) {
            ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
            // Quality starts at 100 and drops by 5 each pass, so at most 20 encodings run.
            int options = 100;
            int maxKB = 300;
            do {
                // Without the reset, each pass would append to the bytes of the previous one.
                mByteArrayOutputStream.reset();
                mBitmap.compress(Bitmap.CompressFormat.JPEG, options, mByteArrayOutputStream);
                // The decrement comes after compressing, so the buffer always holds the last
                // quality actually tried. The final pass uses quality 5, after which options is 0
                // and the loop stops even if the image is still too big.
                options -= 5;
                int endKB = mByteArrayOutputStream.toByteArray().length;
                // The check uses integer division. It accepts any size below 301*1024 = 308224
                // bytes, because 308223/1024 is 300.
                if (options <= 0 || endKB / 1024 <= maxKB) {
                    break;
                }
            } while (true);
            FileOutputStream mFileOutputStream = null;
            BufferedOutputStream mBufferedOutputStream = null;
            // The millisecond timestamp gives each call its own file name.
            mFile = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/manageEnd" + System.currentTimeMillis() + ".jpg");
            try {
                mFileOutputStream = new FileOutputStream(mFile);
                mBufferedOutputStream = new BufferedOutputStream(mFileOutputStream);

                mBufferedOutputStream.write(mByteArrayOutputStream.toByteArray());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Returns null on any write failure, so callers test for null rather than
                // catching.
                mFile = null;
            } catch (IOException e) {
                e.printStackTrace();
                mFile = null;
            } finally {
                // Streams are flushed and closed only when both file streams were opened.
                if (mByteArrayOutputStream != null && mBufferedOutputStream != null && mFileOutputStream != null) {
                    try {
                        mByteArrayOutputStream.flush();
                        // This pushes the buffered bytes into the file before the file stream
                        // beneath it is closed on the next line.
                        mBufferedOutputStream.flush();
                        mFileOutputStream.close();
                        mBufferedOutputStream.close();
                        mByteArrayOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mFile = null;
                    }
                }
            }
        }
        return mFile;
    }

    /**
     * Maps the EXIF orientation to clockwise degrees. A missing tag, mirrored orientations and a
     * read failure all give 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface mInterface = new ExifInterface(path);
            int orientation =
                    mInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
}
