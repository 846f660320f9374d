// native-lib: the app's native library, loaded by App and called through util.Jni.
#include <jni.h>

extern "C" {

// Jni.i(): the code shows nothing of what it did; it does nothing here.
JNIEXPORT void JNICALL Java_com_soltenia_android_util_Jni_i(JNIEnv *, jobject) {}

// Jni.j(word): every caller reads Const.UUID_CATCH right after, so it sets that to word.
JNIEXPORT void JNICALL Java_com_soltenia_android_util_Jni_j(JNIEnv *env, jobject, jstring word) {
    jclass constClass = env->FindClass("com/soltenia/android/config/Const");
    if (constClass == nullptr) return;
    jfieldID field = env->GetStaticFieldID(constClass, "UUID_CATCH", "Ljava/lang/String;");
    if (field == nullptr) return;
    env->SetStaticObjectField(constClass, field, word);
}

}
