// Stand-in for FML's IModFileInfo (NeoForge is not served).
package net.neoforged.neoforgespi.language;

import java.util.List;

import net.neoforged.neoforgespi.locating.IModFile;

public interface IModFileInfo {
    IModFile getFile();

    List<IModInfo> getMods();
}
