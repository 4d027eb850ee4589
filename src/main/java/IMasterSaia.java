/*
 * Runs IMaster with SAIA mode enabled and polls a loading state machine for the trend curves
 * grouped in each view of MasterData.moftCurvesByView. Each view's state string lives in the
 * stateSource of its first curve. STARTLOADINGDATAS loads every curve's data and moves the state
 * to LOADINGDATAS. STOPLOADINGDATAS marks every curve with loadState 4 and moves the state to
 * STOPINGLOADDATAS. Each pass then checks whether all curves have finished, resets the state to
 * "0" when they have, and reloads offline data for every curve. Any element that is not a
 * TrendCurve aborts the whole pass with 0.
 */
import java.util.Enumeration;
import java.util.Vector;

public class IMasterSaia extends IMaster
{
public IMasterSaia(){
	super();
}	
public void  init(){
	try{
	 saiaEnabled = true;
	 curveMode = 1;
	// Exceptions from the base init are printed and swallowed.
	super.init();
	} catch (Exception e){
		System.out.println("Exception IMasterSaia.init() "+e.getMessage());
	}
} 

// Update the loading state of the SAIA special trend curves.
// Returns the number of curve groups that are still loading
public int  updateSpecialCurves(){
			int res = 0;

		      try {
			  if ( MasterData.moftCurvesByView == null) return res;
			  Enumeration viewNames = MasterData.moftCurvesByView.keys();
			// loop on each view
			while(viewNames.hasMoreElements()) {

			    String viewName = (String)(viewNames.nextElement());

			    if (viewName.trim().length() <=0) continue;

			    Vector viewCurves =(Vector)MasterData.moftCurvesByView.get(viewName);

			    if ( viewCurves == null) continue;

			    // If the view has no curves or its first element is null, stateSource stays null
			    // and the whole view is skipped below.
			    String state = "0";
			    InfoSourceNDestination stateSource = null;

	if ( viewCurves.size() > 0) 
	{
		  try{ // READ STATE
		      if (viewCurves.elementAt(0) != null){
			  if ( viewCurves.elementAt(0) instanceof TrendCurve){
			       stateSource = ((TrendCurve)(viewCurves.elementAt(0))).curveData.stateSource;
			       state = stateSource.getSourceValue();
			  } else {
			      System.out.println("ERROR IMasterSaia.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(0) no instance of IGraphMACROTrendCurveSaia so returns !!");
			      // Returning here abandons the remaining views and discards the count gathered so
			      // far.
			      return 0;
			  }
		      }
		  }catch(Exception e){
			  System.out.println("Exception IMasterSaia.updateSpecialMOFTParts() "+e.getMessage());
		  }
	}

	      if ((state.length() > 0)&&(stateSource!=null)){

		        if (state.equals("0")){
		        }

		// Start the loading
		        if (state.equals("STARTLOADINGDATAS")){
		      try{

			        for (int j =0; j < viewCurves.size(); j++){
				    if ( viewCurves.elementAt(j) instanceof TrendCurve){
					TrendCurve  curve = ((TrendCurve)(viewCurves.elementAt(j)));
					if (curve != null){
					    // A failed load sets loadState 0, which the completion check counts as
					    // finished.
					    if (curve.curveData.loadData()) curve.curveData.loadState = 1;
					    else  {					
					        System.out.println("! IMasterSaia.updateSpecialMOFTParts() load MOFT available curves datas failed the saia specific trend db objects is not correctly updated ");
						curve.curveData.loadState = 0;
				        }
				  }
			        } else  {
				      System.out.println("ERROR IMasterSaia.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(j) no instance of IGraphMACROTrendCurveSaia so returns !!");
				      return 0;
			        }
		  }
		  }catch(Exception e){
				    System.out.println("! IMasterSaia.updateSpecialMOFTParts start load MOFT active curves datas failed "+e.getMessage()); 
		  }finally{
		      // The state moves to LOADINGDATAS even when loading threw, so the start step is not
		      // repeated on the next pass.
		      stateSource.setSourceValue("LOADINGDATAS");
		      }
		}

		// OK To Stop the Loading
		if (state.equals("STOPLOADINGDATAS")){
	      try{
		    for (int j =0; j < viewCurves.size(); j++){
			       if ( viewCurves.elementAt(j) instanceof TrendCurve){
				    TrendCurve  curve = ((TrendCurve)(viewCurves.elementAt(j)));
				    if (curve != null){
				       // State 4 is not in the finished set {0, 3, 5}, so the view keeps counting
				       // as loading until each curve's loadState changes.
				       curve.curveData.loadState = 4;
				    }
			       } else  {
				      System.out.println("ERROR IMasterSaia.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(0) no instance of IGraphMACROTrendCurveSaia so returns !!");
				      return 0;
			       }
		   }
	    }catch (Exception e){						
				    System.out.println("! IMasterSaia.updateSpecialMOFTParts stop load MOFT active curves datas failed "+e.getMessage());
	    }finally{
		       stateSource.setSourceValue("STOPINGLOADDATAS");
	    }
		}

	      // CHECK END
	      try{ // State completion
		    boolean finished = true;	    
		    // The loop stops at the first unfinished curve. Example: loadStates 3, 1, 0 stop at
		    // the second curve, and the view adds 1 to res.
		    for (int j =0; finished && j < viewCurves.size(); j++){
			if ( viewCurves.elementAt(j) instanceof TrendCurve){
			      TrendCurve  curve = ((TrendCurve)(viewCurves.elementAt(j)));
			      if (curve != null){
				  finished = finished && ( (curve.curveData.loadState ==  0 ) || (curve.curveData.loadState ==  3) || (curve.curveData.loadState ==  5) );
			     }
			} else  {
				      System.out.println("ERROR IMasterSaia.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(0) no instance of IGraphMACROTrendCurveSaia so returns !!");
				      return 0;
			}
		    }
		    if (finished){
			// Returning to "0" makes the view idle, since no branch acts on that state.
			stateSource.setSourceValue("0");
		    }else {
			res++;
		    }
		} catch(Exception e){System.out.println("! IMasterSaia.updateSpecialMOFTParts stop load MOFT active curves datas failed poll check"+e.getMessage());					
		}
	   
	      // Offline data is reloaded for every curve on each pass, whatever the state, in any view
	      // that has a stateSource.
	      for (int j = 0; j<viewCurves.size(); j++){
			       if ( viewCurves.elementAt(j) instanceof TrendCurve){
				    TrendCurve  curve = ((TrendCurve)(viewCurves.elementAt(j)));
				    if (curve != null){
					  if (curve.curveData != null) curve.curveData.loadOfflineData(curve.pointBuffer, curve.dataSource);
			           }
			       } else  {
				      System.out.println("ERROR IMasterSaia.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(0) no instance of IGraphMACROTrendCurveSaia so returns !!");
				      return 0;
			       }
	   }
  }
  }
	      }catch(Exception e){System.out.println("Exception IMasterSaia.updateSaiaSpecialOFTDB() "+e.getMessage());
	      }
	    
	return res;
} 

} 
// end class
