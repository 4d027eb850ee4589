/*
 * Drives the running applet: three curves of one view come from applet params, loading is started
 * and stopped through the view's state container, and each curve's final points are checked.
 */
import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;

public class AppletTest {

	static Vector view() throws Exception {
		// Curves 0 and 1 share address PPOs R101 and R102 and differ in data PPO; curve 2's base
		// address PPO is R999.
		StandIn.applet("MOFTCURVE1","TV1;TV1STATE;R100;R101;R102",
				"MOFTCURVE2","TV1;TV1STATE;R110;R101;R102",
				"MOFTCURVE3","TV1;TV1STATE;R100;R999;R102");
		return (Vector)MasterData.moftCurvesByView.get("TV1");
	}

	static TrendCurve curve(Vector view, int i){
		return (TrendCurve)view.elementAt(i);
	}

	static String points(TrendCurve curve){
		String res = "";
		for(int i = 0; i < curve.pointBuffer.points.size(); i++){
			DataPoint p = (DataPoint)curve.pointBuffer.points.elementAt(i);
			res += p.time+"="+p.value+" ";
		}
		return res.trim();
	}

	@Test
	public void theRunningAppletLoadsTheViewsCurvesFromTheRing() throws Exception {
		Vector view = view();
		NamedSource scaled = new NamedSource();
		scaled.scaleFormat = "0.1";
		MasterData.namedSources.put("R110",scaled);
		InfoSourceNDestination state = curve(view,0).curveData.stateSource;
		state.setSourceValue("STARTLOADINGDATAS");
		IMaster applet = MasterData.activeContext;
		applet.start();
		try{
			// Polls at most 100 times, 100 ms apart, for the update thread to reset the state to
			// 0.
			for(int i = 0; i < 100 && !state.getSourceValue().equals("0"); i++)Thread.sleep(100);
			assertEquals("0",state.getSourceValue());
			// a reload of the view keeps each time's point once
			state.setSourceValue("STARTLOADINGDATAS");
			for(int i = 0; i < 100 && !state.getSourceValue().equals("0"); i++)Thread.sleep(100);
		}finally{
			// Clearing updateThread ends the run loop even if an assertion fails.
			applet.stop();
		}
		assertEquals("0",state.getSourceValue());
		assertEquals("1700000000=210.0 1700000060=215.0 1700000120=220.0 1700000180=225.0",points(curve(view,0)));
		// A tenth of curve 0's values, e.g. 210 × 0.1 = 21.0, from R110's 0.1 scale format.
		assertEquals("1700000000=21.0 1700000060=21.5 1700000120=22.0 1700000180=22.5",points(curve(view,1)));
		assertEquals(3,curve(view,0).curveData.loadState);
		// the curve whose base address PPO can't be read stays idle
		assertEquals(0,curve(view,2).curveData.loadState);
		assertEquals("",points(curve(view,2)));
	}

	@Test
	public void loadingGoesOnEachCallAndStopLoadingStopsIt() throws Exception {
		Vector view = view();
		IMasterSaia applet = (IMasterSaia)MasterData.activeContext;
		InfoSourceNDestination state = curve(view,0).curveData.stateSource;
		state.setSourceValue("STARTLOADINGDATAS");
		// Each direct call advances one step: the first turns STARTLOADINGDATAS into LOADINGDATAS
		// with one group loading.
		assertEquals(1,applet.updateSpecialCurves());
		assertEquals("LOADINGDATAS",state.getSourceValue());
		assertEquals(2,curve(view,0).curveData.loadState);
		applet.updateSpecialCurves();
		// at most what the first ring DB holds of the trend: two pairs
		assertEquals("1700000000=210.0 1700000060=215.0",points(curve(view,0)));
		// Stopping takes two calls: STOPINGLOADDATAS with one group left, then state 0, load state
		// 5, none left, points kept.
		state.setSourceValue("STOPLOADINGDATAS");
		assertEquals(1,applet.updateSpecialCurves());
		assertEquals("STOPINGLOADDATAS",state.getSourceValue());
		assertEquals(0,applet.updateSpecialCurves());
		assertEquals("0",state.getSourceValue());
		assertEquals(5,curve(view,0).curveData.loadState);
		assertEquals(2,curve(view,0).pointBuffer.points.size());
	}
}
