/*
 * Starts a local HTTP server from OmaStub once for the class, builds an OmaDatabase from its URL
 * through OmaDatabaseSupport, and checks three things: loading fills all six entities, the
 * DatabaseQuery strategy sends a user value to the service, and missing or bad URLs give a
 * ConfigException. Tests read the shared static db through entities and match, so startStub must
 * run before them. The failure test builds its own databases with reload and discards them,
 * leaving db unchanged.
 */
package ch.javasoft.metabolic.mapping.database.oma;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.javasoft.metabolic.mapping.AttrCategory;
import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.ConfigException;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.EntitySupport;
import ch.javasoft.metabolic.mapping.database.oma.entity.GetEntry;
import ch.javasoft.metabolic.mapping.database.oma.entity.IdentifySequence;
import ch.javasoft.metabolic.mapping.entity.AttrDescImpl;
import ch.javasoft.metabolic.mapping.entity.EntityImpl;
import ch.javasoft.metabolic.mapping.matching.Match;
import ch.javasoft.metabolic.mapping.matching.MatchStrategy;
import ch.javasoft.metabolic.mapping.matching.StrategyFactory;
import ch.javasoft.metabolic.mapping.matching.StrategyFactory.StrategyType;

import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import stub.oma.OmaStub;

/**
 * The "Oma Browser" data source against the stand-in of the OMA web service,
 * loaded as the Reload button loads it and matched as AutoMatchRunnable
 * matches.
 */
public class OmaDatabaseSupportTest {

	/**
	 * Set once in startStub and shared by every test; url holds only scheme, host and port,
	 * without a path.
	 */
	private static HttpServer stub;
	private static String url;
	private static OmaDatabase db;

	@BeforeClass
	public static void startStub() throws Exception {
		// Port 0 lets the system pick a free port, so the real port is read back from the server
		// address on the next line.
		stub = OmaStub.start(0);
		url = "http://127.0.0.1:" + stub.getAddress().getPort();
		// The path is appended only here, so the failure test can build a wrong path from the bare
		// url.
		db = reload(new URL(url + OmaStub.PATH));
	}

	@AfterClass
	public static void stopStub() {
		// A delay of 0 stops the server without waiting for open exchanges to finish.
		stub.stop(0);
	}

	/**
	 * Takes the URL as a plain Object so the failure test can also pass null; the one-entry map is
	 * the whole configuration.
	 */
	private static OmaDatabase reload(Object url) {
		return new OmaDatabaseSupport().createDatabase(Collections.<String, Object> singletonMap(
				OmaDatabaseSupport.CONFIG_OMA_WS_URL, url));
	}

	/**
	 * Reads from the shared db, so it only works after startStub has loaded it.
	 */
	private static List<?> entities(String entityName) {
		return db.getEntitySupport(entityName).getEntities();
	}

	private static Object value(Object entity, String attrName) {
		return ((Entity) entity).getAttrValue(attrName);
	}

	@Test
	public void reloadFetchesTheFirstEntitiesOfAllSix() {
		// toArray turns the supported entities into a list, so the assertion also checks their
		// order.
		assertEquals(Arrays.asList("ListOrthologs", "GetMatrixInfo", "TestOrthology", "GetEntry", "IdentifySequence",
				"GetOMAGroup"), Arrays.asList(db.supportedEntities().toArray()));
		// GetEntry holds four entries; index 3 is the last of them.
		final List<?> entries = entities("GetEntry");
		assertEquals(4, entries.size());
		assertEquals("CARHZ02598", value(entries.get(3), "EntryID"));
		assertEquals("Acinetobacter sp. ADP1", value(entries.get(0), "Organism"));
		assertEquals(20105, value(entries.get(0), "OMAGroup"));
		assertArrayEquals(new String[] { "XA-0001", "XA-0002" }, (String[]) value(entries.get(0), "IDs"));
		assertArrayEquals(new String[] { "ACIBL00001", "BRAJA00419" }, (String[]) value(entities("ListOrthologs").get(0), "IDs"));
		final List<?> tests = entities("TestOrthology");
		assertEquals(Arrays.asList("orthologs", "not orthologs", "orthologs"), Arrays.asList(value(tests.get(0),
				"OrthoType"), value(tests.get(1), "OrthoType"), value(tests.get(2), "OrthoType")));
		final Object info = entities("GetMatrixInfo").get(0);
		assertEquals(Arrays.asList("Stand-in sample data", 9, 4), Arrays.asList(value(info, "Name"), value(info,
				"NumSpecies"), value(info, "NumGroups")));
		assertArrayEquals(new String[] { "BRAJA00419" }, (String[]) value(entities("IdentifySequence").get(1), "IDs"));
		final List<?> groups = entities("GetOMAGroup");
		assertEquals(21160, value(groups.get(2), "GroupNr"));
		assertArrayEquals(new String[] { "CAMJE00001", "CAMJR00001" }, (String[]) value(groups.get(2), "IDs"));
	}

