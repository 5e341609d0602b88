/*
 * Stand-in for the app's native library "mp3lame" (libmp3lame.so), the JNI glue of
 * com.belrenia.im.audio.MP3Recorder over the LAME MP3 encoder, which the tree lacks. It implements
 * the recorder's four native methods over the system's LAME (Debian's libmp3lame-dev); the Maven
 * build compiles it into target/native/libmp3lame.so, on the tests' java.library.path.
 */
#include <jni.h>
#include <lame/lame.h>

/* One encoder at a time: the recorder's thread holds its lock from init to close. */
static lame_global_flags *lame = NULL;

JNIEXPORT void JNICALL Java_com_belrenia_im_audio_MP3Recorder_init(JNIEnv *env, jclass cls,
        jint inSampleRate, jint outChannel, jint outSampleRate, jint outBitrate, jint quality) {
    if (lame != NULL) {
        lame_close(lame);
    }
    lame = lame_init();
    lame_set_in_samplerate(lame, inSampleRate);
    lame_set_num_channels(lame, outChannel);
    lame_set_out_samplerate(lame, outSampleRate);
    lame_set_brate(lame, outBitrate);
    lame_set_quality(lame, quality);
    lame_init_params(lame);
}

/* Encodes samples of the two channels (one, for mono) into mp3buf; the bytes written, or < 0. */
JNIEXPORT jint JNICALL Java_com_belrenia_im_audio_MP3Recorder_encode(JNIEnv *env, jclass cls,
        jshortArray bufferLeft, jshortArray bufferRight, jint samples, jbyteArray mp3buf) {
    jshort *left = (*env)->GetShortArrayElements(env, bufferLeft, NULL);
    jshort *right = (*env)->GetShortArrayElements(env, bufferRight, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int result = lame_encode_buffer(lame, left, right, samples, (unsigned char *) out,
            (*env)->GetArrayLength(env, mp3buf));
    (*env)->ReleaseShortArrayElements(env, bufferLeft, left, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, bufferRight, right, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return result;
}

/* Writes the frames still buffered into mp3buf; the bytes written, or < 0. */
JNIEXPORT jint JNICALL Java_com_belrenia_im_audio_MP3Recorder_flush(JNIEnv *env, jclass cls, jbyteArray mp3buf) {
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int result = lame_encode_flush(lame, (unsigned char *) out, (*env)->GetArrayLength(env, mp3buf));
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return result;
}

JNIEXPORT void JNICALL Java_com_belrenia_im_audio_MP3Recorder_close(JNIEnv *env, jclass cls) {
    if (lame != NULL) {
        lame_close(lame);
        lame = NULL;
    }
}
