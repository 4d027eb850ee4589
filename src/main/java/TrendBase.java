/**
 * Base of the trend readers.
 */
public class TrendBase {
	public static int INVALID_KIND = -1;
	public static int INVALID_INDEX = -1;
	public static long INVALID_TIMESTAMP = -1;

	/** Returns -1 for an empty or error answer of the controller, else 0 **/
	public int checkErrorString(String answer){
		// Only a leading "ERROR" counts; an answer with ERROR later on is accepted.
		if((answer == null)||(answer.length() == 0)||answer.startsWith("ERROR"))return -1;
		return 0;
	}
}
