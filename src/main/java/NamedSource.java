/**
 * A named (extended) source of the page, kept in the named-source table.
 * A PPO named source gives its controller value.
 */
public class NamedSource extends InfoSourceNDestination {
	/**
	 * This is a distinct String instance, so only equals, not ==, matches the literal "ARRAY".
	 */
	public static final String ARRAY_KIND = new String("ARRAY");

	public String sourceName = "";
	public String resolvedName = "";
	public String sourceKind = "";
	public String maxValueStr = "";
	public String scaleFormat = "";
	public String trendNumber = "";

	/** Returns the named source of this name, or null **/
	public static NamedSource find(String name){
		// A null name returns null instead of reaching Hashtable.get, which throws on a null key.
		if((name == null)||(EditorInformationCenter.namedSources == null))return null;
		return (NamedSource)EditorInformationCenter.namedSources.get(name);
	}

	public static NamedSource lookup(String name){
		return find(name);
	}

	public Object duplicate(){
		NamedSource ns = new NamedSource();
		// The base fields are copied first, then this class's own fields.
		copyTo(ns);
		ns.sourceName = sourceName;
		ns.resolvedName = resolvedName;
		ns.sourceKind = sourceKind;
		ns.maxValueStr = maxValueStr;
		ns.scaleFormat = scaleFormat;
		ns.trendNumber = trendNumber;
		return ns;
	}

	public InfoSourceNDestination getInfo(){
		return this;
	}

	public String getSourceValue(){
		// For the PPO kinds the controller value wins; a null read falls back to the base value.
		if(sourceType.equals(TYPE_PPO)||sourceType.equals(TYPE_PASSWORD_PPO)){
			String val = readValue();
			if(val != null)return val;
		}
		return super.getSourceValue();
	}
}
