/*
 * Fetches the configuration and state of one logged trend and turns the answer into the public
 * fields below. The constructor only stores the trend identifier and resets the timestamps, so
 * fields hold real values only after loadTrendConfig() has run. loadTrendConfig() clears every
 * parsed field, maps the identifier to a trend number when a NamedSource knows one, and builds and
 * fetches the request through AppContext.fetcher. It then passes the answer to
 * parseConfigString(), which fills the fields token by token. The loaded flag is shared state: it
 * is cleared at the start of each load and set only when parsing returns something other than -1.
 */
import java.util.StringTokenizer;

/**
 * Reads the configuration and state of a logged trend.
 * <p>
 * Sends the request trend.exe?trendNr='trendId'&amp;action=configNSta, where
 * 'trendId' is the trend given at construction or, when known, its trend
 * number, then parses the answer into the fields of this class.
 */

public class MoftTrendParamsReader extends TrendBase {

	/**
	 * Cleared at the start of every loadTrendConfig() call, so a failed reload leaves it false
	 * even if an earlier load succeeded.
	 */
	boolean loaded = false;
	/**
	 * These statics hide the TrendBase fields of the same names, but the fields below name
	 * TrendBase explicitly, so their initial values come from TrendBase and not from these.
	 */
	public static int INVALID_KIND = -1;
	public static int FIRST_KIND = 0;
	public static int SECOND_KIND = 1;
	public static int INVALID_INDEX = -1;
	public static int ZERO_TYPE = 0;
	public static int ONE_TYPE = 1;
	public static long INVALID_TIMESTAMP = -1;

	public String version = "";
	public String ppoName = "";
	public int logFileCount = 0;
	public int bufferType = TrendBase.INVALID_KIND;
	public int triggerType = TrendBase.INVALID_INDEX;
	public String triggerValue = "";
	public int loggedPointCount = -1;
	/**
	 * Units are set to Timescale.DEFAULT only in the constructor; reloads reset only the time
	 * part.
	 */
	public Timescale oldestTimestamp = new Timescale();
	public Timescale newestTimestamp = new Timescale();
	public String trendId = "";

	/**
	 * Constructor of a new MoftTrendParamsReader
	 * <p>
	 * init this reader with passed trendId and resets both timestamps.
	 * <p>
	 * the loaded flag stays false until loadTrendConfig() succeeds.
	 */

	public MoftTrendParamsReader(String trendIdString) {

		try {
			trendId = trendIdString;
			oldestTimestamp.unit = Timescale.DEFAULT;
			newestTimestamp.unit = Timescale.DEFAULT;
			// Both times start as INVALID_TIMESTAMP, so a caller can tell a timestamp that was
			// never parsed from a real one.
			oldestTimestamp.time = TrendBase.INVALID_TIMESTAMP;
			newestTimestamp.time = TrendBase.INVALID_TIMESTAMP;
			loaded = false;
		} catch (Exception e) {
			System.out.println("! Exception in MOFTReaderTrendParams.constructor() " + e.toString());
		}

	}

	/**
	 * This method reloads the configNSta of this trend.
	 * <p>
	 * This configNSta is read thanks a cgi request formatted like this
	 * trend.exe?trendNr=trendNr or trendName&amp;action=configNSta
	 * <p>
	 * The answer is either an error string or the configuration string, which
	 * is then parsed by parseConfigString(...).
	 * 
	 * @return true if the configuration was read and parsed
	 */

