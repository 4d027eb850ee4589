import java.util.Hashtable;

/**
 * Symbols of the page: names starting with '#', whose values are held here.
 */
public class TagCodec {
	public static Hashtable symbols = new Hashtable();

	/** 0: not a symbol; 1: a symbol holding that value; 2: a symbol holding another value **/
	public static int symbolState(String name, String value){
		if(!isSymbol(name))return 0;
		// getSymbolValue never returns null, so a null value always gives 2.
		if(getSymbolValue(name).equals(value))return 1;
		return 2;
	}

	public static boolean isSymbol(String name){
		// "#" alone is not a symbol; at least one character must follow it.
		return (name != null)&&(name.length()>1)&&name.startsWith("#");
	}

	public static String getSymbolValue(String name){
		Object val = symbols.get(name);
		if(val == null)return "";
		return (String)val;
	}

	/** 0: not a symbol, nothing set; 1: set **/
	public static int setSymbolValue(String name, String value){
		if(!isSymbol(name))return 0;
		// Hashtable.put throws a NullPointerException on a null value.
		symbols.put(name,value);
		return 1;
	}
}
