import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;


/**
 * Renders proportional bitmap fonts loaded from a PNG image and a DAT width description.
 */
public class FontRenderer {
	private static final int UPPER_CHARS  = 26;
	private static final int LOWER_CHARS  = 26;
	private static final int NUMBER_CHARS = 17;
	private static final int SYMBOL_CHARS = 26;
	
	// Offsets and widths of each character
	private int[] upperCharWidths;
	private int[] upperCharOffsets;

	private int[] lowerCharWidths;
	private int[] lowerCharOffsets;

	private int[] numCharWidths;
	private int[] numCharOffsets;

	private int[] symbolCharWidths;
	private int[] symbolCharOffsets;

	// Font info	
	private Image fontImage;
	private int fontHeight;
	private int spaceWidth       = 4;
	private int fontColour       = 0x00;
	private int fontSpacing      = 1;
	private int sourceCharacterSpacing = 1;

	// Baseline delta
	private int baseline = 0;

	// Canvas dimensions for purposes of clipping
	private int canvasY = 0;
	private int canvasWidth  = 1000;
	private int canvasHeight = 1000;




	/**
	 * Constructor.
	 *
	 * @param res The font resource name (minus extensions)
	 */
	public FontRenderer(String res){
		// Auto construct resource names
		String png_res = res + ".png";
		if (!png_res.startsWith("/")) { png_res = "/"+png_res; }
		String dat_res = res + ".dat";
		if (!dat_res.startsWith("/")) { dat_res = "/"+dat_res; }
		
		// Load font
		loadFont(png_res, dat_res);
	}


	/**
	 * Constructor.
	 *
	 * @param res The font resource name (minus extensions)
	 * @param canv A canvas object (to determine dimensions for clipping) - same as setCanvasDimensions(0, width, height)
	 */
	public FontRenderer(String res, Canvas canv){
		// Auto construct resource names
		String png_res = res + ".png";
		if (!png_res.startsWith("/")) { png_res = "/" + png_res; }
		String dat_res = res + ".dat";
		if (!dat_res.startsWith("/")) { dat_res = "/" + dat_res; }
		
		// Try and load font
		loadFont(png_res, dat_res);

		// Set canvas dimensions
		setCanvasDimensions(0, canv.getWidth(), canv.getHeight());
	}


	/**
	 * Constructor.
	 *
	 * @param res The font resource name (minus extensions)
	 * @param w The canvas width 
	 * @param h The canvas height
	 */
	public FontRenderer(String res, int w, int h){
		// Auto construct resource names
		String png_res = res + ".png";
		if (!png_res.startsWith("/")) { png_res = "/" + png_res; }
		String dat_res = res + ".dat";
		if (!dat_res.startsWith("/")) { dat_res = "/" + dat_res; }
		
		// Try and load font
		loadFont(png_res, dat_res);

		// Set canvas dimensions
		setCanvasDimensions(0, w, h);
	}


	/**
	 * Constructor.
	 *
	 * @param res The font resource name (minus extensions)
	 * @param spacing Inter-character spacing for source image indicated by the dat file
	 */
	public FontRenderer(String res, int spacing){
		sourceCharacterSpacing = spacing;
		
		// Auto construct resource names
		String png_res = res + ".png";
		if (!png_res.startsWith("/")) { png_res = "/" + png_res; }
		String dat_res = res + ".dat";
		if (!dat_res.startsWith("/")) { dat_res = "/" + dat_res; }
		
		// Try and load font
		loadFont(png_res, dat_res);
	}




	/**
	 * Set the dimensions of the canvas that this font is to be drawn to.
	 * <p>
	 * Characters outside these bounds are not drawn.
	 *
	 * @param y_offset The y co-ordinate from which we should begin clipping.
	 * @param w The canvas width in pixels
	 * @param h The canvas height in pixels 
	 */
	public void setCanvasDimensions(int y_offset, int w, int h){
		canvasY = y_offset;
		canvasWidth  = w;
		canvasHeight = h;
	}




