package zte.com.cn.gallery3d;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
