/*
 * Converts text to and from RSA ciphertext carried as Base64 strings, using key strings read from
 * Config. encryptByPublic builds a public key from X.509 bytes and encrypts in one PKCS#1 block.
 * The two decrypt methods rebuild a PKCS#8 private key and reverse that step, one in 128-byte
 * pieces and one in a single block. Keys are parsed again on every call, and no state is kept
 * between calls. Each public method catches its own exceptions, reports them through CrashReport
 * and returns null.
 */
package com.cytavan.dongan.view;

import android.util.Base64;

import com.tencent.bugly.crashreport.CrashReport;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class Rsa {

	private static final String ALGORITHM     = "RSA";
	public  static final String RSA_PRIVATE   = Config.RSA_PRIVATE;
	private static final String RSA_PUBLICE  = Config.RSA_PUBLIC;

	/**
	 * Decodes the Base64 key text into bytes that the KeyFactory parses as an X.509 public key; a
	 * malformed key throws to the caller.
	 */
	private static PublicKey getPublicKeyFromX509(String algorithm,
												  String bysKey) throws NoSuchAlgorithmException, Exception {
		byte[] decodedKey = Base64.decode(bysKey, Base64.DEFAULT);
		X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		return keyFactory.generatePublic(x509);
	}

	public static String encryptByPublic(String content) {
		String pubsStr = null;
		try {
			PublicKey pubs = getPublicKeyFromX509(ALGORITHM, RSA_PUBLICE);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, pubs);
			// The whole UTF-8 content goes through one doFinal, so it must fit in a single RSA
			// block minus PKCS#1 padding; longer input throws and null is returned.
			byte[] utf =  cipher.doFinal(content.getBytes("UTF-8"));
			pubsStr = new String(Base64.encode(utf,Base64.DEFAULT));
		} catch (Exception e) {
			// encryption failures yield null
			CrashReport.postCatchedException(e);
		}
		return pubsStr;
	}



	/**
	 * Uses the same decoding as the public-key helper, but the bytes must be a PKCS#8 private key.
	 */
	private static PrivateKey getPrivateKey(String algorithm, String bysKey) throws Exception {
		byte[] decodedKey = Base64.decode(bysKey, Base64.DEFAULT);
		PKCS8EncodedKeySpec x509 = new PKCS8EncodedKeySpec(decodedKey);
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		return keyFactory.generatePrivate(x509);
	}

	//加密解密最大字节长度
	private static final int BUFFERSIZE = 128;
	/**
	 * Decrypts each 128-byte piece of the decoded input with its own doFinal and joins the
	 * plaintexts. For example, 300 decoded bytes are read as pieces of 128, 128 and 44 bytes.
	 */
	public static String decryptByPrivate128(String encryptStr) {
		try {
			PrivateKey priv = getPrivateKey(ALGORITHM, RSA_PRIVATE);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, priv);

			InputStream inputStream = new ByteArrayInputStream(Base64.decode(encryptStr, Base64.DEFAULT));
			ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
			//解密的内容
			byte[] buffer = new byte[BUFFERSIZE];
			//代表一次拿出多少个字节
			int len = 0;

			//拿，当等于-1的时候意味着已经拿完了
			while ((len = inputStream.read(buffer)) != -1) {
				byte[] newByte;
				if (len == BUFFERSIZE) {
					// Passing the shared buffer works because doFinal consumes it before the next
					// read overwrites it.
					newByte = buffer;
				} else {
					// A short final read is copied into an exact-length array, so doFinal sees
					// only the bytes actually read.
					newByte = new byte[len];
					for (int i = 0; i < len; i++) {
						newByte[i]  = buffer[i];
					}
				}

				byte[] dofinal= cipher.doFinal(newByte);
				//把解密出来的byte数组,写入到byte数组输出流
				outSteam.write(dofinal);
			}
			// UTF-8 decoding waits until all pieces are joined, so a character whose bytes span
			// two pieces still decodes whole.
			return new String(outSteam.toByteArray(),"utf-8");
		} catch (Exception e) {
			CrashReport.postCatchedException(e);
		}

		return null;
	}

	public static String decryptByPrivate(String encryptStr) {
		String targetStr = null;
		try {
			PrivateKey priv = null;

			priv = getPrivateKey(ALGORITHM, RSA_PRIVATE);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, priv);
			byte[] encrypt = null;

			encrypt = Base64.decode(encryptStr.getBytes("UTF-8"), Base64.DEFAULT);
			// Without a charset argument, the bytes are decoded with the platform default charset.
			targetStr = new String(cipher.doFinal(encrypt));
		} catch (Exception e) {
			// Attaches the serial code, shop name, member id, the input and the exception message
			// to the report, then posts a Throwable with a fixed title. Errors raised while
			// reporting are swallowed, and null is returned.
			try {
				CrashReport.setUserId(AppDataUtils.getInstance().getCurrentSerialCode());
				CrashReport.putUserData(MyApplication.getInstance(), "encryptToken", encryptStr + "");
				CrashReport.putUserData(MyApplication.getInstance(), "shopName", AppDataUtils.getInstance().getCurrentShopName());
				CrashReport.putUserData(MyApplication.getInstance(), "member_id", AppDataUtils.getInstance().getCurrentMemberId());
				if (e != null) {
					CrashReport.putUserData(MyApplication.getInstance(), "exceptionInfo", e.getMessage());
				}

				//上报后的Crash会显示该标题
				CrashReport.postCatchedException(new Throwable("七牛token解密"));
			} catch (Exception e2) {

			}
		}
		return targetStr;
	}
}
