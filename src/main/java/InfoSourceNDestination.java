/*
 * Holds one typed value: sourceType decides how the value string is interpreted, and alias,
 * comment, format, unit and note carry extra text. loadFrom fills the type, value and optional bit
 * index from a binary stream and, when hostApplet is set, registers the PPO names it finds and
 * seeds the container cache. getSourceValue and readValue then resolve the string by type (tag
 * substitution, symbol or container lookup, file read, PPO read with bit extraction), and
 * setSourceValue writes containers. Shared state lives in static fields of
 * EditorInformationCenter, and a null hostApplet makes most methods return names as they stand.
 */
import java.awt.Color;
import java.awt.Font;
import java.io.DataInputStream;
import java.util.Vector;

public class InfoSourceNDestination {
	/** Marker separating a PPO name from its bit index **/ public static final String BIT_MARKER = new String("*BIT_");
	/**  **/ public int infoType = 5;
		/**  **/ public String sourceType = new String(TYPE_STRING);
		 /**
		  * When set to "DESTINATION", loadFrom skips registering the PPO named by value.
		  */
		 public String mode = "SOURCE";
		/**  **/  public String value ="";
	  /**  **/ public String alias = "";
	/**  **/ public String comment = "";
	/**  **/ public String format = "";
	/**  **/ public String unit = "";
	
	/** Cached object (like Color or Font) **/
	public Object cachedObject;
	
 /**  **/ public Vector elements = new Vector();

	// Value Types
		/**  **/ public static final String TYPE_PPO  = new String("PPO");
		/**  **/ public static final String TYPE_HTML_TAG  = new String("HTML TAG");
		/**  **/ public static final String TYPE_STRING  = new String("STRING");
		/**  **/ public static final String TYPE_FILE  = new String("FILE");
		/**  **/ public static final String TYPE_CONTAINER  = new String("CONTAINER");
		/**  **/ public static final String TYPE_TEQ_INDEX  = new String("TEQ INDEX");
		/**  **/ public static final String TYPE_URL  = new String("URL");
		/**  **/ public static final String TYPE_SYMBOL  = new String("SYMBOL");
		/**  **/ public static final String TYPE_PASSWORD_PPO  = new String("PASSWORD PPO");
		/**  **/ public static final String TYPE_PASSWORD_CONTAINER  = new String("PASSWORD CONTAINER");
		/**  **/ public static final String TYPE_UNDEFINED  = new String("UNDEFINED");

		/**  **/ public static final String TYPE_COLOR =  new String("COLOR");
		/**  **/ public static final String TYPE_FONT =  new String("FONT");
	
	/**  **/ public static final String TYPE_CGI  = new String("CGI");
	/**  **/ public String note = "";
	
	
	/**
	 * -1 means no bit index; loadFrom reads a trailing int into it whenever it is non-negative
	 * after the type byte.
	 */
	public int bitIndex = -1;
	