	public boolean loadTrendConfig() {

		boolean returnBool = false;
		loaded = false;

		// reset all properties if any
		version = "";
		// Every parsed field goes back to its initial value before the request, so a token that is
		// missing from the answer shows up as that value rather than as data from an earlier load.
		bufferType = TrendBase.INVALID_KIND;
		triggerType = TrendBase.INVALID_INDEX;
		triggerValue = "";
		loggedPointCount = -1;
		ppoName = "";
		logFileCount = 0;
		oldestTimestamp.time = TrendBase.INVALID_TIMESTAMP;
		newestTimestamp.time = TrendBase.INVALID_TIMESTAMP;

		// An empty identifier skips the request and returns false.
		if (trendId.length() > 0) {
			String CGIRequest = "cgi-bin/trend.exe?trendNr=";
			String trendName = trendId;
			// NamedSource.find is tried first, and AppContext.sourcesByName is consulted only when
			// find returns null. If the found source has an empty trendNumber, trendId is sent
			// unchanged. For example, trendId "Room1" with trendNumber "5" gives
			// "cgi-bin/trend.exe?trendNr=5&action=configNSta".
			NamedSource namedSource = NamedSource.find(trendName);
			if (namedSource != null) {
				if (namedSource.trendNumber.length() > 0) {
					trendName = namedSource.trendNumber;
				}
			} else if (AppContext.sourcesByName != null && AppContext.sourcesByName.containsKey(trendName)) {
				NamedSource dataSource = (NamedSource) AppContext.sourcesByName.get(trendName);
				if (dataSource != null && dataSource.trendNumber.length() > 0) {
					trendName = dataSource.trendNumber;
				}
			}

			CGIRequest += trendName;
			CGIRequest += ("&action=" + "configNSta");
			// The response stays empty when there is no connection or fetcher, and that empty
			// string still goes through the error check and the parser below.
			String response = "";

			try {
				if (AppContext.connection != null) {
					// With the alarming DLL the earlier example becomes
					// "trendingAlarming.dll?cgi-bin/trend.exe?trendNr=5&action=configNSta".
					if (AppContext.saiaContext != null && AppContext.saiaContext.useAlarmingDll)
						CGIRequest = "trendingAlarming.dll?" + CGIRequest;
					if (AppContext.fetcher != null) {
						response = AppContext.fetcher.fetch(CGIRequest);
					}
				}

				// A result of -1 from checkErrorString marks the trimmed answer as an error reply,
				// and the answer is then not parsed.
				if (checkErrorString(response.trim()) == -1) {
					System.out.println(
							"! ERROR in MOFTReaderTrendParams.readNUpdateTrendCfgNSta() cgi request returned error string "
									+ response);
					loaded = false;
					returnBool = false;
				} else {
					// parseConfigString returns -1 only when an exception escapes it. Missing or
					// unparsable tokens are only logged, so loaded can become true while some
					// fields still hold their reset values.
					if (parseConfigString(response) != -1) {
						loaded = true;
						returnBool = true;
					}
				}
			} catch (Exception e) {
				// An exception from the fetch or the parse leaves both loaded and the result
				// false.
				System.out.println("! Exception in MOFTReaderTrendParams.readNUpdateTrendCfgNSta()" + e.toString());
			}
		} else {
			System.out.println(
					"! ERROR in MOFTReaderTrendParams.readNUpdateTrendCfgNSta() the trend's PPO is null! ");
		}

		return returnBool;
	}

	/**
	 * Parses the answer of a trend.exe?trendNr=...&amp;action=configNSta request.
	 * <p>
	 * The answer is a ';' separated string holding, in this order: version,
	 * logged PPO name, buffer type, number of log files, trigger type, trigger
	 * value, number of logged points, oldest timestamp (hex) and newest
	 * timestamp (hex).
	 * 
	 * @param stringToParse the answer to parse
	 * @return 1 if parsing ran through, -1 on exception
	 */

