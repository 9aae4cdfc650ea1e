/*
 * Holds no state; the no-argument constructor passes a width of 20.
 */
package unnamed;

public class CanvasSize {

    public CanvasSize(){
        this(20);
    }

    public CanvasSize(int width){
    }

}
