/*
 * Implemented by LegacyTorch below API 23 and by ModernTorch from API 23 on.
 */
package lantern.support.device;

/**
 * The device's flash, as Lantern switches it.
 */
public interface Torch {

    void turnOn();

    void turnOff();
}
