/**
 * Callback the game canvas calls when closing, passing itself for inspection.
 */
public interface DuckHuntCanvasListener
{
    public void duckHuntCanvasClose(DuckHuntCanvas source);
}
