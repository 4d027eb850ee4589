import java.util.Vector;

/**
 * The point buffer of a curve.
 */
public class DataLoads {
	public Vector points = new Vector();

	public void add(DataPoint point){
		points.addElement(point);
	}
}