	/**
	 * Load font data and populate width and offset arrays for each character
	 *
	 * @param res The font image to be loaded
	 * @param dat The font data resource
	 */
	private void loadFont(String res, String dat){
		System.out.println("Loading font " + res + " ...");
		
		// Load font image
		try{
			fontImage = Image.createImage(res);
		} catch (Exception e){
			System.out.println("Unable to load font resource: " + res);
			return;
		}

		// Font variables
		this.fontHeight = (fontImage.getHeight()-3)>>2;
		this.baseline = fontHeight;
		
		// Load character count and widths
		Vector data    = splitString("\n", loadTextResource(dat));
		Vector upper;    // Uppercase character widths
		Vector lower;    // Lowercase character widths
		Vector nums;     // Number and special character widths
		Vector symbs;    // Symbol widths
		String tempStr;  // Temporary string

		// Parse the data from the text resource lines
		// Stage 0: First set any override font values
		int i = 0;
		tempStr = (String)data.elementAt(i);
		while (tempStr.length() == 0 || tempStr.startsWith("#") || tempStr.startsWith("$")){
			// Parse settings if neccesary
			if (tempStr.startsWith("$")){
				parseSetting(tempStr);
			}

			// Increment counters
			i ++;
			tempStr   = (String)data.elementAt(i);
		}

		// Uppercase character widths
		upper = splitString(",", (String)data.elementAt(i++));

		// Stage 1: Set any override font values
		tempStr = (String)data.elementAt(i);
		while (tempStr.length() == 0 || tempStr.startsWith("#") || tempStr.startsWith("$")){
			// Parse settings if neccesary
			if (tempStr.startsWith("$")){
				parseSetting(tempStr);
			}
			
			// Increment counters
			i ++;
			tempStr   = (String)data.elementAt(i);
		}
		
		// Lowercase character widths
		lower = splitString(",", (String)data.elementAt(i++));

		// Stage 1: Set any override font values
		tempStr = (String)data.elementAt(i);
		while (tempStr.length() == 0 || tempStr.startsWith("#") || tempStr.startsWith("$")){
			// Parse settings if neccesary
			if (tempStr.startsWith("$")){
				parseSetting(tempStr);
			}

			// Increment counters
			i ++;
			tempStr   = (String)data.elementAt(i);
		}

		// Number and special character widths
		nums  = splitString(",", (String)data.elementAt(i++));

		// Stage 1: Set any override font values
		tempStr = (String)data.elementAt(i);
		while (tempStr.length() == 0 || tempStr.startsWith("#") || tempStr.startsWith("$")){
			// Parse settings if neccesary
			if (tempStr.startsWith("$")){
				parseSetting(tempStr);
			}

			// Increment counters
			i ++;
			tempStr   = (String)data.elementAt(i);
		}

		// Symbol widths
		symbs = splitString(",", (String)data.elementAt(i++));

		// Create the global font arrays
		upperCharWidths = new int[UPPER_CHARS];
		upperCharOffsets = new int[UPPER_CHARS];

		lowerCharWidths = new int[LOWER_CHARS];
		lowerCharOffsets = new int[LOWER_CHARS];

		numCharWidths = new int[NUMBER_CHARS];
		numCharOffsets = new int[NUMBER_CHARS];

		symbolCharWidths = new int[SYMBOL_CHARS];
		symbolCharOffsets = new int[SYMBOL_CHARS];

		// Prime arrays
		for (i = 0; i < upperCharWidths.length; i ++){
			upperCharOffsets[i] = upperCharWidths[i] = 0;
		}
		for (i = 0; i < lowerCharWidths.length; i ++){
			lowerCharOffsets[i] = lowerCharWidths[i] = 0;
		}
		for (i = 0; i < numCharWidths.length; i ++){
			numCharOffsets[i] = numCharWidths[i] = 0;
		}
		for (i = 0; i < symbolCharWidths.length; i ++){
			symbolCharOffsets[i] = symbolCharWidths[i] = 0;
		}


		// Load uppercase character offsets
		Enumeration e = upper.elements();
		i = 0;
		int offset=0;
		while (e.hasMoreElements()){
			// Check valid data
			if (i >= upperCharWidths.length){
				// Warn there were too many character widths defined
				System.out.println("Warning: Too many character widths defined for uppercase characters");
				break;
			}
			
			// Fetch width and offset data for character
			upperCharWidths[i] = Integer.parseInt((String)e.nextElement());
			upperCharOffsets[i] = offset;
			offset += upperCharWidths[i] + sourceCharacterSpacing;
			i++;
		}
		
		// Check if the number of characters is correct
		if (i < upperCharWidths.length){
			// Warn there were too few character widths defined
			System.out.println("Warning: Missing " + (upperCharWidths.length - i) + " character definitions for uppercase characters");
		}


		// Load lowercase character offsets
		e = lower.elements();
		i = 0;
		offset=0;
		while (e.hasMoreElements()){
			// Check valid data
			if (i >= lowerCharWidths.length){
				// Warn there were too many character widths defined
				System.out.println("Warning: Too many character widths defined for lowercase characters");
				break;
			}
			
			// Fetch width and offset data for character
			lowerCharWidths[i] = Integer.parseInt((String)e.nextElement());
			lowerCharOffsets[i] = offset;
			offset += lowerCharWidths[i] + sourceCharacterSpacing;
			i++;
		}
		
		// Check if the number of characters is correct
		if (i < lowerCharWidths.length){
			// Warn there were too few character widths defined
			System.out.println("Warning: Missing " + (lowerCharWidths.length - i) + " character definitions for lowercase characters");
		}


		// Load number character offsets
		e = nums.elements();
		i = 0;
		offset=0;
		while (e.hasMoreElements()){
			// Check valid data
			if (i >= numCharWidths.length){
				// Warn there were too many character widths defined
				System.out.println("Warning: Too many character widths defined for number characters");
				break;
			}
			
			// Fetch width and offset data for character
			numCharWidths[i] = Integer.parseInt((String)e.nextElement());
			numCharOffsets[i] = offset;
			offset += numCharWidths[i] + sourceCharacterSpacing;
			i++;
		}
		
		// Check if the number of characters is correct
		if (i < numCharWidths.length){
			// Warn there were too few character widths defined
			System.out.println("Warning: Missing " + (numCharWidths.length - i) + " character definitions for number characters");
		}


		// Load symbol character offsets
		e = symbs.elements();
		i = 0;
		offset=0;
		while (e.hasMoreElements()){
			// Check valid data
			if (i >= symbolCharWidths.length){
				// Warn there were too many character widths defined
				System.out.println("Warning: Too many character widths defined for symbol characters");
				break;
			}
			
			// Fetch width and offset data for character
			symbolCharWidths[i] = Integer.parseInt((String)e.nextElement());
			symbolCharOffsets[i] = offset;
			offset += symbolCharWidths[i] + sourceCharacterSpacing;
			i++;
		}
		
		// Check if the number of characters is correct
		if (i < symbolCharWidths.length){
			// Warn there were too few character widths defined
			System.out.println("Warning: Missing " + (symbolCharWidths.length - i) + " character definitions for symbol characters");
		}
		
		// Tidy
		symbs = null;
		nums   = null;
		lower = null;
		upper = null;
		data  = null;
		System.gc();	
	}


