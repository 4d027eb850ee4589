/*
 * Reads one comparison rule from a binary stream and evaluates it against live source values.
 * loadFrom takes a mode byte, an operator code byte and then the left and right operands. Any
 * PPO-typed operand is registered in MasterData.namedSources and replaced by a duplicate of the
 * registered entry. evaluate then compares the operands, numerically when both values parse as
 * doubles, otherwise by string equality or string length. parseValues writes the parsed numbers
 * into leftValue and rightValue, and evaluate reads them back. evaluate returns true without
 * comparing anything when MasterData.activeContext is null.
 */
import java.io.DataInputStream;
import java.util.Vector;

//////////////////////////////////////////////////////////////////////
// Condition
//////////////////////////////////////////////////////////////////////
/**
 * An implementation of the Interface condition
 */
public class Condition implements ConditionInterface {
    // modes
    public int mode = 2;
    // left and right
    public InfoSourceNDestination left = new InfoSourceNDestination();
    public InfoSourceNDestination right = new InfoSourceNDestination();
    // operators
    public String operator = new String(Condition.noCondition);
    /**
     * Operator labels in the order they are offered. This order differs from the numeric codes
     * that loadFrom decodes.
     */
    public Vector operators = new Vector();
    public static final  String equalOp    = new String("EQUAL");
    public static final String notEqualOp = new String("NOT EQUAL");
    public static final String greaterOp = new String("GREATER THAN");
    public static final String greaterOrEqualOp = new String("GREATER OR EQUAL THAN");
    public static final String lesserOp = new String("LESSER THAN");
    public static final String lesserOrEqualOp = new String("LESSER OR EQUAL THAN");
    public static final String noCondition = new String("NO CONDITION");
    public static final String undefinedOp = new String("UNDEFINED");
    
    // for saving values       
    private double leftValue = -3; 
    private double rightValue =  -4;
    
    // initialize the condition's attributes
    public Condition() {
	operators = new Vector();
	operators.addElement(equalOp);
	operators.addElement(notEqualOp);
	operators.addElement(greaterOp);
	operators.addElement(greaterOrEqualOp);
	operators.addElement(lesserOp);
	operators.addElement(lesserOrEqualOp);
	operators.addElement(noCondition);

	// allowing only the following source/destination types:
	left.elements = new Vector();
	left.elements.addElement(InfoSourceNDestination.TYPE_CONTAINER);
	left.elements.addElement(InfoSourceNDestination.TYPE_HTML_TAG);
	left.elements.addElement(InfoSourceNDestination.TYPE_PPO);
	left.elements.addElement(InfoSourceNDestination.TYPE_STRING);
	left.elements.addElement(InfoSourceNDestination.TYPE_UNDEFINED);

	right.elements = new Vector();
	right.elements.addElement(InfoSourceNDestination.TYPE_CONTAINER);
	right.elements.addElement(InfoSourceNDestination.TYPE_HTML_TAG);
	right.elements.addElement(InfoSourceNDestination.TYPE_PPO);
	right.elements.addElement(InfoSourceNDestination.TYPE_STRING);
	right.elements.addElement(InfoSourceNDestination.TYPE_UNDEFINED);

    } 
    
    
    /**
     * Expects, in order, a mode byte, an operator code byte, the left operand and the right
     * operand. Any exception is printed and swallowed, so fields read before the failure keep
     * their new values.
     */
    public void loadFrom(DataInputStream mydata) {
	try {
		
		mode = mydata.readByte();
		String operation = new String(Condition.undefinedOp);
		// Codes 1 to 7 map to operators as below. Any other code leaves the operator as UNDEFINED,
		// which evaluate treats as true.
		byte loper = mydata.readByte();
		
		if (loper ==1)  operation = Condition.equalOp;
		else if (loper ==2)  operation = Condition.noCondition;
		else if (loper ==3)  operation = Condition.notEqualOp;
		else if (loper ==4)  operation = Condition.greaterOp;
		else if (loper ==5)  operation = Condition.greaterOrEqualOp;
		else if (loper ==6)  operation = Condition.lesserOp;
		else if (loper ==7)  operation = Condition.lesserOrEqualOp;
		
		operator = operation ;
		left.loadFrom(mydata);
		right.loadFrom(mydata);

		// A PPO operand that is not yet known is first registered under its value, with sourceName
		// set to that value. The registered entry is then duplicated, and this operand's loaded
		// fields are copied onto the duplicate, which replaces the operand.
		if (left.sourceType.equals(InfoSourceNDestination.TYPE_PPO)&& ( MasterData.namedSources != null)) {
		    if(!MasterData.namedSources.containsKey(left.value)) {
			NamedSource ns = new NamedSource();
			left.copyTo(ns);
			ns.sourceName = ns.value;
			MasterData.namedSources.put(ns.value, ns);
		    }
		    if(MasterData.namedSources.containsKey(left.value)) {
			// Duplicating gives this condition its own object instead of sharing the instance
			// stored in namedSources.
			NamedSource ns = (NamedSource)(((NamedSource)(MasterData.namedSources.get(left.value))).duplicate());
			left.copyTo(ns);
			left = ns;
		    }
		}
		if (right.sourceType.equals(InfoSourceNDestination.TYPE_PPO)&& ( MasterData.namedSources != null)) {
		    if(!MasterData.namedSources.containsKey(right.value)) {
			NamedSource ns = new NamedSource();
			right.copyTo(ns);
			ns.sourceName = ns.value;
			MasterData.namedSources.put(ns.value, ns);
		    }
		    if(MasterData.namedSources.containsKey(right.value)) {
			NamedSource ns = (NamedSource)(((NamedSource)(MasterData.namedSources.get(right.value))).duplicate());
			right.copyTo(ns);
			right = ns;
		    }
			}
				
		 } catch (Exception e){
		 	System.out.println("Exception in Condition loadFrom() "+e.getMessage());
		 }
    } // end Condition.loadfrom()
    
    
    // evaluation helpers

