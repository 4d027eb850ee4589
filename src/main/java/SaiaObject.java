/**
 * An object of the SAIA controller loaded in states.
 * <p>
 * loadState: 0 idle, 1 asked, 2 loading, 3 done, 4 stop asked, 5 stopped
 */
public class SaiaObject {
	public int loadState = 0;
	/** the container holding the loading state of the view **/
	public InfoSourceNDestination stateSource = null;

	/**
	 * The base always answers true; subclasses may narrow it.
	 */
	public boolean isInitialised(){
		return true;
	}
}