	/**
	 * Parse an override setting
	 *
	 * @param s The setting string
	 */
	private void parseSetting(String s){
		String settingName   = "";
		String settingValue  = "";

		System.out.println("Parsing setting " + s);

		// Is there a $ at the beginning of the string? If there is not, it's not a valid override
		if (s.startsWith("$")){
			s = s.substring(1);

			// Everything up to the first equals sign is the name..
			int eq = s.indexOf("=");

			if (eq >= 0){
				settingName = s.substring(0, eq).toLowerCase().trim();

				// Everything after is the value
				settingValue = s.substring(eq+1).toLowerCase().trim();

				if (settingName.equals("baseline")){
					// Parse as integer
					try{
						baseline = Integer.parseInt(settingValue);

					} catch (NumberFormatException e){
						// Warn the user and leave as the default
						System.out.println("Warning: Illegal integer setting value $" + s);
					}

				} else if (settingName.equals("colour")){
					// Likewise, parse as integer
					try{
						fontColour = Integer.parseInt(settingValue);
					} catch (NumberFormatException e){
						// Warn the user and leave as the default
						System.out.println("Warning: Illegal integer setting value $" + s);
					}
				
				} else if (settingName.equals("png_character_spacing")){
					// Likewise, parse as integer
					try{
						sourceCharacterSpacing = Integer.parseInt(settingValue);
					} catch (NumberFormatException e){
						// Warn the user and leave as the default
						System.out.println("Warning: Illegal integer setting value $" + s);
					}

				} else if (settingName.equals("font_spacing")){
					// Likewise, parse as integer
					try{
						fontSpacing = Integer.parseInt(settingValue);
					} catch (NumberFormatException e){
						// Warn the user and leave as the default
						System.out.println("Warning: Illegal integer setting value $" + s);
					}

				}
			} else {
				System.out.println("Warning: Invalid setting $" + s);
			}
		}
	}


	/**
	 * Returns the height of the loaded font
	 */
	public int getFontHeight(){
		return fontHeight;
	}


	/**
	 * Returns the height of the loaded font
	 */
	public int getHeight(){
		return fontHeight;
	}


