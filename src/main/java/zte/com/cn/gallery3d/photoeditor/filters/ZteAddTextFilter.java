/*
 * Composites a caller-supplied bitmap, such as rendered text, onto a photo at a position, rotation
 * and scale chosen on screen. Each setter stores one piece of placement data and calls the
 * inherited validate() only once the bitmap, a non-empty display rectangle and a positive scale
 * are all present. process() maps the on-screen center and scale into photo pixels through
 * createOverlayBitmap(), which yields a transparent photo-sized layer. It then hands that layer to
 * the bitmap overlay effect, which writes src plus the overlay into dest.
 */
package zte.com.cn.gallery3d.photoeditor.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import zte.com.cn.gallery3d.effects.base.Effect;
import zte.com.cn.gallery3d.photoeditor.Photo;
import zte.com.cn.gallery3d.util.Log;

public class ZteAddTextFilter extends Filter{
    
    /**
     * Image to overlay; while it is null, process() only logs and leaves dest untouched.
     */
    private Bitmap mBitmap;
    /**
     * Screen rectangle the photo occupies, used to convert the screen center into photo pixel
     * coordinates.
     */
    private float mDisplayRight;
    private float mDisplayLeft;
    private float mDisplayBottom;
    private float mDisplayTop;
    private float mCenterX;
    private float mCenterY;
    private float mRotation;
    /**
     * Size factor relative to the on-screen photo; it starts at 0, so nothing validates until a
     * positive scale is set.
     */
    private float mScale;
    
    @Override
    public void process(Photo src, Photo dest) {
        Log.e("zhy", "enter action");
        if(mBitmap != null){
            // The overlay is sized to dest so it covers the output pixel for pixel.
            Bitmap overlayBmp = createOverlayBitmap(dest.width(), dest.height());
            Log.e("zhy", "#####start to update filter, width:" + src.width() + "height:" + src.height()+"overlay width:"+mBitmap.getWidth()+"height:"+mBitmap.getHeight());            
            Effect overlayEffect = getEffect("zte.com.cn.gallery3d.effects.BitmapOverlayEffect");
            overlayEffect.setParameter("bitmap", overlayBmp);
            overlayEffect.apply(src.texture(), src.width(), src.height(), dest.texture());
        } else {
            Log.e("zhy", "##### bitmap is null");
        }
    }
    
    public void setBitmap(Bitmap bmp){
        mBitmap = bmp;
        if(isAllDataValid()){
            validate();
        }
    }
    
    private boolean isAllDataValid(){
        // A zero display width or height would make the coordinate mapping divide by zero, so this
        // check keeps validate() from firing before the layout is known.
        if((mDisplayRight - mDisplayLeft)==0||(mDisplayBottom - mDisplayTop)==0||(mScale <= 0)||(mBitmap == null)){
            return false;
        } else {
            return true;
        }
    }
    
    public void setCenter(float x, float y){
        mCenterX = x;
        mCenterY = y;
        if(isAllDataValid()){
            validate();
        }
    }
    
    public void setDisplayBounds(float left, float top, float right, float bottom){
        mDisplayLeft = left;
        mDisplayTop = top;
        mDisplayRight = right;
        mDisplayBottom= bottom;
        if(isAllDataValid()){
            validate();
        }
    }
    
    public void setRotation(float rotation){
        mRotation = rotation;
        if(isAllDataValid()){
            validate();
        }
    }
    
    public void setScale(float scale){
        mScale = scale;
        if(isAllDataValid()){
            validate();
        }
    }
    
    public Bitmap createOverlayBitmap(float photoWidth, float photoHeight){
        Bitmap overlay = null;
        Log.e("zhy", "#####centerX:" + mCenterX + ", centerY:" + mCenterY);
        Log.e("zhy", "#####rotation:" + mRotation + ", scale:" + mScale);
        Log.e("zhy", "#####photoWidth:" + photoWidth + ", photoHeight:" + photoHeight);
        Log.e("zhy", "#####bmp Width:" +  mBitmap.getWidth() + ", bmp Height:" + mBitmap.getHeight());
        float displayWidth = mDisplayRight - mDisplayLeft;
        float displayHeight = mDisplayBottom - mDisplayTop;
        if(photoWidth<=0||photoHeight<=0||(mDisplayRight - mDisplayLeft)<=0||mScale <= 0){
           return null;
        }
        // Maps the screen center into the photo proportionally, e.g. left 100, right 500, center
        // 300 and photo width 2000 give (200 / 400) * 2000 = 1000.
        float x = (mCenterX -mDisplayLeft) / displayWidth * photoWidth;
        float y =(mCenterY -mDisplayTop) / displayHeight * photoHeight;
        Log.e("zhy", "#####x:" + x + ", y:" + y);
        // Uses the height ratio alone, e.g. photo height 1500, display height 300 and mScale 1
        // give 5.
        float scale = photoHeight / displayHeight * mScale;
        Log.e("zhy", "#####scale:" + scale);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);  
        // Scale comes first and the translation then centers the scaled bitmap on (x, y), e.g.
        // width 100 at scale 5 spans 500, so translateX = 1000 - 250 = 750.
        float translateX = x - mBitmap.getWidth() * scale / 2;
        float translateY = y - mBitmap.getHeight() * scale / 2;
        matrix.postTranslate(translateX, translateY);
        // ARGB_8888 starts fully transparent, so only the drawn bitmap shows when overlaid.
        overlay = Bitmap.createBitmap((int)photoWidth, (int)photoHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.save();
        // Rotating the canvas about (x, y) turns the bitmap around its own center; restore()
        // undoes the rotation afterwards.
        canvas.rotate(mRotation, x, y);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(mBitmap, matrix, paint);
        canvas.restore();
        return overlay;
    }
}
