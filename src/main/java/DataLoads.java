import java.util.Vector;

/**
 * The point buffer of a curve: one point for each time.
 */
public class DataLoads {
	public Vector points = new Vector();

	/**
	 * A point whose time is already present replaces the old one at its position.
	 */
	public void add(DataPoint point){
		for(int i = 0; i < points.size(); i++)
			if(((DataPoint)points.elementAt(i)).time == point.time){
				points.setElementAt(point, i);
				return;
			}
		points.addElement(point);
	}
}
