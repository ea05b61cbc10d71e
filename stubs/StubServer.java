// Stand-in for the app's server, which can't be had here: check.php (scoring, upload2,
// jenis_pekerjaan) and receiver-upload.php under /simson/, on the JDK's own HTTP server at
// 127.0.0.1. Run from the project's root: java stubs/StubServer.java PORT [DATA_FOLDER]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
	/** The job types answered to jenis_pekerjaan, one a line. */
	static final File JENIS_PEKERJAAN = new File("stubs/jenis_pekerjaan.txt");

	public static HttpServer start(int port, File data) throws IOException {
		data.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/simson/check.php", x -> answer(x, check(form(x), data)));
		server.createContext("/simson/receiver-upload.php", x -> answer(x, upload(x, data)));
		server.start();
		return server;
	}

	static String check(Map<String, String> form, File data) throws IOException {
		String idkode = String.valueOf(form.get("idkode"));
		switch (idkode) {
		case "scoring":
			int apd = 0, ya = 0;
			for (Map.Entry<String, String> e : form.entrySet()) {
				if (e.getKey().startsWith("apd")) {
					apd++;
					if (e.getValue().equals("Ya"))
						ya++;
				}
			}
			return "nilai:" + (apd == 0 ? 0.0 : 100.0 * ya / apd) + "^";
		case "upload2":
			if (form.get("data_kirim") == null)
				return "Data gagal tersimpan: data_kirim kosong.";
			Files.writeString(new File(data, "upload2.txt").toPath(), form.get("waktu") + "\t" + form.get("data_kirim") + "\n",
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			return "Data berhasil tersimpan di server.";
		case "jenis_pekerjaan":
			List<String> jenis = Files.readAllLines(JENIS_PEKERJAAN.toPath(), StandardCharsets.UTF_8);
			jenis.removeIf(String::isBlank);
			return "^" + String.join("^", jenis) + "^";
		default:
			return "idkode tidak dikenal: " + idkode;
		}
	}

	static Map<String, String> form(HttpExchange x) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(x.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	/** Stores each file part of a multipart form under the name it was sent with. */
	static String upload(HttpExchange x, File data) throws IOException {
		String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		int b = type.indexOf("boundary=");
		if (b < 0)
			return "Upload gagal: bukan multipart.";
		String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0];
		// ISO-8859-1 maps each byte to one char, so the file's bytes come back unchanged
		String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		int stored = 0;
		for (String part : body.split(boundary)) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("filename=\"");
			if (head < 0 || name < 0 || name > head)
				continue;
			String file = new File(part.substring(name + 10, part.indexOf('"', name + 10))).getName();
			String isi = part.substring(head + 4, part.length() - 2);
			Files.write(new File(data, file).toPath(), isi.getBytes(StandardCharsets.ISO_8859_1));
			stored++;
		}
		return stored > 0 ? "Upload berhasil." : "Upload gagal: tidak ada file.";
	}

	public static void answer(HttpExchange x, String teks) throws IOException {
		byte[] isi = teks.getBytes(StandardCharsets.UTF_8);
		x.sendResponseHeaders(200, isi.length);
		try (OutputStream os = x.getResponseBody()) {
			os.write(isi);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		File data = new File(args.length > 1 ? args[1] : "stubs/data");
		start(port, data);
		System.out.println("Stand-in server on http://127.0.0.1:" + port + "/simson/, data in " + data);
	}
}