	/**
	 * Starts the element list with a single TYPE_UNDEFINED entry.
	 */
	public InfoSourceNDestination(){
		elements = new Vector();
		elements.addElement(TYPE_UNDEFINED);
	}
		/**  
		 * Return true if the object has the same value and type
		 *  **/
		public boolean matches(InfoSourceNDestination other){
			// Case-sensitive comparison of value and sourceType only; the descriptive fields are
			// ignored.
			if(other.value.equals(value)&&
			other.sourceType.equals(sourceType))return true;
			return false;
		}
			/* 
			 * Reads the info type, source type and value from the stream. 
			 */
			public void loadFrom(DataInputStream dis){
				try{
					infoType = dis.readByte();
					if(infoType == 1){
						// Get the value
						value = dis.readUTF();
						// Get source Type
						String sourceTypeName = new String(TYPE_UNDEFINED);
						// Codes 13, 0 and any other unlisted value leave the type UNDEFINED.
						byte sourceTypebyte = dis.readByte();
						if(sourceTypebyte== 1)sourceTypeName = TYPE_PPO;
						  else if(sourceTypebyte== 2)sourceTypeName = TYPE_HTML_TAG;
						  else if(sourceTypebyte== 3)sourceTypeName = TYPE_STRING;
						  else if(sourceTypebyte== 4)sourceTypeName = TYPE_FILE;
						  else if(sourceTypebyte== 5)sourceTypeName = TYPE_CONTAINER;
						  else if(sourceTypebyte== 6)sourceTypeName = TYPE_TEQ_INDEX;
						  else if(sourceTypebyte== 7)sourceTypeName = TYPE_URL;
						  else if(sourceTypebyte== 8)sourceTypeName = TYPE_SYMBOL;
						  else if(sourceTypebyte== 9)sourceTypeName = TYPE_PASSWORD_PPO;
						  else if(sourceTypebyte== 10)sourceTypeName = TYPE_PASSWORD_CONTAINER;
						  else if(sourceTypebyte== 11)sourceTypeName = TYPE_COLOR;
						  else if(sourceTypebyte== 12)sourceTypeName = TYPE_FONT;
						  else if(sourceTypebyte== 14)sourceTypeName = TYPE_CGI;
						sourceType = sourceTypeName;
					}
					else if(infoType>=2){
						// Get source Type
						
						String sourceTypeName = new String(TYPE_UNDEFINED);
						byte sourceTypebyte = dis.readByte();
						
						// Masking reads the byte unsigned: 0x81 is 129, which marks a following
						// bit index and leaves code 1, a PPO.
						int sourceTypevalue = (sourceTypebyte & 0xFF);
						if(sourceTypevalue>=(128)){// 0-127 means no bit, 128-255 means a bit index follows
							          if(bitIndex<0)bitIndex = 0; 
								sourceTypevalue = sourceTypevalue-128;
								sourceTypebyte = (byte)sourceTypevalue;
						  }
						if(sourceTypebyte== 1)sourceTypeName = TYPE_PPO;
						  else if(sourceTypebyte== 2)sourceTypeName = TYPE_HTML_TAG;
						  else if(sourceTypebyte== 3)sourceTypeName = TYPE_STRING;
						  else if(sourceTypebyte== 4)sourceTypeName = TYPE_FILE;
						  else if(sourceTypebyte== 5)sourceTypeName = TYPE_CONTAINER;
						  else if(sourceTypebyte== 6)sourceTypeName = TYPE_TEQ_INDEX;
						  else if(sourceTypebyte== 7)sourceTypeName = TYPE_URL;
						  else if(sourceTypebyte== 8)sourceTypeName = TYPE_SYMBOL;
						  else if(sourceTypebyte== 9)sourceTypeName = TYPE_PASSWORD_PPO;
						  else if(sourceTypebyte== 10)sourceTypeName = TYPE_PASSWORD_CONTAINER;
						  else if(sourceTypebyte== 11)sourceTypeName = TYPE_COLOR;
						  else if(sourceTypebyte== 12)sourceTypeName = TYPE_FONT;
						  else if(sourceTypebyte== 14)sourceTypeName = TYPE_CGI;
						sourceType = sourceTypeName;
						
						// Handle Not string values
						  if(sourceType.equals(TYPE_COLOR))cachedObject = MPainter.readColor(dis);
						  else if(sourceType.equals(TYPE_FONT))cachedObject = MPainter.readFont(dis);
						  else
	                                           if((sourceTypebyte >0) || (EditorInformationCenter.forcedReadCount>0) || (EditorInformationCenter.readPercent != 100))value = dis.readUTF();
						// Handle the optional Bitindex
						if(bitIndex>=0)bitIndex = dis.readInt();
					}
					// Name registration happens only when hostApplet is set, after the whole
					// record has been read.
					if(EditorInformationCenter.hostApplet != null){
							// Case of some PPO to process here
							if( (sourceType.equals(TYPE_PPO))||
							(sourceType.equals(TYPE_PASSWORD_PPO))){
								if(!mode.equals("DESTINATION"))addPpo(value);
							}
							// Case instruction tag to process
							else  if(sourceType.equals(TYPE_HTML_TAG)){
								// Takes the text after the first start marker, cut at the next end
								// marker searched from offset 1 of that text; only the first tag
								// in the value is registered, and an empty name is skipped.
								if(value.indexOf(EditorInformationCenter.tagStartMarker)>=0){
									String ppo = 
										((value.substring(
										value.indexOf(EditorInformationCenter.tagStartMarker)+EditorInformationCenter.tagStartMarker.length()))
										);
										if(ppo.indexOf(EditorInformationCenter.tagEndMarker,1)>=0){
											ppo = ppo.substring(0,ppo.indexOf(EditorInformationCenter.tagEndMarker,1));
										}
										if(ppo.length()>0){
											this.addPpo(ppo);
										}
									}	
							}
				  }
				
				
					// Store empty container variable
					if(EditorInformationCenter.hostApplet!=null){
					 if((sourceType.equals(TYPE_CONTAINER))&&
					 	 (TagCodec.symbolState(value,"")==0)){
					  if(EditorInformationCenter.containerCache != null){
					  	 if(!EditorInformationCenter.containerCache.hasProperty(value)){
					  	 	EditorInformationCenter.containerCache.setProperty(value,"");
					 	 }}}
					 // Store empty container variable
					 if((sourceType.equals(TYPE_PASSWORD_CONTAINER))&&
					 	 (TagCodec.symbolState(value,"")==0)){
					  if(EditorInformationCenter.containerCache != null){
					  	 if(!EditorInformationCenter.containerCache.hasProperty(value)){
					  	 	EditorInformationCenter.containerCache.setProperty(value,"");
					 	 }}}
				}
						
						
				}catch (Exception e){
					System.out.println("Exception in InfoSourceNDestination loadFrom "+
					e.getMessage());
				}
			}
	/**
	 * Copy this InfoSourceNDestination into the given one, trying to do a deep copy
	 *  **/
	public InfoSourceNDestination copyTo(InfoSourceNDestination target){
		
		target.infoType = infoType;
		target.bitIndex = bitIndex;
		target.sourceType = sourceType;
		target.value = value;
		target.mode = mode;
	
		// Handle the Object case
		if(sourceType.equals(InfoSourceNDestination.TYPE_COLOR))target.cachedObject = new Color(((Color)cachedObject).getRGB());
		else if(sourceType.equals(InfoSourceNDestination.TYPE_FONT))target.cachedObject = new Font(((Font)cachedObject).getFamily(),((Font)cachedObject).getStyle(),((Font)cachedObject).getSize());
			
		
		// The target gets its own Vector, but the entries themselves are the same references.
		Vector aList = new Vector();
		// Handle the Vector Case
		for(int pp = 0;pp<elements.size();pp++){
			aList.addElement(elements.elementAt(pp)); 
		}
		target.elements = aList;
		
		
		target.alias = alias;
		target.comment = comment;
		target.format = format;
		target.unit = unit;
		target.note  = note ;
	   
		return target;
	}
	
