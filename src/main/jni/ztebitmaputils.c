/*
 * Native side of zte.com.cn.utils.ZteBitmapUtils: a box blur of 4-byte pixels.
 * org and blur hold pitch * height pixels; mask is the blur radius in pixels.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

/* One pass along a line of n pixels, step pixels apart: each channel becomes the mean of the
 * pixels within radius r, the line's ends clamped. */
static void blur_line(const unsigned char *src, unsigned char *dst, int n, int step, int r)
{
    int i, c, k;
    for (i = 0; i < n; i++) {
        for (c = 0; c < 4; c++) {
            int sum = 0;
            for (k = -r; k <= r; k++) {
                int j = i + k;
                if (j < 0) j = 0;
                if (j >= n) j = n - 1;
                sum += src[(j * step) * 4 + c];
            }
            dst[(i * step) * 4 + c] = (unsigned char) (sum / (2 * r + 1));
        }
    }
}

JNIEXPORT void JNICALL Java_zte_com_cn_utils_ZteBitmapUtils_nativeCreateBlurImage(JNIEnv *env,
        jclass clazz, jbyteArray orgData, jbyteArray blurData, jint pitch, jint height, jint mask)
{
    jsize size = (jsize) pitch * height * 4;
    unsigned char *tmp;
    jbyte *org, *blur;
    int x, y;

    if (pitch <= 0 || height <= 0 || (*env)->GetArrayLength(env, orgData) < size
            || (*env)->GetArrayLength(env, blurData) < size) {
        return;
    }
    if (mask < 0) {
        mask = 0;
    }
    tmp = (unsigned char *) malloc(size);
    if (tmp == NULL) {
        return;
    }
    org = (*env)->GetByteArrayElements(env, orgData, NULL);
    blur = (*env)->GetByteArrayElements(env, blurData, NULL);
    for (y = 0; y < height; y++) {
        blur_line((unsigned char *) org + (size_t) y * pitch * 4, tmp + (size_t) y * pitch * 4,
                pitch, 1, mask);
    }
    for (x = 0; x < pitch; x++) {
        blur_line(tmp + (size_t) x * 4, (unsigned char *) blur + (size_t) x * 4, height, pitch, mask);
    }
    (*env)->ReleaseByteArrayElements(env, orgData, org, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, blurData, blur, 0);
    free(tmp);
}
