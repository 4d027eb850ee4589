import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads values, DB elements, CGI answers and files from the controller's web server,
 * relative to the applet's code base.
 */
public class ValueReader {
	public URL base;

	public ValueReader(URL base){
		this.base = base;
	}

	/** Returns the answer text of a request to the controller; empty on error **/
	public String fetch(String request){
		try{
			// The request is resolved against base, so a relative path lands beside the applet's
			// code base.
			InputStream in = new URL(base,request).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try{
				// InputStream.transferTo needs Java 9 or later.
				in.transferTo(out);
			}finally{
				in.close();
			}
			// The answer is decoded as UTF-8.
			return out.toString("UTF-8");
		}catch(Exception e){
			System.out.println("! Exception in ValueReader.fetch("+request+") "+e.toString());
		}
		// Any failure gives "", so callers can't tell an error from an empty answer.
		return "";
	}

	/** Reads one PPO value **/
	public String readPpoValue(String ppoName){
		// For example, "R100" asks for "cgi-bin/readVal.exe?PDP,,R100"; the answer is trimmed.
		return fetch("cgi-bin/readVal.exe?PDP,,"+ppoName).trim();
	}

	/** Reads a file of the web server **/
	public String readFile(String filePath){
		return fetch(filePath);
	}
}
