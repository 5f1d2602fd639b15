package zte.com.cn.utils;

/**
 * Mutable state of one placed photo. Fields are public and have no checks; callers keep them
 * consistent.
 */
public class GPhoto {
	public float mScale = 1;
    public float mDragLeft;
    public float mDragTop;
    public float mRotation;
    public int mDisplayWidth;
    public int mDisplayHeight;
    public int mWidth;        // Texture width
    public int mHeight;       // Texture height
    public float mLeft;
    public float mTop;        // Top left corner
    public float mMaxSize;      // Need to be fit in region.
    public float mMaxScale = 1.0f;
    public int mTexture;
    public int mHImageCount;
    public int mVImageCount;
    public float mCenterX;
    public float mCenterY;
    public float mPaddingLeft;
    public float mPaddingTop;
    public float mOpAreaLeft;
    public float mOpAreaTop;
    public int mNewTex;
    public int mChangeWidth;
    public int mChangeHeight;

    /**
     * texture is kept as mTexture. mScale and mMaxScale start at 1, all other fields at zero.
     */
    public GPhoto(int texture, int width, int height) {
        mTexture = texture;
        mWidth = width;
        mHeight = height;
    }

}