	/**
	 * Returns the name unchanged
	 * **/
	public String resolveName(String nameToResolve){
		String retVal = nameToResolve;
	
		return retVal;
	}
	
	/**
	 * Determine if the name is indexed -- 
	 * i.e. contains an Index Marker
	 * ***/
	public boolean nameIsIndexed(){
		boolean retVal = false;
		try{
			
			if(value.indexOf(EditorInformationCenter.tagStartMarker)>=0){retVal=true;return retVal;} 
			if(value.indexOf(EditorInformationCenter.secondIndexMarker)>=0){retVal=true;return retVal;} 
			if(value.indexOf(EditorInformationCenter.thirdIndexMarker)>=0){retVal=true;return retVal;} 
			if(value.indexOf(EditorInformationCenter.fourthIndexMarker)>=0){retVal=true;return retVal;} 
			if(value.indexOf(EditorInformationCenter.fifthIndexMarker)>=0){retVal=true;return retVal;} 
			if(value.indexOf(EditorInformationCenter.sixthIndexMarker)>=0){retVal=true;return retVal;} 
			if(value.indexOf(EditorInformationCenter.seventhIndexMarker)>=0){retVal=true;return retVal;} 
			if(value.indexOf(EditorInformationCenter.eighthIndexMarker)>=0){retVal=true;return retVal;} 
			if(value.indexOf(EditorInformationCenter.ninthIndexMarker)>=0){retVal=true;return retVal;} 
		}catch(Exception e){
			System.out.println("! Exception in InfoSourceNDestination in nameIsIndexed("+value+"), "+e.getMessage());
		}
		return retVal;
	}

