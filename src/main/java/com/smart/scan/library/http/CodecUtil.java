/*
 * Encoding helpers for requests and responses: hex hashes of strings and files, a repeating-key
 * XOR cipher wrapped in Base64, and a parameter signer. The XOR methods get their key by hashing a
 * string with hashHex, and sign hashes the sorted parameters with it too, so all of them depend on
 * the digest hashHex selects.
 */
package com.smart.scan.library.http;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.smart.scan.library.util.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 编码相关工具类
 */
public class CodecUtil
{
	private static final String logTag = "";

	/**
	 * Writes each byte as two lowercase hex digits, high nibble first; the inner loop runs twice
	 * and switches half to the low nibble after the first pass, so 0x3F gives "3f".
	 */
	private static String bytesToHex(byte[] bytes)
	{
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes)
		{
			// 先输出高4位，再输出低4位
			int half = (b >>> 4) & 0xF;
			for (int i = 0; ; i++)
			{
				if (i > 1)
					break;
				if (half >= 0 && half <= 9)
				{
					builder.append((char) (half + '0'));
				}
				else
				{
					builder.append((char) (half - 10 + 'a'));
				}
				half = b & 0xF;
			}
		}
		return builder.toString();
	}

	/**
	 * 解码
	 *
	 * @param data 原始字符串base64
	 * @return 解码后字符串
	 */
	public static String decode(String data)
	{
		return decodeWithKey(data, "");
	}

	/**
	 * 用指定密钥解码
	 *
	 * @param data 原始字符串base64
	 * @param key  密钥key
	 * @return 解码后字符串
	 */
	public static String decodeWithKey(String data, String key)
	{
		// The key is the hex digest text; byte i of the decoded data is XORed with key byte i mod
		// keyLen, so the key repeats across longer input.
		String hashKey = hashHex(key);

		int keyLen = hashKey.length();
		byte[] bytesData = Base64.decode(data, Base64.DEFAULT);
		byte[] temp = new byte[bytesData.length];

		for (int i = 0; i < bytesData.length; i++)
		{
			int index = i % keyLen;
			temp[i] = (byte) (bytesData[i] ^ hashKey.getBytes()[index]);
		}
		return new String(temp);
	}

	/**
	 * 加密
	 *
	 * @param data 原始字符串
	 * @return 编码后字符串base64
	 */
	public static String encryptNoWrap(String data)
	{
		// Mirrors decodeWithKey in reverse: XOR with the repeating hashed key, then Base64 with
		// NO_WRAP so the output has no line breaks.
		String hashKey = hashHex("");
		byte[] dest = data.getBytes();
		int keyLen = hashKey.length();

		byte[] temp = new byte[dest.length];
		for (int i = 0, len = dest.length; i < len; i++)
		{
			int index = i % keyLen;
			temp[i] = (byte) (dest[i] ^ hashKey.charAt(index));
		}
		try
		{
			byte[] encode = Base64.encode(temp, Base64.NO_WRAP);
			return new String(encode, "utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	public static String fileDigest(String filePath)
	{
		if (TextUtils.isEmpty(filePath))
		{
			return null;
		}
		File file = new File(filePath);
		// Returns null for an empty path, a missing file or a directory.
		if (!file.isFile() || !file.exists())
		{
			return null;
		}
		final int BUFFER_SIZE = 1024;
		FileInputStream in = null;
		try
		{
			MessageDigest digest = MessageDigest.getInstance("");
			in = new FileInputStream(file);
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			// Reads 1024-byte chunks and feeds only the len bytes actually read, so a short final
			// chunk adds no stale buffer bytes.
			while ((len = in.read(buffer, 0, BUFFER_SIZE)) != -1)
			{
				digest.update(buffer, 0, len);
			}
			return bytesToHex(digest.digest());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{

			IoUtil.closeQuietly(in);
		}
		return null;
	}

	/**
	 * 创建哈希值十六进制表示字符串
	 *
	 * @param data 原始字符串
	 * @return 字符串的哈希值的十六进制表示
	 */
	public static String hashHex(String data)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("");
			digest.update(data.getBytes());
			byte[] hash = digest.digest();

			StringBuilder hex = new StringBuilder("");
			for (byte aHash : hash)
			{
				int value = aHash;
				// Java bytes are signed, so -1 becomes 255 here; without this Integer.toHexString
				// would print ffffffff.
				if (value < 0)
				{
					value += 256;
				}
				if (value < 16)
				{
					hex.append("");
				}
				hex.append(Integer.toHexString(value));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	public static Map<String, String> sign(Map<String, String> paramsMap)
	{
		Set<String> keys = paramsMap.keySet();
		List<String> keyList = new ArrayList<String>(keys);
		// Sorting makes the text independent of map order, e.g. {b=2, a=1} builds "a=1+b=2+"
		// before hashing.
		Collections.sort(keyList);
		StringBuilder sb = new StringBuilder();
		for (int i = 0, len = keyList.size(); i < len; i++)
		{
			String key = keyList.get(i);
			sb.append(key).append('=').append(paramsMap.get(key)).append('+');
		}

		sb.append( "");

		String sign = CodecUtil.hashHex(sb.toString());
		Log.i(logTag, "sign:" + sign);
		// The caller's map is changed in place and returned; an existing zsSign entry is hashed
		// along with the rest, then overwritten.
		paramsMap.put( "zsSign", sign);
		return paramsMap;
	}

	/**
	 * 加密
	 *
	 * @param src 原始字符串
	 * @return 编码后字符串base64
	 */
	public static String encrypt(String src)
	{
		// Same steps as encryptNoWrap but with Base64.DEFAULT, which inserts line breaks into long
		// output.
		String hashKey = CodecUtil.hashHex("");
		byte[] dest = src.getBytes();
		int keyLen = hashKey.length();
		byte temp[] = new byte[dest.length];

		for (int i = 0, len = dest.length; i < len; i++)
		{
			int index = i % keyLen;
			temp[i] = (byte) (dest[i] ^ hashKey.charAt(index));
		}
		try
		{
			byte[] encodeBytes = Base64.encode(temp, Base64.DEFAULT);
			return new String(encodeBytes, "utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return "";
	}
}
