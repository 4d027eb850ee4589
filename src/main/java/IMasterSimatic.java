/**
 * Names of the Simatic CPU status PPOs.
 */
public class IMasterSimatic {
	/**
	 * These constants let every reader name the same two PPOs.
	 */
	public static final String SIMATICS7CPUSTATUSINT_PPONAME = "SIMATICS7CPUSTATUSINT";
	public static final String SIMATICS7CPUSTATUS_PPONAME = "SIMATICS7CPUSTATUS";
}
