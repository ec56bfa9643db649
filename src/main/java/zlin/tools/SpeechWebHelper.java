/*
 * Fetches spoken audio for a piece of text from a web text-to-speech endpoint, with one public
 * method per language, and hands it back as a stream over a temp file. Each public method encodes
 * the text into the query string. getAudioImage then downloads the whole response into memory
 * through readInputStream. The bytes are written to a new file in the app cache directory, which
 * is reopened for reading.
 */
package zlin.tools;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网站声音读取转换 -- 需要网络连接
 *
 */
public class SpeechWebHelper {
	private static final String URL_EN = "http://translate.google.com/translate_tts?tl=en&q=";
	private static final String URL_ES = "http://translate.google.com/translate_tts?tl=es&q=";
	private static final String URL_ZH = "http://translate.google.com/translate_tts?tl=zh&q=";

	/**
	 * 该方法将声音信息以数组返回
	 *
	 * @param url
	 * @return
	 * @throws IOException
	 */

	private static byte[] getAudioImage(String url) throws IOException {
		URL imageURL = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) imageURL.openConnection();
		conn.setRequestProperty("User-Agent",
				"Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.2)");
		conn.setRequestMethod("GET");
		// Reads wait up to 6 s and connecting waits up to 8 s; a timeout reaches the caller as an
		// IOException.
		conn.setReadTimeout(6 * 1000);
		conn.setConnectTimeout(8 * 1000);
		InputStream is = conn.getInputStream();
		try {
			return readInputStream(is);
		} finally {
			// Runs whether reading succeeds or throws, so the stream and the connection are
			// released either way.
			is.close();
			conn.disconnect();
		}
	}

	/**
	 * 将字节流转化为byte数组
	 *
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	private static byte[] readInputStream(InputStream inputStream)
			throws IOException {
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while (true) {
			len = inputStream.read(buffer);
			if (len == -1) {
				break;
			}
			bos.write(buffer, 0, len);
		}
		bos.close();
		return bos.toByteArray();
	}

	public static FileInputStream getFisZh(Context context, String word)
			throws IOException {
		// The suffix has no leading dot, so the name ends in "mp3" with no separator before it.
		// The file is created before the download, so a failed download leaves it empty in the
		// cache directory.
		File tempMp3 = File.createTempFile("voxcache", "mp3",
				context.getCacheDir());
		tempMp3.deleteOnExit();
		FileOutputStream fos = new FileOutputStream(tempMp3);
		// 按接口要求对文本进行 URL 编码
		String encode_word = Uri.encode(word);
		String url = URL_ZH + encode_word;
		try {
			fos.write(getAudioImage(url));
		} finally {
			fos.close();
		}
		// The caller owns the returned stream and must close it.
		return new FileInputStream(tempMp3);
	}

	public static FileInputStream getFisEn(Context context, String word)
			throws IOException {
		File tempMp3 = File.createTempFile("voxcache", "mp3",
				context.getCacheDir());
		tempMp3.deleteOnExit();
		FileOutputStream fos = new FileOutputStream(tempMp3);
		// 按接口要求对文本进行 URL 编码
		String encode_word = Uri.encode(word);
		String url = URL_EN + encode_word;
		try {
			fos.write(getAudioImage(url));
		} finally {
			fos.close();
		}
		return new FileInputStream(tempMp3);
	}

	public static FileInputStream getFisEs(Context context, String word)
			throws IOException {
		File tempMp3 = File.createTempFile("voxcache", "mp3",
				context.getCacheDir());
		tempMp3.deleteOnExit();
		FileOutputStream fos = new FileOutputStream(tempMp3);
		// 按接口要求对文本进行 URL 编码
		String encode_word = Uri.encode(word);
		String url = URL_ES + encode_word;
		try {
			fos.write(getAudioImage(url));
		} finally {
			fos.close();
		}
		return new FileInputStream(tempMp3);
	}

}