	/**
	 * Matches the user value through the given reference attribute as
	 * AutoMatchRunnable does: setup, match, cleanup
	 */
	private static Match match(String entityName, AttrDesc refAttr, String userValue) {
		// Passing the entity support lets the DatabaseQuery strategy reach the service; setup gets
		// the entities that were already loaded.
		final EntitySupport<?> sup = db.getEntitySupport(entityName);
		final AttrDesc<String> userAttr = new AttrDescImpl<String>(String.class, "Value", AttrCategory.NAME, null, false,
				false);
		final Entity user = new EntityImpl(Arrays.asList((AttrDesc) userAttr), "User");
		user.setAttrValue(userAttr, userValue);
		final MatchStrategy strategy = StrategyFactory.getInstanceOf(StrategyType.DatabaseQuery, userAttr, refAttr, sup);
		strategy.setup(sup.getEntities());
		// cleanup sits in finally so it still runs when match throws, as it does for the unknown
		// sequence below.
		try {
			return strategy.match(user, 1, 0.8f);
		} finally {
			strategy.cleanup();
		}
	}

	@Test
	public void databaseQueryAsksTheService() {
		// The sequence must come back as exactly one match whose IDs array lists both entries.
		Match match = match("IdentifySequence", IdentifySequence.SEQUENCE, "MNPSQILENLKKELSENEYENYLSNLKFNEKQSKA");
		assertEquals(1, match.matches.size());
		assertArrayEquals(new String[] { "CAMJE00001", "CAMJR00001" }, match.selected.getRefEntity().getAttrValue(
				IdentifySequence.IDS));
		match = match("GetEntry", GetEntry.ENTRY_ID, "BACHD00001");
		assertEquals("Bacillus halodurans", match.selected.getRefEntity().getAttrValue(GetEntry.ORGANISM));
		assertEquals(20287, (int) match.selected.getRefEntity().getAttrValue(GetEntry.OMA_GROUP));
		try {
			// The service rejects this value; the error must reach the caller as a
			// RuntimeException whose message repeats the raw value unchanged.
			match("IdentifySequence", IdentifySequence.SEQUENCE, "MA<&");
			fail("no such sequence");
		} catch (RuntimeException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("unknown sequence: MA<&"));
		}
	}

	@Test
	public void reloadFailsWithConfigExceptionWithoutService() throws Exception {
		// Opening and at once closing a server socket on port 0 yields a port that was free a
		// moment ago, so nothing listens there when reload connects.
		final int freePort;
		try (ServerSocket socket = new ServerSocket(0)) {
			freePort = socket.getLocalPort();
		}
		// Four cases: a null URL, the base URL without the path, a URL on the closed port, and a
		// URL with a wrong path. Each must throw ConfigException with "URL" in its message, and
		// fail names the case that loaded.
		for (Object url : new Object[] { null, url, new URL("http://127.0.0.1:" + freePort + OmaStub.PATH),
				new URL(url + "/wrong") }) {
			try {
				reload(url);
				fail(String.valueOf(url));
			} catch (ConfigException ex) {
				assertTrue(ex.getMessage(), ex.getMessage().contains("URL"));
			}
		}
	}
}
