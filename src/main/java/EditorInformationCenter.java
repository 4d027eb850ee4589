import java.applet.Applet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Globals of the page: the running applet, its settings, its container
 * variables, its named sources, its reader and the name markers.
 */
public class EditorInformationCenter {

	/** the running applet; null outside it **/
	public static Applet hostApplet = null;
	public static EditorSettings settings = new EditorSettings();
	/** the container variables **/
	public static PropertyStore containerCache = null;
	/** name -> NamedSource, one table with MasterData's and AppContext's **/
	public static Hashtable namedSources = MasterData.namedSources;
	public static ValueReader valueReader = null;
	/** the PPO names of the page **/
	public static Vector ppoNames = new Vector();

	// HTML tag markers; the start marker is the first index marker too
	public static String tagStartMarker = "<%";
	public static String tagEndMarker = "%>";
	public static String secondIndexMarker = "%2";
	public static String thirdIndexMarker = "%3";
	public static String fourthIndexMarker = "%4";
	public static String fifthIndexMarker = "%5";
	public static String sixthIndexMarker = "%6";
	public static String seventhIndexMarker = "%7";
	public static String eighthIndexMarker = "%8";
	public static String ninthIndexMarker = "%9";

	/** the container whose value, once set, is the from name, and where it goes **/
	public static String fromNameVariable = "FROMNAME";
	public static String fromNameTarget = "FROMNAMETARGET";

	public static int forcedReadCount = 0;
	public static int readPercent = 100;
	public static int defaultMaxArraySize = 16;
	public static int maxArraySize = 256;
	public static boolean debug = false;

	/** Records a PPO name in the list of the page's PPOs **/
	public static void registerPpo(String ppoName){
		// A name already listed is skipped, so the list keeps the order in which names were first
		// registered.
		if(!ppoNames.contains(ppoName))ppoNames.addElement(ppoName);
	}

	/** Returns the name before its *BIT_n suffix **/
	public static String stripBitSuffix(String name){
		// Only the first marker counts: everything from it on is dropped. A name without the
		// marker comes back unchanged.
		int idx = name.indexOf(InfoSourceNDestination.BIT_MARKER);
		if(idx<0)return name;
		return name.substring(0,idx);
	}

	/** Returns the raw value of a PPO, read from the controller **/
	public static String unformatValue(String ppoName){
		// This needs valueReader, which IMaster.init sets. Until then the call throws a
		// NullPointerException.
		return valueReader.readPpoValue(ppoName);
	}

	// The page's names hold no name, format, index or symbol templates to expand:
	// each name stays as it is.
	public static String expandName(String name){
		// Callers may rely on getting the same string back; changing these would change every name
		// the page registers and reads.
		return name;
	}

	public static String expandNameFormat(String name){
		return name;
	}

	public static String expandNameIndexes(String name){
		return name;
	}

	public static String expandNameSymbols(String name){
		return name;
	}
}
