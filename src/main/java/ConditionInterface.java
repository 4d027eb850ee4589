/**
 * A condition of the page.
 */
public interface ConditionInterface {
	/**
	 * Returns true when the condition holds at the moment of the call.
	 */
	public boolean evaluate();
}
