import java.net.URL;
import java.util.Hashtable;

/**
 * Link of the page to the controller.
 */
public class AppContext {
	public static SaiaContext saiaContext = null;
	public static boolean updateBase = true;
	/** the controller's web server, set by the start **/
	public static URL connection = null;
	public static ValueReader fetcher = null;
	/** name -> NamedSource, one table with MasterData's **/
	public static Hashtable sourcesByName = MasterData.namedSources;
	public static boolean debugTrace = false;

	/**
	 * Scales a value by the factor of scaleFormat; an empty format leaves the value unchanged.
	 */
	public static String scaleValue(String value, String scaleFormat){
		if(scaleFormat == null || scaleFormat.trim().length() == 0)return value;
		try{
			// The result is the double's text. For example, "10" with format "2" gives "20.0", not
			// "20".
			return String.valueOf(Double.parseDouble(value.trim())*Double.parseDouble(scaleFormat.trim()));
		}catch(Exception e){
			System.out.println("! Exception in AppContext.scaleValue("+value+","+scaleFormat+") "+e.toString());
		}
		// An unparsable value or format returns the value unchanged.
		return value;
	}
}
