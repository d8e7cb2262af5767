// Stand-in for the club's web service (a local test server); see the class comment.
package com.eltevio.rca.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A stand-in for the club's web service, which cannot be reached here: a small HTTP server on
 * 127.0.0.1 that answers the app's endpoints (GET or POST alike) from the JSON files of its data
 * folder (system property rca.stub.data, default stubs/webservice/data), with real paging and
 * since filters, and serves the images, songs, radio stream and videos those files point at as
 * small placeholder files. Addresses in the data are relative and are served prefixed with the
 * address the server listens on.
 */
public class WebServiceStub implements HttpHandler
{
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPQqzUCAAG6AN7Eir+IAAAAAElFTkSuQmCC");

	private final HttpServer server;
	private volatile boolean broken;
	private volatile boolean garbage;

	private WebServiceStub(HttpServer server)
	{
		this.server = server;
	}

	/**
	 * Starts the stand-in on 127.0.0.1; port 0 takes a free port.
	 */
	public static WebServiceStub start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		WebServiceStub stub = new WebServiceStub(server);
		server.createContext("/", stub);
		server.start();
		return stub;
	}

	public static void main(String[] args) throws IOException
	{
		WebServiceStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(stub.getBaseUrl());
	}

	public String getBaseUrl()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop()
	{
		server.stop(0);
	}

	/**
	 * While set, every address answers HTTP 500.
	 */
	public void setBroken(boolean broken)
	{
		this.broken = broken;
	}

	/**
	 * While set, the data endpoints answer 200 with a body that is not JSON.
	 */
	public void setGarbage(boolean garbage)
	{
		this.garbage = garbage;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath().substring(1);
		String type = "application/json; charset=utf-8";
		int status = 200;
		byte[] body;
		try
		{
			if (broken)
			{
				throw new IllegalStateException("broken");
			}
			else if (path.endsWith(".png"))
			{
				type = "image/png";
				body = PNG;
			}
			else if (path.endsWith(".mp3") || path.endsWith(".mp4"))
			{
				type = path.endsWith(".mp3") ? "audio/mpeg" : "video/mp4";
				body = path.getBytes(StandardCharsets.UTF_8);
			}
			else if (garbage)
			{
				type = "text/html";
				body = "<html><body>Service unavailable</body></html>".getBytes(StandardCharsets.UTF_8);
			}
			else
			{
				Object answer = answer(path, query(exchange.getRequestURI().getRawQuery()));
				StringBuilder json = new StringBuilder();
				if (answer == null)
				{
					status = 404;
				}
				write(json, null, answer);
				body = json.toString().getBytes(StandardCharsets.UTF_8);
			}
		}
		catch (RuntimeException e)
		{
			status = 500;
			type = "text/plain";
			body = ("Server error: " + e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * A data file's "items" list is served as it is. Otherwise it describes numbered records:
	 * "count" of them made from "item" ({n} in strings is the record number, a list
	 * gives its values in turn), dated "newest" minus "step" per record, newest first, paged by
	 * "perPage". "name/N" answers record N's "detail" list (its {k} numbering the entries), or
	 * the record itself when there is no detail.
	 */
	@SuppressWarnings("unchecked")
	private Object answer(String path, Map<String, String> query) throws IOException
	{
		String[] parts = path.split("/");
		File file = new File(System.getProperty("rca.stub.data", "stubs/webservice/data"), parts[0] + ".json");
		if (parts.length > 2 || !file.isFile())
		{
			return null;
		}
		Map<String, Object> spec = (Map<String, Object>) new Json(
				new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).value();
		if (spec.containsKey("items"))
		{
			return parts.length == 1 ? spec.get("items") : null;
		}
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int n = 1; n <= number(spec.get("count")); n++)
		{
			Map<String, Object> item = fill((Map<String, Object>) spec.get("item"), n, 0);
			item.put("date", number(spec.get("newest")) - (n - 1) * number(spec.get("step")));
			items.add(item);
		}
		if (parts.length == 2)
		{
			long n = number(parts[1]);
			if (n < 1 || n > items.size())
			{
				return null;
			}
			Map<String, Object> detail = (Map<String, Object>) spec.get("detail");
			if (detail == null)
			{
				return items.get((int) n - 1);
			}
			List<Object> entries = new ArrayList<Object>();
			for (int k = 1; k <= number(detail.get("count")); k++)
			{
				entries.add(fill((Map<String, Object>) detail.get("item"), (int) n, k));
			}
			return entries;
		}
		// sinceDate keeps the records newer than it, sinceName the records listed before the named one
		int end = 0;
		String sinceName = query.get("sinceName");
		while (end < items.size() && (Long) items.get(end).get("date") > number(query.get("sinceDate"))
				&& (sinceName == null || !sinceName.equals(items.get(end).get("name"))))
		{
			end++;
		}
		long perPage = number(spec.get("perPage"));
		int from = (int) Math.min(end, (Math.max(1, number(query.get("page"))) - 1) * perPage);
		return new ArrayList<Object>(items.subList(from, (int) Math.min(from + perPage, end)));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> fill(Map<String, Object> template, int n, int k)
	{
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> entry : template.entrySet())
		{
			Object value = entry.getValue();
			if (value instanceof List)
			{
				List<Object> values = (List<Object>) value;
				value = values.get((n - 1) % values.size());
			}
			if (value instanceof String)
			{
				value = ((String) value).replace("{n}", String.valueOf(n)).replace("{k}", String.valueOf(k));
			}
			item.put(entry.getKey(), value);
		}
		return item;
	}

	private static long number(Object value)
	{
		if (value instanceof Number)
		{
			return ((Number) value).longValue();
		}
		try
		{
			return Long.parseLong((String) value);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	private static Map<String, String> query(String rawQuery)
	{
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null)
		{
			for (String pair : rawQuery.split("&"))
			{
				String[] nameValue = pair.split("=", 2);
				query.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
						nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : null);
			}
		}
		return query;
	}

	/**
	 * Writes a value as JSON (non-ASCII escaped); strings under keys naming an address
	 * (thumbnail, image, ...url) are prefixed with the base address.
	 */
	@SuppressWarnings("unchecked")
	private void write(StringBuilder json, String key, Object value)
	{
		if (value instanceof Map)
		{
			String separator = "{";
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet())
			{
				json.append(separator);
				separator = ",";
				write(json, null, entry.getKey());
				json.append(':');
				write(json, entry.getKey(), entry.getValue());
			}
			json.append(separator.equals("{") ? "{}" : "}");
		}
		else if (value instanceof List)
		{
			String separator = "[";
			for (Object element : (List<Object>) value)
			{
				json.append(separator);
				separator = ",";
				write(json, null, element);
			}
			json.append(separator.equals("[") ? "[]" : "]");
		}
		else if (value instanceof String)
		{
			String text = (String) value;
			if (key != null && (key.equals("thumbnail") || key.equals("image") || key.toLowerCase().endsWith("url")))
			{
				text = getBaseUrl() + text;
			}
			json.append('"');
			for (char c : text.toCharArray())
			{
				json.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 || c > 0x7e ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
			json.append('"');
		}
		else
		{
			json.append(value);
		}
	}

	/**
	 * Reads JSON text into maps, lists, strings, Long, Double, Boolean and null.
	 */
	private static class Json
	{
		private final String text;
		private int at;

		Json(String text)
		{
			this.text = text;
		}

		Object value()
		{
			skipSpace();
			char c = text.charAt(at);
			if (c == '{')
			{
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				at++;
				while (next() != '}')
				{
					String key = (String) value();
					next();
					map.put(key, value());
				}
				return map;
			}
			if (c == '[')
			{
				List<Object> list = new ArrayList<Object>();
				at++;
				while (next() != ']')
				{
					list.add(value());
				}
				return list;
			}
			if (c == '"')
			{
				StringBuilder string = new StringBuilder();
				while ((c = text.charAt(++at)) != '"')
				{
					if (c == '\\')
					{
						c = text.charAt(++at);
						if (c == 'u')
						{
							c = (char) Integer.parseInt(text.substring(at + 1, at + 5), 16);
							at += 4;
						}
						else if (c == 'n')
						{
							c = '\n';
						}
					}
					string.append(c);
				}
				at++;
				return string.toString();
			}
			int start = at;
			while (at < text.length() && ",]} \t\r\n".indexOf(text.charAt(at)) < 0)
			{
				at++;
			}
			String word = text.substring(start, at);
			return word.equals("null") ? null : word.equals("true") || word.equals("false") ? Boolean.valueOf(word)
					: word.matches("-?\\d+") ? (Object) Long.valueOf(word) : Double.valueOf(word);
		}

		/**
		 * Skips blanks and one separator (',' or ':'), and returns the character then reached.
		 */
		private char next()
		{
			skipSpace();
			if (text.charAt(at) == ',' || text.charAt(at) == ':')
			{
				at++;
				skipSpace();
			}
			char c = text.charAt(at);
			if (c == '}' || c == ']')
			{
				at++;
			}
			return c;
		}

		private void skipSpace()
		{
			while (at < text.length() && Character.isWhitespace(text.charAt(at)))
			{
				at++;
			}
		}
	}
}
