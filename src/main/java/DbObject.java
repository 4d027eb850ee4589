/**
 * A DB object with its property and extended sources.
 */
public class DbObject {
	/**
	 * Both sources start with no parent and DB address -1.
	 */
	public BaseSource propertyStore = new BaseSource(null);
	public BaseSource extendedSource = new BaseSource(null);
}
