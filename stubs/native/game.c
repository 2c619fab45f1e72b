/* Stand-in for the game's native library: the engine is not part of this project. It implements
 * GameMainActivity.onLongyuanStatus by logging "TAG=MSG" through android.util.Log under the tag "Game". */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT void JNICALL Java_com_dalrolio_ram_GameMainActivity_onLongyuanStatus(JNIEnv *env, jclass cls,
		jstring strTag, jstring strMsg)
{
	const char *tag = (*env)->GetStringUTFChars(env, strTag, NULL);
	const char *msg = (*env)->GetStringUTFChars(env, strMsg, NULL);
	size_t size = strlen(tag) + strlen(msg) + 2;
	char *line = malloc(size);
	snprintf(line, size, "%s=%s", tag, msg);
	(*env)->ReleaseStringUTFChars(env, strTag, tag);
	(*env)->ReleaseStringUTFChars(env, strMsg, msg);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "Game"), (*env)->NewStringUTF(env, line));
	free(line);
}
