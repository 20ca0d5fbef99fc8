package core.ui.base;

/**
 * A fragment that wants the back press first: returns true when it handled it.
 */
public interface BackPressHandler {
    boolean handleBackPress();
}
