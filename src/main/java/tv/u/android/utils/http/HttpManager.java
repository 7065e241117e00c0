/*
 * Both public calls open a connection with the same timeouts, send their request and pass the
 * connection to readResponse. readResponse turns any status of 400 or above into null and
 * otherwise reads the whole body as UTF-8. Any exception along the way is logged with the url and
 * also becomes null. A caller therefore can't tell a timeout, a bad status or an encoding error
 * apart.
 */
package tv.u.android.utils.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

import tv.u.android.utils.Utils;

/**
 * Plain HTTP calls through HttpURLConnection. Each returns the response body, or null when the
 * request fails or the server answers with an error status.
 */
public class HttpManager {

	private static final String TAG = "HttpManager";
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 20000;
	private static final String LINE_END = "\r\n";

	/**
	 * GET with the params URL-encoded in the query.
	 */
	public static String simpleGetRequestString(String url, List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder();
			for (NameValuePair param : params) {
				// Params a=1 and b="x y" give ?a=1&b=x+y; with no params the url is used
				// unchanged.
				query.append(query.length() == 0 ? "?" : "&")
						.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			// The first param always opens with ?, so url must not already carry a query.
			return readResponse(openConnection(url + query));
		} catch (Exception e) {
			Log.e(TAG, "GET failed: " + url);
			return null;
		}
	}

	/**
	 * multipart/form-data POST: each param as a text part, and the file at filePath, when given, as a
	 * file part.
	 */
	public static String postRequestWithMultipartString(String url, List<NameValuePair> params, String filePath) {
		// The boundary is the current time in milliseconds and must not appear inside any part.
		String boundary = "----" + System.currentTimeMillis();
		try {
			HttpURLConnection connection = openConnection(url);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = connection.getOutputStream();
			for (NameValuePair param : params) {
				// Each text part is the boundary line, the disposition header, a blank line and
				// then the value.
				write(out, "--" + boundary + LINE_END
						+ "Content-Disposition: form-data; name=\"" + param.getName() + "\"" + LINE_END + LINE_END
						+ param.getValue() + LINE_END);
			}
			if (filePath != null) {
				File file = new File(filePath);
				write(out, "--" + boundary + LINE_END
						+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
						+ "Content-Type: application/octet-stream" + LINE_END + LINE_END);
				// The file's bytes go straight into the request body, under the fixed field name
				// file.
				InputStream in = new FileInputStream(file);
				Utils.copy(in, out);
				in.close();
				write(out, LINE_END);
			}
			// The closing delimiter ends in two extra dashes, which tells the server the body is
			// complete.
			write(out, "--" + boundary + "--" + LINE_END);
			out.close();
			return readResponse(connection);
		} catch (Exception e) {
			Log.e(TAG, "POST failed: " + url);
			return null;
		}
	}

	private static HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	private static String readResponse(HttpURLConnection connection) throws IOException {
		// getResponseCode sends the request if it has not gone yet, so the GET needs no explicit
		// connect.
		if (connection.getResponseCode() >= 400) {
			Log.e(TAG, "Status " + connection.getResponseCode() + ": " + connection.getURL());
			return null;
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		Utils.copy(in, body);
		in.close();
		// Decoded as UTF-8 whatever charset the response declares.
		return body.toString("UTF-8");
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}
}
