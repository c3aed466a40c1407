/*
 * Database backed by the OMA web service: it opens a WebServiceClient for the given URL and the
 * urn:OMA namespace, then registers six entity supports, one per service operation. The protected
 * send-and-receive helpers are called by those supports and turn an IOException from the client
 * into an unchecked RuntimeException after printing its stack trace.
 */
package ch.javasoft.metabolic.mapping.database.oma;

import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.database.AbsDatabase;
import ch.javasoft.metabolic.mapping.database.oma.entity.GetEntry;
import ch.javasoft.metabolic.mapping.database.oma.entity.GetMatrixInfo;
import ch.javasoft.metabolic.mapping.database.oma.entity.GetOmaGroup;
import ch.javasoft.metabolic.mapping.database.oma.entity.IdentifySequence;
import ch.javasoft.metabolic.mapping.database.oma.entity.ListOrthologs;
import ch.javasoft.metabolic.mapping.database.oma.entity.TestOrthology;
import ch.javasoft.metabolic.mapping.spring.WebServiceClient;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import javax.xml.soap.SOAPException;

public class OmaDatabase extends AbsDatabase {

	/*
	 * MEMBERS
	 */
	private final WebServiceClient wsClient;

	/*
	 * CONSTRUCTORS
	 */
	public OmaDatabase(URL url) throws SOAPException, IOException {
		super(OmaDatabaseSupport.NAME);

		// The client must exist before the supports are added, because each OmaEntitySupport
		// fetches its first entities from the service inside its own constructor through this
		// database.
		wsClient = new WebServiceClient(url,
				OmaDatabaseSupport.XML_NAMESPACE);
		System.out.println("parsing oma data ...");
		// Each support contacts the service while being constructed, so a failing call aborts this
		// constructor with a RuntimeException.
		addEntitySupport(new ListOrthologs(this));
		addEntitySupport(new GetMatrixInfo(this));
		addEntitySupport(new TestOrthology(this));
		addEntitySupport(new GetEntry(this));
		addEntitySupport(new IdentifySequence(this));
		addEntitySupport(new GetOmaGroup(this));
		System.out.println("done.");
	}

	/*
	 * METHODS
	 */
	protected Entity sendAndReceiveEntity(String operationName, Entity input,
			OmaEntitySupport entitySupport) {
		try {
			return wsClient.sendAndReceiveEntity(operationName, input,
					entitySupport);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("sending/receive failed, e=" + e, e);
		}
	}

	protected List<Entity> sendAndReceiveEntities(String operationName,
			Entity input, OmaEntitySupport entitySupport) {
		try {
			return wsClient.sendAndReceiveEntities(operationName, input,
					entitySupport);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("sending/receive failed, e=" + e, e);
		}
	}

	protected void sendAndReceive(String operationName, String inputXml) {
		try {
			wsClient.sendAndReceive(operationName, inputXml);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("sending/receive failed, e=" + e, e);
		}
	}
}
