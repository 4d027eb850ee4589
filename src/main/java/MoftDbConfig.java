/**
 * Configuration object of a MOFT trend ring.
 */

public class MoftDbConfig extends DbObject {

	/**
	 * MOFT trend ring index characteristics
	 * <p>
	 * pageIndex: main trend ring index
	 * <p>
	 * lastPageIndex: trend ring buffer last index
	 **/
	public int pageIndex = 0;
	/**
	 * Starts at -1, unlike pageIndex which starts at 0.
	 */
	public int lastPageIndex = -1;

	/**
	 * Constructor of a MoftDbConfig.
	 * <p>
	 * by default pageIndex = 0 and lastPageIndex = -1; both sources get
	 * Timescale.NONE.
	 */
	public MoftDbConfig() {
		propertyStore.timescale = Timescale.NONE;
		extendedSource.timescale = Timescale.NONE;
	}
}
