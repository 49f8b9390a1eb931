// Stand-in for Minecraft's Sheets (Minecraft is not served): the render types items draw with.
package net.minecraft.client.renderer;

public final class Sheets {
    private static final RenderType CUTOUT_BLOCK_SHEET = new RenderType("entity_cutout");
    private static final RenderType TRANSLUCENT_ITEM_SHEET = new RenderType("item_entity_translucent_cull");

    private Sheets() {
    }

    public static RenderType cutoutBlockSheet() {
        return CUTOUT_BLOCK_SHEET;
    }

    public static RenderType translucentItemSheet() {
        return TRANSLUCENT_ITEM_SHEET;
    }
}
