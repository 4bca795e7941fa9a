/*
 * Declares one callback that receives a tick count as a long.
 */
package timing;

public interface TickListener {

    void tick(long tick);
}
