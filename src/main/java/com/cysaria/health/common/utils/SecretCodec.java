/*
 * Wraps a string by prefixing the secret from Constants.getSecretKey and Base64-encoding the
 * result. It unwraps by decoding and cutting off as many leading characters as the key has. It
 * also offers an MD5 hex helper. Encode and decode both return null on empty input or any
 * exception.
 */
package com.cysaria.health.common.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecretCodec {

	/**
	 * 采用混淆方式加密字符串，<br>
	 * 加密规则为： key+原字符串 -> Base64加密字符串
	 * 
	 * @param target 需要加密的字符串
	 * @return 加密后的字符串
	 */
	public static String encodeWithKey(String target) {
		
		try {
			String secretKey = Constants.getSecretKey();
			if(!TextUtils.isEmpty(secretKey) && !TextUtils.isEmpty(target)) {
				// For example, a key "k1" with target "ab" encodes the bytes of "k1ab".
				// Base64.DEFAULT breaks lines every 76 output characters and adds a trailing
				// newline.
				String mixVal = secretKey + target;
				byte[] bytes = mixVal.getBytes();
				String encodeVal = Base64.encodeToString(bytes,
                        Base64.DEFAULT);
				return encodeVal;
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * 采用混淆方式解密字符串，<br>
	 * 采用Base64解密原字符串，再去掉加密时的 key<br>
	 * encodeWithKey() 的逆过程
	 * 
	 * @param target 需要解密的字符串
	 * @return 解密后的字符串
	 */
	public static String decodeWithKey(String target) {

		try {
			byte[] bytes = Base64.decode(target, Base64.DEFAULT);
			String mixVal = new String(bytes);
			if(!TextUtils.isEmpty(mixVal)) {
				String secretKey = Constants.getSecretKey();
				// For example, "k1ab" with a two-character key gives "ab". Text shorter than the
				// key throws inside the try, and null is returned.
				String decodeVal = mixVal.substring(secretKey.length(), mixVal.length());
				return decodeVal;
			}
		} catch (Exception e) {
		}
		return null;
	}
	/**
	 * 采用md5加密
	 */
	public static String md5Hex(String target){

		String md5Val = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(target.getBytes());
			byte[] res = md.digest();
			StringBuilder sb = new StringBuilder("");
			for (byte re : res) {
				// Adding 256 maps negative bytes to 128..255, so -1 becomes 255 and is written
				// "ff"; values below 16 get a leading zero.
				int i = re;
				if (i < 0) {
					i += 256;
				}
				if (i < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(i));
			}
			md5Val = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5Val;
	}
}