	/**
	 * Set font spacing (when drawing)
	 */
	public void setFontSpacing(int v){
		fontSpacing = v;
	}


	/**
	 * Get font spacing
	 */
	public int getFontSpacing(){
		return fontSpacing;
	}


	/** 
	 * Set space width (for drawing strings)
	 */
	public void setSpaceWidth(int v){
		spaceWidth = v;
	}


	/** 
	 * Get space width (for drawing strings)
	 */
	public int getSpaceWidth(){
		return spaceWidth;
	}





	public int drawString(Graphics g, String s, int x, int y){
		return drawString(g, s, x, y, -1, 0);
	}

	public int drawString(Graphics g, String s, int x, int y, int bgcol){
		return drawString(g, s, x, y, bgcol, 0);
	}


	/**
	 * Draws a string and returns the number of lines drawn
	 */
	public int drawString(Graphics g, String s, int x, int y, int bgcol, int wrapWidth){

		// Store the previous clip co-ordinates
		int prevClipX = g.getClipX();
		int prevClipY = g.getClipY();
		int prevClipW = g.getClipWidth();
		int prevClipH = g.getClipHeight();

		int width = 0;
		int lines = 1;

		// Wrap the string if wrapWidth > 0
		if (wrapWidth > 0){
			s = wrapString(s, wrapWidth);
		}

		char[] chars = s.toCharArray();

		if (bgcol >= 0){
		  int blankWidth = stringWidth(chars);
		  g.setColor(bgcol);
		  g.fillRect(x, y, blankWidth, fontHeight);
		}

		int offset;
		boolean drawChar = true;
		for (int c = 0; c < chars.length; c ++){

			offset = chars[c];
			drawChar = true;

			// Check if character on visible canvas x and y bounds
			if (x+width > canvasWidth || x+width < -15) {
				drawChar = false;
			} else {
				if (y < canvasY-fontHeight || y > canvasY+canvasHeight) {
					drawChar = false;
				}
			}

			if (chars[c] == (char)0x0a){
				// New line
				y += fontHeight;
				width = 0;
				lines ++;
			} else if (offset == 32){
				// Spaces are just font spaces - cheapest possible version of spacing
				width += spaceWidth;
			} else {
				// Symbols
				if (offset >= 33 && offset <= 47) {
					offset -= 33;

					if (drawChar){
						g.setClip(x+width, y, symbolCharWidths[offset], fontHeight);
						g.drawImage(fontImage, x-symbolCharOffsets[offset]+width, y-(fontHeight<<1)-fontHeight-3, Graphics.TOP|Graphics.LEFT);
					}
					width += symbolCharWidths[offset] + fontSpacing;

				} else if (offset >= 48 && offset <= 64) { // Numbers
					offset -= 48;

					if (drawChar){
						g.setClip(x+width, y, numCharWidths[offset], fontHeight);
						g.drawImage(fontImage, x-numCharOffsets[offset]+width, y-(fontHeight<<1)-2, Graphics.TOP|Graphics.LEFT);
					}
					width += numCharWidths[offset] + fontSpacing;

				} else if (offset >= 65 && offset <= 90) { // Uppercase

					offset -= 65;

					if (drawChar){
						g.setClip(x+width, y, upperCharWidths[offset], fontHeight);
						g.drawImage(fontImage, x-upperCharOffsets[offset]+width, y, Graphics.TOP|Graphics.LEFT);
					}
					width += upperCharWidths[offset] + fontSpacing;

				} else if (offset >= 91 && offset <= 96) { // Brackets and other arrangements of lines

					offset = offset - 91 + 15;

					if (drawChar){
						g.setClip(x+width, y, symbolCharWidths[offset], fontHeight);
						g.drawImage(fontImage, x-symbolCharOffsets[offset]+width, y-(fontHeight<<1)-fontHeight-3, Graphics.TOP|Graphics.LEFT);
					}
					width += symbolCharWidths[offset] + fontSpacing;

				} else if (offset >= 97 && offset <= 122) { // Lowercase

					offset -= 97;

					if (drawChar){
						g.setClip(x+width, y, lowerCharWidths[offset], fontHeight);
						g.drawImage(fontImage, x-lowerCharOffsets[offset]+width, y-fontHeight-1, Graphics.TOP|Graphics.LEFT);
					}
					width += lowerCharWidths[offset] + fontSpacing;

				} else if (offset >= 123 && offset <= 126) {	 // Squiggles

					offset = offset - 123 + 21;

					if (drawChar){
						g.setClip(x+width, y, symbolCharWidths[offset], fontHeight);
						g.drawImage(fontImage, x-symbolCharOffsets[offset]+width, y-(fontHeight<<1)-fontHeight-3, Graphics.TOP|Graphics.LEFT);
					}
					width += symbolCharWidths[offset] + fontSpacing;

				} else if (offset == 163) { // Pound sign
				
					offset = offset - 163 + 25;

					if (drawChar){
						g.setClip(x+width, y, symbolCharWidths[offset], fontHeight);
						g.drawImage(fontImage, x-symbolCharOffsets[offset]+width, y-(fontHeight<<1)-fontHeight-3, Graphics.TOP|Graphics.LEFT);
					}
					width += symbolCharWidths[offset] + fontSpacing;

				} else {

					System.out.println("Warning: No symbol for " + chars[c] + " (" + offset + ")");

				}

			}
		}

		g.setClip(prevClipX, prevClipY, prevClipW, prevClipH);

		return lines;
	}



