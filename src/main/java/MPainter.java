import java.awt.Color;
import java.awt.Font;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the colors and fonts of the page's stream.
 */
public class MPainter {
	/** a color is stored as its RGB int **/
	public static Color readColor(DataInputStream dis) throws IOException {
		// Color(int) takes the low 24 bits as RGB and ignores the top byte, so the color is always
		// opaque.
		return new Color(dis.readInt());
	}

	/** a font is stored as its name, style and size **/
	public static Font readFont(DataInputStream dis) throws IOException {
		String name = dis.readUTF();
		int style = dis.readInt();
		// The order is fixed by the stream: the name, then the style, then the size.
		return new Font(name,style,dis.readInt());
	}
}
