package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One request to the backend's stand-in: the parameters of the query, form or multipart body, and the session cookie. */
class Req {
	final String path;
	final Map<String, String> params = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	String session;

	Req(HttpExchange ex) throws IOException {
		path = ex.getRequestURI().getRawPath();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			form(query);
		}
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String c : cookie.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
					session = kv[1];
				}
			}
		}
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim());
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.ISO_8859_1));
		}
	}

	/** A parameter, with empty and "null" taken as absent. */
	String get(String name) {
		String v = params.get(name);
		return v == null || v.isEmpty() || v.equals("null") ? null : v;
	}

	private void form(String text) {
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			String[] kv = pair.split("=", 2);
			params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
		}
	}

	/** Percent-decoding at byte level, then UTF-8: takes encoded and raw text alike. */
	private static String decode(String s) {
		byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < in.length; i++) {
			if (in[i] == '+') {
				out.write(' ');
			} else if (in[i] == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0) {
				out.write(hex(in[i + 1]) * 16 + hex(in[i + 2]));
				i += 2;
			} else {
				out.write(in[i]);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(byte b) {
		return Character.digit((char) b, 16);
	}

	private void multipart(byte[] body, String boundary) {
		byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, mark, 0);
		while (pos >= 0) {
			int start = pos + mark.length + 2;
			int next = indexOf(body, mark, start);
			if (next < 0 || start >= body.length) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				String name = attr(head, "name");
				int dataEnd = next - 2;
				byte[] data = new byte[Math.max(0, dataEnd - headEnd - 4)];
				System.arraycopy(body, headEnd + 4, data, 0, data.length);
				if (name != null) {
					if (attr(head, "filename") != null) {
						files.put(name, data);
					} else {
						params.put(name, new String(data, StandardCharsets.UTF_8));
					}
				}
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf("; " + key + "=\"");
		if (i < 0) {
			return null;
		}
		i += key.length() + 4;
		return head.substring(i, head.indexOf('"', i));
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer:
		for (int i = from; i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
