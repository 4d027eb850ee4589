/*
 * Decodes one target event from the page's stream: a type byte, then condition, source and
 * destination, each read where the previous part ended.
 */
import java.io.DataInputStream;

/**
 * An event of a target: its type, its condition, its source and its destination.
 */
public class TargetEvent {
	public String type = TargetEventList.undefinedTarget;
	public Condition condition = new Condition();
	public InfoSourceNDestination source = new InfoSourceNDestination();
	public InfoSourceNDestination destination = new InfoSourceNDestination();

	public TargetEvent(){
		destination.mode = "DESTINATION";
	}

	public void loadFrom(DataInputStream mydata){
		try{
			byte btype = mydata.readByte();
			// Type bytes 1, 2 and 3 map to mouse down, mouse up and select; any other byte leaves
			// the event undefined.
			if(btype == 1)type = TargetEventList.targetMouseDown;
			else if(btype == 2)type = TargetEventList.targetMouseUp;
			else if(btype == 3)type = TargetEventList.targetSelect;
			else type = TargetEventList.undefinedTarget;
			condition.loadFrom(mydata);
			source.loadFrom(mydata);
			destination.loadFrom(mydata);
		}catch(Exception e){
			System.out.println("! Exception in TargetEvent loadFrom "+e.getMessage());
		}
	}
}
