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
			  if ( MasterData.moftCurvesByTelev == null) return res;
			  Enumeration listMoftTelev = MasterData.moftCurvesByTelev.keys();
			// loop on each television type
			while(listMoftTelev.hasMoreElements()) {

			    String televname = (String)(listMoftTelev.nextElement());

			    if (televname.trim().length() <=0) continue;

			    Vector igraphicMOFTSAIAAvailbleCurvesByTVType =(Vector)MasterData.moftCurvesByTelev.get(televname);

			    if ( igraphicMOFTSAIAAvailbleCurvesByTVType == null) continue;

			    String state = "0";
			    InfoSourceNDestination is = null;

	if ( igraphicMOFTSAIAAvailbleCurvesByTVType.size() > 0) 
	{
		  try{ // READ STATE
		      if (igraphicMOFTSAIAAvailbleCurvesByTVType.elementAt(0) != null){
			  if ( igraphicMOFTSAIAAvailbleCurvesByTVType.elementAt(0) instanceof TrendCurve){
			       is = ((TrendCurve)(igraphicMOFTSAIAAvailbleCurvesByTVType.elementAt(0))).curveData.stateSource;
			       state = is.getSourceValue();
			  } else {
			      System.out.println("ERROR IMasterSaia.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(0) no instance of IGraphMACROTrendCurveSaia so returns !!");
			      return 0;
			  }
		      }
		  }catch(Exception e){
			  System.out.println("Exception IMasterSaia.updateSpecialMOFTParts() "+e.getMessage());
		  }
	}

	      if ((state.length() > 0)&&(is!=null)){

		        if (state.equals("0")){
		        }

		// Start the loading
		        if (state.equals("STARTLOADINGDATAS")){
		      try{

			        for (int j =0; j < igraphicMOFTSAIAAvailbleCurvesByTVType.size(); j++){
				    if ( igraphicMOFTSAIAAvailbleCurvesByTVType.elementAt(j) instanceof TrendCurve){
					TrendCurve  kk = ((TrendCurve)(igraphicMOFTSAIAAvailbleCurvesByTVType.elementAt(j)));
					if (kk != null){
					    if (kk.curveData.loadData()) kk.curveData.loadState = 1;
					    else  {					
					        System.out.println("! IMasterSaia.updateSpecialMOFTParts() load MOFT available curves datas failed the saia specific trend db objects is not correctly updated ");
						kk.curveData.loadState = 0;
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
		      is.setSourceValue("LOADINGDATAS");
		      }
		}

		// OK To Stop the Loading
		if (state.equals("STOPLOADINGDATAS")){
	      try{
		    for (int j =0; j < igraphicMOFTSAIAAvailbleCurvesByTVType.size(); j++){
			       if ( igraphicMOFTSAIAAvailbleCurvesByTVType.elementAt(j) instanceof TrendCurve){
				    TrendCurve  kk = ((TrendCurve)(igraphicMOFTSAIAAvailbleCurvesByTVType.elementAt(j)));
				    if (kk != null){
				       kk.curveData.loadState = 4;
				    }
			       } else  {
				      System.out.println("ERROR IMasterSaia.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(0) no instance of IGraphMACROTrendCurveSaia so returns !!");
				      return 0;
			       }
		   }
	    }catch (Exception e){						
				    System.out.println("! IMasterSaia.updateSpecialMOFTParts stop load MOFT active curves datas failed "+e.getMessage());
	    }finally{
		       is.setSourceValue("STOPINGLOADDATAS");
	    }
		}

	      // CHECK END
	      try{ // State completion
		    boolean fini = true;	    
		    for (int j =0; fini && j < igraphicMOFTSAIAAvailbleCurvesByTVType.size(); j++){
			if ( igraphicMOFTSAIAAvailbleCurvesByTVType.elementAt(j) instanceof TrendCurve){
			      TrendCurve  kk = ((TrendCurve)(igraphicMOFTSAIAAvailbleCurvesByTVType.elementAt(j)));
			      if (kk != null){
				  fini = fini && ( (kk.curveData.loadState ==  0 ) || (kk.curveData.loadState ==  3) || (kk.curveData.loadState ==  5) );
			     }
			} else  {
				      System.out.println("ERROR IMasterSaia.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(0) no instance of IGraphMACROTrendCurveSaia so returns !!");
				      return 0;
			}
		    }
		    if (fini){
			is.setSourceValue("0");
		    }else {
			res++;
		    }
		} catch(Exception e){System.out.println("! IMasterSaia.updateSpecialMOFTParts stop load MOFT active curves datas failed poll check"+e.getMessage());					
		}
	   
	      for (int j = 0; j<igraphicMOFTSAIAAvailbleCurvesByTVType.size(); j++){
			       if ( igraphicMOFTSAIAAvailbleCurvesByTVType.elementAt(j) instanceof TrendCurve){
				    TrendCurve  kk = ((TrendCurve)(igraphicMOFTSAIAAvailbleCurvesByTVType.elementAt(j)));
				    if (kk != null){
					  if (kk.curveData != null) kk.curveData.loadOfflineData((Object) kk.sourceNote, (Object) kk.sourceLink);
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
