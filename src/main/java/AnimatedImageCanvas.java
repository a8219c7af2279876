/*
 * Canvas that draws a single centred image or cycles through frames cut from a sprite sheet laid
 * out in one or more rows. animate starts a thread that advances the frame every delay
 * milliseconds and repaints; stop clears the thread field so that loop ends. paint fills the
 * background once per showing and a frame's cell at every frame, and key releases and pointer
 * presses are passed to the listener.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
** A very simple class that can be used to display a fixed
** image, but also animate a sequence of images aligned
** on one or more rows.
*/
public class AnimatedImageCanvas extends Canvas implements Runnable
{
	private Image img = null;
	private boolean cleared = false;
	private CanvasEventListener listener = null;
	private int backgroundColour = 0x00FFFFFF;
	
	private int delay = 50;
	private int frame = 0;
	private int frame_width=0;
	private int frame_height=0;
	private int source_rows=0;
	private int frames_per_row=0;
    private int frames=0;
	private Thread thread;

	public AnimatedImageCanvas()
	{
	}
	
	public AnimatedImageCanvas(String res)
	{
		// Zero frames means paint takes the single-image branch.
		loadImage(res, 0, 0);
	}
	
	public AnimatedImageCanvas(String res, int bgcol)
	{
		loadImage(res, 0 ,0 ,1);
		backgroundColour = bgcol;
	}
	
	public AnimatedImageCanvas(String res, int frame_width, int frames)
	{
		loadImage(res, frame_width, frames,1);
	}
	
	public AnimatedImageCanvas(String res, int frame_width, int frames, int bgcol)
	{
		loadImage(res, frame_width, frames,1);
		backgroundColour = bgcol;
	}
	
	public AnimatedImageCanvas(String res, int frame_width, int frames, int bgcol, int nrows)
	{
		loadImage(res, frame_width, frames, nrows);
		backgroundColour = bgcol;
	}
      
	public void loadImage(String res, int frame_width, int frames)
	{
		loadImage(res, frame_width, frames,1);
	}
	
	public void loadImage(String res, int frame_width, int frames, int nrows)
	{
		this.frame_width = frame_width;
		this.frames = frames;
		this.source_rows = nrows;
		// Integer division: 10 frames over 3 rows gives 3 per row.
		frames_per_row = frames / nrows;
		
		try {
			img = Image.createImage(res);
		} catch (IOException e) {
			System.out.println("Cannot load PNG: " + res);
		}
      		
		if (img != null)
			frame_height = img.getHeight() / nrows;
	}
	
	public void setImage(Image img)
	{
		this.img = img;
		frame_height = img.getHeight();
		frame_width = 0;
		frames = 1;
		source_rows = 1;
		frames_per_row = 1;
	}
	
	public void setImage(Image img, int frame_width, int frames)
	{
		setImage( img, frame_width, frames, 1);
	}
	
	public void setImage(Image img, int frame_width, int frames, int nrows)
	{
		this.img = img;
		this.frame_width = frame_width;
		this.frames = frames;
		frame_height = img.getHeight() / nrows;
		source_rows = nrows;
		frames_per_row = frames / nrows;
	}
	
	/**
	 * Divides the current frame_height, so it assumes that height covers the whole image; a second
	 * call divides again.
	 */
	public void setImageRows(int num_rows)
	{
		source_rows = num_rows;
		frame_height = frame_height / source_rows;
		frames_per_row = frames / source_rows;
	}
  
	public void setEventListener(CanvasEventListener c)
	{
		listener = c;
	}
	
	public void animate() {
		thread = new Thread(this);
		thread.start();
	}

	public void stop() {
		// The running loop sees the changed field after its current wait and ends.
		thread = null;
	}
        
	public void setDelay(int newval)
	{
		delay = newval;
	}

	public void setBackgroundColour(int bgcol)
	{
		backgroundColour = bgcol;
	}

	public void run() {
		Thread me = Thread.currentThread();
		while (me == thread) {
			synchronized(this) {
				try {
					// Wraps around, for example with 4 frames: 0, 1, 2, 3, 0. With 0 or 1 frames
					// the frame stays 0.
					frame = (frame >= (frames-1)) ? 0 : frame + 1;
					repaint();
					serviceRepaints();
					// Waiting inside the monitor releases it for delay milliseconds between
					// frames.
					this.wait(delay);
				} catch (InterruptedException e) {
				}
			}
		}
	}
        
	public void paint(Graphics g)
	{
		// The background is filled only on the first paint after showing; later paints redraw just
		// the image area.
		if(!cleared)
		{
			g.setClip(0, 0, getWidth(), getHeight());
			g.setColor(backgroundColour);
			g.fillRect(0, 0, getWidth(), getHeight());
			cleared = true;
		}

		if(img != null)
		{
			if(frames > 1)
			{
				int x = (getWidth() >> 1) - (frame_width >> 1);
				int y = (getHeight() >> 1) - (frame_height >> 1);
         
				// With 4 frames per row and 32-pixel frames, frame 5 is column 1, row 1, so the
				// sheet is shifted left by 32 and up by one frame height.
				int imgXoffset = x - (((frame % frames_per_row) * frame_width));
				int imgYoffset = y - (((frame / frames_per_row) * frame_height));

				// The clip limits drawing to one cell of the sheet, cleared first so that no earlier
				// frame shows through a transparent one.
				g.setClip(x, y, frame_width, frame_height);
				g.setColor(backgroundColour);
				g.fillRect(x, y, frame_width, frame_height);
				g.drawImage(img, imgXoffset, imgYoffset, Graphics.TOP | Graphics.LEFT);
            }
			else
			{
				int x = (getWidth() >> 1) - (img.getWidth() >> 1);
				int y = (getHeight() >> 1) - (img.getHeight() >> 1);
				g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
		    }
	    }
	}
        
  	// if we lose focus we're gonna have to
  	// repaint the whole canvas.
  	protected void hideNotify()
  	{
  	 // Forces the next paint to refill the background.
  	 cleared = false;
  	}

  	protected void keyReleased(int keyCode)
 	{
  	 if(listener!=null)
	 listener.triggeredEvent(this);
  	}
        
  	protected void pointerPressed(int x, int y)
  	{
  	 if(listener!=null)
  	 listener.triggeredEvent(this);
  	}
	
	public void purge()
	{
		if (img!=null) {
			// Later paints draw only the background; the animation thread keeps running until
			// stop.
			img=null;
			System.gc();
		}

	}
 }