    public boolean parseValues(InfoSourceNDestination inds) {
	// Returns false only if parsing throws, for example on a non-numeric string. An operand that
	// inds does not match is left unparsed and still returns true.
	boolean res = true;
	try {
	    // Only the slot whose operand inds matches is updated, so evaluate calls this once for
	    // each side.
	    if (inds.matches(left)) leftValue = Double.valueOf(inds.getSourceValue()).doubleValue();
	    if (inds.matches(right)) 	rightValue= Double.valueOf(inds.getSourceValue()).doubleValue();
	    
	} catch (Exception e){
	    res = false;
	}
	return res;
    }

    
    /**
	* Evaluate the Condition. 
	* The operator string, and double relational operators are used to compute a Boolean result
	* 
	*/
    public boolean evaluate() {
	boolean result = true;
	// The reset values differ, so an operand that never got parsed cannot look equal to the other
	// by accident.
	leftValue =-1;
	rightValue = -2;
	
	// check the operator and comparison
	if (MasterData.activeContext != null) {
	    result = false;
	    if (operator.equals(Condition.noCondition)) {
		result = true;
	    } else if (operator.equals(Condition.undefinedOp)) {
		result = true;
	    } else if (operator.equals(Condition.equalOp)) {
		// LEFT = RIGHT
		if ((left != null) && (right != null)) {
		    // Numeric path when both sides parse. Example: "3" and "10" give 3 < 10, so LESSER
		    // THAN is true.
		    if(parseValues(left) && parseValues(right)){
			result = (leftValue == rightValue);
		    }else 	{
			// String fallback used when either side fails to parse. For example, "abc" against
			// "10" compares the text for equality.
			result = ( left.getSourceValue().equals(right.getSourceValue()));
		    }
		}
		
	    } else if (operator.equals(Condition.notEqualOp)) {
		// LEFT != RIGHT
		if ((left != null) && (right != null)) {
		    if(parseValues(left) && parseValues(right)){
			result = (leftValue != rightValue);
		    }else 	{
			result =  (!left.getSourceValue().equals(right.getSourceValue()));
		    }
		}
		
	    } else if (operator.equals(Condition.greaterOp)) {
		// LEFT > RIGHT
		if ((left != null) && (right != null)) {
		    if(parseValues(left) && parseValues(right)){
			result = (leftValue > rightValue);
		    }else 	{
			// Ordering falls back to string length. Example: "abc" (length 3) against "10" (length
			// 2) makes GREATER THAN true.
			result =( left.getSourceValue().length() > right.getSourceValue().length() );
		    }
		} 
	    } else if (operator.equals(Condition.greaterOrEqualOp)) {
		// LEFT >= RIGHT
		if ((left != null) && (right != null)) {
		    if(parseValues(left) && parseValues(right)){
			result =  (leftValue >= rightValue);
		    }else 	{
			result =( left.getSourceValue().length() >= right.getSourceValue().length() );
		    }
		}	
	    } else if (operator.equals(Condition.lesserOp)) {
		// LEFT < RIGHT
		if ((left != null) && (right != null)) {
		    if(parseValues(left) && parseValues(right)){
			result = (leftValue < rightValue);
		    }else 	{
			result =( left.getSourceValue().length() <  right.getSourceValue().length() );
		    }
		} 
	    } else if (operator.equals(Condition.lesserOrEqualOp)) {
		// LEFT <= RIGHT
		if ((left != null) && (right != null)) {
		    if(parseValues(left) && parseValues(right)){
			result = (leftValue <= rightValue);
		    }else 	{
			result =( left.getSourceValue().length() <= right.getSourceValue().length() );
		    }
		}
		
	    }
	    }
	
	return result;
    }

    
 
}
