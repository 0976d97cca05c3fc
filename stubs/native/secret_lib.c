/*
 * Stand-in for the app's native library libsecret_lib, which the sources load (SecretLib) but do
 * not hold. It answers the two key strings that AesHelper and DoctorPreferences use, derived from
 * the app's package name (FNV-1a, 16 hex digits), so that what is encrypted reads back the same.
 */
#include <jni.h>
#include <stdio.h>

static jstring key(JNIEnv *env, jobject context, unsigned long long seed) {
    unsigned long long hash = 14695981039346656037ULL ^ seed;
    if (context != NULL) {
        jclass type = (*env)->GetObjectClass(env, context);
        jmethodID getPackageName = (*env)->GetMethodID(env, type, "getPackageName", "()Ljava/lang/String;");
        jstring name = (jstring) (*env)->CallObjectMethod(env, context, getPackageName);
        if (name != NULL) {
            const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
            for (const char *c = chars; *c; c++) {
                hash ^= (unsigned char) *c;
                hash *= 1099511628211ULL;
            }
            (*env)->ReleaseStringUTFChars(env, name, chars);
        }
    }
    char text[17];
    snprintf(text, sizeof text, "%016llx", hash);
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT jstring JNICALL
Java_com_cysaria_health_common_utils_SecretLib_getNormalSecretKey(JNIEnv *env, jclass type, jobject context) {
    return key(env, context, 1);
}

JNIEXPORT jstring JNICALL
Java_com_cysaria_health_common_utils_SecretLib_getHighLevelSecretKey(JNIEnv *env, jclass type, jobject context) {
    return key(env, context, 2);
}
