/*
 * A slider whose label shows its value as a zoom percentage, such as "zoom: 150 %".
 */
package unnamed;

final class ZoomSlider
    extends Slider
{
    
    ZoomSlider(ZoomControl zoomControl, boolean hasLabel) {
        super(true);

    }
 
    public final String getLabel() {
     
        return new StringBuffer()
            .append("zoom: ").append(getValue())
            .append(" %")
            .toString();
    }
}
