import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads count elements of DB address from offset, in the format separator.
 */
public class DataReader {
	public InfoSourceNDestination parent;
	public String separator = ",D";
	public int address = -1;
	public int offset = 0;
	public int count = 1;
	/** the answer's values in order **/
	public Vector pairs = new Vector();

	public DataReader(InfoSourceNDestination parent){
		this.parent = parent;
	}

	/** Returns the answer text: the values, comma separated **/
	public String read(){
		// For example, address 4001, offset 7, separator ",D" and count 1 ask for
		// "cgi-bin/readVal.exe?PDP,,DB4001.7,D,1".
		String answer = AppContext.fetcher.fetch("cgi-bin/readVal.exe?PDP,,DB"+address+"."+offset+separator+","+count).trim();
		// Each read drops the tokens of the previous answer; an empty answer leaves pairs empty.
		pairs = new Vector();
		StringTokenizer st = new StringTokenizer(answer,",");
		while(st.hasMoreTokens())pairs.addElement(st.nextToken().trim());
		return answer;
	}
}
