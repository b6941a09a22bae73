/*
 * Stand-in for the native security library libmarketsec-mk-2345.so, which can't be had.
 * It implements the three natives of com.smart.scan.library.security.SecJob with a reversible
 * codec of our own (not the original cipher):
 *   encrypt: each byte XOR key[i % n], then standard Base64 (with padding, no line breaks);
 *   decrypt: Base64 decode, then the same XOR.
 * key is the caller's key, or "scan-stub-<mode>" when none is given. The stub API server
 * (stubs/server) uses the same codec for the "data" it sends and reads.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static void xor_key(unsigned char *b, int n, const unsigned char *k, int kn) {
  for (int i = 0; i < n; i++) b[i] ^= k[i % kn];
}

static int key_of(JNIEnv *env, jbyteArray key, jint mode, unsigned char *out, int cap) {
  if (key != NULL && (*env)->GetArrayLength(env, key) > 0) {
    int n = (*env)->GetArrayLength(env, key);
    if (n > cap) n = cap;
    (*env)->GetByteArrayRegion(env, key, 0, n, (jbyte *) out);
    return n;
  }
  return snprintf((char *) out, cap, "scan-stub-%d", (int) mode);
}

static int b64_val(unsigned char c) {
  const char *p = c ? strchr(B64, c) : NULL;
  return p ? (int) (p - B64) : -1;
}

JNIEXPORT jbyteArray JNICALL Java_com_smart_scan_library_security_SecJob_O000000o(
    JNIEnv *env, jclass cls, jobject ctx, jbyteArray content, jbyteArray key, jint mode) {
  if (content == NULL) return NULL;
  unsigned char k[256];
  int kn = key_of(env, key, mode, k, sizeof k);
  int n = (*env)->GetArrayLength(env, content);
  unsigned char *in = malloc(n + 1);
  (*env)->GetByteArrayRegion(env, content, 0, n, (jbyte *) in);
  xor_key(in, n, k, kn);
  int on = 4 * ((n + 2) / 3);
  char *out = malloc(on + 1);
  for (int i = 0, o = 0; i < n; i += 3) {
    unsigned v = in[i] << 16 | (i + 1 < n ? in[i + 1] << 8 : 0) | (i + 2 < n ? in[i + 2] : 0);
    out[o++] = B64[v >> 18 & 63];
    out[o++] = B64[v >> 12 & 63];
    out[o++] = i + 1 < n ? B64[v >> 6 & 63] : '=';
    out[o++] = i + 2 < n ? B64[v & 63] : '=';
  }
  jbyteArray r = (*env)->NewByteArray(env, on);
  (*env)->SetByteArrayRegion(env, r, 0, on, (jbyte *) out);
  free(in);
  free(out);
  return r;
}

JNIEXPORT jbyteArray JNICALL Java_com_smart_scan_library_security_SecJob_o000000O(
    JNIEnv *env, jclass cls, jobject ctx, jbyteArray content, jbyteArray key, jint mode) {
  if (content == NULL) return NULL;
  unsigned char k[256];
  int kn = key_of(env, key, mode, k, sizeof k);
  int n = (*env)->GetArrayLength(env, content);
  unsigned char *in = malloc(n + 1);
  (*env)->GetByteArrayRegion(env, content, 0, n, (jbyte *) in);
  unsigned char *out = malloc(n + 1);
  int o = 0, bits = 0;
  unsigned acc = 0;
  for (int i = 0; i < n; i++) {
    int v = b64_val(in[i]);
    if (v < 0) continue; /* padding and anything else outside the alphabet */
    acc = acc << 6 | v;
    bits += 6;
    if (bits >= 8) {
      bits -= 8;
      out[o++] = acc >> bits & 0xff;
    }
  }
  xor_key(out, o, k, kn);
  jbyteArray r = (*env)->NewByteArray(env, o);
  (*env)->SetByteArrayRegion(env, r, 0, o, (jbyte *) out);
  free(in);
  free(out);
  return r;
}

JNIEXPORT jboolean JNICALL Java_com_smart_scan_library_security_SecJob_o000000o(
    JNIEnv *env, jclass cls, jobject ctx) {
  /* the original's check can't be known; nothing calls it, and this stand-in vouches for nothing */
  return JNI_FALSE;
}
