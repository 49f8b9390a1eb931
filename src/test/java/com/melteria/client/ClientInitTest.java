/*
 * Builds client dynamic packs holding a block model, a translucent cuboid item definition that
 * uses it and a plain item mapped to a second copy of the same model, reloads the client's
 * resources and compares the baked item models. The translucent result must match the plain one in
 * properties, quad count and every quad field except each quad's render type, which must be the
 * translucent item sheet, while its tints and transformation come from its own definition.
 * assertSameExcept compares every record component by reflection, so any component other than the
 * skipped one takes part in the check.
 */
package com.melteria.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melteria.MelteRia;
import com.melteria.api.pack.DynamicPacks;

import java.lang.reflect.RecordComponent;
import java.util.List;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.Constant;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.item.CuboidItemModelWrapper;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.neoforged.fml.ModList;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

class ClientInitTest {
    /** Two faces with their own texture, uv and tint; element and model settings away from their defaults. */
    private static final JsonElement MODEL = JsonParser.parseString("""
            {'ambientocclusion': false,
             'textures': {'particle': '#pane', 'pane': 'maple_util_lib:block/glass', 'edge': 'maple_util_lib:block/glass_edge'},
             'elements': [{'from': [0, 0, 7], 'to': [16, 16, 9], 'shade': false, 'light_emission': 5, 'faces': {
                 'north': {'texture': '#pane', 'uv': [0, 0, 16, 16], 'tintindex': 0},
                 'up': {'texture': '#edge', 'uv': [0, 7, 16, 9]}}}]}""");
    private static final JsonElement TRANSLUCENT_ITEM = JsonParser.parseString("""
            {'model': {'type': 'maple_util_lib:translucent_cuboid', 'model': 'maple_util_lib:block/glass',
             'transformation': {'translation': [1, 2, 3], 'left_rotation': [0, 0, 0, 1], 'scale': [2, 2, 2], 'right_rotation': [0, 0, 0, 1]},
             'tints': [{'type': 'minecraft:constant', 'value': 65280}]}}""");

    /**
     * The translucent item's model is referenced by nothing else, so it only bakes if the type
     * ClientInit registers decodes it and marks that model as a dependency. The plain item bakes
     * the same model file through vanilla's "minecraft:model" type, giving the source quads.
     */
    @Test
    void translucentCuboidItemBakesFromTheClientPacks() throws ReflectiveOperationException {
        // Packs are registered on the mod's event bus before the Minecraft instance is built, so
        // the reload below picks them up.
        new DynamicPacks(MelteRia.REGISTRY).register(ModList.get().getModContainerById(MelteRia.MODID).orElseThrow().getEventBus())
                .whenClient(assets -> assets.blockModel("glass", MODEL).itemDefinition("glass", TRANSLUCENT_ITEM)
                        .blockModel("glass_plain", MODEL).mapBlockItem("glass_plain"));
        Minecraft minecraft = new Minecraft();
        // The reload is what decodes the item definitions and bakes their models; without it the
        // model lookups below have nothing registered.
        minecraft.reloadResourcePacks();

        ModelManager models = minecraft.getModelManager();
        CuboidItemModelWrapper translucent = assertInstanceOf(CuboidItemModelWrapper.class, models.getItemModel(MelteRia.id("glass")));
        CuboidItemModelWrapper plain = assertInstanceOf(CuboidItemModelWrapper.class, models.getItemModel(MelteRia.id("glass_plain")));
        assertEquals(List.of(new Constant(0x00FF00)), translucent.tints());
        assertEquals(new Matrix4f().translation(1, 2, 3).scale(2), translucent.transformation());
        // Both items come from the same model file, so their item properties must match.
        assertEquals(plain.properties(), translucent.properties());

        List<BakedQuad> sources = plain.quads().getAll(), quads = translucent.quads().getAll();
        // The model declares two faces, north and up, giving two quads.
        assertEquals(2, sources.size());
        assertEquals(sources.size(), quads.size());
        for (int i = 0; i < quads.size(); i++) {
            // Quads are compared by position, so both lists must bake the faces in the same order.
            assertSameExcept("materialInfo", sources.get(i), quads.get(i));
            assertSameExcept("renderType", sources.get(i).materialInfo(), quads.get(i).materialInfo());
            // The plain quad must not already use the translucent sheet, otherwise the next check
            // would prove nothing.
            assertNotEquals(Sheets.translucentItemSheet(), sources.get(i).materialInfo().renderType());
            assertEquals(Sheets.translucentItemSheet(), quads.get(i).materialInfo().renderType());
        }
    }

    /**
     * Invoking an accessor on actual requires it to be of the same record class as expected; a
     * different class makes invoke throw instead of failing an assertion.
     */
    private static void assertSameExcept(String skipped, Record expected, Record actual) throws ReflectiveOperationException {
        for (RecordComponent component : expected.getClass().getRecordComponents()) {
            if (component.getName().equals(skipped)) continue;
            // The component name is the failure message, so a mismatch reports which field
            // differed.
            assertEquals(component.getAccessor().invoke(expected), component.getAccessor().invoke(actual), component.getName());
        }
    }
}