	/**
	 * Returns the width of any given string.
	 */
	public int stringWidth(String s){
		return stringWidth(s.toCharArray());
	}



	/**
	 * Returns the width of any given char[] array
	 */
	public int stringWidth(char[] chars){
		int width = 0;
		int offset = 0;
		try{
			for (int c = chars.length; c != 0; c --){
				offset = chars[c-1];
if(chars[c-1]=='['){
System.out.println("offset[" + offset);
}
				if (offset == 32){
					width += spaceWidth;
				} else if (offset >= 33 && offset <= 47){
					offset -= 33;
					width += symbolCharWidths[offset] + fontSpacing;
				} else if (offset >= 48 && offset <= 64){
					offset -= 48;
					width += numCharWidths[offset] + fontSpacing;
				} else if (offset >= 65 && offset <= 90){
					offset -= 65;
					width += upperCharWidths[offset] + fontSpacing;
				} else if (offset >= 91 && offset <= 96){
					offset = offset - 91 + 15;
					width += symbolCharWidths[offset] + fontSpacing;
				} else if (offset >= 97 && offset <= 122){
					offset -= 97;
					width += lowerCharWidths[offset] + fontSpacing;
				} else if (offset >= 123 && offset <= 126){
					offset = offset - 123 + 21;
					width += symbolCharWidths[offset] + fontSpacing;
				} else if (offset == 163){
					offset = offset - 163 + 25;
					width += symbolCharWidths[offset] + fontSpacing;
				}
			}
		} catch (Exception e) {
			System.out.println("offset=" + offset);
		}

		return width;
	}


	/**
	 * Returns the width of a char.
	 */
	public int charWidth(char c){

		int width = 0;
		int offset;

		offset = c;

		if (offset == 32){
			width = spaceWidth;
		} else if (offset >= 33 && offset <= 47){
			offset -= 33;
			width = symbolCharWidths[offset] + fontSpacing;
		} else if (offset >= 48 && offset <= 64){
			offset -= 48;
			width = numCharWidths[offset] + fontSpacing;

		} else if (offset >= 65 && offset <= 90){
			offset -= 65;
			width = upperCharWidths[offset] + fontSpacing;

		} else if (offset >= 91 && offset <= 96){
			offset = offset - 91 + 15;
			width = symbolCharWidths[offset] + fontSpacing;

		} else if (offset >= 97 && offset <= 122){
			offset -= 97;
			width = lowerCharWidths[offset] + fontSpacing;

		} else if (offset >= 123 && offset <= 126){
			offset = offset - 123 + 21;
			width = symbolCharWidths[offset] + fontSpacing;

		} else if (offset == 163){
			offset = offset - 163 + 25;
			width = symbolCharWidths[offset] + fontSpacing;

		}

		return width;
	}



	/**
	 * Loads a text resource and returns a string containing the contents
  	 *	@param res Input stream resource name
	 */
	private String loadTextResource(String res){
		StringBuffer sb = new StringBuffer();
		try{
			// First, check if we have a valid DAT file
			InputStream is = null;
			int chr;
			if ((is=getClass().getResourceAsStream(res))!=null){
				// Continually read one character at a time to an int until we hit EOF
				while ((chr = is.read()) != -1){
					sb.append((char)chr);
				}
				is.close();
			}
		} catch (Exception e){
			// Warn the user and quit
			System.out.println("Unable to load text resource: " + res);
			return "";
		}

		return sb.toString();
	}


