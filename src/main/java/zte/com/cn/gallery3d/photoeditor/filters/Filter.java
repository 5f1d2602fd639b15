package zte.com.cn.gallery3d.photoeditor.filters;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

import zte.com.cn.gallery3d.effects.base.Effect;
import zte.com.cn.gallery3d.photoeditor.Photo;

/**
 * A step of the filter stack: it processes a source photo into a destination photo through an
 * effect. It is applied only once valid, that is once its settings are complete.
 */
public abstract class Filter implements Parcelable {
    private boolean mIsValid;
    private Effect mEffect;

    /**
     * A creator that makes the filter with its no-argument constructor, then reads its settings.
     */
    protected static <T extends Filter> Parcelable.Creator<T> creatorOf(final Class<T> filterClass) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                T filter = newInstance(filterClass);
                filter.readFromParcel(source);
                return filter;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(filterClass, size);
            }
        };
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    protected void validate() {
        mIsValid = true;
    }

    public boolean isValid() {
        return mIsValid;
    }

    /**
     * The effect of the class named, made on the first call and kept for this filter.
     */
    protected Effect getEffect(String className) {
        if (mEffect == null || !mEffect.getClass().getName().equals(className)) {
            try {
                mEffect = (Effect) newInstance(Class.forName(className));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("no effect " + className, e);
            }
        }
        return mEffect;
    }

    /**
     * Computes dst from src; dst starts blank with src's size.
     */
    public abstract void process(Photo src, Photo dst);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcel(dest);
    }

    /**
     * Writes the filter's settings, in the order readFromParcel reads them.
     */
    protected void writeToParcel(Parcel out) {
    }

    protected void readFromParcel(Parcel in) {
    }
}