	 /**
	  * Checks only the tag start marker and has no exception handler of its own.
	  */
	 public boolean  hasIndexMarker(){
	   boolean retVal = false;
	   if(value.indexOf(EditorInformationCenter.tagStartMarker)>=0)
	   		{
	   		  retVal=true;
	   		  return retVal;} 
		return retVal;
	}

	
	/**
	 * Checks run in order: no hostApplet or access control off allows everything, then string, CGI
	 * and colour values are allowed, PPOs of both kinds refused, and the rest allowed only without
	 * a tag start marker.
	 */
	public boolean isAccessible(){
		boolean retVal = false;
	   if(EditorInformationCenter.hostApplet == null){
		   retVal = true;
		   return retVal;
	   }	   
		
		if(EditorInformationCenter.settings.accessControlEnabled == false)return true;
		if(sourceType.equals(TYPE_STRING))return true;
		if(sourceType.equals(TYPE_CGI))return true;
		if(sourceType.equals(TYPE_COLOR))return true;
		if(sourceType.equals(TYPE_PPO))return false;
		if(sourceType.equals(TYPE_PASSWORD_PPO))return false;
		if(!hasIndexMarker())return true;
		return retVal;
	}		
/**
 *  Return the unformatted value of the InfoSourceNDestination
 *    (if it is a valid InfoSourceNDestination of type PPO)
 *****/
public String getUnformattedPpoValue(){
	String retVal = "";
	if(value !=null)				retVal = value;
	
	if(!sourceType.equals(TYPE_PPO)&&!sourceType.equals(TYPE_PASSWORD_PPO)){
		System.out.println("! ERROR in InfoSourceNDestination getPPOUnformatedValue info is not a PPO! ");
		return retVal;
	}
	if((sourceType.equals(TYPE_PPO)||(sourceType.equals(TYPE_PASSWORD_PPO)))&&(value!=null)){
			try{
				if(EditorInformationCenter.hostApplet == null)				retVal = value;
				else {
				  	String thisStr = value;
					if(thisStr.indexOf(BIT_MARKER)>0){ 
					  String bitStr = "";
					  // Get the Bit String
					  String tstr = EditorInformationCenter.stripBitSuffix(thisStr);
					  bitStr = thisStr.substring(thisStr.indexOf(BIT_MARKER)+BIT_MARKER.length());
					  retVal  = EditorInformationCenter.unformatValue(tstr);
					  // Extract the bit from the unformatted value
					  try{
					  	long ll = Long.parseLong(retVal);
					  	int bitIndex = Integer.parseInt(bitStr);
						// Bits above 62 are refused because Math.pow(2, bitIndex) is cast to long;
						// a parse failure leaves the unformatted value in retVal.
						if((bitIndex<0)||(bitIndex>62)){System.out.println("Exception in InfoSourceNDestination.getPPOUnformatedValue with bit extension can't get bit > 62 so returns 0");retVal = "0";}
						else 
						{ if((ll&(long)(Math.pow(2,bitIndex)))!= 0)
							  retVal="1";
							  else retVal="0";}
					  }catch(Exception e){System.out.println("Exception in InfoSourceNDestination.getPPOUnformatedValue with bit extension while converting to int");}
					}
					else retVal  = EditorInformationCenter.unformatValue(thisStr);
			} 
		}catch(Exception e){
					System.out.println("! Exception in InfoSourceNDestination in "+
					"getPPOUnformatedValue("+value+"), "+e.getMessage());
					retVal = "";
		}}
			return retVal;
		}

