/**
 * Reads the layout of a trend history store from a fixed sequence of properties and maps absolute
 * element indexes onto numbered DBs. readDbProps must run first: it fills the address range,
 * buffer size and last-DB size, then derives the DB count, total element count and per-DB size
 * that the three index methods use. DBs are counted upward from trendsFirstAddress; the DB at
 * trendsLastAddress holds trendsLastSize elements and every other DB holds dbSizeElements. Fields
 * stay -1 until read or derived, and failures are logged, not thrown.
 */
public class ExtendedMoftdbHdaSource extends BaseSource {
    public int version = 2;
    /** DB control props **/
     public String versionString ="";
     public int trendsBufferSizeKb = -1;
     /**
      * DB addresses at both ends; the DB count is one more than their distance.
      */
     public int trendsFirstAddress = -1;
     public int trendsLastAddress = -1;
     public int trendsLastSize = -1;
     /**
      * Read but not used by any calculation here, and a failure to read it leaves propsRead true.
      */
     public int trendsCount = -1;
    
    public int trendsDbCount = -1;
    public int dbSizeElements = -1;
    public int trendsTotalMemElements = -1;

	public  ExtendedMoftdbHdaSource(InfoSourceNDestination parent){
		super(parent);
		addressingMode = 1;
		storageFormat = ",D";
		storageElementCount = 1;
	}

	/**
	 * Returns false as soon as a required value fails to read or parse, leaving later fields at
	 * their previous values; the version and trend count are optional and their failures are only
	 * logged. step is set before each read, and the reads run in the order of the fields they
	 * fill.
	 */
	public boolean readDbProps(){

		propsRead = true;
		try{
			storageFormat = ",D";
			storageElementCount = 1;
			
		try{
			step = 0;
			versionString = readProp();
		} catch(Exception e){
		    System.out.println("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA.readUpdateBaseHDADBProps()"+
			"during read version"+e.toString());
		}
		   		
	    
	    try{
	    	step = 1;
	    	trendsBufferSizeKb = Integer.parseInt(readProp().trim());
	    }catch(Exception e){
	    	propsRead = false;
		    System.out.println("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA.readUpdateBaseHDADBProps()"
		    + "during read Trends Buffer Size (KB)"+e.toString());
		    return propsRead;
	   	}
	    try{
	    	step = 2;
	    	trendsFirstAddress = Integer.parseInt(readProp().trim());
	    }catch(Exception e){
	    	propsRead = false;
		    System.out.println("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA.readUpdateBaseHDADBProps()"+
			"during read Trends First HDA Adress"+e.toString());
		    return propsRead;
	   	}
	    try{
	    	step = 3;
	    	 trendsLastAddress = Integer.parseInt(readProp().trim());
	    }catch(Exception e){
	    	propsRead = false;
		    System.out.println("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA.readUpdateBaseHDADBProps()"+
			"during read Trends Last HDA Adress"+e.toString());
		    return propsRead;
	   	} 
	   	   	
	    try{
	    	step = 4;
	    	trendsLastSize = Integer.parseInt(readProp().trim());
	    }catch(Exception e){
	    	propsRead = false;
		    System.out.println("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA.readUpdateBaseHDADBProps()"+
			"during read Trends Last HDA Size (Elements)"+e.toString());
		    return propsRead;
	   	} 
    
	    // Optional
	    try{
	    	step = 5;
	    	trendsCount = Integer.parseInt(readProp().trim());
	    }catch(Exception e){
		    System.out.println("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA.readUpdateBaseHDADBProps()"+
			"during read  Nbr of Trends "+e.toString());
	   	} 
	   	
	 	 // Calculate Trends DbCount Info
		   try{
			   // Math.abs makes the count the same whichever address is larger; first 10 and last
			   // 13 give 1 + 3 = 4 DBs.
			   trendsDbCount = 1 + Math.max(0,Math.abs(trendsLastAddress - trendsFirstAddress));
            }catch(Exception e){
		 		propsRead = false;
		 		System.out.println("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA.readUpdateBaseHDADBProps() while calculates myTrendsNbrDBs"+e.toString());
	 			return propsRead;
         	}
	 	 // Calculate Trends Memory Size Info (256 elements per KB)
         try{
        	// 256 elements per KB, so 8 KB gives 2048 elements.
        	trendsTotalMemElements = trendsBufferSizeKb * 256;
         }catch(Exception e){
		 	propsRead = false;
			System.out.println("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA.readUpdateBaseHDADBProps() while calculates myTrendsTotalMemElemt"+e.toString());
	 		return propsRead;
         }
         
         try{
       	 	// With one DB it holds everything; otherwise the last DB's share is removed and the
       	 	// rest split evenly, truncating. Example: 2048 elements, last size 200 and 4 DBs give
       	 	// (2048 - 200) / 3 = 616.
       	 	if(trendsDbCount>0) dbSizeElements =  trendsLastSize;
       	 	if(trendsDbCount>1) dbSizeElements =  (trendsTotalMemElements-trendsLastSize)/(trendsDbCount-1);
         }catch(Exception e){
		 	propsRead = false;
			System.out.println("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA.readUpdateBaseHDADBProps() while calculates myDBSizeElemt"+e.toString());
		 	return propsRead;
         }	   	
		}catch(Exception e){
			propsRead = false;
			System.out.println("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA.readUpdateBaseHDADBProps()"+e.toString());
		}
     return propsRead;  
	}
	
	 // Compute the DB number for an absolute element index, returns -1 when out of range
	 public int getDbNbrForElementIndex(int indexIn){
		int idx = -1;
		int retVal = -1;
	     try{
	     if((indexIn>=0)&&(indexIn<trendsTotalMemElements))
	     {
			 retVal =
                   trendsFirstAddress;
		 	 idx = 1;
		 
		 	 while(((indexIn-dbSizeElements)>=0)&&(idx<trendsDbCount))
		 		{
                             indexIn = indexIn-dbSizeElements;
                             retVal =
                             retVal+1;
			 	idx= idx+1;
		 	}
	 	}
		 
		} catch(Exception e)
		{
		retVal= -1;
		System.out.println("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA.getDBNbrForAbsolutElementIndex()"+e.toString());
	 	}
		// Prints the reduced remainder, not the index that was passed in.
		if(EditorInformationCenter.debug)
		System.out.println(" InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA.getDBNbrForAbsolutElementIndex("+indexIn+") = "+retVal);
		return retVal;
	}

	 // Returns the maximum relative index in the given DB
	public int getRelativeMaxIndexInDb(int idx){
		int retVal = -1;
	     try{		 
		 	retVal = dbSizeElements-1;
		 	if(idx==trendsLastAddress){
		 		retVal = trendsLastSize-1;
		 	}
	 	} 
	 	catch (Exception e)
	 	{
		 retVal = -1;
		System.out.println("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA.getRelativeMaxIndexInDBNr()"+e.toString());
	 	}


		return retVal;
	}

	 // Returns the index relative to the given DB for an absolute element index
	public int getRelativeIndexInDb(int indexIn, int dbNbr){
	int retVal = -1;
		try{
		if((indexIn>=0)&&(indexIn<trendsTotalMemElements))
				retVal =indexIn-((dbNbr-trendsFirstAddress)*dbSizeElements);
	    }catch (Exception e)
		{
		    retVal = -1;
		    System.out.println("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA.getRelativeIndexInDBNrForAbsolutElementIndex()"+e.toString());
	 	}
		return retVal;
	}
}
