package lantern.support.device;

/**
 * What Lantern changes the screen through; Lantern casts it to the controller it needs.
 */
public interface ScreenController {
}