	/**
	 * Types other than HTML tag, PPO, container and file return the raw value unchanged.
	 */
	public String getSourceValue(){
		String retVal = "";
			String varName = value;
			if(value !=null)				retVal = value;
			// Each tag in value is replaced by the resolved value of the name inside it until no
			// start marker remains; value is mutated during the loop and restored at the end.
			if(sourceType.equals(TYPE_HTML_TAG)){
			
				// Replace each tag by the value of the name it contains
				while(value.indexOf(EditorInformationCenter.tagStartMarker)>=0){
				 	String thisStr = value;
				 	 
				 	String pre = "";
				 	String post = "";
				 	pre = thisStr.substring(0,thisStr.indexOf(EditorInformationCenter.tagStartMarker));
					thisStr = thisStr.substring((thisStr.indexOf(EditorInformationCenter.tagStartMarker)+EditorInformationCenter.tagStartMarker.length()));
					// Without an end marker the rest of the string becomes the name and nothing
					// follows it.
					if(thisStr.indexOf(EditorInformationCenter.tagEndMarker,1)>=0){
							post = thisStr.substring(thisStr.indexOf(EditorInformationCenter.tagEndMarker,1)+EditorInformationCenter.tagEndMarker.length());
						    thisStr = thisStr.substring(0,thisStr.indexOf(EditorInformationCenter.tagEndMarker,1));	
					}
					if(thisStr.length()>0){
					
						if(EditorInformationCenter.namedSources!=null){
							if(EditorInformationCenter.namedSources.containsKey(thisStr)){
									// NamedSource is passed to copyTo, so it is a subclass and
									// resolves through its own getSourceValue.
									NamedSource ext = 
										((NamedSource)EditorInformationCenter.namedSources.get(thisStr));
									value = pre+ext.getSourceValue()+
											  post;
							}else{
										// An unknown name becomes a PPO entry registered under
										// that name, and pi is then replaced by the entry's stored
										// info after copying into it, so the map and the
										// substitution share one object.
										InfoSourceNDestination pi = new InfoSourceNDestination();
										pi.value = thisStr;
										pi.sourceType = TYPE_PPO;
									
										if(EditorInformationCenter.namedSources!=null){
										
											if(!EditorInformationCenter.namedSources.containsKey(pi.value)){
												NamedSource iextm = new NamedSource();
												pi.copyTo(iextm);
                                                iextm.resolvedName = iextm.value;
												EditorInformationCenter.namedSources.put(iextm.value,iextm);

											}
											if(EditorInformationCenter.namedSources.containsKey(pi.value)){
											
												NamedSource iextm = (NamedSource)EditorInformationCenter.namedSources.get(pi.value);
												InfoSourceNDestination pii = iextm.getInfo();
												pi.copyTo(pii);
												pi = pii;
											}
										}
										value = pre+pi.getSourceValue()+
												  post;
								}	
					}else{
						// With no named-source map the name is resolved as a bare PPO, which
						// yields the name itself.
						InfoSourceNDestination pi = new InfoSourceNDestination();
						pi.value = thisStr;
						pi.sourceType = TYPE_PPO;
							  value = pre+pi.getSourceValue()+
								   		post;	
					}
				}
				
				}
				// The four expansions run in this fixed order on the whole substituted string.
				value = EditorInformationCenter.expandName(value);
				value = EditorInformationCenter.expandNameFormat(value);
				value = EditorInformationCenter.expandNameIndexes(value);
				value = EditorInformationCenter.expandNameSymbols(value);
				if(value!= null){
					String retStr2 = "";
					if(EditorInformationCenter.hostApplet==null)retStr2 = value;
					if(retStr2 ==null)retStr2 = "";
					if(retStr2.equals("")){
							if(EditorInformationCenter.hostApplet==null){
								retStr2 = value;
							}
							else if(EditorInformationCenter.hostApplet!= null){
								  try{	    	  	
    	  	 	             retStr2 = value;
   	  	 	             // getParameter returns null for an absent parameter, in which case the
   	  	 	             // expanded name is kept.
   	  	 	             retStr2 = EditorInformationCenter.hostApplet.getParameter(value);
      	  	 	 	}catch(Exception ei){
      	  	 	 		 System.out.println("! HtmlPpoVarDisplayP - Get HTML Parameter 'varName' failed, "+ei.getMessage());
      	  	 	 	}
      	  	 	 	if(retStr2 == null)retStr2 = value;
							}
						}
					retVal = retStr2;
				}
				// Restore the unexpanded name
				value = varName;
				return retVal;
				}
			   else if(sourceType.equals(TYPE_PPO)||(sourceType.equals(TYPE_PASSWORD_PPO))){
				if(value!=null){
					try{
					if(EditorInformationCenter.hostApplet==null)retVal = value;
							else if(
							!EditorInformationCenter.settings.extendedPpoOnly ||
							 ((!value.equals(IMasterSimatic.SIMATICS7CPUSTATUSINT_PPONAME) && !value.equals(IMasterSimatic.SIMATICS7CPUSTATUS_PPONAME)))){	
							 
						 	System.out.println("ERROR IN IMASTER NO MORE READ PPO ON NON EXTENDED (TCR DEFINED) PPO ALLOWED!!!!!!!!!!!!!!!!for "+value);
					}		
					}catch(Exception e){
					System.out.println("! Exception in InfoSourceNDestination in "+
					"getSourceValue("+value+"), "+e.getMessage());
					retVal = "";
					}
				}
			}
			// CONTAINER 
			else if(sourceType.equals(TYPE_CONTAINER)||(sourceType.equals(TYPE_PASSWORD_CONTAINER))){
				if(value!=null){
					if(EditorInformationCenter.hostApplet==null)retVal = value;
						else {
							// Expanded name resolves as a TagCodec symbol first, then from the
							// container cache, and as "" when absent; with no cache the raw name
							// set earlier is returned.
							String varName2 = value;
							varName2 = EditorInformationCenter.expandName(varName2);
							varName2 = EditorInformationCenter.expandNameFormat(varName2);
							varName2 = EditorInformationCenter.expandNameIndexes(varName2);
							varName2 = EditorInformationCenter.expandNameSymbols(varName2);
							
							String thisStr = varName2;
							if(TagCodec.isSymbol(thisStr))
							{
								retVal = TagCodec.getSymbolValue(thisStr);
							}
							else if(EditorInformationCenter.containerCache != null){
								   if(EditorInformationCenter.containerCache.hasProperty(thisStr)){
									   retVal = EditorInformationCenter.containerCache.getProperty(thisStr);
								   }
								   else{
									   // Return Empty if not in cache
									   retVal = "";
								      }
								  }
								}}} 
						
					 else 	if(sourceType.equals(TYPE_FILE) &&(value!=null)){
						try{
						retVal = readFileValue(value);
						}catch(Exception e){
						System.out.println("! Exception in InfoSourceNDestination in "+
						"getSourceValue("+value+"), "+e.getMessage());
						retVal = "";
					}}
		
		return retVal;
		}
	    
