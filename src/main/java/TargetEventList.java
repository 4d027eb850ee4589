/*
 * Holds the target events attached to an element and fills them from a binary stream. loadFrom
 * reads a version byte and a count byte, then one TargetEvent per count. Existing event objects
 * are reloaded in place, missing ones are appended, and extras are dropped.
 */
import java.io.DataInputStream;
import java.util.Vector;

////////////////////////////////////////////////////////////////////////
// TargetEventList
////////////////////////////////////////////////////////////////////////

public class TargetEventList {

    // string types 
    public static final  String targetMouseDown    = new String("TARGET MOUSE DOWN");
    public static final  String targetMouseUp    = new String("TARGET MOUSE UP");
    public static final String targetSelect = new String("TARGET SELECT");
    
    public static final String undefinedTarget = new String("UNDEFINED");

    
    public int version =2;

    public String label = "";
    
    // array of TargetEvent
    public Vector events = new Vector();

    public TargetEventList() {
	events = new Vector();
}

     public void loadFrom(DataInputStream mydata) {
	 try {
		 // The stream's version replaces the default of 2.
		 version = mydata.readByte();
		 // Example: a count byte of 0xC8 reads as -56 but masks to 200.
		 byte numEvents = mydata.readByte();
		 // event count is stored as an unsigned byte
		 int nb = numEvents & 0xff;
		 for (int i = 0; i< nb ; i++){
		  // Reusing the existing object keeps references held elsewhere valid.
		  if (this.events.size() >  i)     ((TargetEvent)(this.events.elementAt(i))).loadFrom(mydata);
		    else {
				TargetEvent event = new TargetEvent();
				event.loadFrom(mydata);
				this.events.addElement(event);
		    }
		 }
		 // events beyond the stream's count are not kept
		 events.setSize(nb);
	 } catch (Exception e){
	     // After an exception the list may be partly reloaded and not truncated.
	     System.out.println("Exception in FKeyTargetEventsList loadFrom "+e.getMessage());
	 }
     } // end loadFrom

    
    /**
     * Appends without checking for duplicates.
     */
    public void addEvent(TargetEvent evt){
    	try {
    		events.addElement(evt);
    	} catch (Exception e){
    		System.out.println("eil1 "+e.getMessage());
    	}
    }
}
