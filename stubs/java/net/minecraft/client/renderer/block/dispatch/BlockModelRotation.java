// Stand-in for Minecraft's BlockModelRotation (Minecraft is not served): only the identity rotation,
// which bakes a model unturned.
package net.minecraft.client.renderer.block.dispatch;

import net.minecraft.client.resources.model.ModelState;

public enum BlockModelRotation implements ModelState {
    IDENTITY
}