	 /** 
	  * Read file value
	  */
	private String readFileValue(String filePath){
		return EditorInformationCenter.valueReader.readFile(filePath);
	}
	
		
	/**
	 * Set the value to the "from" name. 
	 */
	private void setFromValue(String tval){
		
		if(value.equals((EditorInformationCenter.fromNameVariable ))
				&&(EditorInformationCenter.settings != null)&&(tval.trim().length()>0)){
			EditorInformationCenter.settings.fromName = tval;
			EditorInformationCenter.settings.applyFromName(tval,EditorInformationCenter.fromNameTarget);
		}
	}
	/**
	 * Write Value to a Container 
	 **/
	 public void setSourceValue(String tval){
	if(sourceType.equals(TYPE_PPO)||(sourceType.equals(TYPE_PASSWORD_PPO))){
	 if((value!=null)){
            try{
			  	if(EditorInformationCenter.hostApplet!= null)	 System.out.println("ERROR IN IMASTER NO MORE WRITE PPO ON NON EXTENDED (TCR DEFINED) PPO ALLOWED!!!!!!!!!!!!!!!!for "+value);
															
		}catch(Exception e){
           System.out.println("! Exception in InfoSourceNDestination in "+
		  "setSourceValue("+value+" to "+tval+"), "+e.getMessage());
	  	}
	}}
	else  	if( (sourceType.equals(TYPE_CONTAINER))||(sourceType.equals(TYPE_PASSWORD_CONTAINER))){
			if(value!= null){
	 String varName2 = value;
	   varName2 = EditorInformationCenter.expandName(varName2);
	   varName2 = EditorInformationCenter.expandNameFormat(varName2);
	   varName2 = EditorInformationCenter.expandNameIndexes(varName2);
	   varName2 = EditorInformationCenter.expandNameSymbols(varName2);
	   if((TagCodec.setSymbolValue(varName2,tval)==0)&&(EditorInformationCenter.containerCache != null))
	   {
				EditorInformationCenter.containerCache.setValue(varName2,tval);
	   }
		  setFromValue(tval);
	}}}
	