	/**
	 * Splits a block of text up into a vector
	 */
	public static Vector splitString(String c, String data){
		Vector v = new Vector();
		// OK, check each character
		String tempStr = data;
		int length = tempStr.length() + 1; // One piece more than there are delimiters at most
		int num = 0;
		for (int i = length; i != 0; i --){
			// Get charAt comma
			num = tempStr.indexOf(c);

			if (num < 0){
				// Just add what we have to the vector - it's over now
				v.addElement(tempStr);
				break;
			}
			// Add entire string value from the line prior to the delimiter
			v.addElement(tempStr.substring(0, num));

			// Now get all proceeding characters from that comma
			tempStr = tempStr.substring(num+c.length(), tempStr.length());
		}

		// Return the deed done
		return v;
	}


	/**
	 * Formats an int array as a bracketed, comma separated string
	 */
	private String arrayToString(int[] arr){
		StringBuffer sb = new StringBuffer("[");
		for (int i=0; i<arr.length; i++){
			if (i > 0){ sb.append(','); } 
			sb.append(arr[i]);
		}
		sb.append(']');
		return sb.toString();
	}



	/**
	 * Wraps a string to a specific pixel width. This function respects newlines etc.
	 */
	public String wrapString(String s, int w){
		StringBuffer wrapped = new StringBuffer("");

		// Split on newlines so manual linefeeds aren't removed
		Vector lines = splitString("\n", s);
			int lineWidth;
			int wordWidth;
		int lsize = lines.size();
		for (int i = 0; i < lsize; i ++){
			// Get each line and trim superfluous spaces

			// Now split each line by spaces so we can do some word wrapping
			Vector words = splitString(" ", ((String)lines.elementAt(i)).trim());
			lineWidth = 0;
			int wsize = words.size();
			for (int j = 0; j < wsize; j ++){
				// Get current word to be appended
				String word = (String)words.elementAt(j);
				wordWidth = stringWidth(word);

				// Is there room on this line for another word?
				if ((lineWidth + spaceWidth + wordWidth) >= w){
					// No - move to next line, unless the word is the first on this one
					if (lineWidth > 0) wrapped.append('\n');

					if (wordWidth > w){
						// The word will not fit, because it is wider than the screen. Bummer.
						// So, lets try and split the dang thing; the line goes on after its last piece

						String pieces = wrapWord(word, w);
						wrapped.append(pieces);
						lineWidth = stringWidth(pieces.substring(pieces.lastIndexOf('\n') + 1));
					} else {
						wrapped.append(word);
						lineWidth = wordWidth;
					}
				
				} else {
					// Yes - add to the current line
					if (lineWidth > 0) {
						wrapped.append(' ');
						lineWidth += spaceWidth;
					}
					wrapped.append(word);
					lineWidth += wordWidth;
				}
			}

			// A newline between lines, none after the last
			if (i < lsize - 1) wrapped.append("\n");
		}

		return wrapped.toString();
	}





	/**
	 * Wraps a string at given pixel width to a vector of strings
	 */
	public Vector wrapStringToVector(String s, int w){
		// Wrap string
		s = wrapString(s, w);
		// Split based on linebreaks
		return splitString("\n", s);
	}






	/**
	 * This function wraps and splits longer words. Should only be called by wrapString()
	 */
	private String wrapWord(String s, int w){
		StringBuffer wrapped = new StringBuffer("");

		// Dash width
		int dashWidth = charWidth('-');
		char c;
		int cWidth;
		int wordWidth = 0;
		int slen = s.length();
		for (int i = 0; i < slen; i ++){
			// Get charAt char
			c      = s.charAt(i); 
			cWidth = charWidth(c);

			if ((wordWidth + dashWidth + charWidth(c)) > w){
				// Append a dash (-)
				wrapped.append('-');
				
				// Append a newline
				wrapped.append('\n');
				
				// Append current character
				wrapped.append(c);
				
				// Reset wordWidth = width of current character
				wordWidth = cWidth;

			} else {
				// Append it to the string builder
				wrapped.append(c);

				// Add char width
				wordWidth += cWidth;
			}

		}

		// Return wrapped version
		return wrapped.toString();
	}




	/**
	 * Purge font data
	 */
	public void purge(){
		fontImage = null;

		upperCharWidths   = null; // Offsets and widths of each character
		upperCharOffsets  = null;

		lowerCharWidths   = null;
		lowerCharOffsets  = null;

		numCharWidths     = null;
		numCharOffsets    = null;

		symbolCharWidths  = null;
		symbolCharOffsets = null;
	}
}
