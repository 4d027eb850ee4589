/*
 * Checks how sources, conditions and target events are read from the page's binary stream and
 * evaluated, covering types, values, PPO registration, container entries, access rules, copies and
 * comparisons, inside the running applet and after hostApplet is cleared.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import org.junit.Before;
import org.junit.Test;

public class PageDataTest {
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	/**
	 * Everything written to out lands in bytes, which reset() empties between parts of a test.
	 */
	DataOutputStream out = new DataOutputStream(bytes);

	@Before
	public void startApplet() throws Exception {
		StandIn.applet("PAGE","Main");
		// ppoNames is static and registerPpo only adds, so it is cleared to keep each test's list
		// asserts independent.
		EditorInformationCenter.ppoNames.clear();
	}

	DataInputStream in(){
		return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	static InfoSourceNDestination source(String type, String value){
		InfoSourceNDestination source = new InfoSourceNDestination();
		source.sourceType = type;
		source.value = value;
		return source;
	}

	void condition(int op, int leftType, String left, int rightType, String right) throws Exception {
		// A condition record: the leading byte 2 as in the other records, the operator byte, then
		// the left and right operands.
		out.writeByte(2);
		out.writeByte(op);
		StandIn.info(out,leftType,left);
		StandIn.info(out,rightType,right);
	}

	@Test
	public void loadFromDecodesEachTypeAndRegistersThePpos() throws Exception {
		String[] types = {"PPO","HTML TAG","STRING","FILE","CONTAINER","TEQ INDEX","URL","SYMBOL","PASSWORD PPO",
				"PASSWORD CONTAINER","UNDEFINED","UNDEFINED","CGI"};
		// Bytes 1 to 10 give the first ten types in order, 13 and 0 give UNDEFINED, 14 gives CGI.
		int[] bytesOf = {1,2,3,4,5,6,7,8,9,10,13,0,14};
		for(int i = 0; i < types.length; i++)StandIn.info(out,bytesOf[i],"V"+i);
		// Adding 128 to the PPO type byte makes an int bit index follow the name; here bit 3.
		out.writeByte(2); out.writeByte(128+1); out.writeUTF("R100*BIT_3"); out.writeInt(3);
		// Type 11 is followed by an RGB int, type 12 by a font's name, style and size, matching
		// MPainter's readers.
		out.writeByte(2); out.writeByte(11); out.writeInt(0xff0000);
		out.writeByte(2); out.writeByte(12); out.writeUTF("Serif"); out.writeInt(Font.BOLD); out.writeInt(12);
		// A record led by byte 3 holding an HTML tag whose <% %> marker names R110.
		out.writeByte(3); out.writeByte(2); out.writeUTF("T=<%R110%> C");
		StandIn.info(out,5,"#S");
		DataInputStream in = in();
		for(int i = 0; i < types.length; i++){
			InfoSourceNDestination source = new InfoSourceNDestination();
			source.loadFrom(in);
			assertEquals(types[i],source.sourceType);
			assertEquals("V"+i,source.value);
		}
		InfoSourceNDestination bit = new InfoSourceNDestination();
		bit.loadFrom(in);
		assertEquals("PPO",bit.sourceType);
		assertEquals(3,bit.bitIndex);
		InfoSourceNDestination color = new InfoSourceNDestination();
		color.loadFrom(in);
		assertEquals(new Color(0xff0000),color.cachedObject);
		InfoSourceNDestination font = new InfoSourceNDestination();
		font.loadFrom(in);
		assertEquals(new Font("Serif",Font.BOLD,12),font.cachedObject);
		new InfoSourceNDestination().loadFrom(in);
		new InfoSourceNDestination().loadFrom(in);
		// Only the PPO V0 and password PPO V8 register; the bit name keeps its suffix; R110 comes
		// from the tag.
		assertEquals("[V0, V8, R100*BIT_3, R110]",EditorInformationCenter.ppoNames.toString());
		// empty container entries, not for a symbol
		assertTrue(EditorInformationCenter.containerCache.hasProperty("V4"));
		assertTrue(EditorInformationCenter.containerCache.hasProperty("V9"));
		assertFalse(EditorInformationCenter.containerCache.hasProperty("#S"));
	}

	@Test
	public void loadFromExpandsMdArraysAndOutsideTheAppletRegistersNothing() throws Exception {
		NamedSource array = new NamedSource();
		array.sourceKind = NamedSource.ARRAY_KIND;
		array.resolvedName = "MD10";
		array.maxValueStr = "10";
		MasterData.namedSources.put("ARR",array);
		// duplicate() copies kind and max value; only the resolved name is changed to MD20.
		NamedSource tagArray = (NamedSource)array.duplicate();
		tagArray.resolvedName = "MD20";
		MasterData.namedSources.put("ARR2",tagArray);
		StandIn.info(out,1,"ARR");
		// an HTML tag's PPO is expanded by its own name
		StandIn.info(out,2,"T=<%ARR2%>");
		StandIn.info(out,1,"R100");
		DataInputStream in = in();
		EditorInformationCenter.settings.expandMdArrays = true;
		new InfoSourceNDestination().loadFrom(in);
		new InfoSourceNDestination().loadFrom(in);
		// With expandMdArrays each array name is followed by the two names after its resolved one:
		// MD10 gives MD11 and MD12, MD20 gives MD21 and MD22.
		assertEquals("[ARR, MD11, MD12, ARR2, MD21, MD22]",EditorInformationCenter.ppoNames.toString());
		EditorInformationCenter.hostApplet = null;
		// With hostApplet cleared, the R100 record registers nothing and the list stays at 6.
		new InfoSourceNDestination().loadFrom(in);
		assertEquals(6,EditorInformationCenter.ppoNames.size());
	}

	@Test
	public void getSourceValueGivesEachTypesValue() throws Exception {
		assertEquals("abc",source("STRING","abc").getSourceValue());
		// The <%R100%> marker is replaced by R100's value 215, and the read leaves a NamedSource
		// for R100 in the table.
		assertEquals("T=215 C",source("HTML TAG","T=<%R100%> C").getSourceValue());
		assertTrue(MasterData.namedSources.get("R100") instanceof NamedSource);
		assertEquals("Main",source("HTML TAG","PAGE").getSourceValue());
		EditorInformationCenter.containerCache.setValue("C1","on");
		assertEquals("on",source("CONTAINER","C1").getSourceValue());
		assertEquals("",source("PASSWORD CONTAINER","C2").getSourceValue());
		TagCodec.setSymbolValue("#S","sym");
		// A '#' name reads from TagCodec's symbols, not the container cache.
		assertEquals("sym",source("CONTAINER","#S").getSourceValue());
		assertTrue(source("FILE","imaster.jnlp").getSourceValue().indexOf("IMasterSaia5_14_30")>0);
		NamedSource ppo = new NamedSource();
		ppo.sourceType = "PPO";
		ppo.value = "R100";
		assertEquals("215",ppo.getSourceValue());
		EditorInformationCenter.hostApplet = null;
		// Outside the applet a container gives back its own name, while a tag is still expanded.
		assertEquals("C1",source("CONTAINER","C1").getSourceValue());
		assertEquals("T=215 C",source("HTML TAG","T=<%R100%> C").getSourceValue());
	}

	@Test
	public void setSourceValueWritesContainersSymbolsAndTheFromName() {
		source("CONTAINER","C1").setSourceValue("12");
		assertEquals("12",EditorInformationCenter.containerCache.getProperty("C1"));
		source("CONTAINER","#S").setSourceValue("7");
		assertEquals("7",TagCodec.getSymbolValue("#S"));
		assertFalse(EditorInformationCenter.containerCache.hasProperty("#S"));
		// Writing the from-name variable sets settings.fromName and copies it into the target
		// container.
		source("CONTAINER",EditorInformationCenter.fromNameVariable).setSourceValue("Room1");
		assertEquals("Room1",EditorInformationCenter.settings.fromName);
		assertEquals("Room1",EditorInformationCenter.containerCache.getProperty(EditorInformationCenter.fromNameTarget));
	}

	@Test
	public void readValueAndUnformattedValueGivePposAndTheirBits() {
		// R100 holds 215: bits 0, 1, 2, 4, 6 and 7 are set
		assertEquals("215",source("PPO","R100").readValue());
		// 215 = 128 + 64 + 16 + 4 + 2 + 1; bit 3 is clear and bit 63 lies past any set bit, so
		// both read 0.
		assertEquals("1",source("PPO","R100*BIT_0").readValue());
		assertEquals("0",source("PASSWORD PPO","R100*BIT_3").readValue());
		assertEquals("0",source("PPO","R100*BIT_63").readValue());
		assertEquals("1",source("PPO","R100*BIT_7").getUnformattedPpoValue());
		assertEquals("215",source("PPO","R100").getUnformattedPpoValue());
		EditorInformationCenter.hostApplet = null;
		// Outside the applet the unformatted value is the name itself, suffix included.
		assertEquals("R100*BIT_7",source("PPO","R100*BIT_7").getUnformattedPpoValue());
	}

	@Test
	public void accessIndexMarkersCopiesAndMatches() {
		EditorInformationCenter.settings.accessControlEnabled = true;
		// With access control on, strings and plain containers are accessible but PPOs and names
		// with a <% marker are not.
		assertTrue(source("STRING","a").isAccessible());
		assertFalse(source("PPO","R100").isAccessible());
		assertTrue(source("CONTAINER","C1").isAccessible());
		assertFalse(source("CONTAINER","C<%1%>").isAccessible());
		assertTrue(source("CONTAINER","C<%1%>").hasIndexMarker());
		// Only the <% start marker counts as an index marker, while %2 makes the name indexed.
		assertFalse(source("CONTAINER","C%2").hasIndexMarker());
		assertTrue(source("CONTAINER","C%2").nameIsIndexed());
		assertFalse(source("CONTAINER","C2").nameIsIndexed());
		InfoSourceNDestination color = source("COLOR","red");
		color.cachedObject = Color.red;
		InfoSourceNDestination copy = color.copyTo(new InfoSourceNDestination());
		assertTrue(copy.matches(color));
		// copyTo gives an equal but distinct Color object, and a source of another type with the
		// same value doesn't match.
		assertEquals(Color.red,copy.cachedObject);
		assertNotSame(color.cachedObject,copy.cachedObject);
		assertFalse(copy.matches(source("STRING","red")));
		EditorInformationCenter.hostApplet = null;
		assertTrue(source("PPO","R100").isAccessible());
	}

	@Test
	public void conditionLoadsPpoOperandsAsNamedSourcesAndCompares() throws Exception {
		// Greater operator 4 with R100 holding 215 against the string 200: 215 > 200 holds.
		condition(4,1,"R100",3,"200");
		Condition condition = new Condition();
		condition.loadFrom(in());
		assertEquals(Condition.greaterOp,condition.operator);
		assertTrue(condition.left instanceof NamedSource);
		assertTrue(MasterData.namedSources.containsKey("R100"));
		assertTrue(condition.evaluate());
	}

	@Test
	public void eachOperatorOnNumbersAndOnStrings() throws Exception {
		// operators 1..7: equal, no condition, not equal, greater, greater or equal, lesser, lesser or equal
		// the same for the numbers 215, 200 and for the strings abc, ab (by their length)
		boolean[] expected = {false,true,true,true,true,false,false};
		// Each operator gets a number pair then a string pair, read back in that order; abc
		// against ab compares lengths 3 and 2, so results follow 215 against 200.
		for(int op = 1; op <= 7; op++){
			condition(op,3,"215",3,"200");
			condition(op,3,"abc",3,"ab");
		}
		DataInputStream in = in();
		for(int op = 1; op <= 7; op++){
			Condition condition = new Condition();
			condition.loadFrom(in);
			assertEquals("numbers "+op,expected[op-1],condition.evaluate());
			condition.loadFrom(in);
			assertEquals("strings "+op,expected[op-1],condition.evaluate());
		}
		bytes.reset();
		condition(6,3,"2.5",3,"10");
		condition(1,3,"abc",3,"abd");
		in = in();
		Condition condition = new Condition();
		// compared as numbers, not by their length
		condition.loadFrom(in);
		assertTrue(condition.evaluate());
		condition.loadFrom(in);
		assertFalse(condition.evaluate());
		// no comparison before the start
		MasterData.activeContext = null;
		assertTrue(condition.evaluate());
	}

	@Test
	public void targetEventListLoadsItsEvents() throws Exception {
		out.writeByte(2);
		out.writeByte(2);
		// A list record: byte 2, an event count of 2, then the first event's type byte 1, mouse
		// down.
		out.writeByte(1);
		condition(1,3,"a",3,"a");
		StandIn.info(out,3,"x");
		StandIn.info(out,5,"C1");
		// The second event has type 3, select, with R100 as source and R200 as destination.
		out.writeByte(3);
		condition(2,3,"",3,"");
		StandIn.info(out,1,"R100");
		StandIn.info(out,1,"R200");
		TargetEventList list = new TargetEventList();
		list.loadFrom(in());
		assertEquals(2,list.events.size());
		TargetEvent first = (TargetEvent)list.events.elementAt(0);
		TargetEvent second = (TargetEvent)list.events.elementAt(1);
		assertEquals(TargetEventList.targetMouseDown,first.type);
		assertEquals(Condition.equalOp,first.condition.operator);
		assertEquals("x",first.source.value);
		assertEquals("C1",first.destination.value);
		assertEquals(TargetEventList.targetSelect,second.type);
		assertEquals("DESTINATION",second.destination.mode);
		// a destination PPO is not one the page reads
		assertEquals("[R100]",EditorInformationCenter.ppoNames.toString());
		// a reload with fewer events keeps none of the old ones beyond them
		bytes.reset();
		out.writeByte(2);
		out.writeByte(1);
		out.writeByte(2);
		condition(2,3,"",3,"");
		StandIn.info(out,3,"y");
		StandIn.info(out,5,"C2");
		list.loadFrom(in());
		assertEquals(1,list.events.size());
		// The old first event object is loaded again in place, now mouse up with source y.
		assertEquals(TargetEventList.targetMouseUp,first.type);
		assertEquals("y",first.source.value);
		list.addEvent(new TargetEvent());
		assertEquals(2,list.events.size());
	}
}
