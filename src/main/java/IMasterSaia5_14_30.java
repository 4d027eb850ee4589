/**
 * Adds nothing to IMasterSaia; both members only call the superclass.
 */
public class IMasterSaia5_14_30 extends IMasterSaia{
public IMasterSaia5_14_30(){
	super();
}	
public void  init(){
	super.init();
} 
}
