/**
 * A point of a curve: its kind, value and time.
 */
public class DataPoint {
	public int kind;
	public double value;
	public long time;

	/**
	 * DataLoads treats two points with equal time as one.
	 */
	public DataPoint(int kind, double value, long time){
		this.kind = kind;
		this.value = value;
		this.time = time;
	}
}
