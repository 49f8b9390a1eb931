// Stand-in for FML's IModBusEvent (NeoForge is not served): events posted on each mod's bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
