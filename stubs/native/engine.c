/*
 * Stand-in for the native cocos2d-x engine (libcocosdenshion) and the C++ game (libgame), which
 * are not here. The build compiles this file into both libraries, the second with -DGAME, so that
 * Main's System.loadLibrary calls and its native method find something to bind to.
 */
#include <jni.h>

#ifdef GAME
JNIEXPORT void JNICALL Java_com_draleren_game_Main_nativeSetApkPaths(JNIEnv *env, jclass cls, jstring apkPath)
{
}
#endif
