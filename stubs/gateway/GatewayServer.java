/*
 * Stand-in for the app's backend gateway, which can't be had here: a plain Java HTTP server on
 * 127.0.0.1 that answers POST <server url>/<RequestId> with the JSON the app parses. Every reply is
 * computed from the request and the server's own in-memory state (sessions, analytics events,
 * customers); the reference tables for GwpGetDatabase come from the plain data files in tables/
 * beside it, the customers and other starting data from data/. Each job's requests are answered
 * by a class of its own beside this one, which registers its request IDs with on().
 * It also answers GET /ip with the caller's address, in place of the outside IP-lookup service,
 * the geocoding service's requests at Geocoder.PATH (see Geocoder), and GET /pages/<name>.html
 * with the help pages in data/pages/ that URLS_LIST points at.
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import pinpad.PinpadServer;

public class GatewayServer {

	/** The port config.properties points the app at. */
	public static final int DEFAULT_PORT = 8089;
	public static final String CONTEXT = "/mobiliser/rest/channel";

	/** A session as the gateway keeps it: its locale picks the tables' language. */
	static class GatewaySession {
		final String id;
		final String countryCode;
		final String languageCode;
		final List<String> analyticsEvents = new ArrayList<String>();
		/** The signed-on customer's record (see Customers), or null. */
		JsonObject customer;
		/** The customer whose sign-on here waits for the e-mail's verification (C1124), or null. */
		JsonObject unverified;
		/** Sign-ons that failed in a row, and the captcha the next one must answer (or null). */
		int failedSignOns;
		String captcha;

		GatewaySession(String id, String countryCode, String languageCode) {
			this.id = id;
			this.countryCode = countryCode;
			this.languageCode = languageCode;
		}
	}

	/** Answers one request ID for a live session. */
	interface Handler {
		JsonObject handle(GatewaySession session, JsonObject request);
	}

	/** Answers for the signed-on customer only. */
	interface CustomerHandler {
		JsonObject handle(JsonObject customer, JsonObject request);
	}

	/** The handler of a request that needs a signed-on customer. */
	static Handler signedOn(CustomerHandler handler) {
		return (session, request) -> session.customer == null ? notSignedOn() : handler.handle(session.customer, request);
	}

	static JsonObject notSignedOn() {
		return error("validation issue", "C5001", "CUSTOMER IS NOT SIGNED ON");
	}

	private final Tables tables;
	final Customers customers;
	/** The PIN-pad service the send-money requests open PIN entries on; started on its own (startPinpad). */
	final PinpadServer pinpad = new PinpadServer();
	final File dataDir;
	private final Map<String, GatewaySession> sessions = new ConcurrentHashMap<String, GatewaySession>();
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private HttpServer server;

	public GatewayServer(File tablesDir) {
		this(tablesDir, new File("stubs/gateway/data"));
	}

	public GatewayServer(File tablesDir, File dataDir) {
		this.tables = new Tables(tablesDir);
		this.dataDir = dataDir;
		this.customers = new Customers(new File(dataDir, "customers"));
		new CustomerRequests(this);
		new PricingRequests(this);
		new ReceiverRequests(this);
		new TransferRequests(this);
		new WalletRequests(this);
		new SendMoneyRequests(this);
		new FindAgentRequests(this);
		new RegistrationRequests(this);
		new ForgotPasswordRequests(this);
		new ProfileRequests(this);
		new VerificationRequests(this);
		// wraps GwpFeeInquiry and GwpSendMoneyValidation of the classes above: stays last
		new BillerRequests(this);
	}

	/** Registers the handler of a request ID. */
	void on(String requestId, Handler handler) {
		handlers.put(requestId, handler);
	}

	/** The handler registered for a request ID, or null, for a later class to extend. */
	Handler handler(String requestId) {
		return handlers.get(requestId);
	}

	/** The customer record with this e-mail, for tests to read the gateway's state. */
	public JsonObject customer(String email) {
		return customers.find(email);
	}

	/** The code last sent to this customer to verify a held transfer, or null: what a person reads off the message. */
	public String verificationCode(String email) {
		return VerificationRequests.code(customers.find(email));
	}

	/** The captcha a session must answer, or null: what a person reads off the image. */
	public String captcha(String sessionId) {
		GatewaySession session = sessions.get(sessionId);
		return session == null ? null : session.captcha;
	}

	/** Starts serving on 127.0.0.1:port (0 picks a free port); returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(CONTEXT + "/", this::handleRequest);
		server.createContext("/ip", this::handleIp);
		server.createContext(Geocoder.PATH, new Geocoder(new File(dataDir, "places.tsv")));
		server.createContext("/pages/", this::handlePage);
		server.start();
		return server.getAddress().getPort();
	}

	/** Serves the PIN-pad service on 127.0.0.1:port, with the certificate in this PKCS12 store. */
	public void startPinpad(int port, String keyStore, char[] password) throws Exception {
		pinpad.start(port, keyStore, password);
	}

	public void stop() {
		pinpad.stop();
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public String getServerUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT;
	}

	public int sessionCount() {
		return sessions.size();
	}

	private void handleIp(HttpExchange exchange) throws IOException {
		JsonObject reply = new JsonObject();
		reply.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
		send(exchange, 200, reply.toString());
	}

	/** The help pages URLS_LIST points at: data/pages/<name>.html. */
	private void handlePage(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/pages/".length());
		File page = new File(new File(dataDir, "pages"), name);
		if (!name.matches("[a-z_]+\\.html") || !page.isFile()) {
			send(exchange, 404, "");
			return;
		}
		send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
	}

	private void handleRequest(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			send(exchange, 405, "");
			return;
		}
		String requestId = exchange.getRequestURI().getPath().substring(CONTEXT.length() + 1);
		JsonObject request;
		try {
			request = new JsonParser().parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (RuntimeException e) {
			send(exchange, 200, error("validation issue", "C0304", "The request is not valid JSON").toString());
			return;
		}
		send(exchange, 200, dispatch(requestId, request).toString());
	}

	/** Computes the reply to one request. */
	JsonObject dispatch(String requestId, JsonObject request) {
		if ("GwpCreateSession".equals(requestId)) {
			return createSession(request);
		}
		GatewaySession session = sessions.get(sessionId(request));
		if (session == null) {
			return error("session", "C5000", "SESSION IS INVALID OR HAS EXPIRED");
		}
		switch (requestId) {
		case "GwpGetDatabase":
			return getDatabase(session, request);
		case "GwpSessionKeepAlive":
			return status(new JsonObject());
		case "GwpTerminateSession":
			sessions.remove(session.id);
			return status(new JsonObject());
		case "GwpAddAnalyticsEvent":
			JsonElement analytics = request.get("analytics");
			session.analyticsEvents.add(analytics == null ? "{}" : analytics.toString());
			return status(new JsonObject());
		default:
			Handler handler = handlers.get(requestId);
			if (handler != null) {
				return handler.handle(session, request);
			}
			return error("system error", "C9999", "Request " + requestId + " is not supported by this gateway");
		}
	}

	private JsonObject createSession(JsonObject request) {
		JsonObject locale = path(request, "locale");
		String country = locale != null && locale.has("country_code") ? locale.get("country_code").getAsString() : "US";
		String language = locale != null && locale.has("language_code") ? locale.get("language_code").getAsString() : "en";
		GatewaySession session = new GatewaySession(UUID.randomUUID().toString().replace("-", ""), country, language);
		sessions.put(session.id, session);

		JsonObject reply = new JsonObject();
		reply.add("security", sessionSecurity(session.id));

		JsonArray locations = new JsonArray();
		locations.add(serviceLocation("GATEWAY", "http://127.0.0.1:" + server.getAddress().getPort()));
		locations.add(serviceLocation("GATEWAY_CONTEXT_JSON", CONTEXT));
		JsonObject serviceLocations = new JsonObject();
		serviceLocations.add("service_location", locations);
		reply.add("service_locations", serviceLocations);

		JsonArray databases = new JsonArray();
		for (Map.Entry<String, Integer> table : tables.versions(country, language).entrySet()) {
			JsonObject info = new JsonObject();
			info.addProperty("name", table.getKey());
			info.addProperty("server_version", String.valueOf(table.getValue()));
			JsonObject database = new JsonObject();
			database.add("info", info);
			databases.add(database);
		}
		JsonObject databasesObj = new JsonObject();
		databasesObj.add("database", databases);
		reply.add("databases", databasesObj);
		return status(reply);
	}

	private JsonObject getDatabase(GatewaySession session, JsonObject request) {
		JsonObject info = path(request, "database", "info");
		String name = info == null || !info.has("name") ? null : info.get("name").getAsString();
		Tables.Table table = name == null ? null : tables.find(name, session.countryCode, session.languageCode);
		if (table == null) {
			return error("validation issue", "C0404", "Unknown database " + name);
		}
		int clientVersion = 0;
		try {
			clientVersion = Integer.parseInt(info.get("client_version").getAsString());
		} catch (RuntimeException e) {
			// no or unreadable client version: the whole table is sent
		}

		JsonArray cols = new JsonArray();
		for (int i = 0; i < table.columns.size(); i++) {
			JsonObject col = new JsonObject();
			col.addProperty("name", table.columns.get(i));
			col.addProperty("id", String.valueOf(i + 1));
			col.addProperty("pk", i == table.primaryKey);
			cols.add(col);
		}
		JsonArray records = new JsonArray();
		if (clientVersion < table.version) {
			for (String[] row : table.rows) {
				JsonArray values = new JsonArray();
				for (int i = 0; i < row.length; i++) {
					JsonObject value = new JsonObject();
					value.addProperty("idref", String.valueOf(i + 1));
					value.addProperty("value", row[i]);
					values.add(value);
				}
				JsonObject record = new JsonObject();
				record.addProperty("version", String.valueOf(table.version));
				// a client that has no table gets inserts; one with an older copy gets updates
				record.addProperty("action", clientVersion == 0 ? "I" : "U");
				record.add("col", values);
				records.add(record);
			}
		}

		JsonObject replyInfo = new JsonObject();
		replyInfo.addProperty("name", name);
		replyInfo.addProperty("client_version", String.valueOf(clientVersion));
		replyInfo.addProperty("server_version", String.valueOf(table.version));
		JsonObject colsObj = new JsonObject();
		colsObj.add("col", cols);
		JsonObject schema = new JsonObject();
		schema.add("cols", colsObj);
		JsonObject recordsObj = new JsonObject();
		recordsObj.add("record", records);
		recordsObj.addProperty("more", "false");
		JsonObject database = new JsonObject();
		database.add("info", replyInfo);
		database.add("schema", schema);
		database.add("records", recordsObj);
		JsonObject reply = new JsonObject();
		reply.add("database", database);
		return status(reply);
	}

	static String sessionId(JsonObject request) {
		JsonObject session = path(request, "security", "session");
		return session == null || !session.has("id") || session.get("id").isJsonNull() ? null : session.get("id").getAsString();
	}

	static JsonObject path(JsonObject object, String... names) {
		for (String name : names) {
			if (object == null || !object.has(name) || !object.get(name).isJsonObject()) {
				return null;
			}
			object = object.getAsJsonObject(name);
		}
		return object;
	}

	private static JsonObject sessionSecurity(String sessionId) {
		JsonObject session = new JsonObject();
		session.addProperty("id", sessionId);
		JsonObject security = new JsonObject();
		security.add("session", session);
		return security;
	}

	private static JsonObject serviceLocation(String id, String uri) {
		JsonObject location = new JsonObject();
		location.addProperty("id", id);
		location.addProperty("uri", uri);
		return location;
	}

	static JsonObject status(JsonObject reply) {
		JsonObject status = new JsonObject();
		status.addProperty("code", 0);
		status.addProperty("value", "SUCCESS");
		reply.add("Status", status);
		return reply;
	}

	static JsonObject error(String category, String code, String message) {
		JsonObject error = new JsonObject();
		error.addProperty("category", category);
		error.addProperty("code", code);
		error.addProperty("message", message);
		JsonObject reply = new JsonObject();
		reply.add("error", error);
		return reply;
	}

	static void send(HttpExchange exchange, int status, String body) throws IOException {
		send(exchange, status, "application/json", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Runs the gateway alone: java gateway.GatewayServer [port] [tables dir]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File dir = new File(args.length > 1 ? args[1] : "stubs/gateway/tables");
		GatewayServer gateway = new GatewayServer(dir);
		gateway.start(port);
		System.out.println("gateway on " + gateway.getServerUrl());
	}
}
