/*
 * Callback through which a canvas reports user input to its owner.
 */
import javax.microedition.lcdui.Canvas;

public interface CanvasEventListener
{
    public void triggeredEvent(Canvas c);

}
