package ch.javasoft.metabolic.mapping.spring;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A client of a SOAP web service that sends entities to its operations and
 * reads the answers back into entities.
 * <p>
 * The request body holds one element named after the operation, with one child
 * element per attribute value of the input entity, named after the attribute
 * (an array value gives one element per array element). The answer body holds
 * one element whose child elements are the answered entities, each with its
 * attribute values in the same form.
 */
public class WebServiceClient {

	private final URL url;
	private final String namespace;
	private final MessageFactory messageFactory;
	private final SOAPConnection connection;

	/**
	 * Creates a client of the web service at the given URL
	 * 
	 * @param url the URL of the web service
	 * @param namespace the XML name space of the requests sent by
	 *        {@link #sendAndReceive(String, String)}
	 * @throws SOAPException if the SOAP implementation is missing
	 */
	public WebServiceClient(URL url, String namespace) throws SOAPException {
		this.url = url;
		this.namespace = namespace;
		// Both factories throw SOAPException when no SOAP implementation is available. The one
		// connection is reused for every call.
		messageFactory = MessageFactory.newInstance();
		connection = SOAPConnectionFactory.newInstance().createConnection();
	}

	/**
	 * Sends the attribute values of the input entity to the given operation
	 * and returns the one entity answered, an entity of the given support
	 * 
	 * @throws IOException if the service cannot be reached, answers a fault or
	 *         does not answer exactly one entity
	 */
	public Entity sendAndReceiveEntity(String operationName, Entity input, SpringEntitySupport<?> entitySupport)
			throws IOException {
		final List<Entity> entities = sendAndReceiveEntities(operationName, input, entitySupport);
		// Zero answers is an error here as well, not just more than one.
		if (entities.size() != 1) {
			throw new IOException(operationName + " answered " + entities.size() + " entities instead of one");
		}
		return entities.get(0);
	}

	/**
	 * Sends the attribute values of the input entity to the given operation
	 * and returns the entities answered, entities of the given support
	 * 
	 * @throws IOException if the service cannot be reached or answers a fault
	 */
	public List<Entity> sendAndReceiveEntities(String operationName, Entity input,
			SpringEntitySupport<?> entitySupport) throws IOException {
		final StringBuilder inputXml = new StringBuilder();
		for (String attrName : input.getAttrNames()) {
			final Object value = input.getAttrValue(attrName);
			// A null value writes no element, an array writes one element per entry, and any other
			// value writes a single element.
			for (Object element : value == null ? new Object[0] : value instanceof Object[] ? (Object[]) value
					: new Object[] { value }) {
				inputXml.append('<').append(attrName).append('>');
				// The ampersand is escaped first so the &lt; added next is not escaped again; for
				// example, "a<b&c" becomes "a&lt;b&amp;c". A null array element throws
				// NullPointerException. Attribute names are written as they are, so each must be a
				// valid XML element name.
				inputXml.append(element.toString().replace("&", "&amp;").replace("<", "&lt;"));
				inputXml.append("</").append(attrName).append('>');
			}
		}
		final List<Entity> entities = new ArrayList<Entity>();
		for (Element element : childElements(send(operationName, entitySupport.getXmlNamespace(), inputXml))) {
			entities.add(readEntity(element, entitySupport));
		}
		return entities;
	}

	/**
	 * Sends the given XML, the content of the operation's element, to the given
	 * operation and returns the answer's element
	 * 
	 * @throws IOException if the service cannot be reached, answers a fault or
	 *         if the XML is not well formed
	 */
	public Element sendAndReceive(String operationName, String inputXml) throws IOException {
		return send(operationName, namespace, inputXml);
	}

	private Element send(String operationName, String operationNamespace, CharSequence inputXml) throws IOException {
		// The request is built as text and parsed by the message factory. The input XML therefore
		// must be well formed, and the operation name must be a valid element name.
		final String request = "<Envelope xmlns=\"" + SOAPConstants.URI_NS_SOAP_ENVELOPE + "\"><Body><" + operationName
				+ " xmlns=\"" + operationNamespace + "\">" + inputXml + "</" + operationName + "></Body></Envelope>";
		final MimeHeaders headers = new MimeHeaders();
		// This is the SOAP 1.1 content type, which matches the SOAP 1.1 envelope name space used
		// above; the factory reads the message by this header.
		headers.addHeader("Content-Type", SOAPConstants.SOAP_1_1_CONTENT_TYPE);
		try {
			final SOAPBody answer = connection.call(
					messageFactory.createMessage(headers, new ByteArrayInputStream(request.getBytes(StandardCharsets.UTF_8))),
					url).getSOAPBody();
			if (answer.hasFault()) {
				throw new IOException("the web service at " + url + " refused " + operationName + ": "
						+ answer.getFault().getFaultString());
			}
			// Only the first element of the body is used. A body with no element throws
			// IndexOutOfBoundsException.
			return childElements(answer).get(0);
		} catch (SOAPException ex) {
			// The innermost cause's message goes into the text shown to the user. The
			// SOAPException stays attached as the cause.
			Throwable cause = ex;
			while (cause.getCause() != null) {
				cause = cause.getCause();
			}
			throw new IOException("cannot call " + operationName + " at " + url + ", check the web service URL ("
					+ cause.getMessage() + ")", ex);
		}
	}

	private static Entity readEntity(Element element, SpringEntitySupport<?> entitySupport) {
		final Entity entity = entitySupport.createEntity();
		for (Element child : childElements(element)) {
			// The descriptor is used without a null check, so every child name must be an
			// attribute of the support.
			final AttrDesc desc = entitySupport.getAttributeDesc(child.getLocalName());
			final String text = child.getTextContent();
			if (Integer.class.equals(desc.type())) {
				// Text that is not a whole number throws NumberFormatException.
				entity.setAttrValue(desc.name(), Integer.valueOf(text));
			} else if (String[].class.equals(desc.type())) {
				final String[] values = (String[]) entity.getAttrValue(desc.name());
				// Repeated children of a String[] attribute grow the array in document order; for
				// example, two NAME children give {"a", "b"}.
				final String[] more = values == null ? new String[1] : Arrays.copyOf(values, values.length + 1);
				more[more.length - 1] = text;
				entity.setAttrValue(desc.name(), more);
			} else {
				entity.setAttrValue(desc.name(), text);
			}
		}
		return entity;
	}

	private static List<Element> childElements(Node parent) {
		final List<Element> elements = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			// Text, comments and the whitespace between elements are skipped.
			if (node instanceof Element) {
				elements.add((Element) node);
			}
		}
		return elements;
	}
}
