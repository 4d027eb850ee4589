/**
 * A time with its unit; NONE, VALUE and DEFAULT are the kinds and units.
 */
public class Timescale {
	public static final int NONE = 0;
	public static final int VALUE = 1;
	public static final int DEFAULT = 2;

	/**
	 * unit takes one of the three constants above.
	 */
	public int unit = NONE;
	public long time = 0;
}
