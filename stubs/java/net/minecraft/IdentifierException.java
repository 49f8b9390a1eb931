// Stand-in for Minecraft's IdentifierException (Minecraft is not served).
package net.minecraft;

public class IdentifierException extends RuntimeException {
    public IdentifierException(String message) {
        super(message);
    }
}
