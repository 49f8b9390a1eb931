// Stand-in for FML's IModFile (NeoForge is not served).
package net.neoforged.neoforgespi.locating;

import net.neoforged.fml.jarcontents.JarContents;
import net.neoforged.neoforgespi.language.ModFileScanData;

public interface IModFile {
    ModFileScanData getScanResult();

    JarContents getContents();
}
