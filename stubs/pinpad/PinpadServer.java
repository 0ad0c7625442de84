/*
 * Stand-in for the PIN-pad service, an outside server that can't be had here: a small HTTPS
 * server on 127.0.0.1 answering the REST calls of the PIN-pad SDK's RestClient (under the base
 * URL of res/xml/dalnorex_pinpad_config.xml). The gateway opens a session for a card that needs
 * its PIN (open): a GUID and an RSA key whose public modulus and exponent go to the app. The pad
 * sends the button regions it drew (pinpad/resources/pinpad), then each touch as "x,y" encrypted
 * with that key (pinpad/post); the service decrypts it, finds the button touched and the digit it
 * showed, and answers with a new order of the digits. PUT pinpad submits the PIN entered (4 to 12
 * digits); the gateway then reads it (pin) to check it against the card's.
 * Its certificate is made by the build (keytool, target/pinpad.p12); the JVM trusts it through
 * javax.net.ssl.trustStore.
 */
package pinpad;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PinpadServer {

	/** The port and path the app's PIN-pad configuration names. */
	public static final int DEFAULT_PORT = 8443;
	public static final String CONTEXT = "/pinpad-service/";

	/** One PIN entry, from the gateway's validation to the submit. */
	static class PinSession {
		final KeyPair keys;
		final List<int[]> regions = new ArrayList<int[]>();
		/** Each touch: x, y and the digits the buttons showed then. */
		final List<Object[]> touches = new ArrayList<Object[]>();
		List<String> layout;
		String submitted;

		PinSession(KeyPair keys) {
			this.keys = keys;
		}
	}

	private static final Pattern BUTTON = Pattern.compile(
			"<button top=\"(-?\\d+)\" bottom=\"(-?\\d+)\" left=\"(-?\\d+)\" right=\"(-?\\d+)\"/>");

	private final Map<String, PinSession> sessions = new ConcurrentHashMap<String, PinSession>();
	private final SecureRandom random = new SecureRandom();
	private HttpsServer server;

	/** Opens a PIN entry: GUID, modulus and exponent (hex) for the pad. */
	public String[] open() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024, random);
			KeyPair keys = generator.generateKeyPair();
			// the pad picks its base URL by the GUID's 15th character, '1' or '2'
			String hex = String.format("%032x", new BigInteger(128, random));
			String guid = hex.substring(0, 14) + "1" + hex.substring(15);
			sessions.put(guid, new PinSession(keys));
			RSAPublicKey key = (RSAPublicKey) keys.getPublic();
			return new String[] { guid, key.getModulus().toString(16), key.getPublicExponent().toString(16) };
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The PIN submitted on the pad for this GUID, or null. */
	public String pin(String guid) {
		PinSession session = guid == null ? null : sessions.get(guid);
		return session == null ? null : session.submitted;
	}

	/** Serves HTTPS on 127.0.0.1:port with the key in this PKCS12 store. */
	public void start(int port, String keyStore, char[] password) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			store.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(store, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, random);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext(CONTEXT, this::handle);
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
		String method = exchange.getRequestMethod();
		byte[] body = exchange.getRequestBody().readAllBytes();
		PinSession session = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("GUID")));
		if (session == null) {
			send(exchange, 404, "");
			return;
		}
		synchronized (session) {
			if (path.equals("pinpad/resources/merchant")) {
				send(exchange, 200, "<pinpad></pinpad>");
			} else if (path.equals("pinpad/resources/perx")) {
				send(exchange, 200, "<pinpad><enrolled>false</enrolled></pinpad>");
			} else if (path.equals("pinpad/resources/pinpad")) {
				readRegions(session, new String(body, StandardCharsets.UTF_8));
				send(exchange, 200, "<pinpad><layout>" + shuffle(session) + "</layout></pinpad>");
			} else if (path.equals("pinpad/post")) {
				if (body.length == 0) {
					session.touches.clear();
				} else {
					session.touches.add(new Object[] { touch(session, body), session.layout });
				}
				send(exchange, 200, shuffle(session));
			} else if (path.equals("pinpad") && method.equals("PUT")) {
				readRegions(session, new String(body, StandardCharsets.UTF_8));
				String pin = entered(session);
				session.submitted = pin.length() >= 4 && pin.length() <= 12 ? pin : null;
				send(exchange, session.submitted != null ? 200 : 400, "");
			} else if (path.equals("pinpad") && method.equals("DELETE")) {
				sessions.remove(exchange.getRequestHeaders().getFirst("GUID"));
				send(exchange, 200, "");
			} else if (path.startsWith("pinpad/user")) {
				send(exchange, 200, "<pinpad><enrolled>false</enrolled></pinpad>");
			} else {
				send(exchange, 404, "");
			}
		}
	}

	/** The button regions the pad sent, when it sent them. */
	private static void readRegions(PinSession session, String xml) {
		Matcher button = BUTTON.matcher(xml);
		List<int[]> regions = new ArrayList<int[]>();
		while (button.find()) {
			regions.add(new int[] { Integer.parseInt(button.group(1)), Integer.parseInt(button.group(2)),
					Integer.parseInt(button.group(3)), Integer.parseInt(button.group(4)) });
		}
		if (!regions.isEmpty()) {
			session.regions.clear();
			session.regions.addAll(regions);
		}
	}

	/** The decrypted "x,y" of a touch, or null when it can't be read. */
	private static int[] touch(PinSession session, byte[] wrapped) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
			cipher.init(Cipher.DECRYPT_MODE, session.keys.getPrivate());
			String[] xy = new String(cipher.doFinal(wrapped), StandardCharsets.UTF_8).split(",");
			return new int[] { Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()) };
		} catch (Exception e) {
			return null;
		}
	}

	/** The PIN the touches make: each the digit its button showed then; one that hit none enters nothing. */
	@SuppressWarnings("unchecked")
	private static String entered(PinSession session) {
		StringBuilder pin = new StringBuilder();
		for (Object[] touch : session.touches) {
			int[] xy = (int[]) touch[0];
			List<String> layout = (List<String>) touch[1];
			for (int i = 0; xy != null && i < session.regions.size() && i < layout.size(); i++) {
				int[] r = session.regions.get(i);
				if (xy[1] >= r[0] && xy[1] < r[1] && xy[0] >= r[2] && xy[0] < r[3]) {
					pin.append(layout.get(i));
				}
			}
		}
		return pin.toString();
	}

	/** A new order of the ten digits on the buttons, as "d0,d1,...,d9". */
	private String shuffle(PinSession session) {
		List<String> digits = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			digits.add(String.valueOf(i));
		}
		Collections.shuffle(digits, random);
		session.layout = digits;
		return String.join(",", digits);
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
