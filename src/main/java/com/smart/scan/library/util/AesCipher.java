/*
 * Encrypts text to an uppercase hex string and decrypts such hex back to text, using AES in CBC
 * mode with PKCS5 padding and UTF-8 for all text. The public encrypt and decrypt methods convert
 * between text, bytes and hex. They pass the bytes, together with the class's built-in key and IV
 * strings, to encryptBytes or decryptBytes. Those helpers fit the key and IV to exactly 16
 * characters before building the JCE specs. Failures inside the helpers are caught and printed
 * instead of being passed to the caller.
 */
package com.smart.scan.library.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 算法加解密;
 * 模式: cbc;填充: PKCS5;补位: 0
 */
public class AesCipher {
  private static final String defaultKey = "";
  private static final String defaultIv = "";
  /**
   * CBC mode needs a 16-byte IV, which buildIvSpec produces from the IV string.
   */
  private static final String cipherTransformation = "AES/CBC/PKCS5Padding";
  private static final String algorithmName = "AES";
  private static final String charsetName = "UTF-8";

  /**
   * 将字节数组转换成16进制字符串
   */
  private static String bytesToHex(byte[] data) {
    if (data == null) {
      return defaultKey;
    }
    StringBuilder sb = new StringBuilder(data.length * 2);
    for (byte b : data) {
      // Masking with 0xFF turns a negative byte into the range 0–255 before formatting. Byte -1
      // becomes "ff" and byte 10 becomes "a", which is padded to "0a". After uppercasing, -1 gives
      // "FF".
      String hex = Integer.toHexString(b & 0xFF);
      if (hex.length() == 1) {
        sb.append("0");
      }
      sb.append(hex);
    }
    return sb.toString().toUpperCase();
  }

  /**
   * 将Iv转换为16字节 IvParameterSpec
   */
  private static IvParameterSpec buildIvSpec(String iv) {
    if (iv == null) {
      iv = defaultIv;
    }
    StringBuilder sb = new StringBuilder(16); // 定为16字节
    sb.append(iv);
    // Right-pads with '0' characters or truncates to 16 characters, so "abc" becomes
    // "abc0000000000000". The UTF-8 byte length equals 16 only when every character is ASCII.
    while (sb.length() < 16) {
      sb.append("0");
    }
    if (sb.length() > 16) {
      sb.setLength(16);
    }
    byte[] data = null;
    try {
      data = sb.toString().getBytes(charsetName);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return new IvParameterSpec(data);
  }

  /**
   * 将Key转换为16字节 SecretKeySpec
   */
  private static SecretKeySpec buildKeySpec(String key) {
    if (key == null) {
      key = defaultKey;
    }
    // Uses the same 16-character fitting as buildIvSpec, which gives a 128-bit AES key when all
    // characters are ASCII.
    StringBuilder sb = new StringBuilder(16); // 定为16字节
    sb.append(key);
    while (sb.length() < 16) {
      sb.append("0");
    }
    if (sb.length() > 16) {
      sb.setLength(16);
    }
    byte[] data = null;
    try {
      data = sb.toString().getBytes(charsetName);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return new SecretKeySpec(data, algorithmName);
  }

  /**
   * 解密字符串
   */
  public static String decrypt(String dataHex) {
    // Null or empty input returns the defaultKey constant without attempting decryption.
    if (TextUtils.isEmpty(dataHex)) {
      return defaultKey;
    }
    byte[] data = null;
    try {
      // Malformed hex does not throw here, because hexToBytes returns an empty array for bad
      // input.
      data = hexToBytes(dataHex);
    } catch (Exception e) {
      e.printStackTrace();
    }
    byte[] decrypt = decryptBytes(data, defaultKey, defaultIv);
    // A null result means decryption did not run or failed. For example, a wrong key or corrupted
    // padding makes doFinal throw, and decryptBytes catches that.
    if (decrypt == null) {
      return null;
    }
    String ret = null;
    try {
      ret = new String(decrypt, charsetName);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * 解密字节数组
   */
  private static byte[] decryptBytes(byte[] data, String key, String iv) {
    if (data == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) {
      return null;
    }
    byte[] ret = null;
    try {
      /* 转换 Key / Iv 到 SecretKeySpec / IvParameterSpec */
      SecretKeySpec skeySpec = buildKeySpec(key);
      IvParameterSpec iv1 = buildIvSpec(iv);

      /* 创建密码器 */
      Cipher cipher = Cipher.getInstance(cipherTransformation);
      cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv1);

      /* 执行 */
      ret = cipher.doFinal(data);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * 加密字符串
   */
  public static String encrypt(String data) {
    if (TextUtils.isEmpty(data)) {
      return defaultKey;
    }
    byte[] bytes = null;
    try {
      bytes = data.getBytes(charsetName);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // bytesToHex maps a null from encryptBytes to the defaultKey constant, so encrypt still
    // returns a String when encryption fails.
    return bytesToHex(encryptBytes(bytes, defaultKey, defaultIv));
  }

  /**
   * 加密字节数组
   */
  private static byte[] encryptBytes(byte[] data, String key, String iv) {
    if (data == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) {
      return null;
    }
    byte[] ret = null;
    try {
      /* 转换 Key / Iv 到 SecretKeySpec / IvParameterSpec */
      SecretKeySpec skeySpec = buildKeySpec(key);
      IvParameterSpec iv1 = buildIvSpec(iv);

      /* 创建密码器 */
      Cipher cipher = Cipher.getInstance(cipherTransformation);
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv1);

      /* 执行 */
      ret = cipher.doFinal(data);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * 将16进制字符串转为字节数组
   */
  private static byte[] hexToBytes(String hex) {
    // Input shorter than two characters gives an empty array. With an odd length the last
    // character is ignored, so "abc" decodes only "ab", to the single byte 0xAB.
    if (hex == null || hex.length() < 2) {
      return new byte[0];
    }
    hex = hex.toLowerCase();
    int len = hex.length() / 2;
    byte[] ret = new byte[len];
    for (int i = 0; i < len; i++) {
      int index = i * 2;
      String str = hex.substring(index, index + 2);
      try {
        // Any pair that is not valid hex discards all bytes decoded so far and returns an empty
        // array.
        ret[i] = (byte) (Integer.parseInt(str, 16) & 0xFF);
      } catch (Exception e) {
        return new byte[0];
      }
    }
    return ret;
  }
}