	/**
	 * Non-PPO types delegate to getSourceValue; a PPO with a null or empty name, or with no value
	 * reader, returns null rather than "".
	 */
	public String readValue(){
			String retval = null;
			try{
				if(!sourceType.equals(TYPE_PPO)&&
				!(sourceType.equals(TYPE_PASSWORD_PPO)))return getSourceValue();
				// Handle the bitinfo
				else
				{
					if((value!= null) && (EditorInformationCenter.valueReader!= null) && (value.length()>0)){
						
						 	String thisStr = value;
							// Same bit extraction as getUnformattedPpoValue but on the value read
							// for the name without the bit suffix; a parse failure returns the raw
							// reading.
							if(thisStr.indexOf(BIT_MARKER)>0){ 
							  	String bitStr = "";
							  	// Get the Bit String
								String tstr = EditorInformationCenter.stripBitSuffix(thisStr);
								bitStr = thisStr.substring(thisStr.indexOf(BIT_MARKER)+BIT_MARKER.length());

							    retval = EditorInformationCenter.valueReader.readPpoValue(tstr);
							   	// Parse int
							   	try{
							  		long ll = Long.parseLong(retval);
									int bitIndex = Integer.parseInt(bitStr);
									if((bitIndex<0)||(bitIndex>62)){System.out.println("Exception in InfoSourceNDestination.readValue with bit extension can't get bit > 62 so returns 0");retval = "0";}
									else 
									{	
										if((ll&(long)(Math.pow(2,bitIndex)))!= 0)
											retval="1";
											  else retval="0";
									}
								}catch(Exception e){
								System.out.println("Exception in InfoSourceNDestination.readValue with bit extension while converting to int");}
								
							}
							else{
						  		retval = EditorInformationCenter.valueReader.readPpoValue(value);
							}	
					}
				}
			}
			catch(Exception e){
				System.out.println("! Exception in InfoSourceNDestination readValue("+
				value+"), "+e.toString());			
			}	
		  return retval;
	}
	
	/**
	 *	Add a PPO name; for MD arrays the following MD names are added too
	 ***/
	  protected void addPpo(String ppoName){
		EditorInformationCenter.registerPpo(ppoName);
		if(
			(EditorInformationCenter.settings != null)&&
			(EditorInformationCenter.settings.expandMdArrays)&&
			(EditorInformationCenter.namedSources != null)){
			NamedSource ext= NamedSource.lookup(ppoName);
			if((ext == null)&&EditorInformationCenter.namedSources.containsKey(ppoName)){
				ext = 
                   (NamedSource)EditorInformationCenter.namedSources.get(ppoName);
			}
			
			if((ext != null)
			   &&ext.sourceKind.equals(NamedSource.ARRAY_KIND)
			   &&ext.resolvedName.startsWith("MD"))
			{
				try{
				// The size comes from maxValueStr when it parses, otherwise from the default, and
				// is capped at maxArraySize.
				int arraySize = EditorInformationCenter.defaultMaxArraySize;
				 if(ext.maxValueStr.trim().length()>0)	{
					 try{
						 arraySize = Integer.parseInt(ext.maxValueStr.trim());
					 }
					 catch(Exception e){
						 System.out.println("Exception in InfoSourceNDestination.addPPO while trying to parse the lastResolvedNameMaxValueStr into integer !"+e.toString());
						 arraySize = EditorInformationCenter.defaultMaxArraySize;
					 }
				 }
				 if(arraySize>EditorInformationCenter.maxArraySize)
					 arraySize = EditorInformationCenter.maxArraySize;
				 
				         int valuesPerMd = 4;
						 // Four values per MD, rounded up: resolved name "MD10" with size 10 gives
						 // 10 / 4 = 2, raised to 3 because 8 < 10, so endIdx is 13 and MD11 and
						 // MD12 are registered.
						 int initIdx = Integer.parseInt(ext.resolvedName.substring(2));
						 // Number of MD entries, rounded up
	                      int mdCount =  arraySize/valuesPerMd; 
	                      
						 if((mdCount*valuesPerMd)<arraySize)mdCount++;
						 int  endIdx  =
						 initIdx+mdCount;	
						 for(int pp = (initIdx+1);pp<endIdx;pp++){
						 EditorInformationCenter.registerPpo("MD"+pp);
						}
						 // A non-numeric suffix after "MD" is swallowed silently, leaving only the
						 // base name registered.
						 return;
				}catch(Exception e2){
				}
			}	
		}
	}
	
	}
