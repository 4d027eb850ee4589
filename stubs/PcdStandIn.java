/*
 * STAND-IN for the Saia PCD controller's web server; not the real device.
 * Serves the files of a folder and answers, from a small memory file, the CGI
 * requests the applet sends:
 *   cgi-bin/readVal.exe?PDP,,R100             one PPO value
 *   cgi-bin/readVal.exe?PDP,,DB4001.4,D,6     6 elements of DB 4001 from element 4, comma separated
 *   cgi-bin/trend.exe?trendNr=1&action=configNSta   a trend's configuration and state
 * Start: java stubs/PcdStandIn.java PORT FOLDER MEMORYFILE   (port 0: a free one)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Properties;

public class PcdStandIn {
	static Properties memory = new Properties();
	static File folder;

	public static void main(String[] args) throws Exception {
		folder = new File(args[1]);
		memory.load(new FileReader(args[2]));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", PcdStandIn::answer);
		server.start();
		System.out.println("PcdStandIn listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	static void answer(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			if (query != null)
				query = URLDecoder.decode(query, "UTF-8");
			if (path.equals("/cgi-bin/readVal.exe"))
				send(ex, readValue(query.split(",")));
			else if (path.equals("/cgi-bin/trend.exe"))
				send(ex, trendConfig(query.replaceAll(".*trendNr=([^&]*).*", "$1")));
			else {
				File file = new File(folder, path);
				send(ex, file.isFile() ? Files.readAllBytes(file.toPath()) : null);
			}
		} catch (Exception e) {
			System.out.println("! Exception in PcdStandIn " + e);
			try { send(ex, null); } catch (Exception e2) { }
		}
	}

	// PDP,,NAME or PDP,,DBn.offset,FORMAT,count
	static byte[] readValue(String[] parts) {
		String name = parts[2];
		if (!name.startsWith("DB") || name.indexOf('.') < 0)
			return bytes(memory.getProperty(name));
		int db = Integer.parseInt(name.substring(2, name.indexOf('.')));
		int offset = Integer.parseInt(name.substring(name.indexOf('.') + 1));
		int count = parts.length > 4 ? Integer.parseInt(parts[4]) : 1;
		if (memory.getProperty("DB" + db) == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (int i = offset; i < offset + count; i++)
			sb.append(i > offset ? "," : "").append(element(db, i));
		return bytes(sb.toString());
	}

	// an element beyond those the memory file gives reads 0
	static String element(int db, int index) {
		String[] elements = memory.getProperty("DB" + db, "").split(",");
		return index < elements.length ? elements[index].trim() : "0";
	}

	// TREND.n=name;version;ppo;bufferType;logFiles;triggerType;triggerValue;baseDb;paramsDb
	static byte[] trendConfig(String trend) {
		String def = memory.getProperty("TREND." + trend);
		for (String key : memory.stringPropertyNames())
			if (def == null && key.startsWith("TREND.") && memory.getProperty(key).startsWith(trend + ";"))
				def = memory.getProperty(key);
		if (def == null)
			return bytes("ERROR unknown trend " + trend);
		String[] f = def.split(";");
		int base = Integer.parseInt(f[7]), params = Integer.parseInt(f[8]);
		int first = Integer.parseInt(element(params, 0)), last = Integer.parseInt(element(params, 1));
		return bytes(f[1] + ";" + f[2] + ";" + f[3] + ";" + f[4] + ";" + f[5] + ";" + f[6] + ";" + ((last - first + 1) / 2)
				+ ";" + Long.toHexString(Long.parseLong(ringElement(base, first)))
				+ ";" + Long.toHexString(Long.parseLong(ringElement(base, last - 1))));
	}

	// the ring's base DB: version, buffer KB, first DB, last DB, size of the last DB, number of trends
	static String ringElement(int base, int index) {
		int kb = Integer.parseInt(element(base, 1)), firstDb = Integer.parseInt(element(base, 2));
		int lastDb = Integer.parseInt(element(base, 3)), lastSize = Integer.parseInt(element(base, 4));
		int dbSize = lastDb > firstDb ? (kb * 256 - lastSize) / (lastDb - firstDb) : lastSize;
		return element(firstDb + index / dbSize, index % dbSize);
	}

	static byte[] bytes(String s) {
		return s == null ? null : s.getBytes();
	}

	static void send(HttpExchange ex, byte[] body) throws Exception {
		if (ex.getRequestURI().getPath().endsWith(".jnlp"))
			ex.getResponseHeaders().set("Content-Type", "application/x-java-jnlp-file");
		boolean head = ex.getRequestMethod().equals("HEAD");
		ex.sendResponseHeaders(body == null ? 404 : 200, body == null || head ? -1 : body.length);
		if (body != null && !head) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
		}
		ex.close();
	}
}
