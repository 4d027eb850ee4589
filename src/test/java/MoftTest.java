/*
 * Checks the trend objects against the controller's data: reading the ring's base DB and a trend's
 * params DB, mapping absolute element indexes onto the ring's DBs, refusing to load when an
 * address or DB can't be read, and loading a trend's config by name or number.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class MoftTest {
	/**
	 * JUnit builds a new instance per test, so each test starts with a fresh trend.
	 */
	MoftSaiaObject trend = new MoftSaiaObject();

	@Before
	public void startApplet() throws Exception {
		StandIn.applet();
		trend.baseDb.addressPpo = "R101";
		trend.paramsDb.addressPpo = "R102";
	}

	@Test
	public void readsTheRingBaseTheTrendParamsAndTheEndTimestamp() {
		// Not initialised until both the base and the params DB are read.
		assertFalse(trend.isInitialised());
		assertTrue(trend.updateBaseDb());
		ExtendedMoftdbHdaSource base = trend.baseDb;
		assertEquals(4000,base.address);
		assertEquals("2",base.versionString);
		assertEquals(1,base.trendsBufferSizeKb);
		assertEquals(4001,base.trendsFirstAddress);
		assertEquals(4002,base.trendsLastAddress);
		assertEquals(248,base.trendsLastSize);
		assertEquals(1,base.trendsCount);
		assertEquals(2,base.trendsDbCount);
		// The ring holds 256 elements: 8 in the first DB plus 248 in the last.
		assertEquals(256,base.trendsTotalMemElements);
		assertEquals(8,base.dbSizeElements);
		assertTrue(trend.updateParamsDb());
		assertEquals(3000,trend.paramsDb.address);
		assertEquals(4,trend.paramsDb.trendsFirstAddress);
		assertEquals(11,trend.paramsDb.trendsLastAddress);
		assertTrue(trend.isInitialised());
		trend.readEndTimestamp();
		assertEquals(1700000180L,trend.endTimestamp);
	}

	@Test
	public void dbNumbersAndRelativeIndexesInTheRing() {
		trend.updateBaseDb();
		ExtendedMoftdbHdaSource base = trend.baseDb;
		// Index 7 is the last of DB 4001's 8 elements; index 8 is element 0 of DB 4002, and 255 is
		// its element 255 − 8 = 247.
		assertEquals(4001,base.getDbNbrForElementIndex(7));
		assertEquals(7,base.getRelativeIndexInDb(7,4001));
		assertEquals(4002,base.getDbNbrForElementIndex(8));
		assertEquals(0,base.getRelativeIndexInDb(8,4002));
		assertEquals(4002,base.getDbNbrForElementIndex(255));
		assertEquals(247,base.getRelativeIndexInDb(255,4002));
		assertEquals(7,base.getRelativeMaxIndexInDb(4001));
		assertEquals(247,base.getRelativeMaxIndexInDb(4002));
		// Indexes outside 0 to 255 give -1.
		assertEquals(-1,base.getDbNbrForElementIndex(256));
		assertEquals(-1,base.getDbNbrForElementIndex(-1));
		assertEquals(-1,base.getRelativeIndexInDb(256,4002));
	}

	@Test
	public void anUnreadableAddressOrPropIsNotUpdated() {
		trend.baseDb.addressPpo = null;
		assertFalse(trend.updateBaseDb());
		trend.baseDb.addressPpo = "R999";
		assertFalse(trend.updateBaseDb());
		// An unreadable address PPO leaves the address at -1.
		assertEquals(-1,trend.baseDb.address);
		// the params are read, the base is not
		assertTrue(trend.updateParamsDb());
		assertFalse(trend.isInitialised());
		// R110 holds 10: there is no DB 10
		trend.baseDb.addressPpo = "R110";
		assertFalse(trend.updateBaseDb());
		// The number is resolved, but the base is not updated, so loadData refuses.
		assertEquals(10,trend.baseDb.address);
		assertFalse(trend.baseDb.updated);
		assertFalse(trend.isInitialised());
		assertFalse(trend.loadData());
	}

	@Test
	public void loadsATrendsConfigByNameAndByTrendNumber() {
		MoftTrendParamsReader reader = new MoftTrendParamsReader("Temperature");
		assertTrue(reader.loadTrendConfig());
		assertEquals("1.0",reader.version);
		assertEquals("R100",reader.ppoName);
		assertEquals(0,reader.bufferType);
		assertEquals(1,reader.logFileCount);
		assertEquals(0,reader.triggerType);
		assertEquals("60",reader.triggerValue);
		assertEquals(4,reader.loggedPointCount);
		assertEquals(1700000000L,reader.oldestTimestamp.time);
		assertEquals(1700000180L,reader.newestTimestamp.time);
		NamedSource source = new NamedSource();
		source.trendNumber = "1";
		// The config is also found through a named source holding trendNumber 1.
		MasterData.namedSources.put("TEMP",source);
		reader = new MoftTrendParamsReader("TEMP");
		assertTrue(reader.loadTrendConfig());
		assertEquals(4,reader.loggedPointCount);
	}

	@Test
	public void anUnknownTrendIsNotLoaded() {
		MoftTrendParamsReader reader = new MoftTrendParamsReader("Temperature");
		reader.loadTrendConfig();
		// A failed load resets the fields a prior load filled, to an empty version and -1.
		reader.trendId = "9";
		assertFalse(reader.loadTrendConfig());
		assertEquals("",reader.version);
		assertEquals(-1,reader.loggedPointCount);
		assertEquals(-1L,reader.newestTimestamp.time);
	}
}
