/*
 * Declares no members of its own beyond what KaihuStepHandler requires.
 */
package unnamed;

public interface KaihuAdvancedHandler extends KaihuStepHandler {
}
