/**
 * The parameter DB of a trend: element 0 and 1 hold the absolute indexes of
 * the first and last element of the trend's data in the ring.
 */
public class ParamsDb extends BaseSource {
	public int trendsFirstAddress = -1;
	public int trendsLastAddress = -1;

	public ParamsDb(InfoSourceNDestination parent){
		super(parent);
	}

	public boolean readDbProps(){
		propsRead = false;
		try{
			// step selects the element, so it must be set before each readProp.
			step = 0;
			trendsFirstAddress = Integer.parseInt(readProp().trim());
			step = 1;
			trendsLastAddress = Integer.parseInt(readProp().trim());
			// This is true only when both elements parse. A failure on element 1 leaves
			// trendsFirstAddress set but propsRead false.
			propsRead = true;
		}catch(Exception e){
			System.out.println("! Exception in ParamsDb.readDbProps() "+e.toString());
		}
		return propsRead;
	}
}