	public int parseConfigString(String stringToParse) {

		// -1 is kept only if an exception escapes before the last step.
		int returnInt = -1;
		String token = "";

		try {
			// Here an error string is only logged. Tokenizing continues, and the result still
			// becomes 1 if nothing throws.
			if (checkErrorString(stringToParse.trim()) == -1) {
				System.out.println(
						"! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() cgi request error string "
								+ stringToParse + " so tries open cgi request again");
				returnInt = -1;
			}

			// StringTokenizer treats consecutive ';' as a single delimiter, so an empty field
			// shifts later fields left. For example, "V1;;2;..." gives version "V1" and ppoName
			// "2".
			StringTokenizer st = new StringTokenizer(stringToParse, ";");
			if (st.hasMoreTokens()) {
				version = st.nextToken();
			} else
				System.out.println(
						"! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read version string found no token in string to parse "
								+ stringToParse);

			if (st.hasMoreTokens())
				ppoName = st.nextToken();
			else
				System.out.println(
						"! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdLoggedPPOName found no token in string to parse "
								+ stringToParse);

			token = "";
			// Each numeric token is trimmed before parsing. When it is empty or not a valid
			// integer, the field keeps its previous value, which is the reset value when this is
			// called from loadTrendConfig().
			if (st.hasMoreTokens()) {
				token = st.nextToken();
				if (token.trim().length() > 0) {
					try {
						bufferType = Integer.parseInt(token.trim());
					} catch (Exception e2) {
						System.out.println(
								"! Exception in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() while converting integer trdBufferType token in string to parse "
										+ stringToParse + e2.toString());
					}
				} else
					System.out.println(
							"! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdBufferType found no token in string to parse "
									+ stringToParse);
			} else
				System.out.println(
						"! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdBufferType found no token in string to parse "
								+ stringToParse);

			token = "";
			if (st.hasMoreTokens()) {
				token = st.nextToken();
				if (token.trim().length() > 0) {
					try {
						logFileCount = Integer.parseInt(token.trim());
					} catch (Exception e3) {
						System.out.println(
								"! Exception in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() while converting integer trdNbrOfLogFiles token in string to parse "
										+ stringToParse + e3.toString());
					}
				} else
					System.out.println(
							"! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdNbrOfLogFiles found no token in string to parse "
									+ stringToParse);
			} else
				System.out.println(
						"! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdNbrOfLogFiles found no token in string to parse "
								+ stringToParse);

			token = "";
			if (st.hasMoreTokens()) {
				token = st.nextToken();
				if (token.trim().length() > 0) {
					try {
						triggerType = Integer.parseInt(token.trim());
					} catch (Exception e4) {
						System.out.println(
								"! Exception in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() while converting integer trdTriggerType token in string to parse "
										+ stringToParse + e4.toString());
					}
				} else
					System.out.println(
							"! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdTriggerType found no token in string to parse "
									+ stringToParse);
			} else
				System.out.println(
						"! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdTriggerType found no token in string to parse "
								+ stringToParse);

			token = "";
			if (st.hasMoreTokens()) {
				// triggerValue is stored as raw text, neither trimmed nor converted.
				triggerValue = st.nextToken();
			} else {
				System.out.println(
						"! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdTriggerValue found no token in string to parse "
								+ stringToParse);
			}
			token = "";
			if (st.hasMoreTokens()) {
				token = st.nextToken();
				if (token.trim().length() > 0) {
					try {
						loggedPointCount = Integer.parseInt(token.trim());
					} catch (Exception e6) {
						System.out.println(
								"! Exception in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() while converting integer trdNbrOfLoggedPoints token in string to parse "
										+ stringToParse + e6.toString());
					}
				} else
					System.out.println(
							"! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdNbrOfLoggedPoints found no token in string to parse "
									+ stringToParse);
			} else
				System.out.println(
						"! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdNbrOfLoggedPoints found no token in string to parse "
								+ stringToParse);
			token = "";
			if (st.hasMoreTokens()) {
				token = st.nextToken();
				if (token.trim().length() > 0) {
					try {
						// The token is read as hexadecimal, so "5F3A" gives 24378. A "0x" prefix
						// makes Long.valueOf throw, and the timestamp then keeps its previous
						// value.
						oldestTimestamp.time = Long.valueOf(token.trim(), 16);
					} catch (Exception e7) {
						System.out.println(
								"! Exception in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() while converting long trdOldestTimestamp token in string to parse "
										+ stringToParse + e7.toString());
					}
				} else
					System.out.println(
							"! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdOldestTimestamp found no token in string to parse "
									+ stringToParse);
			} else
				System.out.println(
						"! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdOldestTimestamp found no token in string to parse "
								+ stringToParse);
			token = "";
			if (st.hasMoreTokens()) {
				token = st.nextToken();
				if (token.trim().length() > 0) {
					try {
						newestTimestamp.time = Long.valueOf(token.trim(), 16);
					} catch (Exception e8) {
						System.out.println(
								"! Exception in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() while converting long trdNewestTimestamp token in string to parse "
										+ stringToParse + e8.toString());
					}
				} else
					System.out.println(
							"! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdNewestTimestamp found no token in string to parse "
									+ stringToParse);
			} else
				System.out.println(
						"! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdNewestTimestamp found no token in string to parse "
								+ stringToParse);
			// This line is reached whenever no exception escapes, even if tokens were missing, so
			// 1 means only that tokenizing ran to the end.
			returnInt = 1;
		} catch (Exception e) {
			System.out.println("! Exception in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr()" + e.toString());
		}

		return returnInt;
	}
}
