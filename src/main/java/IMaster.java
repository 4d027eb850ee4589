import java.applet.Applet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The applet: joins the page to the controller at its code base, builds the
 * trend curves of the applet params MOFTCURVE1, MOFTCURVE2, ... (each
 * view;stateContainer;dataPpo;baseDbAddressPpo;paramsDbAddressPpo) and updates
 * them about once a second while it runs.
 */
public class IMaster extends Applet implements Runnable {
	/**
	 * This is read only in init, so setting it afterwards has no effect until init runs again.
	 */
	public boolean saiaEnabled = false;
	public int curveMode = 0;
	public Thread updateThread = null;

	public IMaster(){
		super();
	}

	public void init(){
		try{
			// The host applet is set first; PropertyStore and the source types check it to tell
			// whether they run inside the applet.
			EditorInformationCenter.hostApplet = this;
			EditorInformationCenter.settings = new EditorSettings();
			EditorInformationCenter.containerCache = new PropertyStore();
			AppContext.connection = getCodeBase();
			AppContext.fetcher = new ValueReader(getCodeBase());
			// Both fields share one reader, so PPO reads and DB reads go to the same code base.
			EditorInformationCenter.valueReader = AppContext.fetcher;
			if(saiaEnabled){
				AppContext.saiaContext = new SaiaContext();
				AppContext.saiaContext.moftEnabled = true;
			}
			MasterData.activeContext = this;
			// Each init rebuilds the table and discards the curves of any earlier run.
			MasterData.moftCurvesByView = new Hashtable();
			// Reading stops at the first missing index: with MOFTCURVE1, 2 and 4 only 1 and 2 are
			// read.
			for(int i = 1; getParameter("MOFTCURVE"+i) != null; i++){
				StringTokenizer st = new StringTokenizer(getParameter("MOFTCURVE"+i),";");
				String view = st.nextToken().trim();
				// Each param needs five ';' fields. With fewer, the tokenizer throws, the catch
				// below ends the loop, and the curves added so far stay.
				TrendCurve curve = new TrendCurve(st.nextToken().trim(),st.nextToken().trim(),st.nextToken().trim(),st.nextToken().trim());
				Vector curves = (Vector)MasterData.moftCurvesByView.get(view);
				if(curves == null){
					curves = new Vector();
					MasterData.moftCurvesByView.put(view,curves);
				}
				curves.addElement(curve);
			}
		}catch(Exception e){
			System.out.println("! Exception in IMaster.init() "+e.toString());
		}
	}

	public void start(){
		// A new thread on each start; an old one ends at its next check because updateThread no
		// longer points to it.
		updateThread = new Thread(this);
		updateThread.start();
	}

	public void stop(){
		// Nothing is interrupted: the thread finishes its current update and sleep, up to about a
		// second, before it ends.
		updateThread = null;
	}

	public void run(){
		// This identity check is the only way stop ends the loop.
		while(updateThread == Thread.currentThread()){
			updateSpecialCurves();
			try{
				Thread.sleep(1000);
			}catch(InterruptedException e){
				// An interrupt ends the thread at once, without a final update.
				return;
			}
		}
	}

	/** Updates the special curves; returns the number of groups still loading **/
	public int updateSpecialCurves(){
		return 0;
	}
}
