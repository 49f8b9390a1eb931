// Stand-in for FML's IModInfo (NeoForge is not served).
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getModId();

    IModFileInfo getOwningFile();
}
