import java.util.Hashtable;

/**
 * Data of the running page.
 */
public class MasterData {
	/** name -> NamedSource **/
	public static Hashtable namedSources = new Hashtable();
	/** the running applet, set by the start; conditions compare only when it is set **/
	public static IMaster activeContext = null;
	/** trend view name -> Vector of TrendCurve **/
	public static Hashtable moftCurvesByView = null;
}
