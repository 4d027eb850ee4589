/**
 * Settings of the page.
 */
public class EditorSettings {
	public boolean accessControlEnabled = false;
	public boolean extendedPpoOnly = false;
	public boolean expandMdArrays = false;
	public String fromName = "";

	/** Applies the from name: the target container takes it **/
	public void applyFromName(String name, String target){
		// Until a container cache exists, as before init, nothing is stored. The name is written
		// under the target's key.
		if(EditorInformationCenter.containerCache != null)
			EditorInformationCenter.containerCache.setValue(target,name);
	}
}
