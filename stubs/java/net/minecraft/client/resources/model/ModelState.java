// Stand-in for Minecraft's ModelState (Minecraft is not served): how a model is turned while baked.
package net.minecraft.client.resources.model;

public interface ModelState {
}
