/*
 * Stand-in for the app's remote JSON API (m.newsapp.example), not the real service: serves its own
 * data from newsapi/data.json, keeps posted comments and story uploads in memory, and answers every
 * /images/*.png with a small generated PNG. The app reaches it as an HTTP proxy (http.proxyHost and
 * http.proxyPort), so requests are routed by path whatever their host.
 */
package newsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class NewsApiServer {

	private static final String JSON = "application/json; charset=utf-8";
	private static final String IMG = "http://img.newsapp.example/images/";
	private static final String VIDEO = "http://video.newsapp.example/clips/";
	private static final String WEB = "http://www.newsapp.example/";
	private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
	/** The 16 compass points, clockwise from north. */
	private static final String[] WIND_DIRS = { "N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW",
			"SW", "WSW", "W", "WNW", "NW", "NNW" };
	private static final String[] VISIBILITY = { "Very Good", "Good", "Moderate", "Poor" };
	/** Temperature added to each 3-hour slot of a day, 00:00 to 21:00. */
	private static final int[] DAY_CURVE = { 1, 0, 1, 4, 6, 7, 5, 3 };

	private final ObjectMapper mapper = new ObjectMapper();
	private HttpServer server;
	private JsonNode data;

	private final ArrayNode categories = mapper.createArrayNode();
	private final ArrayNode clipCategories = mapper.createArrayNode();
	private final Map<String, ObjectNode> stories = new LinkedHashMap<String, ObjectNode>();
	private final Map<Integer, List<JsonNode>> categoryStories = new HashMap<Integer, List<JsonNode>>();
	private final Map<String, List<JsonNode>> tagStories = new HashMap<String, List<JsonNode>>();
	private final Map<String, List<JsonNode>> comments = new HashMap<String, List<JsonNode>>();
	private final Map<String, ObjectNode> galleries = new LinkedHashMap<String, ObjectNode>();
	private final Map<Integer, ObjectNode> clips = new HashMap<Integer, ObjectNode>();
	private final Map<String, List<JsonNode>> clipsByTag = new HashMap<String, List<JsonNode>>();
	private final List<Map<String, String>> submittedStories = new ArrayList<Map<String, String>>();
	private final Map<String, byte[]> pngs = new HashMap<String, byte[]>();

	/**
	 * Loads data.json and listens on 127.0.0.1 at the given port (0 picks a free one).
	 */
	public static NewsApiServer start(int port) {
		NewsApiServer result = new NewsApiServer();
		try {
			result.load();
			result.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		result.server.createContext("/", result.new Handler());
		result.server.start();
		return result;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The fields of each accepted upload, plus fileName and fileSize of the file part ("" and "0"
	 * when there was none).
	 */
	public synchronized List<Map<String, String>> getSubmittedStories() {
		return new ArrayList<Map<String, String>>(submittedStories);
	}

	public static void main(String[] args) {
		NewsApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("News API stand-in listening on 127.0.0.1:" + server.getPort());
	}

	private class Handler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			try {
				respond(exchange);
			} finally {
				exchange.close();
			}
		}
	}

	// ---- data

	private void load() throws IOException {
		InputStream in = NewsApiServer.class.getResourceAsStream("/newsapi/data.json");
		try {
			data = mapper.readTree(in);
		} finally {
			in.close();
		}
		String copyright = data.get("copyright").getTextValue();

		for (JsonNode source : data.get("clipCategories")) {
			String guid = source.get("guid").getTextValue();
			ObjectNode category = clipCategories.addObject();
			category.put("guid", guid);
			category.put("title", source.get("title").getTextValue());
			ArrayNode list = category.putArray("clips");
			for (JsonNode c : source.get("clips")) {
				int id = c.get("id").getIntValue();
				ObjectNode clip = list.addObject();
				clip.put("id", id);
				clip.put("desc", c.get("desc").getTextValue());
				clip.put("date", c.get("date").getTextValue());
				clip.put("source", VIDEO + id + ".mp4");
				clip.put("hlsSource", VIDEO + id + "/index.m3u8");
				clip.put("poster", IMG + "clip-" + id + ".png");
				clip.put("thumbnail", IMG + "clip-" + id + "-thumb.png");
				clip.put("tagGuid", guid);
				clips.put(id, clip);
			}
			clipsByTag.put(guid, toList(list));
		}

		int galleryNumber = 0;
		for (JsonNode source : data.get("galleries")) {
			galleryNumber++;
			String guid = source.get("guid").getTextValue();
			ObjectNode gallery = mapper.createObjectNode();
			gallery.put("guid", guid);
			gallery.put("title", source.get("title").getTextValue());
			gallery.put("description", source.get("description").getTextValue());
			gallery.put("shareUrl", WEB + "gallery/" + guid);
			ArrayNode images = mapper.createArrayNode();
			for (JsonNode caption : source.get("captions")) {
				int n = images.size() + 1;
				ObjectNode image = images.addObject();
				image.put("id", galleryNumber * 100 + n);
				image.put("source", IMG + guid + "-" + n + ".png");
				image.put("thumbnail", IMG + guid + "-" + n + "-thumb.png");
				image.put("desc", caption.getTextValue());
				image.put("copyright", copyright);
				image.put("shareUrl", WEB + "gallery/" + guid + "/" + n);
			}
			gallery.put("imageCount", images.size());
			gallery.put("landingImage", images.get(0));
			gallery.put("images", images);
			galleries.put(guid, gallery);
		}

		Map<String, JsonNode> given = new HashMap<String, JsonNode>();
		for (JsonNode story : data.get("stories")) {
			given.put(story.get("guid").getTextValue(), story);
		}
		for (JsonNode source : data.get("categories")) {
			int id = source.get("id").getIntValue();
			String title = source.get("title").getTextValue();
			ObjectNode category = categories.addObject();
			category.put("id", id);
			category.put("title", title);
			List<JsonNode> list = new ArrayList<JsonNode>();
			for (JsonNode guid : source.get("stories")) {
				list.add(addStory((ObjectNode) given.get(guid.getTextValue()), title, copyright));
			}
			JsonNode more = source.get("more");
			if (more != null) {
				OffsetDateTime date = OffsetDateTime.parse(more.get("date").getTextValue());
				JsonNode subjects = more.get("subjects");
				for (int i = 0; i < more.get("count").getIntValue(); i++) {
					String subject = subjects.get(i % subjects.size()).getTextValue();
					ObjectNode story = mapper.createObjectNode();
					story.put("guid", String.format(more.get("guid").getTextValue(), i + 1));
					story.put("subject", subject);
					story.put("dateISO8601", date.minusHours(6L * i).format(ISO));
					story.put("intro", more.get("intro").getTextValue().replace("{subject}", subject));
					story.put("body", more.get("body").getTextValue().replace("{subject}", subject));
					story.putObject("image").put("desc", subject);
					list.add(addStory(story, title, copyright));
				}
			}
			categoryStories.put(id, list);
		}

		Iterator<Map.Entry<String, JsonNode>> tags = data.get("tags").getFields();
		while (tags.hasNext()) {
			Map.Entry<String, JsonNode> tag = tags.next();
			List<JsonNode> list = new ArrayList<JsonNode>();
			for (JsonNode guid : tag.getValue()) {
				list.add(stories.get(guid.getTextValue()));
			}
			tagStories.put(tag.getKey(), list);
		}

		Iterator<Map.Entry<String, JsonNode>> storyComments = data.get("comments").getFields();
		while (storyComments.hasNext()) {
			Map.Entry<String, JsonNode> entry = storyComments.next();
			comments.get(entry.getKey()).addAll(toList(entry.getValue()));
			stories.get(entry.getKey()).put("commentCount", entry.getValue().size());
		}
	}

	/**
	 * Completes a story from the data: category, shareUrl, image URLs, clips and galleries named
	 * by id and guid, and the counts.
	 */
	private ObjectNode addStory(ObjectNode story, String category, String copyright) {
		String guid = story.get("guid").getTextValue();
		story.put("category", category);
		story.put("shareUrl", WEB + "story/" + guid);
		ObjectNode image = (ObjectNode) story.get("image");
		image.put("source", IMG + guid + ".png");
		image.put("thumbnail", IMG + guid + "-thumb.png");
		if (!image.has("copyright")) {
			image.put("copyright", copyright);
		}
		ArrayNode storyClips = mapper.createArrayNode();
		if (story.has("clips")) {
			for (JsonNode id : story.get("clips")) {
				storyClips.add(clips.get(id.getIntValue()));
			}
		}
		story.put("clipCount", storyClips.size());
		story.put("clips", storyClips);
		ArrayNode storyGalleries = mapper.createArrayNode();
		if (story.has("galleries")) {
			for (JsonNode galleryGuid : story.get("galleries")) {
				ObjectNode gallery = storyGalleries.addObject();
				gallery.put("guid", galleryGuid.getTextValue());
				gallery.put("title", galleries.get(galleryGuid.getTextValue()).get("title"));
			}
		}
		story.put("galleryCount", storyGalleries.size());
		story.put("galleries", storyGalleries);
		story.put("commentCount", 0);
		if (!story.has("noComment")) {
			story.put("noComment", false);
		}
		stories.put(guid, story);
		comments.put(guid, new ArrayList<JsonNode>());
		return story;
	}

	private static List<JsonNode> toList(JsonNode array) {
		List<JsonNode> result = new ArrayList<JsonNode>();
		for (JsonNode node : array) {
			result.add(node);
		}
		return result;
	}

	// ---- routes

	private synchronized void respond(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		Map<String, String> query = parseQuery(uri.getRawQuery());

		if (path.startsWith("/images/") && path.endsWith(".png")) {
			send(exchange, 200, "image/png", png(path.substring("/images/".length())));
		} else if (data.get("pages").has(path)) {
			send(exchange, 200, "text/html; charset=utf-8",
					data.get("pages").get(path).getTextValue().getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/api/submitYourStory") && exchange.getRequestMethod().equals("POST")) {
			submitStory(exchange);
		} else if (path.startsWith("/api/")) {
			api(exchange, path.substring("/api/".length()).split("/", -1), query);
		} else {
			send(exchange, 404, null, null);
		}
	}

	private void api(HttpExchange exchange, String[] p, Map<String, String> query) throws IOException {
		String route = p[0] + (p.length > 1 ? "/" + p[1] : "");
		JsonNode result = null;
		if (p.length == 1 && p[0].equals("appPages")) {
			result = data.get("appPages");
		} else if (p.length == 1 && p[0].equals("categories")) {
			result = categories;
		} else if (p.length == 1 && p[0].equals("tickerItems")) {
			result = data.get("tickerItems");
		} else if (p.length == 3 && route.equals("stories/tag")) {
			result = page(tagStories.get(p[2]), query);
		} else if (p.length == 2 && p[0].equals("stories")) {
			result = page(categoryStories.get(parseInt(p[1], 0)), query);
		} else if (p.length == 2 && p[0].equals("story")) {
			result = stories.get(p[1]);
		} else if (p.length == 1 && p[0].equals("galleries")) {
			result = page(new ArrayList<JsonNode>(galleries.values()), query);
		} else if (p.length == 2 && p[0].equals("gallery")) {
			result = galleries.get(p[1]);
		} else if (p.length == 2 && route.equals("comments/create")) {
			createComment(exchange, query);
			return;
		} else if (p.length == 2 && p[0].equals("comments")) {
			result = page(comments.get(p[1]), query);
		} else if (p.length == 3 && route.equals("clips/tag")) {
			result = page(clipsByTag.get(p[2]), query);
		} else if (p.length == 2 && route.equals("clips/all")) {
			result = page(toList(clipCategories), query);
		} else if (p.length == 2 && route.equals("weather/locations")) {
			ArrayNode locations = mapper.createArrayNode();
			for (JsonNode name : data.get("weather").get("locations")) {
				locations.addObject().put("name", name.getTextValue());
			}
			result = locations;
		} else if (p.length == 2 && route.equals("weather/summary")) {
			result = data.get("weather").get("summary");
		} else if (p.length == 3 && route.equals("weather/forecast")) {
			result = forecast(p[2]);
		}

		if (result == null) {
			send(exchange, 404, null, null);
		} else {
			send(exchange, 200, JSON, mapper.writeValueAsString(result).getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Items [(page-1)*itemCount, page*itemCount) of the list; past its end, or for an unknown list,
	 * an empty array.
	 */
	private ArrayNode page(List<JsonNode> items, Map<String, String> query) {
		ArrayNode result = mapper.createArrayNode();
		int count = parseInt(query.get("itemCount"), 10);
		int page = parseInt(query.get("page"), 1);
		if (items == null || count < 1 || page < 1) {
			return result;
		}
		long from = (long) (page - 1) * count;
		for (long i = from; i < Math.min(items.size(), from + count); i++) {
			result.add(items.get((int) i));
		}
		return result;
	}

	private void createComment(HttpExchange exchange, Map<String, String> query) throws IOException {
		String guid = query.get("guid");
		String[] required = { "guid", "name", "email", "location", "body" };
		for (String name : required) {
			if (isEmpty(query.get(name))) {
				send(exchange, 400, null, null);
				return;
			}
		}
		if (!stories.containsKey(guid)) {
			send(exchange, 400, null, null);
			return;
		}
		ObjectNode comment = mapper.createObjectNode();
		comment.put("author", query.get("name"));
		comment.put("location", query.get("location"));
		comment.put("body", query.get("body"));
		comments.get(guid).add(comment);
		stories.get(guid).put("commentCount", comments.get(guid).size());
		send(exchange, 200, null, null);
	}

	/**
	 * Entries every 3 hours of today and the next 4 days in the default time zone, varied by
	 * location, day and hour without randomness. Unknown locations get an empty array.
	 */
	private ArrayNode forecast(String name) {
		ArrayNode result = mapper.createArrayNode();
		int location = -1;
		JsonNode locations = data.get("weather").get("locations");
		for (int i = 0; i < locations.size(); i++) {
			if (locations.get(i).getTextValue().equalsIgnoreCase(name)) {
				location = i;
			}
		}
		if (location < 0) {
			return result;
		}
		LocalDate today = LocalDate.now();
		ZoneId zone = ZoneId.systemDefault();
		for (int day = 0; day < 5; day++) {
			for (int slot = 0; slot < 8; slot++) {
				int windSpeed = 4 + (location * 3 + day * 5 + slot * 2) % 19;
				int temp = 1 + location + (day * 2) % 5 + DAY_CURVE[slot];
				ObjectNode entry = result.addObject();
				entry.put("dateISO8601", today.plusDays(day).atTime(slot * 3, 0).atZone(zone).format(ISO));
				entry.put("sigCode", (location * 5 + day * 7 + slot * 3) % 32);
				entry.put("temp", temp);
				entry.put("tempFeelsLike", temp - 1 - windSpeed / 8);
				entry.put("visibility", VISIBILITY[(location + day + slot) % VISIBILITY.length]);
				entry.put("windDir", WIND_DIRS[(location * 3 + day * 5 + slot) % WIND_DIRS.length]);
				entry.put("windSpeed", windSpeed);
			}
		}
		return result;
	}

	/**
	 * multipart/form-data: text parts are kept by name, the part with a filename gives fileName and
	 * fileSize. name, email, location and story are required.
	 */
	private void submitStory(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = readAll(exchange.getRequestBody());
		Map<String, String> fields = parseMultipart(type, body);
		String[] required = { "name", "email", "location", "story" };
		for (String name : required) {
			if (fields == null || isEmpty(fields.get(name))) {
				send(exchange, 400, null, null);
				return;
			}
		}
		submittedStories.add(Collections.unmodifiableMap(fields));
		send(exchange, 200, "text/plain; charset=utf-8", "200".getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> parseMultipart(String contentType, byte[] body) {
		if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) {
			return null;
		}
		String boundary = null;
		for (String param : contentType.split(";")) {
			param = param.trim();
			if (param.toLowerCase().startsWith("boundary=")) {
				boundary = unquote(param.substring("boundary=".length()));
			}
		}
		if (boundary == null) {
			return null;
		}
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("fileName", "");
		fields.put("fileSize", "0");
		// ISO-8859-1 keeps one char per byte, so file parts are counted exactly
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int pos = text.indexOf(delimiter);
		while (pos >= 0) {
			int start = pos + delimiter.length();
			if (text.startsWith("--", start)) {
				break;
			}
			start = skipLineEnd(text, start);
			int next = text.indexOf(delimiter, start);
			if (next < 0) {
				break;
			}
			int end = next;
			if (text.startsWith("\r\n", end - 2)) {
				end -= 2;
			} else if (text.startsWith("\n", end - 1)) {
				end -= 1;
			}
			String part = text.substring(start, Math.max(start, end));
			int headerEnd = part.indexOf("\r\n\r\n");
			int contentStart = headerEnd + 4;
			if (headerEnd < 0) {
				headerEnd = part.indexOf("\n\n");
				contentStart = headerEnd + 2;
			}
			if (headerEnd >= 0) {
				String name = null;
				String fileName = null;
				for (String header : part.substring(0, headerEnd).split("\r?\n")) {
					if (!header.toLowerCase().startsWith("content-disposition:")) {
						continue;
					}
					for (String param : header.substring(header.indexOf(':') + 1).split(";")) {
						int eq = param.indexOf('=');
						if (eq < 0) {
							continue;
						}
						String key = param.substring(0, eq).trim().toLowerCase();
						String value = unquote(param.substring(eq + 1).trim());
						if (key.equals("name")) {
							name = value;
						} else if (key.equals("filename")) {
							fileName = value;
						}
					}
				}
				String content = part.substring(contentStart);
				if (fileName != null) {
					fields.put("fileName", utf8(fileName));
					fields.put("fileSize", String.valueOf(content.length()));
				} else if (name != null) {
					fields.put(utf8(name), utf8(content));
				}
			}
			pos = next;
		}
		return fields;
	}

	private static int skipLineEnd(String text, int pos) {
		if (text.startsWith("\r\n", pos)) {
			return pos + 2;
		}
		return text.startsWith("\n", pos) ? pos + 1 : pos;
	}

	private static String unquote(String value) {
		if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
			return value.substring(1, value.length() - 1);
		}
		return value;
	}

	private static String utf8(String latin1) {
		return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	// ---- helpers

	private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
		Map<String, String> result = new HashMap<String, String>();
		if (rawQuery == null) {
			return result;
		}
		for (String pair : rawQuery.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			result.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return result;
	}

	private static int parseInt(String value, int fallback) {
		try {
			return value == null ? fallback : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * A null body sends the status with an empty body.
	 */
	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		if (contentType != null) {
			exchange.getResponseHeaders().set("Content-Type", contentType);
		}
		if (body == null || body.length == 0) {
			exchange.sendResponseHeaders(status, -1);
			return;
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * A 64x48 PNG of one colour taken from the file name, made once per name.
	 */
	private byte[] png(String name) throws IOException {
		byte[] result = pngs.get(name);
		if (result != null) {
			return result;
		}
		int hash = name.hashCode();
		byte red = (byte) (64 + (hash & 0x7f));
		byte green = (byte) (64 + ((hash >> 7) & 0x7f));
		byte blue = (byte) (64 + ((hash >> 14) & 0x7f));
		int width = 64;
		int height = 48;
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
		for (int y = 0; y < height; y++) {
			deflater.write(0); // filter: none
			for (int x = 0; x < width; x++) {
				deflater.write(red);
				deflater.write(green);
				deflater.write(blue);
			}
		}
		deflater.close();

		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream headerData = new DataOutputStream(header);
		headerData.writeInt(width);
		headerData.writeInt(height);
		headerData.write(new byte[] { 8, 2, 0, 0, 0 }); // 8 bits, RGB
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		result = out.toByteArray();
		pngs.put(name, result);
		return result;
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
		DataOutputStream data = new DataOutputStream(out);
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(content);
		data.writeInt(content.length);
		data.write(typeBytes);
		data.write(content);
		data.writeInt((int) crc.getValue());
	}
}
