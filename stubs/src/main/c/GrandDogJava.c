/*
 * Stand-in for the native library GrandDogJava (the GrandDog dongle's JNI driver that
 * p1.JGrandDog loads): the natives that the project calls. No dongle is present here: every call
 * leaves its output arguments as they are and answers with the dongle's own "no dog found" code
 * from p1/DOGException.java, 0xA8162003 ("Not find the GrandDog USB device"), never 0 (success).
 * Built by the stubs module (exec-maven-plugin, gcc) into stubs/target/native.
 */
#include <jni.h>

#define RC_NO_DOG ((jlong) 0xA8162003L)

#define NO_DOG(name, ...) \
	JNIEXPORT jlong JNICALL Java_p1_JGrandDog_RC_1##name(JNIEnv *env, jobject self, __VA_ARGS__) \
	{ \
		return RC_NO_DOG; \
	}

NO_DOG(OpenDog, jlong ulFlags, jbyteArray pbDogId, jlongArray phDog)
NO_DOG(CheckDog, jlong hDog)
NO_DOG(GetDogInfo, jlong hDog, jobject pbHardwareInfo, jlongArray pulStatus)
NO_DOG(CloseDog, jlong hDog)
NO_DOG(VerifyPassword, jlong hDog, jbyte bPasswordIndex, jbyteArray pbPassword, jbyteArray pbUserPassword)
NO_DOG(ChangePassword, jlong hDog, jbyte bPasswordIndex, jbyteArray pbPassword)
NO_DOG(EncryptData, jlong hDog, jbyteArray pbInData, jlong ulInLength, jbyteArray pbOutData, jlongArray pulOutLength)
NO_DOG(DecryptData, jlong hDog, jbyteArray pbInData, jlong ulInLength, jbyteArray pbOutData, jlongArray pulOutLength)
NO_DOG(SetKey, jlong hDog, jbyte bKeyType, jbyteArray pbKey, jlong ulKeyLength)
NO_DOG(ReadFile, jlong hDog, jshort usDirId, jshort usFileId, jlong ulOffset, jlong ulLength, jbyteArray pbData)
NO_DOG(WriteFile, jlong hDog, jshort usDirId, jshort usFileId, jlong ulOffset, jlong ulLength, jbyteArray pbData)
NO_DOG(CreateFile, jlong hDog, jshort usDirId, jshort usFileId, jbyte bFileType, jlong ulFileSize)
NO_DOG(DeleteFile, jlong hDog, jshort usDirId, jshort usFileId)
