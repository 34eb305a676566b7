/* Stand-in for the native library MTKConnection (the phone's Wi-Fi smart-config radio, a device).
 * It implements MTKAPI's three native methods and answers 0 (success); no radio is driven. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_zendevo_xiaodufosbaby_sdk_MTKAPI_InitSmartConnection(JNIEnv *env, jclass cls) {
	return 0;
}

JNIEXPORT jint JNICALL Java_com_zendevo_xiaodufosbaby_sdk_MTKAPI_StartSmartConnection(JNIEnv *env, jclass cls,
		jstring ssid, jstring pwd, jbyteArray shortCode, jstring aesKey, jbyte connectType) {
	return 0;
}

JNIEXPORT jint JNICALL Java_com_zendevo_xiaodufosbaby_sdk_MTKAPI_StopSmartConnection(JNIEnv *env, jclass cls) {
	return 0;
}
