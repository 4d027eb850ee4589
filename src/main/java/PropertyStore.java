/*
 * Wraps a Properties table as a name-to-string store; setProperty and setValue both simply put.
 */
import java.util.Properties;

public class PropertyStore {
	 protected Properties properties;
	 public PropertyStore(){
	 	properties = new Properties();
	 }
	 
	public void setProperty(String name,String value){
		properties.put(name,value);
	 }
	public void setValue(String name,String value){
		properties.put(name,value);
	 }
	  
	public String getProperty(String name){
		// A missing name yields "default" plus the name, such as "defaultX" for "X".
		return properties.getProperty(name,"default"+name);
	 }	 
	 
	public boolean hasProperty( String property){ 
		if(properties.containsKey(property))return true;
		return false;
	 }
}
