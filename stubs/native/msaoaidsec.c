/* Stand-in for the MSA OAID library's native library (libmsaoaidsec.so), which can't be had.
 * XApplication loads it with System.loadLibrary("msaoaidsec"); the Java stand-in in
 * stubs/java/com/bun/miitmdid does the identifier work, so this library only has to load and
 * holds nothing. */
