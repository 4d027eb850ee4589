import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;

/**
 * Test helper: the controller's stand-in of stubs/, started once on a free port,
 * and the applet started on it as its host starts it.
 */
public class StandIn {
	static URL base;

	static URL base() throws Exception {
		// Started only once per test JVM; later calls reuse the same URL.
		if(base == null){
			Process process = new ProcessBuilder(System.getProperty("java.home")+"/bin/java",
					"stubs/PcdStandIn.java","0",".","stubs/pcd-memory.txt").redirectErrorStream(true).start();
			// Stops the server process when the test JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
			// Blocks until the first output line, which carries the listening URL; error output
			// shares this stream.
			String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
			base = new URL(line.substring(line.indexOf("http")));
		}
		return base;
	}

	/** init() of the applet with its code base on the stand-in and the given name,value params **/
	static IMasterSaia5_14_30 applet(String... params) throws Exception {
		URL codeBase = base();
		Hashtable map = new Hashtable();
		// Params come as name,value pairs; an odd count throws on the last name.
		for(int i = 0; i < params.length; i += 2)map.put(params[i],params[i+1]);
		IMasterSaia5_14_30 applet = new IMasterSaia5_14_30();
		applet.setStub(new AppletStub(){
			public boolean isActive(){ return true; }
			public URL getDocumentBase(){ return codeBase; }
			public URL getCodeBase(){ return codeBase; }
			public String getParameter(String name){ return (String)map.get(name); }
			public AppletContext getAppletContext(){ return null; }
			public void appletResize(int width, int height){ }
		});
		applet.init();
		MasterData.namedSources.clear();
		return applet;
	}

	/** writes an info source of info type 1: value and source type byte **/
	static void info(DataOutputStream out, int sourceType, String value) throws IOException {
		out.writeByte(1);
		out.writeUTF(value);
		out.writeByte(sourceType);
	}
}
