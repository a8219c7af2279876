/*
 * Stand-in for the phone's media player, made by the stand-in Manager: it keeps the state, loop
 * count and listeners of the emulator's BasicPlayer and a volume, and plays nothing.
 */
package javax.microedition.media;

import javax.microedition.media.control.VolumeControl;

import org.microemu.midp.media.BasicPlayer;

class SilentPlayer extends BasicPlayer implements VolumeControl
{
	private String contentType;
	private int level = 100;
	private boolean muted = false;

	SilentPlayer(String contentType)
	{
		this.contentType = contentType;
	}

	public void close()
	{
		setState(CLOSED);
	}

	public String getContentType()
	{
		return contentType;
	}

	public Control getControl(String type)
	{
		if (type.equals("VolumeControl") || type.equals("javax.microedition.media.control.VolumeControl"))
		{
			return this;
		}
		return null;
	}

	public Control[] getControls()
	{
		return new Control[] { this };
	}

	public void setMute(boolean mute)
	{
		muted = mute;
	}

	public boolean isMuted()
	{
		return muted;
	}

	public int setLevel(int level)
	{
		this.level = Math.max(0, Math.min(100, level));
		return this.level;
	}

	public int getLevel()
	{
		return level;
	}
}
