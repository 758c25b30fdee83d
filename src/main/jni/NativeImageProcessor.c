/* Pixel operations of com.zomato.photofilters.imageprocessors.NativeImageProcessor: each changes
 * an array of ARGB pixels in place and keeps alpha. */
#include <jni.h>

#define CH(p, s) (((p) >> (s)) & 0xff)

static int clamp(float v) {
    return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f);
}

static jint argb(jint p, float r, float g, float b) {
    return (p & 0xff000000) | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyCurves(
        JNIEnv *env, jclass cls, jintArray pixels, jintArray rgb, jintArray red, jintArray green, jintArray blue) {
    jsize n = (*env)->GetArrayLength(env, pixels);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    jint *c = (*env)->GetIntArrayElements(env, rgb, NULL);
    jint *r = (*env)->GetIntArrayElements(env, red, NULL);
    jint *g = (*env)->GetIntArrayElements(env, green, NULL);
    jint *b = (*env)->GetIntArrayElements(env, blue, NULL);
    for (jsize i = 0; i < n; i++) {
        p[i] = argb(p[i], r[c[CH(p[i], 16)]], g[c[CH(p[i], 8)]], b[c[CH(p[i], 0)]]);
    }
    (*env)->ReleaseIntArrayElements(env, blue, b, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, green, g, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, red, r, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, rgb, c, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}

/* op 0: brightness (add v), 1: contrast (scale the distance from 128), 2: saturation (scale the
 * distance from the pixel's luminance). */
static void each(JNIEnv *env, jintArray pixels, int op, float v) {
    jsize n = (*env)->GetArrayLength(env, pixels);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jsize i = 0; i < n; i++) {
        float c[3] = {CH(p[i], 16), CH(p[i], 8), CH(p[i], 0)};
        float grey = 0.299f * c[0] + 0.587f * c[1] + 0.114f * c[2];
        for (int k = 0; k < 3; k++) {
            c[k] = op == 0 ? c[k] + v : op == 1 ? (c[k] - 128) * v + 128 : grey + (c[k] - grey) * v;
        }
        p[i] = argb(p[i], c[0], c[1], c[2]);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doBrightness(
        JNIEnv *env, jclass cls, jintArray pixels, jint value) {
    each(env, pixels, 0, value);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doContrast(
        JNIEnv *env, jclass cls, jintArray pixels, jfloat value) {
    each(env, pixels, 1, value);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doSaturation(
        JNIEnv *env, jclass cls, jintArray pixels, jfloat level) {
    each(env, pixels, 2, level);
}
