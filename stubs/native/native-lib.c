/* Stand-in for the app's native library "native-lib" (BaseActivity loads it; no Java file declares a native
   method). The build compiles this empty file with gcc into target/native/libnative-lib.so. */
