/*
 * A stand-in for the OMA browser's SOAP web service, which cannot be reached
 * from here. It answers the operations that the "Oma Browser" data source
 * sends, from the made-up sample data in oma-data.txt.
 */
package stub.oma;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

/**
 * A stand-in for the OMA browser's SOAP web service, on the JDK's HTTP server.
 * It listens on 127.0.0.1 at {@link #PATH} and answers GetEntry,
 * ListOrthologs, TestOrthology, GetMatrixInfo, IdentifySequence and
 * GetOMAGroup from the entries of oma-data.txt. The request body holds the
 * operation's element with one child element per input value; the answer body
 * holds one element holding the answered entity, with one child element per
 * value. An unknown entry, group, sequence or operation is answered with a
 * SOAP fault.
 */
public class OmaStub implements HttpHandler {

	/**
	 * The path of the service's URL, http://127.0.0.1:PORT/oma
	 */
	public static final String PATH = "/oma";

	private static final String NAMESPACE = "urn:OMA";

	private static final int ENTRY_ID = 0, ORGANISM = 1, GROUP = 2, SEQUENCE = 3, IDS = 4;

	private final String name;
	private final List<String[]> entries = new ArrayList<String[]>();

	private OmaStub() throws IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				OmaStub.class.getResourceAsStream("oma-data.txt"), StandardCharsets.UTF_8))) {
			String line = reader.readLine();
			while (line.startsWith("#")) {
				line = reader.readLine();
			}
			name = line;
			while ((line = reader.readLine()) != null) {
				entries.add(line.split("\t"));
			}
		}
	}

	/**
	 * Starts the stand-in on 127.0.0.1 at the given port, 0 for a free one
	 * 
	 * @return the running server, whose address tells the port
	 */
	public static HttpServer start(int port) throws IOException {
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, new OmaStub());
		server.start();
		return server;
	}

	/**
	 * Starts the stand-in at the port given as the one argument
	 */
	public static void main(String[] args) throws IOException {
		final HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("OMA web service stand-in running, its URL: http://127.0.0.1:"
				+ server.getAddress().getPort() + PATH);
	}

	/**
	 * Answers one SOAP request
	 */
	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Node operation = factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getElementsByTagNameNS("*", "Body").item(0).getFirstChild();
			while (operation.getNodeType() != Node.ELEMENT_NODE) {
				operation = operation.getNextSibling();
			}
			if (!NAMESPACE.equals(operation.getNamespaceURI())) {
				throw new IllegalArgumentException("the operation is not in the name space " + NAMESPACE);
			}
			final Map<String, String> in = new HashMap<String, String>();
			for (Node value = operation.getFirstChild(); value != null; value = value.getNextSibling()) {
				in.putIfAbsent(value.getLocalName(), value.getTextContent());
			}
			final String response = operation.getLocalName() + "Response";
			body = "<" + response + " xmlns=\"" + NAMESPACE + "\">" + answer(operation.getLocalName(), in) + "</"
					+ response + ">";
		} catch (Exception ex) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(ex.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		final byte[] answer = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private String answer(String operation, Map<String, String> in) {
		switch (operation) {
		case "GetEntry": {
			final String[] entry = entry(in.get("EntryID"));
			return entity("EntryID", entry[ENTRY_ID], "IDs", Arrays.asList(entry[IDS].split(",")), "Sequence",
					entry[SEQUENCE], "Organism", entry[ORGANISM], "OMAGroup", entry[GROUP]);
		}
		case "ListOrthologs": {
			final String[] entry = entry(in.get("EntryID"));
			final List<String> orthologs = select(GROUP, entry[GROUP], "group");
			orthologs.remove(entry[ENTRY_ID]);
			return entity("EntryID", entry[ENTRY_ID], "IDs", orthologs);
		}
		case "TestOrthology": {
			final String[] entry1 = entry(in.get("EntryID1")), entry2 = entry(in.get("EntryID2"));
			return entity("EntryID1", entry1[ENTRY_ID], "EntryID2", entry2[ENTRY_ID], "OrthoType",
					entry1 != entry2 && entry1[GROUP].equals(entry2[GROUP]) ? "orthologs" : "not orthologs");
		}
		case "GetMatrixInfo":
			return entity("Name", name, "NumSpecies", count(ORGANISM), "NumGroups", count(GROUP));
		case "IdentifySequence":
			return entity("Sequence", in.get("Sequence"), "IDs", select(SEQUENCE, in.get("Sequence"), "sequence"));
		case "GetOMAGroup":
			return entity("GroupNr", in.get("GroupNr"), "IDs", select(GROUP, in.get("GroupNr"), "group"));
		default:
			throw new IllegalArgumentException("unknown operation: " + operation);
		}
	}

	private String[] entry(String entryId) {
		for (String[] entry : entries) {
			if (entry[ENTRY_ID].equals(entryId)) {
				return entry;
			}
		}
		throw new IllegalArgumentException("unknown entry: " + entryId);
	}

	/**
	 * Returns the IDs of the entries whose column holds the value, at least one
	 */
	private List<String> select(int column, String value, String what) {
		final List<String> ids = new ArrayList<String>();
		for (String[] entry : entries) {
			if (entry[column].equals(value)) {
				ids.add(entry[ENTRY_ID]);
			}
		}
		if (ids.isEmpty()) {
			throw new IllegalArgumentException("unknown " + what + ": " + value);
		}
		return ids;
	}

	private long count(int column) {
		return entries.stream().map(entry -> entry[column]).distinct().count();
	}

	/**
	 * Returns the XML of one entity from attribute names and values, a list
	 * value giving one element per list element
	 */
	private static String entity(Object... namesAndValues) {
		final StringBuilder xml = new StringBuilder("<entity>");
		for (int i = 0; i < namesAndValues.length; i += 2) {
			final Object value = namesAndValues[i + 1];
			for (Object element : value instanceof List ? (List<?>) value : List.of(value)) {
				xml.append('<').append(namesAndValues[i]).append('>').append(escape(element.toString()));
				xml.append("</").append(namesAndValues[i]).append('>');
			}
		}
		return xml.append("</entity>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;");
	}
}
