/**
 * A DB of the controller whose number is held by a PPO.
 */
public class BaseSource {
	public InfoSourceNDestination parent;
	public int addressingMode = 0;
	public String storageFormat = ",D";
	public int storageElementCount = 1;
	public boolean propsRead = false;
	public boolean updated = false;
	/** the element of the DB that readProp() reads **/
	public int step = 0;
	/** name of the PPO holding the DB number **/
	public String addressPpo = null;
	/** the DB number, -1 until known **/
	public int address = -1;
	public int timescale = Timescale.NONE;

	/**
	 * The parent may be null; DbObject builds its sources that way.
	 */
	public BaseSource(InfoSourceNDestination parent){
		this.parent = parent;
	}

	/** Reads element step of the DB **/
	public String readProp(){
		// The reader takes this object's fields as they are now, so step must be set before each
		// call.
		DataReader reader = new DataReader(parent);
		reader.separator = storageFormat;
		reader.address = address;
		reader.offset = step;
		reader.count = storageElementCount;
		return reader.read();
	}

	/** Reads the DB number from addressPpo **/
	public boolean resolveAddress(){
		try{
			// If the PPO value can't be read as an integer, address goes back to -1, so no earlier
			// DB number remains in use.
			address = Integer.parseInt(EditorInformationCenter.valueReader.readPpoValue(addressPpo));
			return true;
		}catch(Exception e){
			address = -1;
			System.out.println("! Exception in BaseSource.resolveAddress("+addressPpo+") "+e.toString());
		}
		return false;
	}
}
