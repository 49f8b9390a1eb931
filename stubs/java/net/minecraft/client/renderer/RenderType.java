// Stand-in for Minecraft's RenderType (Minecraft is not served): only its name.
package net.minecraft.client.renderer;

public record RenderType(String name) {
}
