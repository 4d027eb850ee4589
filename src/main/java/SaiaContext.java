/**
 * What the SAIA controller offers to the page.
 */
public class SaiaContext {
	/**
	 * IMaster.init sets this true only when saiaEnabled is set.
	 */
	public boolean moftEnabled = false;
	public boolean useAlarmingDll = false;
}
